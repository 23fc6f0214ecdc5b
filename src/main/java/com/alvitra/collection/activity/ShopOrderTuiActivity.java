/*
 * Collects a refund request, or a return request when the Intent type is "4", for one order.
 * initView builds the form and asks the presenter for OSS parameters and for the order detail,
 * which supplies the store name, total and merchantId. The reason comes from a popup whose list is
 * fetched once and cached in commonTypes. Photos arrive through a BotFragment, then a permission
 * request, then the picker and onActivityResult. On submit the form is checked, and each photo is
 * uploaded to OSS in parallel. Only when every upload of the current batch succeeds is
 * getProductTui called, with the comma-joined paths and a Refund built from the form.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.alvitra.collection.adapter.ShopDetailAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.CommonType;
import com.alvitra.collection.bean.OSSBean;
import com.alvitra.collection.bean.ResultBean;
import com.alvitra.collection.bean.ShopDetail;
import com.alvitra.collection.bean.ShopDetailData;
import com.alvitra.collection.body.Refund;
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
import com.alvitra.collection.view.MyLinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单申请退款页面
 */

public class ShopOrderTuiActivity extends MVPActivity implements View.OnClickListener, PermissionUtils.IPermission, IImageListener {


    /**
     * Selects return mode through isState when it equals "4"; any other value, or none, keeps the
     * refund wording.
     */
    private String type;
    private String id;
    private LinearLayout shoprefund_store;
    private TextView shoprefund_storeName;
    private TextView shoprefund_causeTitle;
    private TextView shoprefund_cause;
    private TextView shoprefund_explainTitle;
    private EditText shoprefund_explain;
    private LinearLayout shoprefund_moneyLay;
    private TextView shoprefund_totalmoney;
    private TextView shoprefund_config;
    private RecyclerView shoprefund_recycleImg;
    private OrderImgAdapter adapter;
    private TextView shoprefund_num;
    private ScrollView shoprefund_scroll;
    private MyLinearLayout shoprefund_my_lay;
    private RecyclerView shoprefund_recycle;
    private ShopDetailAdapter shopDetailAdapter;
    /**
     * Taken from the first item of the order detail, so it stays null until that response arrives,
     * and a store click before then passes a null extra.
     */
    private String merchantId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopordertui;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("申请退款");
        type = getIntent().getStringExtra(ContantParmer.ITYPE);
        id = getIntent().getStringExtra(ContantParmer.ID);

        shoprefund_store = (LinearLayout) findViewById(R.id.shoprefund_store);
        shoprefund_storeName = (TextView) findViewById(R.id.shoprefund_storeName);
        shoprefund_causeTitle = (TextView) findViewById(R.id.shoprefund_causeTitle);
        shoprefund_cause = (TextView) findViewById(R.id.shoprefund_cause);
        shoprefund_explainTitle = (TextView) findViewById(R.id.shoprefund_explainTitle);
        shoprefund_explain = (EditText) findViewById(R.id.shoprefund_explain);
        shoprefund_moneyLay = (LinearLayout) findViewById(R.id.shoprefund_moneyLay);
        shoprefund_totalmoney = (TextView) findViewById(R.id.shoprefund_totalmoney);
        shoprefund_config = (TextView) findViewById(R.id.shoprefund_config);
        shoprefund_num = (TextView) findViewById(R.id.shoprefund_num);
        shoprefund_scroll = (ScrollView) findViewById(R.id.shoprefund_scroll);
        shoprefund_my_lay = (MyLinearLayout) findViewById(R.id.shoprefund_my_lay);
        shoprefund_my_lay.setParentScrollview(shoprefund_scroll);
        shoprefund_my_lay.setEditeText(shoprefund_explain);

        shoprefund_recycleImg = (RecyclerView) findViewById(R.id.shoprefund_recycleImg);
        shoprefund_recycleImg.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new OrderImgAdapter(this, iItemClickListener);
        shoprefund_recycleImg.setAdapter(adapter);

        shoprefund_recycle = (RecyclerView) findViewById(R.id.shoprefund_recycle);
        // Turning off vertical scrolling leaves scrolling of the product list to the surrounding
        // ScrollView.
        shoprefund_recycle.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        shopDetailAdapter = new ShopDetailAdapter(activity, new IItemClickListener());
        shoprefund_recycle.setAdapter(shopDetailAdapter);

