/*
 * Collects and submits an appraisal order in one of two flows chosen by jType: a photo flow that
 * uploads device images to OSS before posting the order, and a contact flow that posts name,
 * phone, address and item count directly. Launch extras seed the form. When an order id is passed,
 * the existing order is fetched and showData resets jType, the fields and the price before
 * showView lays out the sections. The presenter answers asynchronously through the getX callbacks,
 * and the displayed price is the unit price in money times the item count. The agreement state,
 * the expert choice and new photos come back from other screens through onActivityResult, matched
 * by result code.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.alvitra.collection.bean.DataBean;
import com.alvitra.collection.bean.MavinBean;
import com.alvitra.collection.bean.OSSBean;
import com.alvitra.collection.bean.OrderBean;
import com.alvitra.collection.bean.OrderDetail;
import com.alvitra.collection.body.ContainerTypeJSOrder;
import com.alvitra.collection.intef.IImageListener;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.EditUtils;
import com.alvitra.collection.utils.Md5Utils;
import com.alvitra.collection.utils.OSSConfig;
import com.alvitra.collection.utils.PermissionUtils;
import com.alvitra.collection.utils.PhotoUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;
import com.alvitra.collection.view.MyLinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommitorderActivity extends MVPActivity implements View.OnClickListener, PermissionUtils.IPermission, IImageListener {

    private RecyclerView recycle;
    private OrderImgAdapter adapter;
    /**
     * Flow selector. 1 drives the photo path and 3 drives the contact path with a fixed address. 2
     * gets the contact-field checks in commitorder. Defaults to 1 when the launch intent has no
     * value.
     */
    private int jType;
    /**
     * Category id. It is forwarded to the expert chooser and sent as classId in both order bodies.
     */
    private String wenName = "";
    //遵循
    private CheckBox order_chose;
    private TextView order_kuan;
    //提交
    private TextView order_ti;

    private List<String> picList;
    private String name;
    private int type;
    /**
     * Position that is passed through to the expert chooser and replaced by the position the
     * chooser returns.
     */
    private int poition;


    /**
     * Unit price as text. setMoeryState multiplies it by the item count, so whenever it is
     * non-empty it must be parseable by Double.parseDouble.
     */
    private String money = "0.00";
    /**
     * Expert passed in at launch or picked later. Non-null means a specific expert is assigned.
     */
    private MavinBean mavinBean;
    /**
     * Price table from getDataBean. It is kept so that a later expert change can reprice without
     * fetching again.
     */
    private DataBean moneydata;

    //名称
    private TextView order_name;
    private TextView order_shu;
    private TextView order_num;

    private EditText order_title;
    private EditText order_content;
    private EditText order_nick;
    private EditText order_phone;
    private EditText order_dizhi;
    private EditText order_number;
    private CheckBox order_dian;
    private ImageView order_jian;
    private ImageView order_zeng;
    private TextView orrder_moery;

    /**
     * OSS object keys of the photos, in the order they are added. Keys of already-uploaded photos
     * come first (added by isLocal), then new uploads in completion order. getJsMap joins them
     * into the pics parameter.
     */
    private List<String> ossPhotoPath = new ArrayList<>();

    /**
     * 1 when an expert is assigned, 2 for random assignment. showMoney uses it to choose between
     * the appointed price and the default price.
     */
    private int index;

    private TextView order_tishi;
    private LinearLayout order_top;
    private LinearLayout order_mid;

    private TextView order_address;

    /**
     * Existing order id. When it is non-empty, initView loads that order instead of showing a
     * blank form.
     */
    private String id = "";
    /**
     * Expert user id. Empty means random assignment: both order builders then send isAssign 0 and
     * getJsMap leaves out expertId.
     */
    private String mavinid = "";

    /**
     * Callbacks from the photo grid. Tapping a photo opens a full-screen preview of the grid's
     * list. The add tile asks for photo permission only while the grid holds fewer than
     * PHOTO_MAX_NUM items.
     */
    private IItemClickListener iItemClickListener = new IItemClickListener() {
        @Override
        public void onLookItemLiastener(int pos) {
            PictureSelector.create(activity).externalPicturePreview(
                    pos, getString(R.string.photo_name), adapter.getData());
        }

        @Override
        public void onAddItemLiastener() {
            if (adapter.getData().size() >= ContantParmer.PHOTO_MAX_NUM) {
                ToastUtils.showShort(activity, "你最多可以上传9张图片");
            } else {
                PermissionUtils.newIntence().
                        requestPerssion(activity, ContantParmer.PERSSION_PHOTO,
                                ContantParmer.PERSSION_PHOTO_CODE, CommitorderActivity.this);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commitorder;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("提交订单");
        // Missing extras fall back to jType 1, position -1 and type 0. name and picList are only
        // read when type is 1.
        jType = getIntent().getIntExtra(ContantParmer.JIANDING_TYPE, 1);
        wenName = getIntent().getStringExtra(ContantParmer.WENWU_TYPE);
        poition = getIntent().getIntExtra(ContantParmer.POSITION, -1);
        mavinBean = getIntent().getParcelableExtra(ContantParmer.DATA_BEAN);
        type = getIntent().getIntExtra(ContantParmer.ITYPE, 0);
        name = getIntent().getStringExtra(ContantParmer.NAME);
        picList = (List<String>) getIntent().getSerializableExtra(ContantParmer.LIST);


        id = getIntent().getStringExtra(ContantParmer.ID);

        recycle = findViewById(R.id.order_recycle);


        order_top = findViewById(R.id.order_top);
        order_mid = findViewById(R.id.order_mid);
        order_address = findViewById(R.id.order_address);

        order_tishi = findViewById(R.id.order_tishi);
        order_name = findViewById(R.id.order_name);
        order_shu = findViewById(R.id.order_shu);
        order_num = findViewById(R.id.order_num);

        order_title = (EditText) findViewById(R.id.order_title);
        order_content = (EditText) findViewById(R.id.order_content);
        order_nick = (EditText) findViewById(R.id.order_nick);
        order_phone = (EditText) findViewById(R.id.order_phone);
        order_dizhi = (EditText) findViewById(R.id.order_dizhi);
        order_number = (EditText) findViewById(R.id.order_number);
        order_dian = (CheckBox) findViewById(R.id.order_dian);
        order_jian = (ImageView) findViewById(R.id.order_jian);
        order_zeng = (ImageView) findViewById(R.id.order_zeng);


        orrder_moery = findViewById(R.id.orrder_moery);
        order_chose = findViewById(R.id.order_chose);
        order_kuan = findViewById(R.id.order_kuan);
        order_ti = findViewById(R.id.order_ti);

        order_scroll = (ScrollView) findViewById(R.id.order_scroll);
        order_lay = (MyLinearLayout) findViewById(R.id.order_lay);

        // The custom layout receives the scroll view and the description box. How it uses them is
        // defined in MyLinearLayout.
        order_lay.setParentScrollview(order_scroll);
        order_lay.setEditeText(order_content);

        order_kuan.setOnClickListener(this);
        order_ti.setOnClickListener(this);

        order_jian.setOnClickListener(this);
        order_zeng.setOnClickListener(this);

        order_name.setOnClickListener(this);
        recycle.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new OrderImgAdapter(this, iItemClickListener);
        recycle.setAdapter(adapter);

        // The expert choice sets index, which showMoney later uses to pick the price column.
        if (mavinBean != null) {
            index = 1;
            order_name.setText(ToolUtils.getString(mavinBean.nickname));
            mavinid = ToolUtils.getString(mavinBean.userId);
            Log.d("111111mavin", mavinBean.toString());
        } else {
            index = 2;
            order_name.setText("随机分配");
            mavinid = "";
        }

        // With an id, showView runs inside showData once the detail arrives. Without one, the
        // layout is shown now and the price table is requested for flows 1 and 3 only.
        if (!TextUtils.isEmpty(id)) {
            mPresenter.getThrOrderDetail(id, "5");
        } else {
            showView();
            if (jType == 1 || jType == 3) {
                mPresenter.getDataBean();
            }
        }


        // type 1 prefills the title and the local photos handed over by the launching screen.
        if (type == 1) {
            order_title.setText(ToolUtils.getString(name));
            adapter.setData(ToolUtils.getLocalPhoto(picList));
            adapter.setType(type);
        }

        removeNoEmoji();

        // The returned OSS parameters are stored in Contexts by getOSSparameter.
        mPresenter.getOSSparameter("appraisalFast");


        // The box can only stay checked after the agreement screen has reported acceptance through
        // isFuwu. Any other check is reverted at once, with a toast for flows 1 and 3.
        order_chose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!isFuwu) {
                        if (jType == 1) {
                            ToastUtils.showShort(activity, "请阅读并同意《极速鉴定服务协议》");
                        } else if (jType == 3) {
                            ToastUtils.showShort(activity, "请阅读并同意《线下送鉴服务协议》");
                        }
                        order_chose.setChecked(false);
                    }
                }
            }
        });

    }

    @Override
    public void getThrOrderDetail(BaseModel<OrderDetail> body) {
        // On failure the server message is shown and the form keeps what initView set up.
        if (ToolUtils.isSuccess(body.getCode())) {
            OrderDetail data = body.getData();

            showData(data);


        } else {
            ToastUtils.showLong(activity, body.getMessage());
        }
    }

    /**
     * Any type other than "1" is handled as flow 3. In flow 1 only the price label is set from
     * orderAccounttwo and money keeps its current value. Flow 3 also copies orderAccounttwo into
     * money, so later count changes reprice from it.
     */
    private void showData(OrderDetail data) {
        if (data != null) {
            String type = data.type;
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("1")) {
                    jType = 1;
                    //极速
                    List<String> list = data.list;
                    if (ToolUtils.isList(list)) {
                        // Server URLs are wrapped as LocalMedia. Because they contain "http",
                        // isLocal later reuses them instead of uploading them again.
                        adapter.setData(getPicList(list));
                    }
                    OrderDetail.AppraisalFastInfo appraisalFast = data.appraisalFast;
                    OrderDetail.AppraisalFastInfo.UserInfo user = appraisalFast.user;
                    OrderDetail.AppraisalFastInfo.AppraisalOrderInfo appraisalOrder = appraisalFast.appraisalOrder;

                    if (appraisalFast != null) {
                        order_title.setText(ToolUtils.getString(appraisalFast.title));
                        order_content.setText(ToolUtils.getString(appraisalFast.description));
                    }
                    if (user != null) {
                        order_name.setText(ToolUtils.getString(user.nickname));
                        mavinid = ToolUtils.getString(user.id);
                    }

                    wenName = ToolUtils.getString(appraisalFast.classId);

                    orrder_moery.setText("\u00A5" + ToolUtils.getDouble(appraisalOrder.orderAccounttwo));
                } else {
                    jType = 3;
                    //线下送鉴
                    OrderDetail.AppraisalFastInfo appraisalFast = data.appraisalOffline;
                    OrderDetail.AppraisalFastInfo.UserInfo user = appraisalFast.user;
                    OrderDetail.AppraisalFastInfo.AppraisalOrderInfo appraisalOrder = appraisalFast.appraisalOrder;
                    if (appraisalFast != null) {
                        order_title.setText(ToolUtils.getString(appraisalFast.title));
                        order_content.setText(ToolUtils.getString(appraisalFast.description));

                        order_nick.setText(ToolUtils.getString(appraisalFast.linkman));
                        order_phone.setText(ToolUtils.getString(appraisalFast.phone));
                        // relicNum is concatenated with "" so that a numeric value becomes text
                        // for the field.
                        order_number.setText(ToolUtils.getString(appraisalFast.relicNum + ""));

                    }
                    if (user != null) {
                        order_name.setText(ToolUtils.getString(user.nickname));
                        mavinid = ToolUtils.getString(user.id);
                    }
                    wenName = ToolUtils.getString(appraisalFast.classId);

                    money = ToolUtils.getString(appraisalOrder.orderAccounttwo + "");


                    orrder_moery.setText("\u00A5" + ToolUtils.getDouble(appraisalOrder.orderAccounttwo));
                }
            }
            // Re-laying out here is needed because jType may have just changed from its launch
            // value.
            showView();

        }
    }

    /**
     * Wraps each path string in a LocalMedia for the adapter. An empty or invalid list gives an
     * empty result.
     */
    private List<LocalMedia> getPicList(List<String> list) {
        List<LocalMedia> picList = new ArrayList<>();
        if (ToolUtils.isList(list)) {
            for (int i = 0; i < list.size(); i++) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(list.get(i));
                picList.add(localMedia);
            }
        }
        return picList;
    }


    @Override
    public void getOSSparameter(BaseModel<OSSBean> body) {

        if (ToolUtils.isSuccess(body.getCode())) {
            OSSBean data = body.getData();
            // Stores the OSS parameters app-wide. A failed response leaves whatever was stored
            // before untouched.
            Contexts.setBean(data);
        }


    }

    @Override
    public void getDataBean(BaseModel<DataBean> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            moneydata = body.getData();
            if (moneydata != null) {
                // Example: unit price 50, count field "3", so the display shows 150. An empty or
                // non-numeric count field falls back to 1.
                showMoney(moneydata);
                int count = 1;
                try {
                    count = Integer.parseInt(order_number.getText().toString());
                } catch (NumberFormatException e) {
                    count = 1;
                }
                setMoeryState(count);
                Log.d("111111", moneydata.toString());
            }
        }
    }

    /**
     * A null table does nothing, which onActivityResult relies on while the table is still being
     * fetched. For a flow other than 1 or 3, money is left as is but is still shown with the ¥
     * sign.
     */
    private void showMoney(DataBean data) {
        if (data != null) {
            if (jType == 1) {
                if (index == 1) {
                    money = "" + ToolUtils.getDouble(data.appointMoney);
                } else {
                    money = "" + ToolUtils.getDouble(data.fastMoney);
                }
            } else if (jType == 3) {
                if (index == 1) {
                    money = "" + ToolUtils.getDouble(data.orderSpecifyMoney);
                } else {
                    money = "" + ToolUtils.getDouble(data.orderMoney);
                }
            }
            orrder_moery.setText("\u00A5" + money);
        }
    }

    private ScrollView order_scroll;
    private MyLinearLayout order_lay;

    /**
     * Installs emoji filtering on the text fields, then watchers for the description counter and
     * the item count.
     */
    private void removeNoEmoji() {

        EditUtils.showEditNoEmoji(order_title);
        EditUtils.showEditNoEmoji(order_nick);
        EditUtils.showEditNoEmoji(order_phone);
        EditUtils.showEditNoEmoji(order_dizhi);
        EditUtils.showEditNoEmoji(order_content);


        order_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Setting the cleaned text fires this watcher again with that text. The cursor is
                // then moved to the end of the cleaned text.
                if (EditUtils.isEmojiCharacter(s)) {
                    order_content.setText(EditUtils.removeEmoji(s));
                    order_content.setSelection(EditUtils.removeEmoji(s).length());
                }
                if (s != null) {
                    // Shows the character count against 200, for example "12/200". This watcher
                    // does not enforce the limit itself.
                    order_num.setText(s.toString().length() + "/200");
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        order_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Zero is replaced by "1", which fires this watcher again with 1. Empty text
                // prices a single item without writing to the field.
                if (!TextUtils.isEmpty(s.toString())) {
                    int i = Integer.parseInt(s.toString());
                    if (i == 0) {
                        ToastUtils.showLong(activity, "最小输入1");
                        order_number.setText(String.valueOf(1));
                        i = 1;
                    }
                    setMoeryState(i);
                } else {
                    setMoeryState(1);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Example: field "1" with a decrement gives 0, clamped to 1. An empty field with an increment
     * gives 2. Writing the value back also fires the count watcher, so the price is recomputed
     * there as well as by the caller.
     */
    private Integer getNum(boolean isNum) {
        Integer i = 1;
        String numStr = order_number.getText().toString();
        if (!TextUtils.isEmpty(numStr)) {
            i = Integer.parseInt(numStr);
        }
        if (isNum) {
            i = i + 1;
        } else {
            i = i - 1;
        }
        if (i < 1) {
            i = 1;
        }
        order_number.setText(String.valueOf(i));
        return i;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Request code 1. The chosen expert comes back with result code LOGIN_RESULT_CODE and
            // is handled in onActivityResult.
            case R.id.order_name:
                Intent intent1 = new Intent(activity, ChosMavinAcitvity.class);
                intent1.putExtra(ContantParmer.WENWU_TYPE, wenName);
                intent1.putExtra(ContantParmer.INDEX, 1);
                intent1.putExtra(ContantParmer.POSITION, poition);
                Log.d("111111order_name", "poition  " + poition + "wenName " + wenName);
                startActivityForResult(intent1, 1);
                break;
            case R.id.order_jian:
                setMoeryState(getNum(false));
                break;
            case R.id.order_zeng:
                setMoeryState(getNum(true));
                break;
            case R.id.order_kuan:
                // Passes the current checkbox state. The user's decision comes back with result
                // code 103.
                Intent intent = new Intent(activity, AboutActivity.class);
                intent.putExtra(ContantParmer.INDEX, jType);
                intent.putExtra(ContantParmer.STATE, order_chose.isChecked());
                startActivityForResult(intent, 0);
                break;
            case R.id.order_ti:
                commitorder();
                break;
        }

    }

    /**
     * Example: money "50.00" and i 3 give 150.0, which is formatted by ToolUtils.getDouble for
     * display. An empty money leaves the display unchanged.
     */
    private void setMoeryState(int i) {
        if (!TextUtils.isEmpty(money)) {
            double d = Double.parseDouble(money);
            double m = d * i;
            orrder_moery.setText("\u00A5" + ToolUtils.getDouble(m));
        }
    }

    /**
     * Runs the checks in order and stops at the first failure with a toast. Only when every check
     * passes does commitData run.
     */
    private void commitorder() {
        if (jType == 1) {
            if (!ToolUtils.isList(adapter.getData())) {
                ToastUtils.showLong(activity, "请选择要上传的图片");
                return;
            }
            // The photo flow needs at least four images.
            if (adapter.getData().size() < 4) {
                ToastUtils.showLong(activity, "请最少上传4张的图片");
                return;
            }
        } else if (jType == 2 || jType == 3) {
            if (TextUtils.isEmpty(order_nick.getText().toString())) {
                ToastUtils.showLong(activity, "请输入姓名");
                return;
            }
            if (TextUtils.isEmpty(order_phone.getText().toString())) {
                ToastUtils.showLong(activity, "请输入手机号码");
                return;
            }
            if (!ToolUtils.isPhone(order_phone.getText().toString())) {
                ToastUtils.showLong(activity, "请输入正确的手机号码");
                return;
            }


            if (TextUtils.isEmpty(order_dizhi.getText().toString())) {
                // The prompt is built from the label minus its last character. For example,
                // "送鉴地址:" becomes "请输入送鉴地址". The label text comes from showView or the layout.
                ToastUtils.showLong(activity, "请输入" + order_address.getText().toString().substring(0, order_address.getText().toString().length() - 1));
                return;
            }
            if (TextUtils.isEmpty(order_number.getText().toString())) {
                ToastUtils.showLong(activity, "请输入" +
                        order_shu.getText().toString().substring(0, order_shu.getText().toString().length() - 1));
                return;
            }
        }


        if (TextUtils.isEmpty(order_title.getText().toString())) {
            ToastUtils.showLong(activity, "请输入帖子标题");
        } else if (TextUtils.isEmpty(order_content.getText().toString())) {
            ToastUtils.showLong(activity, "请输入藏品的相关描述");
        } else if (!order_chose.isChecked()) {
            if (jType == 1) {
                ToastUtils.showLong(activity, "请阅读并同意《极速鉴定服务协议》");
            } else if (jType == 3) {
                ToastUtils.showLong(activity, "请阅读并同意《线下送鉴服务协议》");
            }

        } else {
            commitData();
        }


    }

    /**
     * Flow 1 uploads any device photos first and submits from the upload callback; with only
     * remote photos it submits at once. Flow 3 submits the contact order directly.
     */
    private void commitData() {
        if (jType == 1) {
            ossPhotoPath.clear();
            successList.clear();

            // isLocal returns the photos still on the device. As a side effect, it appends the
            // keys of remote photos to ossPhotoPath, so it must run after the clears above.
            List<LocalMedia> local = isLocal(adapter.getData());
            if (ToolUtils.isList(local)) {
                uploadImage(local);
            } else {
                // Every photo is already remote, so the key list is rebuilt from all paths and the
                // order is posted without uploading.
                ossPhotoPath.clear();
                successList.clear();
                for (int i = 0; i < adapter.getData().size(); i++) {
                    String path = adapter.getData().get(i).getPath();
                    int index = path.indexOf("com");
                    String opath = path.substring(index + 4, path.length());
                    ossPhotoPath.add(opath);
                }
                mPresenter.getJSjiandin(getJsMap(), getBean());
            }
        } else if (jType != 2) {
            mPresenter.getXXjiandin(ToolUtils.getString(mavinid), getXXOrder());
        }

    }

    /**
     * A path that contains "http" anywhere counts as already uploaded. Its object key goes
     * straight into ossPhotoPath instead of into the returned list.
     */
    private List<LocalMedia> isLocal(List<LocalMedia> data) {
        List<LocalMedia> list = new ArrayList<>();
        if (ToolUtils.isList(data)) {
            for (int i = 0; i < data.size(); i++) {
                String path = data.get(i).getPath();
                if (!path.contains("http")) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(path);
                    list.add(localMedia);
                } else {
                    int index = path.indexOf("com");
                    String opath = path.substring(index + 4, path.length());
                    ossPhotoPath.add(opath);
                }
            }
        }
        return list;
    }

    /**
     * Builds the contact-flow order body. isAssign follows whether an expert id is set, and wish
     * follows the order_dian box. Count, address, phone and name are copied as typed.
     */
    private ContainerTypeJSOrder getXXOrder() {
        ContainerTypeJSOrder order = new ContainerTypeJSOrder();
        order.setClassId(ToolUtils.getString(wenName));
        order.setTitle(ToolUtils.getString(order_title.getText().toString()));

        if (!TextUtils.isEmpty(mavinid)) {
            order.setIsAssign(String.valueOf(1));
        } else {
            order.setIsAssign(String.valueOf(0));
        }

        if (order_dian.isChecked()) {
            order.setWish("1");
        } else {
            order.setWish("0");
        }


        order.setDescription(ToolUtils.getString(order_content.getText().toString()));

        order.setRelicNum(ToolUtils.getString(order_number.getText().toString()));

        order.setCompanyAddr(ToolUtils.getString(order_dizhi.getText().toString()));
        order.setPhone(ToolUtils.getString(order_phone.getText().toString()));
        order.setLinkman(ToolUtils.getString(order_nick.getText().toString()));
        return order;
    }

    /**
     * The amount is the displayed price text minus its first character, the ¥ sign, so payment
     * uses whatever price was last shown. Request code 1; a result of 101 from the payment screen
     * also closes this screen.
     */
    @Override
    public void getJSjiandin(BaseModel<OrderBean> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            OrderBean data = body.getData();
            Intent intent = new Intent(activity, PayOrderActivity.class);
            if (data != null) {
                intent.putExtra(ContantParmer.ORDER_ID, ToolUtils.getString(data.orderid));
            }

            String money = ToolUtils.getString(orrder_moery.getText().toString());
            intent.putExtra(ContantParmer.ORDER_MONEY, ToolUtils.getString(money.substring(1, money.length())));
            intent.putExtra(ContantParmer.JIANDING_TYPE, jType);
            intent.putExtra(ContantParmer.INDEX, 0);
            startActivityForResult(intent, 1);
        } else {
            ToastUtils.showLong(activity, body.getMessage());
        }
    }


    /**
     * Same hand-off to payment as the photo flow, using the same amount taken from the price
     * label.
     */
    @Override
    public void getXXjiandin(BaseModel<OrderBean> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            OrderBean data = body.getData();
            Intent intent = new Intent(activity, PayOrderActivity.class);
            if (data != null) {
                intent.putExtra(ContantParmer.ORDER_ID, ToolUtils.getString(data.orderid));
            }
            String money = ToolUtils.getString(orrder_moery.getText().toString());
            intent.putExtra(ContantParmer.ORDER_MONEY, ToolUtils.getString(money.substring(1, money.length())));
            intent.putExtra(ContantParmer.JIANDING_TYPE, jType);
            intent.putExtra(ContantParmer.INDEX, 0);
            startActivityForResult(intent, 1);
        } else {
            ToastUtils.showLong(activity, body.getMessage());
        }
    }


    /**
     * Incrementing uploadBatch makes callbacks from any earlier submission ignore themselves. Each
     * object name joins the time, a random number and the list index, with the source file's type
     * appended, so names within one batch differ by index.
     */
    private void uploadImage(List<LocalMedia> resultList) {
        uploadBatch++;
        showLoadProgress(true);

        for (int i = 0; i < resultList.size(); i++) {
            String path = resultList.get(i).getPath();
            File file = new File(path);
            String name = file.getName();

            final String pathName = System.currentTimeMillis() + "_" + ToolUtils.getRandomNum() + "_" + i + "." + Md5Utils.getFileType(name);
            uploadData(pathName, path, i, resultList.size());
        }

    }

    /**
     * Builds the photo-flow order body. It has the same classId, title, isAssign and wish rules as
     * getXXOrder but none of the contact fields.
     */
    private ContainerTypeJSOrder getBean() {
        ContainerTypeJSOrder order = new ContainerTypeJSOrder();
        order.setClassId(ToolUtils.getString(wenName));
        order.setTitle(ToolUtils.getString(order_title.getText().toString()));


        if (!TextUtils.isEmpty(mavinid)) {
            order.setIsAssign(String.valueOf(1));
        } else {
            order.setIsAssign(String.valueOf(0));
        }

        if (order_dian.isChecked()) {
            order.setWish("1");
        } else {
            order.setWish("0");
        }


        order.setDescription(ToolUtils.getString(order_content.getText().toString()));

        Log.d("111111uploadData", "order：" + order.toString());
        return order;
    }

    /**
     * Example: keys "d/a.jpg" and "d/b.jpg" give pics "d/a.jpg,d/b.jpg," with a trailing comma.
     * With no keys, pics is an empty string.
     */
    private Map<String, String> getJsMap() {

        String photoPath = "";
        if (ToolUtils.isList(ossPhotoPath)) {
            for (int i = 0; i < ossPhotoPath.size(); i++) {
                Log.d("111111uploadData", "ossPhotoPath：" + ossPhotoPath.get(i));
                photoPath = photoPath + ossPhotoPath.get(i) + ",";
            }
        }

        HashMap<String, String> parameter = getMapParameter();
        parameter.put("pics", photoPath);
        if (!TextUtils.isEmpty(mavinid)) {
            parameter.put("expertId", mavinid);
            Log.d("111111uploadData", "mavinid" + mavinid);
        }
        return parameter;
    }

    /**
     * True only if no entry is false. An empty list gives true.
     */
    private boolean getSucee() {
        boolean flag = true;
        for (int i = 0; i < successList.size(); i++) {
            Boolean aBoolean = successList.get(i);
            if (!aBoolean) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * One entry per finished upload in the current batch: true for success, false for failure.
     */
    List<Boolean> successList = new ArrayList<>();

    /**
     * Counter identifying the latest upload batch. Callbacks compare their captured value against
     * it.
     */
    private int uploadBatch;

    /**
     * path is the generated object name, localpath the file on the device, i the position in the
     * batch, and index the batch size (this parameter shadows the field of the same name).
     */
    private void uploadData(final String path, final String localpath, final int i, final int index) {
        Log.d("1111111", OSSConfig.OSSPATH + OSSConfig.ossnoteFolder + path);
        final int batch = uploadBatch;
        PutObjectSamples samples = new PutObjectSamples(OSSConfig.getInstance(getApplicationContext()), OSSConfig.testBucket, OSSConfig.ossnoteFolder + path, localpath);
        samples.asyncPutObjectFromLocalFile(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The callback is posted to the UI thread, so ossPhotoPath, successList and the
                // views are only changed from there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A callback from an older batch is dropped so that it cannot add keys to,
                        // or trigger a submit for, the current one.
                        if (batch != uploadBatch) {
                            return;
                        }
                        Log.d("111111uploadData", "onSuccess：" + i + "上传图片成功");
                        ossPhotoPath.add(OSSConfig.ossnoteFolder + path);
                        successList.add(true);
                        // submit the order once every image has been uploaded successfully
                        if (successList.size() == index) {
                            if (getSucee()) {
                                showLoadProgress(false);
                                mPresenter.getJSjiandin(getJsMap(), getBean());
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
                        // A failure hides the progress and records false, so this batch never
                        // submits. Submitting again starts a new batch.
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
     * After photo permission is granted, opens the picture screen with the current photo count,
     * using request code 1.
     */
    @Override
    public void success(int code) {
        if (ContantParmer.PERSSION_PHOTO_CODE == code) {
            Intent intent = new Intent(activity, PictureActivity.class);
            intent.putExtra(ContantParmer.INDEX, adapter.getData().size());
            startActivityForResult(intent, 1);
        }


    }

    /**
     * 1 opens the album and 2 the camera. Both are limited to the remaining slots, PHOTO_MAX_NUM
     * minus the photos already in the grid.
     */
    @Override
    public void onClickNum(int i) {
        if (i == 1) {
            //去相册
            PhotoUtils.openPhoto(activity, ContantParmer.PHOTO_MAX_NUM - adapter.getData().size(), ContantParmer.PHOTO_CODE, adapter.getData());
        } else if (i == 2) {
            //去拍照
            PhotoUtils.openCamera(activity, ContantParmer.PHOTO_MAX_NUM - adapter.getData().size(), ContantParmer.PHOTO_CODE);
        }
    }

    /**
     * Results are dispatched on resultCode only; requestCode is not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == ContantParmer.JISHU_PHOTO) {
                // Newly picked photos are appended to the grid's existing ones.
                List<LocalMedia> list = (List<LocalMedia>) data.getSerializableExtra(ContantParmer.LIST);
                adapter.setMoreData(list);
            }

            if (resultCode == ContantParmer.LOGIN_RESULT_CODE) {
                poition = data.getIntExtra(ContantParmer.POSITION, -1);

                mavinBean = data.getParcelableExtra(ContantParmer.DATA_BEAN);
                if (mavinBean != null) {
                    index = 1;
                    order_name.setText(ToolUtils.getString(mavinBean.nickname));
                    mavinid = ToolUtils.getString(mavinBean.userId);
                } else {
                    index = 2;
                    order_name.setText("随机分配");
                    mavinid = "";
                }

                // If the price table has not arrived yet, it is requested now. showMoney(null)
                // below then does nothing, and getDataBean prices the order once the response
                // comes in.
                if (moneydata == null && (jType == 1 || jType == 3)) {
                    mPresenter.getDataBean();
                }
                showMoney(moneydata);


                Integer i = 1;
                String numStr = order_number.getText().toString();
                if (!TextUtils.isEmpty(numStr)) {
                    try {
                        i = Integer.parseInt(numStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                setMoeryState(i);
            }

            // Result 101 is passed back to the previous screen and this one closes.
            if (resultCode == 101) {
                setResult(101, new Intent());
                finish();
            }

            // Result 103 carries the agreement decision. It sets the gate first so that the
            // checkbox listener keeps the new state.
            if (resultCode == 103) {
                isFuwu = data.getBooleanExtra(ContantParmer.STATE, false);
                order_chose.setChecked(isFuwu);
            }

        }
    }


    /**
     * Set only from the agreement screen's result. It is the gate the checkbox listener checks.
     */
    private boolean isFuwu = false;

    /**
     * Flow 1 shows the photo grid and hides the contact sections. Every other flow shows the
     * contact sections, and flow 3 also sets its labels and the agreement title.
     */
    private void showView() {
        if (jType == 1) {
            recycle.setVisibility(View.VISIBLE);

            order_top.setVisibility(View.GONE);
            order_mid.setVisibility(View.GONE);
            order_tishi.setVisibility(View.GONE);


            order_kuan.setText("《极速鉴定服务协议》");


        } else {
            recycle.setVisibility(View.GONE);


            order_top.setVisibility(View.VISIBLE);
            order_mid.setVisibility(View.VISIBLE);
            if (jType == 3) {
                order_tishi.setVisibility(View.GONE);
                order_address.setText("送鉴地址:");
                order_shu.setText("藏品件数:");


                // Flow 3 uses a fixed, non-editable address, so the address check in commitorder
                // always passes for it.
                order_dizhi.setEnabled(false);
                order_dizhi.setClickable(false);
                order_dizhi.setText("示例市示例区示例路1号示例楼101室");

                order_kuan.setText("《线下送鉴服务协议》");
            }

        }
    }

}
