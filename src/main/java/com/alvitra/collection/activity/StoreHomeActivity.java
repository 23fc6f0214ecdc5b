/*
 * Edits and submits a shop's certification details: logo, name, service phone, return address and
 * introduction. initView prefills the form from up to three optional extras, later ones
 * overwriting earlier fields, and asks the presenter for upload parameters. Submitting validates
 * each field, uploads a newly picked logo to object storage first when one was chosen, then sends
 * the form through one of three presenter calls chosen by INDEX. Successful first or repeated
 * submissions open PayOrderActivity, a successful edit just finishes, and a child returning 101
 * with data is passed up as 101 like back navigation.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.AddressBean;
import com.alvitra.collection.bean.AuthData;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.OSSBean;
import com.alvitra.collection.bean.StoreAuth;
import com.alvitra.collection.bean.StoreData;
import com.alvitra.collection.body.AuthBody;
import com.alvitra.collection.fragment.BotFragment;
import com.alvitra.collection.intef.IImageListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.EditUtils;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.Md5Utils;
import com.alvitra.collection.utils.OSSConfig;
import com.alvitra.collection.utils.PermissionUtils;
import com.alvitra.collection.utils.PhotoUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;
import com.alvitra.collection.view.MyLinearLayout;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreHomeActivity extends MVPActivity implements View.OnClickListener, PermissionUtils.IPermission, IImageListener {
    private ImageView storehome_icon;
    private TextView storehome_num;
    private EditText storehome_name;
    private EditText storehome_phone;
    private LinearLayout storehome_address;
    private LinearLayout storehome_bot;
    private TextView storehome_are;
    private EditText storehome_dec;
    private TextView storehome_money;
    private TextView storehome_config;
    /**
     * True only after a new logo is picked in onActivityResult; it makes submit upload that file
     * before sending the form, and it stays true afterwards, so each further submit uploads again
     * under a new name.
     */
    private boolean isClick;
    /**
     * Logo shown in the form: a local file path after picking, or the stored photo value from
     * AuthData or StoreData; submit refuses to proceed while it is empty.
     */
    private String path;
    /**
     * Read from the INDEX extra with default 0: 1 sends an edit, 2 resubmits certification,
     * anything else makes a first certification request.
     */
    private int index;
    private StoreAuth data;
    private StoreData bean;
    /**
     * Remote object key sent as the shop photo; it starts empty and is replaced by a prefilled
     * value or by a fresh key in uploadData.
     */
    private String ossPath = "";
    private MyLinearLayout storehome_mylay;
    private ScrollView storehome_scroll;
    private AuthData authData;
    /**
     * Fee shown with a ¥ prefix and passed to PayOrderActivity as the order amount; it stays 0
     * when neither StoreAuth nor AuthData is supplied.
     */
    private int money;
    private String id;
    /**
     * Filled only by the address picker result, so it is null in the request body if no address
     * was picked on this screen.
     */
    private String receiverName;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_storehome;
    }

    @Override
    protected void initView() {

        findTopBar();
        setTopTitle("商铺信息认证");
        data = (StoreAuth) getIntent().getSerializableExtra(ContantParmer.DATA_BEAN);
        bean = (StoreData) getIntent().getSerializableExtra(ContantParmer.DATA);
        authData = (AuthData) getIntent().getSerializableExtra(ContantParmer.BEAN);
        index = getIntent().getIntExtra(ContantParmer.INDEX, 0);
        storehome_icon = (ImageView) findViewById(R.id.storehome_icon);
        storehome_num = (TextView) findViewById(R.id.storehome_num);
        storehome_name = (EditText) findViewById(R.id.storehome_name);
        storehome_phone = (EditText) findViewById(R.id.storehome_phone);
        storehome_address = (LinearLayout) findViewById(R.id.storehome_address);
        storehome_bot = (LinearLayout) findViewById(R.id.storehome_bot);
        storehome_are = (TextView) findViewById(R.id.storehome_are);
        storehome_dec = (EditText) findViewById(R.id.storehome_dec);
        storehome_money = (TextView) findViewById(R.id.storehome_money);
        storehome_config = (TextView) findViewById(R.id.storehome_config);
        storehome_scroll = (ScrollView) findViewById(R.id.storehome_scroll);
        storehome_mylay = (MyLinearLayout) findViewById(R.id.storehome_mylay);
        storehome_mylay.setParentScrollview(storehome_scroll);
        storehome_mylay.setEditeText(storehome_dec);
        storehome_icon.setOnClickListener(this);
        storehome_address.setOnClickListener(this);
        storehome_config.setOnClickListener(this);

        showEdit();
        // StoreAuth supplies id, fee and shop number; when AuthData is also present, its id and
        // fee replace them because it is read next.
        if (data != null) {
            id = ToolUtils.getString(data.id);
            money = data.money;
            storehome_num.setText(ToolUtils.getString(data.shopNumber));
            storehome_money.setText("¥" + ToolUtils.getString("" + data.money));
        }
        if (authData != null) {
            id = ToolUtils.getString(authData.id);
            // photo becomes the remote key and shopPhoto the display path, so resubmitting without
            // picking a new logo reuses the stored object.
            ossPath = authData.photo;
            path = authData.shopPhoto;
            money = authData.money;
            GlideUtils.loadImage(activity, authData.shopPhoto, storehome_icon);
            storehome_num.setText(ToolUtils.getString(authData.shopNumber));
            storehome_name.setText(ToolUtils.getString(authData.shopName));
            storehome_phone.setText(ToolUtils.getString(authData.phone));
            storehome_are.setText(ToolUtils.getString(authData.address));
            storehome_dec.setText(ToolUtils.getString(authData.shopIntroduction));
            storehome_money.setText("¥" + ToolUtils.getString("" + authData.money));
        }

        // The response arrives in getOSSparameter, which stores the parameters in Contexts only
        // when the code reports success.
        mPresenter.getOSSparameter("photo");
        // Runs last, so StoreData values overwrite any logo and text fields set from AuthData
        // above, while id and fee are left as they were.
        setStoreData();
    }

    private void setStoreData() {
        if (bean != null) {
            ossPath = bean.photoSec;
            path = bean.photo;
            GlideUtils.loadImage(activity, bean.photo, storehome_icon);
            storehome_num.setText(ToolUtils.getString(bean.shopNumber));
            storehome_name.setText(ToolUtils.getString(bean.name));
            storehome_phone.setText(ToolUtils.getString(bean.phone));
            storehome_are.setText(ToolUtils.getString(bean.address));
            storehome_dec.setText(ToolUtils.getString(bean.shopIntroduction));
            // For an existing store the bottom section is hidden and the button is relabelled as
            // submit for review.
            storehome_bot.setVisibility(View.GONE);
            storehome_config.setText("提交审核");
        }
    }

    @Override
    public void getOSSparameter(BaseModel<OSSBean> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            OSSBean data = body.getData();
            Contexts.setBean(data);
            Log.d("111111uploadData", data.toString());
        }

    }

    private void showEdit() {
        EditUtils.showEditNoEmoji(storehome_name);
        EditUtils.showEditNoEmoji(storehome_dec);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.storehome_icon:
                // Opens a bottom sheet with album and camera options; the choice comes back
                // through onClickNum.
                BotFragment fragment1 = BotFragment.newIntence("相册上传", "拍照上传", true);
                fragment1.setListener(StoreHomeActivity.this);
                fragment1.show(getSupportFragmentManager(), TAG);
                break;
            case R.id.storehome_address:
                Intent intent1 = new Intent(activity, AddressActivity.class);
                intent1.putExtra(ContantParmer.INDEX,1);
                // Request code 1 is shared with PayOrderActivity; onActivityResult tells the
                // address reply apart by LOGIN_RESULT_CODE.
                startActivityForResult(intent1, 1);
                break;
            case R.id.storehome_config:
                String name = storehome_name.getText().toString();
                String phone = storehome_phone.getText().toString();
                String dec = storehome_dec.getText().toString();
                String are = storehome_are.getText().toString();
                // Fields are checked in the order logo, name, phone, introduction, address; the
                // first empty one shows its prompt and nothing is sent.
                if (!TextUtils.isEmpty(path)) {
                    if (!TextUtils.isEmpty(name)) {
                        if (!TextUtils.isEmpty(phone)) {
                            if (!TextUtils.isEmpty(dec)) {
                                if (!TextUtils.isEmpty(are)) {
                                    // A newly picked logo is uploaded first and getUpData then
                                    // runs from the upload's success callback; otherwise the form
                                    // goes out at once with the existing ossPath.
                                    if (isClick) {
                                        uploadImage(path);
                                    } else {
                                        getUpData();
                                    }
                                } else {
                                    ToastUtils.showShort(activity, "请选择退货地址");
                                }

                            } else {
                                ToastUtils.showShort(activity, "请输入商铺介绍");
                            }

                        } else {
                            ToastUtils.showShort(activity, "请输入服务电话");
                        }
                    } else {
                        ToastUtils.showShort(activity, "请输入商铺名字");
                    }
                } else {
                    ToastUtils.showShort(activity, "请选择商铺LOGO");
                }

                break;
        }
    }

    private void getUpData() {
        // index 1 sends a plain map without id or receiver; 2 and the default both send a full
        // AuthBody with id, through different presenter calls.
        if (index == 1) {
            mPresenter.getMyStoreUp(getXiuData());// 修改

        } else if (index == 2) {
            mPresenter.getStoreTwo(getBeanTwoData()); // 第二次提交商家信息
        } else {
            mPresenter.getAuthStoreAdd(getBeanData()); //商铺认证
        }
    }

    /**
     * Builds the same fields as getBeanData; only the presenter call that sends it differs.
     */
    private AuthBody getBeanTwoData() {
        AuthBody authBody = new AuthBody();
        String name = storehome_name.getText().toString();
        String phone = storehome_phone.getText().toString();
        String dec = storehome_dec.getText().toString();
        String are = storehome_are.getText().toString();
        authBody.setShopPhoto(ossPath);
        authBody.setShopName(name);
        authBody.setReceiverName(receiverName);
        authBody.setPhone(phone);
        authBody.setAddress(are);
        authBody.setShopIntroduction(dec);
        authBody.setId(id);
        return authBody;
    }

    @Override
    public void getStoreTwo(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            // Opens payment for this certification with the current id and fee; INDEX 5 is passed
            // on to PayOrderActivity.
            Intent intent = new Intent(activity, PayOrderActivity.class);
            intent.putExtra(ContantParmer.ORDER_ID, id);
            intent.putExtra(ContantParmer.ORDER_MONEY, "" + money); //订单金额
            intent.putExtra(ContantParmer.INDEX, 5);
            startActivityForResult(intent, 1);
        }
        // The server message is shown whether or not the call succeeded.
        ToastUtils.showShort(activity, body.getMessage());

    }

    @Override
    public void getMyStoreUp(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            // Success here closes the screen with no payment step and no result set.
            finish();
        }
        ToastUtils.showShort(activity, body.getMessage());
    }

    private Map<String, String> getXiuData() {
        String name = storehome_name.getText().toString();
        String phone = storehome_phone.getText().toString();
        String dec = storehome_dec.getText().toString();
        String are = storehome_are.getText().toString();
        Map<String, String> map = new HashMap<>();
        // The photo entry is the remote key, not the local path of the picked file.
        map.put("photo", ossPath);
        map.put("shopName", name);
        map.put("phone", phone);
        map.put("address", are);
        map.put("shopIntroduction", dec);
        return map;

    }


    private void uploadImage(final String path) {
        showLoadProgress(true);
        // Only the file name is used, to derive the extension for the remote name.
        File file = new File(path);
        String name = file.getName();
        // Remote name is the current time in milliseconds, an underscore, a random number, a dot
        // and the file type; for example a time of 1234 and a random 56 give 1234_56 followed by
        // the type.
        String pathName = System.currentTimeMillis() + "_" + ToolUtils.getRandomNum() + "." + Md5Utils.getFileType(name);
        uploadData(pathName, path);
    }

    private void uploadData(String path, String localpath) {
        // ossPath is set before the upload begins so getUpData, called from onSuccess, sends the
        // new folder-prefixed key.
        ossPath = OSSConfig.ossnoteFolder + path;
        PutObjectSamples samples = new PutObjectSamples(OSSConfig.getInstance(getApplicationContext()),
                OSSConfig.testBucket, OSSConfig.ossnoteFolder + path, localpath);
        samples.asyncPutObjectFromLocalFile(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Both callbacks switch to the UI thread before touching the progress view, toasts
                // or the presenter.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("111111uploadData", "onSuccess：上传图片成功");
                        showLoadProgress(false);
                        getUpData();
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException
                    clientException, ServiceException serviceException) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadProgress(false);
                        // On failure the form is not sent, the progress view is hidden and the
                        // user can submit again.
                        ToastUtils.showLong(activity, "上传图片失败");
                    }
                });
            }
        });
    }

    @Override
    public void getAuthStoreAdd(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            Intent intent = new Intent(activity, PayOrderActivity.class);
            // Same hand-off to payment as getStoreTwo, with the id and fee taken from the
            // prefilled extras.
            intent.putExtra(ContantParmer.ORDER_ID, id);
            intent.putExtra(ContantParmer.ORDER_MONEY, "" + money); //订单金额
            intent.putExtra(ContantParmer.INDEX, 5);
            startActivityForResult(intent, 1);
        }

        ToastUtils.showShort(activity, body.getMessage());

    }

    private AuthBody getBeanData() {
        AuthBody authBody = new AuthBody();
        String name = storehome_name.getText().toString();
        String phone = storehome_phone.getText().toString();
        String dec = storehome_dec.getText().toString();
        String are = storehome_are.getText().toString();
        authBody.setShopPhoto(ossPath);
        authBody.setShopName(name);
        authBody.setReceiverName(receiverName);
        authBody.setPhone(phone);
        authBody.setAddress(are);
        authBody.setShopIntroduction(dec);
        authBody.setId(id);
        return authBody;
    }

    /**
     * Called by PermissionUtils once permission is granted; code 101 comes from the album choice
     * and opens the picker, any other code opens the camera, both replying with PHOTO_CODE.
     */
    @Override
    public void success(int code) {
        if (code == 101) {
            PhotoUtils.openPhoto(activity, 1, ContantParmer.PHOTO_CODE, null);
        } else {
            PhotoUtils.openCamera(activity, 1, ContantParmer.PHOTO_CODE);
        }
    }

    @Override
    public void onClickNum(int num) {
        if (num == 1) {
            // Sheet option 1 maps to permission request code 101 and option 2 to 102, which
            // success(code) later turns into album or camera.
            PermissionUtils.newIntence().requestPerssion(activity, ContantParmer.PERSSION_PHOTO, 101, StoreHomeActivity.this);
        } else if (num == 2) {
            PermissionUtils.newIntence().requestPerssion(activity, ContantParmer.PERSSION_PHOTO, 102, StoreHomeActivity.this);

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every branch needs a non-null Intent, so a child that returns no data changes nothing
        // here.
        if (data != null) {
            // A 101 from a child is forwarded upward and this screen closes, the same as pressing
            // back.
            if (resultCode == 101) {
                setResult(101,new Intent());
                finish();
            }

            if (resultCode == RESULT_OK && requestCode == ContantParmer.PHOTO_CODE) {
                // Only the first picked item is used; it becomes the new logo path and marks the
                // logo for upload.
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                if (ToolUtils.isList(list)) {
                    isClick = true;
                    path = list.get(0).getPath();
                    GlideUtils.loadImage(activity, path, storehome_icon);
                    Log.d("111111", path);

                }
            }
            if (resultCode == ContantParmer.LOGIN_RESULT_CODE && requestCode == 1) {
                // The address screen answers request 1 with LOGIN_RESULT_CODE; province, city,
                // country and street are joined with no separator, and the receiver is kept for
                // the request body.
                AddressBean bean = (AddressBean) data.getSerializableExtra(ContantParmer.DATA_BEAN);
                receiverName = bean.receiver;
                storehome_are.setText(ToolUtils.getString(bean.getProvince())+ToolUtils.getString(bean.getCity())+ToolUtils.getString(bean.getCountry())+ToolUtils.getString(bean.getAddress()));

            }

        }
    }

    @Override
    protected void clickBack() {
        // Top-bar back and system back both report 101 before closing.
        setResult(101, new Intent());
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(101, new Intent());
        finish();

    }
}