        showLay();
        EditUtils.showTextNum(shoprefund_explain, shoprefund_num);
        shoprefund_config.setOnClickListener(this);
        shoprefund_cause.setOnClickListener(this);
        shoprefund_store.setOnClickListener(this);
        // Both requests start together, and their responses are handled independently in
        // getOSSparameter and getProductOrderDetail.
        mPresenter.getOSSparameter("refund");
        mPresenter.getProductOrderDetail(id);

    }

    @Override
    public void getProductOrderDetail(BaseModel<ShopDetailData> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            ShopDetailData data = body.getData();
            if (data != null) {
                List<ShopDetail> list = data.list;
                shopDetailAdapter.setData(list);
                // Only the first product supplies merchantId, store name and total; the total is
                // the item's moneytwo value prefixed with "¥".
                if (ToolUtils.isList(list)) {
                    ShopDetail shopDetail = list.get(0);
                    merchantId = shopDetail.merchantId;
                    shoprefund_storeName.setText(ToolUtils.getString(shopDetail.shopName));
                    shoprefund_totalmoney.setText("¥" + ToolUtils.getString(shopDetail.moneytwo + ""));
                }

            }
        } else {
            ToastUtils.showShort(activity, body.getMessage());
        }
    }

    @Override
    public void getOSSparameter(BaseModel<OSSBean> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            OSSBean data = body.getData();
            // A failed code is ignored without any message.
            Contexts.setBean(data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shoprefund_store:
                Intent intent = new Intent(activity, StoreListActivity.class);
                intent.putExtra(ContantParmer.ID, merchantId);
                startActivity(intent);
                break;
            case R.id.shoprefund_cause:
                // The cached reasons are reused; otherwise reason type "9" is fetched in return
                // mode and "8" in refund mode, and getResultType opens the popup when the data
                // arrives.
                if (ToolUtils.isList(commonTypes)) {
                    showResultData(commonTypes);
                } else {
                    if(isState()){
                        mPresenter.getResultType("9", true);
                    }else{
                        mPresenter.getResultType("8", true);
                    }
                }
                break;
            case R.id.shoprefund_config:
                String cause = shoprefund_cause.getText().toString();
                String explain = shoprefund_explain.getText().toString();
                // The checks run in order: reason, then explanation, then at least one photo. The
                // first missing item shows its own toast, and nothing is uploaded.
                if (!TextUtils.isEmpty(cause)) {
                    if (!TextUtils.isEmpty(explain)) {
                        if (ToolUtils.isList(adapter.getData())) {
                            uploadImage(adapter.getData());
                        } else {
                            ToastUtils.showShort(activity, "请上传凭证");
                        }
                    } else {
                        if(isState()){
                            ToastUtils.showShort(activity, "请填写退货说明");
                        }else{
                            ToastUtils.showShort(activity, "请填写退款说明");
                        }
                    }
                } else {
                    if(isState()){
                        ToastUtils.showShort(activity, "请选择退货原因");
                    }else{
                        ToastUtils.showShort(activity, "请选择退款原因");
                    }
                }
                break;
        }
    }

    private ArrayList<CommonType> commonTypes = new ArrayList<>();

    @Override
    public void getResultType(BaseModel<List<ResultBean>> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            List<ResultBean> data = body.getData();
            // Each successful response replaces the cache. When the data is empty, one blank entry
            // is stored and no popup opens; a failed code leaves the old cache in place.
            commonTypes.clear();
            if (ToolUtils.isList(data)) {
                for (int i = 0; i < data.size(); i++) {
                    commonTypes.add(new CommonType(data.get(i).label, data.get(i).value));
                }
                showResultData(commonTypes);
            } else {
                commonTypes.add(new CommonType("", ""));
            }
        }
    }

    private void showResultData(ArrayList<CommonType> data) {
        PopUtils.newIntence().ShowPopList(activity, data, new IOption() {
            @Override
            public void showChoseData(String name, String id) {
                // A blank name is ignored, so picking the blank entry changes neither the reason
                // text nor causeId.
                if (!TextUtils.isEmpty(name)) {
                    shoprefund_cause.setText(name);
                    causeId = id;
                }
            }
        });
    }

    /**
     * Sent as the reason in getBean; it stays null until a non-blank choice is made.
     */
    private String causeId;

    private List<String> ossPhotoPath = new ArrayList<>();
    private boolean isSuccess = true;
    /**
     * Set in success(): false for the album request code 101 and true otherwise, and read in
     * onActivityResult to choose between replacing and merging.
     */
    private boolean fromCamera;

    private void uploadImage(List<LocalMedia> resultList) {
        // Clearing both lists and incrementing uploadBatch starts a new batch, so callbacks still
        // pending from an earlier tap return early instead of mixing into this one.
        ossPhotoPath.clear();
        successList.clear();
        uploadBatch++;
        showLoadProgress(true);
        for (int i = 0; i < resultList.size(); i++) {
            final String path = resultList.get(i).getPath();
            final File file = new File(path);
            String name = file.getName();
            // The remote name is the current time in milliseconds, a random number, the loop index
            // and the extension given by Md5Utils.getFileType. The index keeps names in one batch
            // apart even when time and random number repeat.
            final String pathName = System.currentTimeMillis() + "_" + ToolUtils.getRandomNum() + "_" + i + "." + Md5Utils.getFileType(name);

            uploadData(pathName, path, i, resultList.size());
        }
    }

    /**
     * Gets one entry per finished upload of the current batch. getSucee returns false as soon as
     * any entry is false, and returns true for an empty list.
     */
    List<Boolean> successList = new ArrayList<>();

    private int uploadBatch;

    private boolean getSucee() {
        for (int i = 0; i < successList.size(); i++) {
            Boolean aBoolean = successList.get(i);
            if (!aBoolean) {
                return false;
            }
        }
        return true;
    }

    private void uploadData(final String path, String localpath, final int i, final int index) {
        Log.d("1111111", OSSConfig.OSSPATH + OSSConfig.ossnoteFolder + path);
        // Captured now so each callback can tell whether its batch is still the current one.
        final int batch = uploadBatch;
        PutObjectSamples objectSamples = new PutObjectSamples(OSSConfig.getInstance(getApplicationContext()), OSSConfig.testBucket, OSSConfig.ossnoteFolder + path, localpath);
        objectSamples.asyncPutObjectFromLocalFile(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                // The result is posted to the UI thread, so the shared lists, the progress view
                // and the presenter call are only touched there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (batch != uploadBatch) {
                            return;
                        }
                        Log.d("111111uploadData", "onSuccess：" + i + "上传图片成功");
                        ossPhotoPath.add(OSSConfig.ossnoteFolder + path);
                        successList.add(true);

                        // index is the photo count. With 3 photos, the third success makes the
                        // size 3 and getSucee passes, so the request is sent once. Paths are in
                        // completion order, not selection order.
                        if (successList.size() == index) {
                            if (getSucee()) {
                                showLoadProgress(false);
                                mPresenter.getProductTui(getPics(), getBean());
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest putObjectRequest, final ClientException clientException, final ServiceException serviceException) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (batch != uploadBatch) {
                            return;
                        }
                        // The false entry means this batch can reach its full count but never
                        // submits; the user must tap submit again, which starts a new batch.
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
     * Builds the comma-joined path string, for example ["a", "b"] becomes "a,b". With no paths the
     * result is an empty string.
     */
    private String getPics() {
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
     * The explanation is read again at submit time, so edits made while uploading are included;
     * orderId is set only when id is non-empty.
     */
    private Refund getBean() {
        String explain = shoprefund_explain.getText().toString();
        Refund refund = new Refund();
        refund.setExplain(explain);
        refund.setReason(causeId);
        if (!TextUtils.isEmpty(id)) {
            refund.setOrderId(id);
        }
        return refund;
    }

    @Override
    public void getProductTui(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            // Result code 101 goes back to the launching screen; the server message is toasted
            // whether or not the request succeeded.
            setResult(101, new Intent());
            finish();
        }
        ToastUtils.showShort(activity, body.getMessage());
    }

    @Override
    public void success(int code) {


        // Request code 101 opens the album with up to 3 picks and the current photos passed in;
        // 102 opens the camera for a single shot.
        fromCamera = code != 101;
        if (code == 101) {
            PhotoUtils.openPhoto(activity, 3, ContantParmer.PHOTO_CODE, adapter.getData());
        } else {
            PhotoUtils.openCamera(activity, 1, ContantParmer.PHOTO_CODE);
        }
    }

    @Override
    public void onClickNum(int num) {
        // Item 1 of the BotFragment maps to the album request (101) and item 2 to the camera
        // request (102); any other number does nothing.
        if (num == 1) {
            PermissionUtils.newIntence().requestPerssion(activity, ContantParmer.PERSSION_PHOTO, 101, this);
        } else if (num == 2) {
            PermissionUtils.newIntence().requestPerssion(activity, ContantParmer.PERSSION_PHOTO, 102, this);
        }
    }

    private IItemClickListener iItemClickListener = new IItemClickListener() {

        @Override
        public void onLookItemLiastener(int pos) {
            PictureSelector.create(ShopOrderTuiActivity.this.activity).externalPicturePreview(pos, getString(R.string.photo_name), adapter.getData());
        }

        @Override
        public void onAddItemLiastener() {
            // Caps the photos at 3 before offering the album or camera choice.
            if (adapter.getData().size() >= 3) {
                ToastUtils.showShort(activity, "你最多可以上传3张图片");
            } else {
                BotFragment fragment1 = BotFragment.newIntence("相册上传", "拍照上传", true);
                fragment1.setListener(ShopOrderTuiActivity.this);
                fragment1.show(getSupportFragmentManager(), TAG);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An album selection replaces the adapter contents; a camera photo is added to them.
        if (data != null && resultCode == RESULT_OK && requestCode == ContantParmer.PHOTO_CODE) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            if (fromCamera) {
                // Copies the adapter's current list before appending, so the camera result is
                // added to a new list rather than to the one the adapter holds.
                List<LocalMedia> merged = new ArrayList<>(adapter.getData());
                merged.addAll(list);
                list = merged;
            }
            adapter.setData(list);
        }
    }

    private void showLay() {
        // Only return mode changes the title, labels and button and hides the amount row; refund
        // mode keeps the layout's own texts.
        if (isState()) {
            setTopTitle("申请退货");
            shoprefund_causeTitle.setText("退货原因");
            shoprefund_explainTitle.setText("退货说明");
            shoprefund_moneyLay.setVisibility(View.GONE);
            shoprefund_config.setText("提交退货申请");
        }
    }

    public boolean isState() {
        if (!TextUtils.isEmpty(type) && type.equals("4")) {//退货
            return true;
        }
        return false;
    }
}
