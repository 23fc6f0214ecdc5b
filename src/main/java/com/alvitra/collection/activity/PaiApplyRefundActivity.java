/*
 * Runs the refund-request screen for the order passed in the launching intent. It shows the
 * order's image, name and amounts, and lets the user pick a reason from a server-supplied list,
 * type an explanation and attach up to three images. On submit, each image is uploaded to OSS
 * asynchronously. UI-thread callbacks collect the object keys, and once every upload of the
 * current batch succeeds, the presenter sends the comma-joined keys with a Refund body. A batch
 * counter shared by the callbacks makes results from an earlier submit attempt ignored. A
 * successful refund response sets a result and closes the screen.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.alvitra.collection.bean.CommonType;
import com.alvitra.collection.bean.OSSBean;
import com.alvitra.collection.bean.PaiorderBean;
import com.alvitra.collection.bean.ResultBean;
import com.alvitra.collection.body.Refund;
import com.alvitra.collection.fragment.BotFragment;
import com.alvitra.collection.intef.IImageListener;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.intef.IOption;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.EditUtils;
import com.alvitra.collection.utils.GlideUtils;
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

public class PaiApplyRefundActivity extends MVPActivity implements View.OnClickListener, IImageListener, PermissionUtils.IPermission {

    private PaiorderBean data;
    private ImageView refund_icon;
    private TextView refund_title;
    private TextView refund_money;
    private TextView refund_totalmoney;
    private TextView refund_cause;
    private EditText refund_explain;
    private TextView refund_num;
    private RecyclerView refund_recycle;
    private TextView refund_config;
    private ScrollView refund_scroll;
    private MyLinearLayout refund_my_lay;
    private OrderImgAdapter adapter;
    /**
     * OSS object keys of uploads finished in the current batch, kept in completion order rather
     * than selection order.
     */
    private List<String> ossPhotoPath = new ArrayList<>();
    private boolean isSuccess = true;
    /**
     * Set in success() from the chosen image source and read in onActivityResult to decide between
     * merging and replacing the adapter's images.
     */
    private boolean fromCamera;
    private String orderid = "";
    /**
     * Refund reasons, empty until getResultType fills them; an empty server list leaves one blank
     * entry, so later clicks open the picker instead of requesting again.
     */
    private ArrayList<CommonType> commonTypes = new ArrayList<>();
    /**
     * One entry per finished upload of the current batch: true for success, false for failure.
     */
    List<Boolean> successList = new ArrayList<>();
    /**
     * Incremented on every submit; each upload callback compares its captured value with this one
     * and drops itself if a newer submit has started.
     */
    private int uploadBatch;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_paiapplyrefund;
    }


    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("申请退款");
        // May be null, in which case orderid stays empty and getBean leaves the order id unset.
        data = (PaiorderBean) getIntent().getSerializableExtra(ContantParmer.DATA_BEAN);
        refund_icon = (ImageView) findViewById(R.id.refund_icon);
        refund_title = (TextView) findViewById(R.id.refund_title);
        refund_money = (TextView) findViewById(R.id.refund_money);
        refund_totalmoney = (TextView) findViewById(R.id.refund_totalmoney);
        refund_cause = (TextView) findViewById(R.id.refund_cause);
        refund_explain = (EditText) findViewById(R.id.refund_explain);
        refund_num = (TextView) findViewById(R.id.refund_num);
        refund_recycle = (RecyclerView) findViewById(R.id.refund_recycle);
        refund_config = (TextView) findViewById(R.id.refund_config);
        refund_scroll = (ScrollView) findViewById(R.id.refund_scroll);
        refund_my_lay = (MyLinearLayout) findViewById(R.id.refund_my_lay);
        refund_my_lay.setParentScrollview(refund_scroll);
        refund_my_lay.setEditeText(refund_explain);
        refund_recycle.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new OrderImgAdapter(this, iItemClickListener);
        refund_recycle.setAdapter(adapter);

        EditUtils.showTextNum(refund_explain, refund_num);
        refund_cause.setOnClickListener(this);
        refund_config.setOnClickListener(this);

        if (data != null) {
            orderid = data.id;
            GlideUtils.loadImage(activity, ToolUtils.getString(data.photo), refund_icon);
            refund_title.setText(ToolUtils.getString(data.goodsName));
            refund_money.setText("¥" + ToolUtils.getString("" + data.auctionMoneytwo));
            refund_totalmoney.setText("¥" + ToolUtils.getString("" + data.moneytwo));
        }
        // Upload parameters are requested here, and the response handler stores them with
        // Contexts.setBean.
        mPresenter.getOSSparameter("refund");
    }

    @Override
    public void getResultType(BaseModel<List<ResultBean>> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            List<ResultBean> data = body.getData();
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

    @Override
    public void getOSSparameter(BaseModel<OSSBean> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            OSSBean data = body.getData();
            Contexts.setBean(data);
            Log.d("111111uploadData", "" + data.toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refund_cause:
                // The reason list is fetched only once; after the first successful response the
                // cached list is shown.
                if (ToolUtils.isList(commonTypes)) {
                    showResultData(commonTypes);
                } else {
                    mPresenter.getResultType("5", true);
                }
                break;
            case R.id.refund_config:
                String cause = refund_cause.getText().toString();
                String explain = refund_explain.getText().toString();
                // Checks run in order: reason, explanation, then at least one image; the first
                // that fails shows a toast and nothing is uploaded.
                if (!TextUtils.isEmpty(cause)) {
                    if (!TextUtils.isEmpty(explain)) {
                        if (ToolUtils.isList(adapter.getData())) {
                            uploadImage(adapter.getData());
                        } else {
                            ToastUtils.showShort(activity, "请上传凭证");
                        }
                    } else {
                        ToastUtils.showShort(activity, "请填写退款说明");
                    }
                } else {
                    ToastUtils.showShort(activity, "请选择退款原因");
                }
                break;
        }
    }

    /**
     * Resets the previous batch's results and starts one upload per selected image, all running
     * concurrently.
     */
    private void uploadImage(List<LocalMedia> resultList) {
        ossPhotoPath.clear();
        successList.clear();
        uploadBatch++;
        showLoadProgress(true);
        for (int i = 0; i < resultList.size(); i++) {
            String path = resultList.get(i).getPath();
            final File file = new File(path);//创建file对象
            String name = file.getName();
            // The key joins the current time, a random number and the index i, so keys within one
            // batch differ at least by index.
            String pathName = System.currentTimeMillis() + "_" + ToolUtils.getRandomNum() + "_" + i + "." + Md5Utils.getFileType(name);
            uploadData(pathName, path, i, resultList.size());
        }
    }

    /**
     * Returns false as soon as any recorded upload failed, and true for an empty list.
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


    /**
     * Here path is the generated object key, localpath is the file on the device, i is used only
     * in logs and length is the batch size.
     */
    private void uploadData(final String path, final String localpath, final int i, final int length) {
        Log.d("1111111", OSSConfig.OSSPATH + OSSConfig.ossnoteFolder + path);
        // Captures the batch number now, because uploadBatch may change before the callback runs.
        final int batch = uploadBatch;
        new PutObjectSamples(OSSConfig.getInstance(getApplicationContext()), OSSConfig.testBucket, OSSConfig.ossnoteFolder + path, localpath).asyncPutObjectFromLocalFile(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Results from a superseded batch must not touch the current batch's
                        // lists.
                        if (batch != uploadBatch) {
                            return;
                        }
                        Log.d("111111uploadData", "onSuccess：" + i + "上传图片成功");
                        ossPhotoPath.add(OSSConfig.ossnoteFolder + path);
                        successList.add(true);
                        // A failure also appends an entry, so a batch with any failure reaches the
                        // full size but never submits. For example, with 3 images where 2 succeed
                        // and 1 fails, the size is 3 and getSucee() is false, so the user must
                        // press submit again, which starts a new batch.
                        if (successList.size() == length && getSucee()) {
                            showLoadProgress(false);
                            mPresenter.getPaiOrderRefund(getPics(), getBean());
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (batch != uploadBatch) {
                            return;
                        }
                        // Hides the progress on the first failure even while other uploads of the
                        // batch may still be running; their results are still recorded.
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
     * Joins keys with commas and no trailing comma: ["a","b"] gives "a,b", and an empty list gives
     * "".
     */
    private String getPics() {
        String s = "";
        if (ToolUtils.isList(ossPhotoPath)) {
            for (int i = 0; i < ossPhotoPath.size(); i++) {
                if (i == ossPhotoPath.size() - 1) {
                    s += ossPhotoPath.get(i);
                } else {
                    s += ossPhotoPath.get(i) + ",";
                }
            }
        }
        return s;
    }


    private Refund getBean() {
        // Reads the fields again at submission time, so text edited while uploads run is what gets
        // sent.
        String cause = refund_cause.getText().toString();
        String explain = refund_explain.getText().toString();

        Refund refund = new Refund();
        refund.setExplaination(explain);
        refund.setReasonsRefunds(cause);
        if (!TextUtils.isEmpty(orderid)) {
            refund.setOrderId(orderid);
        }
        return refund;
    }

    @Override
    public void getPaiOrderRefund(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            setResult(ContantParmer.LOGIN_RESULT_CODE, new Intent());
            finish();
        }
        ToastUtils.showShort(activity, body.getMessage());
    }


    private IItemClickListener iItemClickListener = new IItemClickListener() {
        @Override
        public void onLookItemLiastener(int pos) {
            PictureSelector.create(activity)
                    .externalPicturePreview(pos, getString(R.string.photo_name), adapter.getData());
        }

        @Override
        public void onAddItemLiastener() {
            // Enforces the three-image limit before the source picker opens, so a single camera
            // photo cannot exceed it.
            if (adapter.getData().size() >= 3) {
                ToastUtils.showShort(activity, "你最多可以上传3张图片");
            } else {
                BotFragment fragment = BotFragment.newIntence("相册上传", "拍照上传", true);
                // The bottom sheet reports the user's choice back through onClickNum.
                fragment.setListener(PaiApplyRefundActivity.this);
                fragment.show(getSupportFragmentManager(), TAG);
            }
        }
    };

    @Override
    public void success(int code) {
        // Code 101 means album and any other code means camera. The album opens with a limit of 3
        // and the current images, while the camera opens for one photo.
        fromCamera = code != 101;
        if (code == 101) {
            PhotoUtils.openPhoto(activity, 3, ContantParmer.PHOTO_CODE, adapter.getData());
        } else {
            PhotoUtils.openCamera(activity, 1, ContantParmer.PHOTO_CODE);
        }
    }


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
        // Ignores cancelled picks and results of other requests.
        if (data != null && resultCode == RESULT_OK && requestCode == ContantParmer.PHOTO_CODE) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            if (fromCamera) {
                // Builds a new list rather than adding to the adapter's own list before handing it
                // back.
                List<LocalMedia> merged = new ArrayList<>(adapter.getData());
                merged.addAll(list);
                list = merged;
            }
            // An album result replaces the adapter's images; a camera photo is added to them.
            adapter.setData(list);
        }
    }


    private void showResultData(ArrayList<CommonType> data) {
        PopUtils.newIntence().ShowPopList(activity, data, new IOption() {
            @Override
            public void showChoseData(String name, String id) {
                // An empty name, such as the blank placeholder entry, leaves the reason unchanged,
                // so submit validation still blocks.
                if (!TextUtils.isEmpty(name)) {
                    refund_cause.setText(name);
                }
            }
        });
    }
}
