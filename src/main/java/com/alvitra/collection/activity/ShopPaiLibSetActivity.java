/*
 * Edits an auction lot whose id arrives in the launching intent: initView fetches the lot's detail
 * and the upload parameters, and setData fills the form from the detail. Pop-up lists and pickers
 * then set the auction type, category, times and hour slot, and the grid adapter holds the images.
 * Both bottom buttons run config, which validates the form and splits images with isLocal. Local
 * files go through uploadImage and uploadData, which fill ossPhotoPath and successList. Only after
 * every file of the current uploadBatch succeeds does getUpData send getBean's result, and
 * showData finishes the screen on success.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.alvitra.collection.OSSSImple.PutObjectSamples;
import com.alvitra.collection.adapter.OrderImgAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.CommonType;
import com.alvitra.collection.bean.OSSBean;
import com.alvitra.collection.bean.PaiDetail;
import com.alvitra.collection.bean.PaiInfo;
import com.alvitra.collection.bean.RelicBean;
import com.alvitra.collection.body.PaiType;
import com.alvitra.collection.fragment.BotFragment;
import com.alvitra.collection.intef.IImageListener;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.intef.IOption;
import com.alvitra.collection.intef.ITimeListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.EditUtils;
import com.alvitra.collection.utils.Md5Utils;
import com.alvitra.collection.utils.OSSConfig;
import com.alvitra.collection.utils.PermissionUtils;
import com.alvitra.collection.utils.PhotoUtils;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.TimeUtil;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShopPaiLibSetActivity extends MVPActivity implements PermissionUtils.IPermission, IImageListener, View.OnClickListener {
    private TextView shoppailib_state;
    private TextView shoppailib_type;
    private TextView shoppailib_startTime;
    private TextView shoppailib_endTime;
    private EditText shoppailib_startPrice;
    private EditText shoppailib_range;
    private EditText shoppailib_baoPrice;
    private EditText shoppailib_freight;
    private CheckBox shoppailib_seven;
    private RecyclerView shoppailib_recycle;
    private TextView shoppailib_bao;
    private TextView shoppailib_config;
    private OrderImgAdapter adapter;
    private TextView shoppailib_monthTime;
    private TextView shoppailib_dayTime;
    private LinearLayout shoppailib_puLay;
    private LinearLayout shoppailib_xianLay;
    private LinearLayout shoppailib_bot;
    /**
     * Auction-type choices built by getStateData: id "1" is ordinary, "2" is timed.
     */
    private ArrayList<CommonType> commonTypes = new ArrayList<>();
    /**
     * Hour slots for timed auctions; each id is the hour that becomes limitTimeType.
     */
    private ArrayList<CommonType> timeTypes = new ArrayList<>();
    /**
     * Categories from gethometypelist; only fetched when the list is still empty, so it is filled
     * once per screen.
     */
    private ArrayList<CommonType> typeList = new ArrayList<>();
    /**
     * Selected auction type id; "1" selects the ordinary start/end layout, and any other value,
     * empty included, is treated as timed.
     */
    private String typeId = "";
    /**
     * Hour id of the chosen timed slot, sent as limitTimeType.
     */
    private String timeId = "";
    private String classId = "";
    /**
     * Lot id from the intent; when empty no detail is fetched, and it is still passed to setId in
     * getBean.
     */
    private String id;
    /**
     * Set to "1" or "2" by the two bottom buttons just before config, and sent as itype.
     */
    private String itype = "";
    /**
     * Object keys in image order, rebuilt on each submit; local paths sit here as placeholders
     * until their upload succeeds.
     */
    private List<String> ossPhotoPath = new ArrayList<>();
    private boolean isSuccess = true;
    /**
     * One entry per finished upload of the current batch: true on success, false on failure.
     */
    List<Boolean> successList = new ArrayList<>();
    /**
     * Bumped by each uploadImage call so callbacks from an earlier batch can recognise themselves
     * and do nothing.
     */
    private int uploadBatch;
    private String name;
    private String introduction;
    /**
     * Deal status from the detail, defaulting to "0"; "2" routes submission to getPaiLibAdd and
     * adds name and introduction.
     */
    private String dealStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shoppailibset;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("拍品修改");
        // A null or empty id skips the detail request below.
        id = getIntent().getStringExtra(ContantParmer.ID);
        shoppailib_state = (TextView) this.findViewById(R.id.shoppailib_state);
        shoppailib_type = (TextView) this.findViewById(R.id.shoppailib_type);
        shoppailib_startTime = (TextView) this.findViewById(R.id.shoppailib_startTime);
        shoppailib_endTime = (TextView) this.findViewById(R.id.shoppailib_endTime);
        shoppailib_startPrice = (EditText) this.findViewById(R.id.shoppailib_startPrice);
        shoppailib_range = (EditText) this.findViewById(R.id.shoppailib_range);
        shoppailib_baoPrice = (EditText) this.findViewById(R.id.shoppailib_baoPrice);
        shoppailib_freight = (EditText) this.findViewById(R.id.shoppailib_freight);
        shoppailib_seven = (CheckBox) this.findViewById(R.id.shoppailib_seven);
        shoppailib_bao = (TextView) this.findViewById(R.id.shoppailib_bao);
        shoppailib_config = (TextView) this.findViewById(R.id.shoppailib_config);
        shoppailib_monthTime = (TextView) this.findViewById(R.id.shoppailib_monthTime);
        shoppailib_dayTime = (TextView) this.findViewById(R.id.shoppailib_dayTime);
        shoppailib_puLay = (LinearLayout) this.findViewById(R.id.shoppailib_puLay);
        shoppailib_xianLay = (LinearLayout) this.findViewById(R.id.shoppailib_xianLay);
        shoppailib_bot = (LinearLayout) this.findViewById(R.id.shoppailib_bot);
        shoppailib_recycle = (RecyclerView) this.findViewById(R.id.shoppailib_recycle);
        // Four image thumbnails per row.
        shoppailib_recycle.setLayoutManager(new GridLayoutManager(activity, 4));
        adapter = new OrderImgAdapter(this, iItemClickListener);
        shoppailib_recycle.setAdapter(adapter);
        // Must run before any pop-up opens, since the state and hour pop-ups read these lists.
        getStateData();
        shoppailib_state.setOnClickListener(this);
        shoppailib_type.setOnClickListener(this);
        shoppailib_startTime.setOnClickListener(this);
        shoppailib_endTime.setOnClickListener(this);
        shoppailib_monthTime.setOnClickListener(this);
        shoppailib_dayTime.setOnClickListener(this);
        shoppailib_bao.setOnClickListener(this);
        shoppailib_config.setOnClickListener(this);
        // Each price field is run through EditUtils.showTwoDouBle.
        EditUtils.showTwoDouBle(shoppailib_startPrice);
        EditUtils.showTwoDouBle(shoppailib_range);
        EditUtils.showTwoDouBle(shoppailib_baoPrice);
        EditUtils.showTwoDouBle(shoppailib_freight);
        // Upload parameters are requested for every screen, but lot detail only when an id was
        // passed.
        if (!TextUtils.isEmpty(id)) {
            mPresenter.getPaiDetail(id);
        }
        mPresenter.getOSSparameter("pai");
    }

    /**
     * Stores the OSS parameters with Contexts.setBean when the code is a success; a failed
     * response is ignored.
     */
    @Override
    public void getOSSparameter(BaseModel<OSSBean> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            OSSBean data = body.getData();
            Contexts.setBean(data);
        }
    }

    /**
     * Loads the images into the adapter before the form fields; remote URLs are wrapped by
     * getLocalList so they display like picked files.
     */
    @Override
    public void getPaiDetail(BaseModel<PaiDetail> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            PaiDetail data = body.getData();
            if (data != null) {
                adapter.setData(getLocalList(data.list));
                setData(data);
            }
        }
    }

    /**
     * Fills the form from auctionGoods and decides whether the lot can still be edited; a null
     * auctionGoods leaves the form blank.
     */
    private void setData(PaiDetail data) {
        PaiInfo info = data.auctionGoods;
        if (info != null) {
            typeId = info.auctionType;
            // Type "1" shows start and end times, and every other value shows the date plus hour
            // slot.
            if (!TextUtils.isEmpty(typeId) && typeId.equals("1")) {
                shoppailib_state.setText("普通拍");
                shoppailib_puLay.setVisibility(View.VISIBLE);
                shoppailib_xianLay.setVisibility(View.GONE);
                String startTime = ToolUtils.getString(info.startTime);
                String endTime = ToolUtils.getString(info.endTime);
                shoppailib_startTime.setText(startTime);
                shoppailib_endTime.setText(endTime);
            } else {
                shoppailib_state.setText("限时拍");
                shoppailib_puLay.setVisibility(View.GONE);
                shoppailib_xianLay.setVisibility(View.VISIBLE);
                // The date picker field shows only the yyyy-MM-dd part of the start time.
                shoppailib_monthTime.setText(TimeUtil.getTime(ToolUtils.getString(info.startTime), "yyyy-MM-dd"));
                timeId = info.limitTimeType;
                // Rebuilds the slot label from the hour id, so "14" shows as "14:00", matching the
                // labels in getStateData.
                shoppailib_dayTime.setText(ToolUtils.getString(info.limitTimeType + ":00"));
            }
            classId = info.classId;
            shoppailib_type.setText(ToolUtils.getString(info.className));
            // The *Sec amounts are shown as stored; concatenating with "" turns them into text,
            // numeric or not.
            shoppailib_startPrice.setText(ToolUtils.getString("" + info.startPriceSec));
            shoppailib_range.setText(ToolUtils.getString("" + info.priceIncreaseSec));
            shoppailib_baoPrice.setText(ToolUtils.getString("" + info.reservePriceSec));
            shoppailib_freight.setText(ToolUtils.getString("" + info.freightSec));
            // The check box is ticked when isSeven is "0"; getBean writes the same inverted
            // encoding back.
            if (!TextUtils.isEmpty(info.isSeven) && info.isSeven.equals("0")) {
                shoppailib_seven.setChecked(true);
            } else {
                shoppailib_seven.setChecked(false);
            }
            name = ToolUtils.getString(info.name);
            introduction = ToolUtils.getString(info.introduction);
            // Missing statuses count as "0" so the equals checks below cannot throw.
            dealStatus = info.dealStatus == null ? "0" : info.dealStatus;
            String istatus = info.istatus == null ? "0" : info.istatus;
            // Deal status "1" or "3", or status "0" with istatus "1" or "2", hides the bottom
            // buttons and turns the title into a read-only detail title; otherwise the form stays
            // editable.
            if (dealStatus.equals("1") || dealStatus.equals("3")) {
                shoppailib_bot.setVisibility(View.GONE);
                setTopTitle("拍品详情");
            } else if (dealStatus.equals("0") && (istatus.equals("1") || istatus.equals("2"))) {
                shoppailib_bot.setVisibility(View.GONE);
                setTopTitle("拍品详情");
            }
        }
    }

    /**
     * Appends each category as a name/id pair and opens the category pop-up at once, so the first
     * tap on the category field shows the list once it arrives; an empty successful list opens
     * nothing.
     */
    @Override
    public void gethometypelist(BaseModel<List<RelicBean>> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            List<RelicBean> data = body.getData();
            if (ToolUtils.isList(data)) {
                for (int i = 0; i < data.size(); i++) {
                    RelicBean bean = data.get(i);
                    typeList.add(new CommonType(bean.getName(), bean.getId()));
                }
                showLay();
            }
        } else {
            ToastUtils.showShort(activity, body.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shoppailib_state:
                // Picking a type swaps which time layout is visible; the hidden layout's values
                // stay in their fields but config and getBean read only the visible one.
                PopUtils.newIntence().ShowPopList(activity, commonTypes, new IOption() {
                    @Override
                    public void showChoseData(String name, String id) {
                        if (!TextUtils.isEmpty(name)) {
                            shoppailib_state.setText(name);
                            typeId = id;
                            if (!TextUtils.isEmpty(typeId) && typeId.equals("1")) {
                                shoppailib_puLay.setVisibility(View.VISIBLE);
                                shoppailib_xianLay.setVisibility(View.GONE);
                            } else {
                                shoppailib_puLay.setVisibility(View.GONE);
                                shoppailib_xianLay.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                break;
            case R.id.shoppailib_type:
                // Categories load on first use; later taps reuse the list already fetched.
                if (ToolUtils.isList(typeList)) {
                    showLay();
                } else {
                    mPresenter.gethometypelist(false);
                }
                break;
            case R.id.shoppailib_bao:
                // Both buttons share config and differ only in the itype they set beforehand.
                itype = "1";
                config();
                break;
            case R.id.shoppailib_config:
                itype = "2";
                config();
                break;
            case R.id.shoppailib_startTime:
                PopUtils.newIntence().showPickTimeFou(activity, new ITimeListener() {
                    @Override
                    public void onTimeSelect(String one, String two) {
                        // The picker result gets ":00" appended; config later parses these fields
                        // with the pattern "yyyy-MM-dd HH:mm".
                        shoppailib_startTime.setText(one + ":00");
                    }
                });

                break;
            case R.id.shoppailib_endTime:
                PopUtils.newIntence().showPickTimeFou(activity, new ITimeListener() {
                    @Override
                    public void onTimeSelect(String one, String two) {
                        shoppailib_endTime.setText(one + ":00");
                    }
                });
                break;
            case R.id.shoppailib_monthTime:
                PopUtils.newIntence().showPickTimeDay(activity, new ITimeListener() {
                    @Override
                    public void onTimeSelect(String one, String two) {
                        shoppailib_monthTime.setText(one);
                    }
                });
                break;
            case R.id.shoppailib_dayTime:
                // The chosen slot's id, not its label, is what getBean sends.
                PopUtils.newIntence().ShowPopList(activity, timeTypes, new IOption() {
                    @Override
                    public void showChoseData(String name, String id) {
                        if (!TextUtils.isEmpty(name)) {
                            shoppailib_dayTime.setText(name);
                            timeId = id;
                        }
                    }
                });
                break;
        }
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast: image count, type,
     * category, the time fields of the visible layout, then prices. Only when all pass does it
     * start uploads or submit directly.
     */
    private void config() {
        // Fewer than four images blocks submission; the upper bound is enforced when images are
        // added.
        if (adapter.getData().size() < 4) {
            ToastUtils.showShort(activity, "请上传4-9张图片");
        } else if (TextUtils.isEmpty(typeId)) {
            ToastUtils.showShort(activity, "请选择拍卖类型");
        } else if (TextUtils.isEmpty(classId)) {
            ToastUtils.showShort(activity, "请选择拍卖分类");
        } else {
            if (!TextUtils.isEmpty(typeId) && typeId.equals("1")) {
                String startTime = shoppailib_startTime.getText().toString();
                String endTime = shoppailib_endTime.getText().toString();
                if (TextUtils.isEmpty(startTime)) {
                    ToastUtils.showShort(activity, "请选择开始时间");
                    return;
                } else if (TextUtils.isEmpty(endTime)) {
                    ToastUtils.showShort(activity, "请选择结束时间");
                    return;
                } else {
                    // The start must come after the current time and the end after the start; a
                    // zero difference is rejected in both cases.
                    if (ToolUtils.setTimeCha(startTime, "yyyy-MM-dd HH:mm") <= 0L) {
                        ToastUtils.showShort(activity, "开始时间不能小于当前时间");
                        return;
                    } else {
                        if (ToolUtils.setDataCha(startTime, endTime, "yyyy-MM-dd HH:mm") <= 0L) {
                            ToastUtils.showShort(activity, "结束时间不能小于开始时间");
                            return;
                        }
                    }
                }

            } else {
                String monthTime = shoppailib_monthTime.getText().toString();
                String dayTime = shoppailib_dayTime.getText().toString();
                if (TextUtils.isEmpty(monthTime)) {
                    ToastUtils.showShort(activity, "请选择日期");
                    return;
                } else if (TextUtils.isEmpty(dayTime)) {
                    ToastUtils.showShort(activity, "请选择时间");
                    return;
                } else {
                    // A past date is rejected. For today, the slot's hour difference is shifted by
                    // 2 * 60 * 60 * 1000 = 7,200,000 before the check, so the session counts as
                    // ended only once that shifted value is no longer positive.
                    if (ToolUtils.setCurrentDateCha(monthTime) < 0L) {
                        ToastUtils.showShort(activity, "不能小于当前日期");
                        return;
                    } else if (ToolUtils.setCurrentDateCha(monthTime) == 0L && ToolUtils.setCurrentHoseCha(dayTime) + 2 * 60 * 60 * 1000 <= 0L) {
                        ToastUtils.showShort(activity, "该拍卖场次已结束");
                        return;
                    }
                }
            }
            if (TextUtils.isEmpty(shoppailib_startPrice.getText().toString())) {
                ToastUtils.showShort(activity, "请输入起拍价");
            } else if (!ToolUtils.getDoubleState(shoppailib_startPrice.getText().toString())) {
                ToastUtils.showShort(activity, "起拍价不能为0");
            } else if (TextUtils.isEmpty(shoppailib_range.getText().toString())) {
                ToastUtils.showShort(activity, "请输入加价幅度");
            } else if (!ToolUtils.getDoubleState(shoppailib_range.getText().toString())) {
                ToastUtils.showShort(activity, "加价幅度不能为0");
            } else if (ToolUtils.getDoubleState(shoppailib_baoPrice.getText().toString()) && ToolUtils.getDoubleValue(shoppailib_baoPrice.getText().toString()) <= ToolUtils.getDoubleValue(shoppailib_startPrice.getText().toString())) {
                ToastUtils.showShort(activity, "保留价必须大于起拍价");
            } else {
                // Both lists must be cleared first: isLocal appends to ossPhotoPath, and the
                // upload callbacks count entries in successList.
                ossPhotoPath.clear();
                successList.clear();
                List<LocalMedia> local = isLocal(adapter.getData());
                // With no local files the keys are already complete, so the lot is submitted
                // without uploading.
                if (ToolUtils.isList(local)) {
                    uploadImage(local);
                } else {
                    getUpData();
                }
            }
        }
    }

    /**
     * Builds the request from the current form and ossPhotoPath, so it must run after all uploads
     * have replaced their placeholders.
     */
    private PaiType getBean() {
        PaiType paiType = new PaiType();
        paiType.setPicUrl(getPicsPath());
        // The first key becomes the cover photo; with no images no photo is set.
        if (ToolUtils.isList(ossPhotoPath)) {
            paiType.setPhoto(ossPhotoPath.get(0));
        }
        paiType.setAuctionType(typeId);
        paiType.setClassId(classId);
        // Ordinary auctions send start and end times; timed ones send the date as the start plus
        // the hour id.
        if (!TextUtils.isEmpty(typeId) && typeId.equals("1")) {
            String startTime = shoppailib_startTime.getText().toString();
            String endTime = shoppailib_endTime.getText().toString();
            paiType.setStartTime(startTime);
            paiType.setEndTime(endTime);
        } else {
            String monthTime = shoppailib_monthTime.getText().toString();
            paiType.setStartTime(monthTime);
            paiType.setLimitTimeType(timeId);
        }
        // amounts are sent in cents
        int startPrice = (int) Math.round(ToolUtils.getDoubleValue(shoppailib_startPrice.getText().toString()) * 100);
        paiType.setStartPrice("" + startPrice);
        int range = (int) Math.round(ToolUtils.getDoubleValue(shoppailib_range.getText().toString()) * 100);
        paiType.setPriceIncrease("" + range);
        int baoPrice = (int) Math.round(ToolUtils.getDoubleValue(shoppailib_baoPrice.getText().toString()) * 100);
        paiType.setReservePrice("" + baoPrice);
        int freight = (int) Math.round(ToolUtils.getDoubleValue(shoppailib_freight.getText().toString()) * 100);
        paiType.setFreight("" + freight);
        if (shoppailib_seven.isChecked()) {
            paiType.setSeven("0");
        } else {
            paiType.setSeven("1");
        }
        paiType.setItype(itype);
        paiType.setId(id);
        // Only dealStatus "2" carries name and introduction. getUpData also routes that status
        // to getPaiLibAdd instead of getPaiLibUp.
        if ("2".equals(dealStatus)) {
            paiType.setName(name);
            paiType.setIntroduction(introduction);
        }
        return paiType;
    }

    /**
     * Status "2" posts the lot as a new addition and every other status posts an update; the
     * response for either reaches showData.
     */
    private void getUpData() {
        if ("2".equals(dealStatus)) {
            mPresenter.getPaiLibAdd(getBean());
        } else {
            mPresenter.getPaiLibUp(getBean());
        }

    }

    @Override
    public void getPaiLibAdd(BaseModel body) {
        showData(body);
    }

    /**
     * Shows the server message whether or not the call succeeded; only success sets the result
     * code and closes the screen.
     */
    private void showData(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            setResult(ContantParmer.LOGIN_RESULT_CODE, new Intent());
            finish();
        }
        ToastUtils.showShort(activity, body.getMessage());
    }

    @Override
    public void getPaiLibUp(BaseModel body) {
        showData(body);
    }

    private IItemClickListener iItemClickListener = new IItemClickListener() {
        @Override
        public void onLookItemLiastener(int pos) {
            PictureSelector.create(ShopPaiLibSetActivity.this.activity)
                    .externalPicturePreview(pos, getString(R.string.photo_name), adapter.getData());
        }

        @Override
        public void onAddItemLiastener() {
            // Adding is refused once the adapter holds PHOTO_MAX_NUM images.
            if (adapter.getData().size() >= ContantParmer.PHOTO_MAX_NUM) {
                ToastUtils.showShort(activity, "你最多可以上传9张图片");
            } else {
                BotFragment fragment1 = BotFragment.newIntence("相册上传", "拍照上传", true);
                // The bottom sheet reports its choice through onClickNum on this activity.
                fragment1.setListener(ShopPaiLibSetActivity.this);
                fragment1.show(getSupportFragmentManager(), TAG);
            }
        }
    };

    /**
     * Starts one asynchronous upload per local file; the counter is raised first so callbacks from
     * any earlier batch are dropped.
     */
    private void uploadImage(List<LocalMedia> resultList) {
        uploadBatch++;
        showLoadProgress(true);
        for (int i = 0; i < resultList.size(); i++) {
            String path = resultList.get(i).getPath();
            File file = new File(path);
            String name = file.getName();
            // The key name combines the current millis, a random number and the loop index, so
            // files started in the same millisecond still differ, and keeps the extension from
            // getFileType.
            String pathName = System.currentTimeMillis() + "_" + ToolUtils.getRandomNum() + "_" + i + "." + Md5Utils.getFileType(name);
            uploadData(pathName, path, i, resultList.size());
        }
    }

    /**
     * True only if no recorded upload failed; an empty list also yields true.
     */
    private boolean getSucee() {
        for (int i = 0; i < successList.size(); i++) {
            Boolean aBoolean = successList.get(i);
            if (!aBoolean) {
                return false;
            }
        }
        return true;
    }

    //上传图片
    private void uploadData(String path, String localpath, final int i, final int index) {
        Log.d("1111111", OSSConfig.OSSPATH + OSSConfig.ossnoteFolder + path);
        // Captures the batch this upload belongs to; the callbacks compare it with the current
        // counter before touching shared lists.
        final int batch = uploadBatch;
        PutObjectSamples putObjectSamples = new PutObjectSamples(OSSConfig.getInstance(getApplicationContext()), OSSConfig.testBucket, OSSConfig.ossnoteFolder + path, localpath);
        putObjectSamples.asyncPutObjectFromLocalFile(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // List and view updates are posted to the main thread, so the success and failure
                // handlers never touch ossPhotoPath or successList concurrently.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (batch != uploadBatch) {
                            return;
                        }
                        Log.d("111111uploadData", "onSuccess：" + i + "上传图片成功");
                        // Each key replaces the placeholder that isLocal left at the image's
                        // position, so the first entry, which getBean sends as the photo, is the
                        // first image shown.
                        int at = ossPhotoPath.indexOf(localpath);
                        if (at >= 0) {
                            ossPhotoPath.set(at, OSSConfig.ossnoteFolder + path);
                        }
                        successList.add(true);
                        // Here index is the batch size: the lot is submitted when the last result
                        // arrives and no earlier result was false. For three files, the third
                        // success makes the size 3 and triggers getUpData.
                        if (successList.size() == index) {
                            if (getSucee()) {
                                showLoadProgress(false);
                                getUpData();
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (batch != uploadBatch) {
                            return;
                        }
                        // A failure hides progress and records false, so later successes in this
                        // batch can reach the count but getSucee blocks submission; the user must
                        // press a button again, which starts a new batch.
                        showLoadProgress(false);
                        successList.add(false);
                        ToastUtils.showLong(activity, "上传图片失败");
                        Log.d("111111uploadData", "onFailure：" + i + "上传图片失败");
                    }
                });
            }
        });
    }

    /**
     * Opens the category list; choosing an entry with a non-empty name sets both the label and
     * classId.
     */
    private void showLay() {
        PopUtils.newIntence().ShowPopList(activity, typeList, new IOption() {
            @Override
            public void showChoseData(String name, String id) {
                if (!TextUtils.isEmpty(name)) {
                    shoppailib_type.setText(name);
                    classId = id;
                }
            }
        });
    }

    /**
     * Code 101 opens the gallery, allowing only as many picks as slots left: with PHOTO_MAX_NUM of
     * 9 and six images shown, three more. Any other code opens the camera for a single shot.
     */
    @Override
    public void success(int code) {
        if (code == 101) {
            PhotoUtils.openPhoto(activity, ContantParmer.PHOTO_MAX_NUM - adapter.getData().size(), ContantParmer.PHOTO_CODE, null);
        } else {
            PhotoUtils.openCamera(activity, 1, ContantParmer.PHOTO_CODE);
        }
    }

    /**
     * Choice 1 requests the photo permission with code 101 for the gallery, choice 2 with code 102
     * for the camera; the grant comes back through success.
     */
    @Override
    public void onClickNum(int num) {
        if (num == 1) {
            PermissionUtils.newIntence().requestPerssion(activity, ContantParmer.PERSSION_PHOTO, 101, this);
        } else if (num == 2) {
            PermissionUtils.newIntence().requestPerssion(activity, ContantParmer.PERSSION_PHOTO, 102, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only RESULT_OK (-1) results for PHOTO_CODE that carry data, and appends the
        // picks after the images already shown.
        if (data != null && resultCode == -1 && requestCode == ContantParmer.PHOTO_CODE) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            adapter.setMoreData(list);
        }
    }

    /**
     * Wraps each stored image URL in a LocalMedia so the adapter can show it; isLocal later
     * recognises these by the "http" in their path. A null or empty list gives an empty result.
     */
    private List<LocalMedia> getLocalList(List<String> list) {
        List<LocalMedia> mlist = new ArrayList<>();
        if (ToolUtils.isList(list)) {
            for (int i = 0; i < list.size(); i++) {
                String s = list.get(i);
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(s);
                mlist.add(localMedia);
            }
        }
        return mlist;
    }

    /**
     * Fills the fixed pop-up choices; called once from initView, and a second call would duplicate
     * every entry.
     */
    private void getStateData() {
        commonTypes.add(new CommonType("普通拍", "1"));
        commonTypes.add(new CommonType("限时拍", "2"));
        timeTypes.add(new CommonType("10:00", "10", false));
        timeTypes.add(new CommonType("12:00", "12", false));
        timeTypes.add(new CommonType("14:00", "14", false));
        timeTypes.add(new CommonType("16:00", "16", false));
        timeTypes.add(new CommonType("18:00", "18", false));
        timeTypes.add(new CommonType("20:00", "20", false));
        timeTypes.add(new CommonType("22:00", "22", false));
    }

    /**
     * Splits the adapter images into files still to upload and images already stored remotely. Any
     * path containing "http" counts as stored, and its object key is appended to ossPhotoPath as a
     * side effect, so config must clear ossPhotoPath before calling this. A local path is appended
     * as a placeholder that its uploaded key replaces later. Returns an empty list
     * when nothing needs uploading.
     */
    private List<LocalMedia> isLocal(List<LocalMedia> data) {
        List<LocalMedia> list = new ArrayList<>();
        if (ToolUtils.isList(data)) {
            for (int i = 0; i < data.size(); i++) {
                String path = data.get(i).getPath();
                // Any path without "http" is a local file that still needs uploading.
                if (!path.contains("http")) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(path);
                    list.add(localMedia);
                    ossPhotoPath.add(path);
                } else {
                    // The object key is the text after the first "com" plus one separator: if
                    // "com" starts at index 20, the key starts at index 24.
                    int com = path.indexOf("com");
                    String substring = path.substring(com + 4, path.length());
                    ossPhotoPath.add(substring);
                }
            }
        }
        return list;
    }

    /**
     * Joins the keys with commas and no trailing comma, so ["a", "b"] gives "a,b" and an empty
     * list gives "".
     */
    private String getPicsPath() {
        String s = "";
        if (ToolUtils.isList(ossPhotoPath)) {
            for (int i = 0; i < ossPhotoPath.size(); i++) {
                if (i == ossPhotoPath.size() - 1) {
                    s = s + ossPhotoPath.get(i);
                } else {
                    s = s + ossPhotoPath.get(i) + ",";
                }
            }
        }
        return s;
    }
}
