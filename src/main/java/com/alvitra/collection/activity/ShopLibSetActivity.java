/*
 * Lets the user view or edit one product-library entry. initView reads the entry id and state from
 * the Intent and asks the presenter for the entry's details and upload parameters, and those
 * callbacks fill the form and image grid. Either submit control validates the form and uploads
 * images that are still local files to OSS. It also gathers every image's object key, in display
 * order, in ossPhotoPath. The joined keys and a ProductBody built from the form are sent once
 * every upload in the current batch succeeds, or at once when no image is local.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.alvitra.collection.bean.Product;
import com.alvitra.collection.bean.ProductInfo;
import com.alvitra.collection.bean.RelicBean;
import com.alvitra.collection.body.ProductBody;
import com.alvitra.collection.fragment.BotFragment;
import com.alvitra.collection.intef.IImageListener;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.intef.IOption;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.EditUtils;
import com.alvitra.collection.utils.Md5Utils;
import com.alvitra.collection.utils.OSSConfig;
import com.alvitra.collection.utils.PermissionUtils;
import com.alvitra.collection.utils.PhotoUtils;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShopLibSetActivity extends MVPActivity implements View.OnClickListener, PermissionUtils.IPermission, IImageListener {

    private TextView shoplibset_state;
    private TextView shoplibset_type;
    private EditText shoplibset_kucun;
    private EditText shoplibset_yun;
    private EditText shoplibset_oldPrice;
    private EditText shoplibset_newPrice;
    private TextView shoplibset_config;
    private TextView shoplibset_bao;
    private LinearLayout shoplibset_bot;
    /**
     * The two fixed type choices added by getStateData and listed by the popup behind
     * shoplibset_state.
     */
    private ArrayList<CommonType> commonTypes = new ArrayList<>();
    private RecyclerView shoplibset_recycle;
    private OrderImgAdapter adapter;
    /**
     * Categories from the presenter. While it is empty, a click on the type field fetches them;
     * once filled, the list is reused.
     */
    private ArrayList<CommonType> typeList = new ArrayList<>();
    /**
     * Ids of the chosen type and category. They are set from the loaded detail or from the popups,
     * and both must be non-empty before submitting.
     */
    private String typeId = "";
    private String classId = "";
    /**
     * Taken from the Intent in initView. id is sent back in ProductBody, and state decides whether
     * the bottom layout is shown.
     */
    private String id = "";
    private String state = "";
    /**
     * One entry per image, in adapter order. A local image first holds its file path as a
     * placeholder until its upload replaces it with the object key.
     */
    private List<String> ossPhotoPath = new ArrayList<>();
    private boolean isSuccess = true;
    /**
     * 1 or 2, depending on which control started the submission. It is passed through unchanged by
     * getBean.
     */
    private int itype = 1;
    /**
     * One entry per finished upload of the current batch, true or false. It is cleared at every
     * submission.
     */
    List<Boolean> successList = new ArrayList<>();
    /**
     * Raised by each uploadImage call. Upload callbacks compare it with the value they captured,
     * so results from an older batch are dropped.
     */
    private int uploadBatch;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_shoplibset;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("商品修改");
        id = getIntent().getStringExtra(ContantParmer.ID);
        state = getIntent().getStringExtra(ContantParmer.STATE);
        shoplibset_state = (TextView) findViewById(R.id.shoplibset_state);
        shoplibset_type = (TextView) findViewById(R.id.shoplibset_type);
        shoplibset_kucun = (EditText) findViewById(R.id.shoplibset_kucun);
        shoplibset_yun = (EditText) findViewById(R.id.shoplibset_yun);
        shoplibset_oldPrice = (EditText) findViewById(R.id.shoplibset_oldPrice);
        shoplibset_newPrice = (EditText) findViewById(R.id.shoplibset_newPrice);
        shoplibset_config = (TextView) findViewById(R.id.shoplibset_config);
        shoplibset_bao = (TextView) findViewById(R.id.shoplibset_bao);
        shoplibset_bot = (LinearLayout) findViewById(R.id.shoplibset_bot);
        shoplibset_recycle = (RecyclerView) findViewById(R.id.shoplibset_recycle);
        // Four images per row.
        shoplibset_recycle.setLayoutManager(new GridLayoutManager(activity, 4));

        adapter = new OrderImgAdapter(this, iItemClickListener);
        shoplibset_recycle.setAdapter(adapter);

        getStateData();
        shoplibset_state.setOnClickListener(this);
        shoplibset_type.setOnClickListener(this);
        shoplibset_config.setOnClickListener(this);
        shoplibset_bao.setOnClickListener(this);
        EditUtils.showTwoDouBle(shoplibset_yun);
        EditUtils.showTwoDouBle(shoplibset_oldPrice);
        EditUtils.showTwoDouBle(shoplibset_newPrice);
        // The replies arrive in getProductLibDetail and getOSSparameter, which fill the grid, the
        // form and the stored OSS parameters.
        mPresenter.getProductLibDetail(id);
        mPresenter.getOSSparameter("shop");
        // A state of "1" or "2" hides the bottom layout and switches to the detail title.
        if (state.equals("1") || state.equals("2")) {
            shoplibset_bot.setVisibility(View.GONE);
            setTopTitle("商品详情");
        }
    }


    @Override
    public void getOSSparameter(BaseModel<OSSBean> body) {
        // Only a success code stores the parameters through Contexts.setBean. A failing reply is
        // ignored without a message.
        if (ToolUtils.isSuccess(body.getCode())) {
            OSSBean data = body.getData();
            Contexts.setBean(data);
            Log.d("111111uploadData", data.toString());
        }
    }

    @Override
    public void getProductLibDetail(BaseModel<Product> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            Product data = body.getData();
            if (data != null) {
                List<String> list = data.list;
                // Server images arrive as URLs. isLocal later tells them apart from newly picked
                // files by the "http" in their path.
                adapter.setData(getLocalList(list));
                setData(data.product);
            }
        }
    }

    /**
     * Wraps each URL in a LocalMedia so server images and local picks share one adapter list. When
     * ToolUtils.isList rejects the input, an empty list is returned.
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

    private void setData(ProductInfo info) {
        if (info != null) {
            typeId = ToolUtils.getString(info.type);
            // Only "1" shows the first label; any other value, including an empty one, shows the
            // second. This matches the ids set in getStateData.
            if (!TextUtils.isEmpty(typeId) && typeId.equals("1")) {
                shoplibset_state.setText("甄品");
            } else {
                shoplibset_state.setText("集市");
            }
            classId = info.classId;
            shoplibset_type.setText(ToolUtils.getString(info.className));
            shoplibset_kucun.setText(ToolUtils.getString(info.stock + ""));
            // The freighttwo, oldPricetwo and newPricetwo values fill the amount fields. getBean
            // later turns the edited text back into amounts by multiplying by 100.
            shoplibset_yun.setText(ToolUtils.getString(info.freighttwo + ""));
            shoplibset_oldPrice.setText(ToolUtils.getString(info.oldPricetwo + ""));
            shoplibset_newPrice.setText(ToolUtils.getString(info.newPricetwo + ""));
        }
    }

    @Override
    public void gethometypelist(BaseModel<List<RelicBean>> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            List<RelicBean> data = body.getData();
            // Each RelicBean becomes a CommonType of name and id. The popup opens at once because
            // a click on the type field requested this list.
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
            case R.id.shoplibset_state:
                // Picking an entry sets the label and typeId; an empty name leaves both unchanged.
                PopUtils.newIntence().ShowPopList(activity, commonTypes, new IOption() {
                    @Override
                    public void showChoseData(String name, String id) {
                        if (TextUtils.isEmpty(name)) return;
                        shoplibset_state.setText(name);
                        typeId = id;
                    }
                });
                break;
            case R.id.shoplibset_type:
                // The category list is fetched only while typeList is empty. The reply opens the
                // popup from gethometypelist.
                if (ToolUtils.isList(typeList)) {
                    showLay();
                } else {
                    mPresenter.gethometypelist(false);
                }
                break;
            case R.id.shoplibset_bao:
                // Both controls run the same validation and upload, and differ only in itype.
                itype = 1;
                showCOnfig();
                break;
            case R.id.shoplibset_config:
                itype = 2;
                showCOnfig();
                break;
        }
    }

    /**
     * Checks run in order, and the first one that fails shows its toast and stops. The order is at
     * least four images, then type, category, original price, sale price, stock and freight.
     */
    private void showCOnfig() {
        int size = adapter.getData().size();
        String kucun = shoplibset_kucun.getText().toString();
        String yun = shoplibset_yun.getText().toString();
        String oldPrice = shoplibset_oldPrice.getText().toString();
        String newPrice = shoplibset_newPrice.getText().toString();
        if (size < 4) {
            ToastUtils.showShort(activity, "请上传4-9张图片");
        } else if (TextUtils.isEmpty(typeId)) {
            ToastUtils.showShort(activity, "请选择类型");
        } else if (TextUtils.isEmpty(classId)) {
            ToastUtils.showShort(activity, "请选择分类");
        } else if (TextUtils.isEmpty(oldPrice)) {
            ToastUtils.showShort(activity, "请输入原价");
        } else if (TextUtils.isEmpty(newPrice)) {
            ToastUtils.showShort(activity, "请输入售价");
        } else if (TextUtils.isEmpty(kucun)) {
            ToastUtils.showShort(activity, "请输入库存");
        } else {
            // A parse failure leaves num at 0, so "abc", "0" and "-3" all get the range toast.
            int num = 0;
            try {
                num = Integer.parseInt(kucun);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (num <= 0) {
                ToastUtils.showShort(activity, "请输入1-999的整数");
            } else if (TextUtils.isEmpty(yun)) {
                ToastUtils.showShort(activity, "请输入运费");
            } else {
                // Both lists are emptied before isLocal refills ossPhotoPath, so keys from an
                // earlier attempt cannot mix in.
                ossPhotoPath.clear();
                successList.clear();
                List<LocalMedia> local = isLocal(adapter.getData());
                if (ToolUtils.isList(local)) {
                    uploadImage(local);
                } else {
                    // With no local images every entry of ossPhotoPath is already a key, so the
                    // form is sent without uploading.
                    mPresenter.getProductLibDetailSet(getPicsPath(), getBean());
                }
            }
        }
    }

    @Override
    public void getProductLibDetailSet(BaseModel body) {
        // On success the result code is set and the screen closes. The server message is toasted
        // in either case.
        if (ToolUtils.isSuccess(body.getCode())) {
            setResult(ContantParmer.LOGIN_RESULT_CODE, new Intent());
            finish();
        }
        ToastUtils.showShort(activity, body.getMessage());
    }


    /**
     * Reads the fields again rather than reusing the values checked in showCOnfig. Freight and
     * both prices are ToolUtils.getIntValue times 100: a value of 12 becomes "1200".
     */
    private ProductBody getBean() {
        ProductBody body = new ProductBody();
        String kucun = shoplibset_kucun.getText().toString();
        String yun = shoplibset_yun.getText().toString();
        String oldPrice = shoplibset_oldPrice.getText().toString();
        String newPrice = shoplibset_newPrice.getText().toString();
        body.setClassId(ToolUtils.getString(classId));
        body.setType(ToolUtils.getString(typeId));
        body.setItype(itype + "");
        body.setId(ToolUtils.getString(id));
        body.setStock(ToolUtils.getString(kucun));
        body.setFreight(ToolUtils.getString(ToolUtils.getIntValue(yun) * 100 + ""));
        body.setOldPrice(ToolUtils.getString(ToolUtils.getIntValue(oldPrice) * 100 + ""));
        body.setNewPrice(ToolUtils.getString(ToolUtils.getIntValue(newPrice) * 100 + ""));
        return body;
    }

    /**
     * Joins keys with commas and no trailing comma: ["a","b"] gives "a,b", and an empty list gives
     * "". Keys follow the order of the images shown.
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

    /**
     * The counter is raised before any upload starts, so callbacks still pending from an earlier
     * batch no longer match. The progress view stays up until the batch completes or an upload
     * fails.
     */
    private void uploadImage(List<LocalMedia> resultList) {
        uploadBatch++;
        showLoadProgress(true);
        for (int i = 0; i < resultList.size(); i++) {
            LocalMedia localMedia = resultList.get(i);
            String path = localMedia.getPath();
            File file = new File(path);
            String name = file.getName();
            // The object name is the timestamp, a random number, the loop index and a suffix from
            // Md5Utils.getFileType. The index keeps names distinct within one loop even in the
            // same millisecond.
            String pathName = System.currentTimeMillis() + "_" + ToolUtils.getRandomNum() + "_" + i + "." + Md5Utils.getFileType(name);
            uploadData(pathName, path, i, resultList.size());
        }
    }


    /**
     * Returns false as soon as one entry is false, and true for an empty list.
     */
    private boolean getSucee() {
        boolean is = true;
        for (int i = 0; i < successList.size(); i++) {
            Boolean b = successList.get(i);
            if (!b) {
                is = false;
                break;
            }
        }
        return is;
    }

    /**
     * path is the object name under ossnoteFolder and localpath is the file to send. i is the
     * position in the upload list and is used only in logs; index is the number of uploads in the
     * batch.
     */
    private void uploadData(final String path, String localpath, final int i, final int index) {
        Log.d("1111111", OSSConfig.OSSPATH + OSSConfig.ossnoteFolder + path);
        // Captured now because the callbacks run later, when uploadBatch may have moved on.
        final int batch = uploadBatch;
        PutObjectSamples put = new PutObjectSamples(OSSConfig.getInstance(getApplicationContext()),
                OSSConfig.testBucket, OSSConfig.ossnoteFolder + path, localpath);
        put.asyncPutObjectFromLocalFile(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (batch != uploadBatch) {
                            return;
                        }
                        Log.d("111111uploadData", "onSuccess：" + i + "上传图片成功");
                        // Each key replaces the placeholder that isLocal left at the image's
                        // position, so the first entry is the first image shown.
                        int at = ossPhotoPath.indexOf(localpath);
                        if (at >= 0) {
                            ossPhotoPath.set(at, OSSConfig.ossnoteFolder + path);
                        }
                        successList.add(true);
                        // The batch is sent when the results reach the batch size and none failed.
                        // With three uploads, the third success makes the size 3, which equals
                        // index. If any upload failed, a false is in the list and nothing is sent.
                        if (successList.size() == index) {
                            if (getSucee()) {
                                showLoadProgress(false);
                                mPresenter.getProductLibDetailSet(getPicsPath(), getBean());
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
                        // The false entry keeps later successes of this batch from submitting. A
                        // new press of a submit control starts a new batch.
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
     * Returns copies of the images whose path lacks "http", which are the ones to upload. For
     * every image, in order, it also appends one entry to ossPhotoPath.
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
                    ossPhotoPath.add(path);
                } else {
                    // A URL becomes a key by dropping everything up to the first "com" and the
                    // character after it. A URL whose host ends in com followed by /shop/a.jpg
                    // yields shop/a.jpg.
                    int comIndex = path.indexOf("com");
                    String substring = path.substring(comIndex + 4, path.length());
                    ossPhotoPath.add(substring);
                }
            }

        }
        return list;
    }

    /**
     * Picking an entry sets the category label and classId; an empty name leaves both unchanged.
     */
    private void showLay() {
        PopUtils.newIntence().ShowPopList(activity, typeList, new IOption() {
            @Override
            public void showChoseData(String name, String id) {
                if (TextUtils.isEmpty(name)) return;
                shoplibset_type.setText(name);
                classId = id;
            }
        });
    }

    @Override
    public void success(int code) {
        // Code 101 comes from the album choice in onClickNum. The album allows PHOTO_MAX_NUM minus
        // the images already shown, and any other code opens the camera for one photo.
        if (code == 101) {
            PhotoUtils.openPhoto(activity, ContantParmer.PHOTO_MAX_NUM - adapter.getData().size(), ContantParmer.PHOTO_CODE, null);
        } else {
            PhotoUtils.openCamera(activity, 1, ContantParmer.PHOTO_CODE);
        }
    }

    /**
     * Tapping an image previews the whole list from that position. The add tile opens a two-choice
     * sheet unless the limit is reached.
     */
    private IItemClickListener iItemClickListener = new IItemClickListener() {
        @Override
        public void onLookItemLiastener(int pos) {
            PictureSelector.create(activity)
                    .externalPicturePreview(pos, getString(R.string.photo_name), adapter.getData());
        }

        @Override
        public void onAddItemLiastener() {
            List<LocalMedia> data = adapter.getData();
            int size = data.size();
            if (size >= ContantParmer.PHOTO_MAX_NUM) {
                ToastUtils.showShort(activity, "你最多可以上传9张图片");
            } else {
                String title = "相册上传";
                String title2 = "拍照上传";
                BotFragment fragment = BotFragment.newIntence(title, title2, true);
                // The sheet reports the user's choice to onClickNum.
                fragment.setListener(ShopLibSetActivity.this);
                fragment.show(getSupportFragmentManager(), TAG);
            }
        }
    };


    @Override
    public void onClickNum(int num) {
        // 1 asks for the album and 2 for the camera. The code passed to the permission request
        // returns in success once permission is granted.
        if (num == 1) {
            PermissionUtils.newIntence().requestPerssion(activity, ContantParmer.PERSSION_PHOTO, 101, this);
        } else if (num == 2) {
            PermissionUtils.newIntence().requestPerssion(activity, ContantParmer.PERSSION_PHOTO, 102, this);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored; picked media are appended to the grid.
        if (data == null) return;
        if (resultCode != RESULT_OK) return;
        if (requestCode == ContantParmer.PHOTO_CODE) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            adapter.setMoreData(list);
        }
    }


    /**
     * The ids "1" and "2" match the check in setData.
     */
    private void getStateData() {
        commonTypes.add(new CommonType("甄品", "1"));
        commonTypes.add(new CommonType("集市", "2"));
    }
}
