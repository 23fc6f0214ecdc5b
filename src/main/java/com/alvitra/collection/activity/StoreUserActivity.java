/*
 * Drives the identity and shop verification form. It loads the user's saved verification through
 * the presenter, lets the user replace up to four photos, uploads the changed ones to OSS and then
 * submits the form. Photo picking runs from onClick through the bottom-sheet fragment, onClickNum,
 * the permission callback success and onActivityResult, which records a local path and a changed
 * flag for each slot. Submitting runs from onClick, which picks an ossType from index, isAuth and
 * isShopAuth, then goes through uploadImage and uploadData, whose callbacks send the add or update
 * request once every slot has reported. Those requests land in getAuthAdd or getStoreOne, which
 * open StoreHomeActivity; leaving by back returns result 101.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.AuthData;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.OSSBean;
import com.alvitra.collection.bean.StoreAuth;
import com.alvitra.collection.bean.UserInfo;
import com.alvitra.collection.body.AuthBody;
import com.alvitra.collection.fragment.BotFragment;
import com.alvitra.collection.intef.IImageListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.CountDownTimerUtils;
import com.alvitra.collection.utils.EditUtils;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.Md5Utils;
import com.alvitra.collection.utils.OSSConfig;
import com.alvitra.collection.utils.PermissionUtils;
import com.alvitra.collection.utils.PhotoUtils;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设置个人信息认证（店铺认证）
 */

public class StoreUserActivity extends MVPActivity implements View.OnClickListener, PermissionUtils.IPermission, IImageListener {
    /**
     * Country code shown before the phone number and sent with the code request; initView replaces
     * it with the user's stored prefix when that is non-empty.
     */
    private String phonePrefix = "+86";
    private ImageView storeauth_icon;
    private EditText storeauth_icon_code;
    private EditText storeauth_code;
    private TextView storeauth_code_d;

    private EditText storeauth_name;
    private EditText storeauth_card;
    private TextView storeauth_phone;
    private LinearLayout storeauth_forLay;
    private ImageView storeauth_one;
    private ImageView storeauth_one_click;
    private ImageView storeauth_two;
    private ImageView storeauth_two_click;
    private ImageView storeauth_thr;
    private ImageView storeauth_thr_click;
    private ImageView storeauth_for;
    private ImageView storeauth_for_click;
    private TextView storeauthauth_next;
    private CountDownTimerUtils countDownTimerUtils;
    /**
     * Slot paths for the ID front, ID back, hand-held ID and business licence photos, in the order
     * the validation messages name them. Each holds either a value loaded from the saved detail or
     * a local file path from the picker. Only a non-empty path is previewed or uploaded.
     */
    private String onePath = "";
    private String twoPath = "";
    private String thrPath = "";
    private String forPath = "";
    /**
     * OSS object keys of the current upload batch in slot order, with "" for slots that had
     * nothing to upload. uploadImage and uploadData fill it synchronously and the body builders
     * read it. For ossType 3 and 6 the key for slot 3 goes to businessLicense instead.
     */
    private List<String> ossPhotoPath = new ArrayList<>();
    /**
     * Reusable buffer returned by every getImg*List helper; each call clears it, so the list
     * handed to uploadImage is this same instance.
     */
    private List<String> localPath = new ArrayList<>();
    /**
     * Submission path in progress, 1 to 6. onClick sets it before uploadImage, uploadData reads it
     * to route each key, and the success callback reads it to choose the follow-up request.
     */
    private int ossType;
    /**
     * Set in onActivityResult when the user picks a new photo for the matching slot. In the
     * partial-update paths a slot whose flag is false keeps its loaded value and is sent as an
     * empty upload slot.
     */
    private boolean isOne;
    private boolean isTwo;
    private boolean isThr;
    private boolean isFor;
    private boolean isSuccess = true;
    /**
     * Comma-separated photo keys from the saved detail; getForData and getTwoData overwrite it
     * with the new keys, while getThrData and getfivData merge into a local copy.
     */
    private String identityPhoto = "";
    /**
     * Verification flags copied from UserInfo. isAuth "2" locks the personal fields, and
     * isShopAuth "0" and "3" decide which detail is loaded and which request is sent.
     */
    private String isAuth = "";
    private String licensePath = "";
    private String isShopAuth = "";
    private String failPhoto = "";
    /**
     * Starts from the INDEX extra (default 1) and is replaced by the saved shopType when the shop
     * detail loads; it is also sent as shopType. 1 hides the licence row, 2 makes the licence
     * photo required.
     */
    private int index;
    private String phone;
    /**
     * Record id of the saved shop verification; only getStoreAuthDetail sets it, and it stays null
     * otherwise. It is sent in the update bodies.
     */
    private String id;
    /**
     * Licence value sent as businessLicense; loaded from businessLicenseSec and replaced by the
     * new OSS key after a licence upload.
     */
    private String businessLicense = "";
    /**
     * Saved shop detail, passed to StoreHomeActivity after a successful getStoreOne; null when
     * getStoreAuthDetail never returned data.
     */
    private AuthData data;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_storeuser;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("个人信息认证");
        // Read before showIndex so that for 1, the default, the licence row is hidden from the
        // start.
        index = getIntent().getIntExtra(ContantParmer.INDEX, 1);
        storeauth_name = (EditText) findViewById(R.id.storeauth_name);
        storeauth_card = (EditText) findViewById(R.id.storeauth_card);
        storeauth_phone = (TextView) findViewById(R.id.storeauth_phone);
        storeauth_icon = (ImageView) findViewById(R.id.storeauth_icon);
        storeauth_icon_code = (EditText) findViewById(R.id.storeauth_icon_code);
        storeauth_code = (EditText) findViewById(R.id.storeauth_code);
        storeauth_code_d = (TextView) findViewById(R.id.storeauth_code_d);

        storeauthauth_next = (TextView) findViewById(R.id.storeauthauth_next);

        storeauth_forLay = (LinearLayout) findViewById(R.id.storeauth_forLay);
        storeauth_one = (ImageView) findViewById(R.id.storeauth_one);
        storeauth_one_click = (ImageView) findViewById(R.id.storeauth_one_click);
        storeauth_two = (ImageView) findViewById(R.id.storeauth_two);
        storeauth_two_click = (ImageView) findViewById(R.id.storeauth_two_click);
        storeauth_thr = (ImageView) findViewById(R.id.storeauth_thr);
        storeauth_thr_click = (ImageView) findViewById(R.id.storeauth_thr_click);
        storeauth_for = (ImageView) findViewById(R.id.storeauth_for);
        storeauth_for_click = (ImageView) findViewById(R.id.storeauth_for_click);

        storeauth_icon.setOnClickListener(this);
        storeauth_code_d.setOnClickListener(this);
        storeauthauth_next.setOnClickListener(this);
        storeauth_one.setOnClickListener(this);
        storeauth_one_click.setOnClickListener(this);
        storeauth_two.setOnClickListener(this);
        storeauth_two_click.setOnClickListener(this);
        storeauth_thr.setOnClickListener(this);
        storeauth_thr_click.setOnClickListener(this);
        storeauth_for.setOnClickListener(this);
        storeauth_for_click.setOnClickListener(this);
        // Must come after setOnClickListener, which makes the view clickable again; the send-code
        // button stays disabled until the image code field has text (see showEditData).
        storeauth_code_d.setClickable(false);

        showIndex();


        UserInfo userInfo = Contexts.getUserInfo();
        if (userInfo != null) {
            isAuth = userInfo.isAuth;
            isShopAuth = userInfo.isShopAuth;
            //认证信息被锁定
            //重新获取认证信息
            if (!TextUtils.isEmpty(isAuth) && isAuth.equals("2")) {
                // isAuth "2": name and ID number cannot be edited and the three ID photo pickers
                // are hidden. The saved personal detail is loaded when isShopAuth is "0";
                // otherwise the shop detail is loaded.
                storeauth_name.setEnabled(false);
                storeauth_card.setEnabled(false);
                storeauth_one_click.setVisibility(View.GONE);
                storeauth_two_click.setVisibility(View.GONE);
                storeauth_thr_click.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(isShopAuth) && isShopAuth.equals("0")) {
                    mPresenter.getAuthDetail();
                } else {
                    mPresenter.getStoreAuthDetail();
                }
            } else {
                // Not locked: with isShopAuth "0" nothing is loaded and the form starts empty; any
                // other value, empty included, loads the shop detail to refill the form.
                if (!TextUtils.isEmpty(isShopAuth) && isShopAuth.equals("0")) {
                } else {
                    mPresenter.getStoreAuthDetail();
                }
            }
            if (!TextUtils.isEmpty(userInfo.phonePrefix)) {
                phonePrefix = userInfo.phonePrefix;
            }
            phone = userInfo.phone;
            storeauth_phone.setText(phonePrefix + "  " + ToolUtils.getString(phone));
        }
        // Counts down 60 s in 1 s ticks on the send-code view; started only after a code request
        // succeeds and cancelled in onDestroy.
        countDownTimerUtils = new CountDownTimerUtils(storeauth_code_d, 60000L, 1000L);
        // Loads the first image captcha; tapping the image reloads it in onClick.
        ToolUtils.showImgCode(activity, storeauth_icon);
        showEditData();
        // Fetches the OSS upload parameters, which getOSSparameter stores in Contexts.
        mPresenter.getOSSparameter("auth");
    }

    /**
     * Hides the licence row for index 1; any other value leaves its visibility as it is.
     */
    private void showIndex() {
        if (index == 1) {
            storeauth_forLay.setVisibility(View.GONE);
        }
    }

    @Override
    public void getOSSparameter(BaseModel<OSSBean> body) {
        // Only a successful response is kept; the OSS parameters are stored globally through
        // Contexts.
        if (ToolUtils.isSuccess(body.getCode())) {
            OSSBean data = body.getData();
            Contexts.setBean(data);
            Log.d("111111uploadData", data.toString());
        }
    }

    @Override
    public void getStoreAuthDetail(BaseModel<AuthData> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            data = body.getData();
            // Refills the form from the saved shop verification. The paths hold the stored photo
            // values, so only slots the user replaces are uploaded later. forPath shows the
            // licence image, but the licence value sent later comes from businessLicenseSec. The
            // rejection reason appears in a popup, and index follows the saved shopType.
            if (data != null) {
                id = data.id;
                storeauth_name.setText(data.legalPerson);
                storeauth_card.setText(data.identityNum);
                identityPhoto = ToolUtils.getString(data.identityPhoto);
                onePath = ToolUtils.getString(data.photoOne);
                twoPath = ToolUtils.getString(data.photoSec);
                thrPath = ToolUtils.getString(data.photoThi);
                forPath = ToolUtils.getString(data.businessLicense);
                businessLicense = data.businessLicenseSec;
                GlideUtils.loadImage(activity, ToolUtils.getString(data.photoOne), storeauth_one);
                GlideUtils.loadImage(activity, ToolUtils.getString(data.photoSec), storeauth_two);
                GlideUtils.loadImage(activity, ToolUtils.getString(data.photoThi), storeauth_thr);
                GlideUtils.loadImage(activity, ToolUtils.getString(data.businessLicense), storeauth_for);
                String reason = data.reason;
                PopUtils.newIntence().showSimple(activity, storeauth_name, reason);
                index = ToolUtils.getIntValue(data.shopType);
                showIndex();
            }
        }
    }

    @Override
    public void getAuthDetail(BaseModel<AuthData> body) {
        // Fills only the personal fields and the three ID photos; id, licence and index keep their
        // current values.
        if (ToolUtils.isSuccess(body.getCode())) {
            AuthData data = body.getData();
            if (data != null) {
                storeauth_name.setText(data.realName);
                storeauth_card.setText(data.cardNum);
                onePath = ToolUtils.getString(data.photoOne);
                twoPath = ToolUtils.getString(data.photoSec);
                thrPath = ToolUtils.getString(data.photoThi);
                identityPhoto = ToolUtils.getString(data.identityPhoto);
                GlideUtils.loadImage(activity, onePath, storeauth_one);
                GlideUtils.loadImage(activity, twoPath, storeauth_two);
                GlideUtils.loadImage(activity, thrPath, storeauth_thr);
            }
        }
    }

    /**
     * Slot 1 to 4 that the next picker result fills; the matching *_click case sets it before the
     * bottom sheet opens, and onActivityResult reads it.
     */
    private int type;

    @Override
    public void onClick(View v) {
        // Created on every click but shown only for the four picker buttons; the user's choice
        // comes back through onClickNum.
        final BotFragment fragment = BotFragment.newIntence("相册上传", "拍照上传", true);
        fragment.setListener(this);
        switch (v.getId()) {
            case R.id.storeauth_icon:
                ToolUtils.showImgCode(activity, storeauth_icon);
                break;
            case R.id.storeauth_code_d:
                // Requests the SMS code with the phone, prefix and typed image code; getLonginCode
                // starts the countdown when it succeeds.
                mPresenter.getLoginCode(getLoginCodeMap());
                break;
            case R.id.storeauth_one:
                if (!TextUtils.isEmpty(onePath)) {
                    // Previews the current slot image, whether it is a loaded value or a newly
                    // picked file.
                    PictureSelector.create(activity).externalPicturePreview(0, getString(R.string.photo_name), getPicData(onePath));
                }
                break;
            case R.id.storeauth_one_click:
                type = 1;
                fragment.show(getSupportFragmentManager(), TAG);
                break;
            case R.id.storeauth_two:
                if (!TextUtils.isEmpty(twoPath)) {
                    PictureSelector.create(activity).externalPicturePreview(0, getString(R.string.photo_name), getPicData(twoPath));
                }
                break;
            case R.id.storeauth_two_click:
                type = 2;
                fragment.show(getSupportFragmentManager(), TAG);
                break;
            case R.id.storeauth_thr:
                if (!TextUtils.isEmpty(thrPath)) {
                    PictureSelector.create(activity).externalPicturePreview(0, getString(R.string.photo_name), getPicData(thrPath));
                }
                break;
            case R.id.storeauth_thr_click:
                type = 3;
                fragment.show(getSupportFragmentManager(), TAG);
                break;
            case R.id.storeauth_for:
                if (!TextUtils.isEmpty(forPath)) {
                    PictureSelector.create(activity).externalPicturePreview(0, getString(R.string.photo_name), getPicData(forPath));
                }
                break;
            case R.id.storeauth_for_click:
                type = 4;
                fragment.show(getSupportFragmentManager(), TAG);
                break;
            case R.id.storeauthauth_next:
                // Validation runs in a fixed order and stops at the first failure with a toast:
                // code, name, Chinese-only name, ID number, its format, the three ID photos, then
                // the licence when index is 2.
                String name = storeauth_name.getText().toString();
                String card = storeauth_card.getText().toString();
                String code = storeauth_code.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort(activity, "请填写验证码");
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShort(activity, "请填写姓名");
                    return;
                }
                if (!ToolUtils.showChina(name)) {
                    ToastUtils.showLong(activity, "您输入的姓名包含非中文字符");
                    return;
                }
                if (TextUtils.isEmpty(card)) {
                    ToastUtils.showShort(activity, "请填写身份证号");
                    return;
                }
                if (!ToolUtils.isCard(card)) {
                    ToastUtils.showShort(activity, "请输入正确的身份证号");
                    return;
                }
                if (TextUtils.isEmpty(onePath)) {
                    ToastUtils.showShort(activity, "请上传身份证正面");
                    return;
                }
                if (TextUtils.isEmpty(twoPath)) {
                    ToastUtils.showShort(activity, "请上传身份证反面");
                    return;
                }
                if (TextUtils.isEmpty(thrPath)) {
                    ToastUtils.showShort(activity, "请上传手持身份证");
                    return;
                }
                // Licence flow. With isAuth "2" only the licence is uploaded: ossType 5 for an
                // update, 4 for a new add. Otherwise an update (isShopAuth "3") uploads only the
                // replaced slots as ossType 6, and a new add uploads all four as ossType 3. An
                // update with nothing replaced calls getStoreOne at once.
                if (index == 2) {
                    if (TextUtils.isEmpty(forPath)) {
                        ToastUtils.showShort(activity, "请上传营业执照照片(加盖公章)");
                        return;
                    }
                    if (!TextUtils.isEmpty(isAuth) && isAuth.equals("2")) {
                        if (!TextUtils.isEmpty(isShopAuth) && isShopAuth.equals("3")) {
                            if (!isOne && !isTwo && !isThr && !isFor) {
                                // Nothing replaced, so nothing is uploaded and the update goes out
                                // with the stored keys.
                                mPresenter.getStoreOne(getForData());
                                return;
                            }
                            ossType = 5;
                            localPath.clear();
                            localPath.add(forPath);
                            uploadImage(localPath);
                        } else {
                            ossType = 4;
                            localPath.clear();
                            localPath.add(forPath);
                            uploadImage(localPath);
                        }
                    } else {
                        if (!TextUtils.isEmpty(isShopAuth) && isShopAuth.equals("3")) {
                            if (!isOne && !isTwo && !isThr && !isFor) {
                                mPresenter.getStoreOne(getForData());
                                return;
                            }
                            ossType = 6;
                            uploadImage(getImgThrList());
                        } else {
                            ossType = 3;
                            uploadImage(getImgOneList());
                        }
                    }
                } else {
                    // Flow without a licence. A locked record (isAuth "2") sends the stored photos
                    // directly, as an update or an add depending on isShopAuth. Otherwise an
                    // update uploads only the replaced slots (ossType 2), or sends at once when
                    // none changed, and a new add uploads all three (ossType 1).
                    if (!TextUtils.isEmpty(isAuth) && isAuth.equals("2")) {
                        if (!TextUtils.isEmpty(isShopAuth) && isShopAuth.equals("3")) {
                            mPresenter.getStoreOne(getOneData());
                        } else {
                            mPresenter.getAuthAdd(getOneData());
                        }
                    } else {
                        if (!TextUtils.isEmpty(isShopAuth) && isShopAuth.equals("3")) {
                            if (!isOne && !isTwo && !isThr) {
                                mPresenter.getStoreOne(getThrData());
                                return;
                            }
                            ossType = 2;
                            uploadImage(getImgBList());
                        } else {
                            ossType = 1;
                            uploadImage(getImgDList());
                        }
                    }
                }
        }
    }

    /**
     * Four slots for ossType 6. A replaced slot gives its local path; an unchanged one gives "",
     * so uploadImage counts it as done without uploading. Example: with only the back and the
     * licence replaced the list is ["", back, "", licence].
     */
    private List<String> getImgThrList() {
        localPath.clear();
        if (isOne) {
            localPath.add(onePath);
        } else {
            localPath.add("");
        }
        if (isTwo) {
            localPath.add(twoPath);
        } else {
            localPath.add("");
        }
        if (isThr) {
            localPath.add(thrPath);
        } else {
            localPath.add("");
        }
        if (isFor) {
            localPath.add(forPath);
        } else {
            localPath.add("");
        }
        return localPath;
    }

    /**
     * All four paths for a first licence submission; onClick has already checked that each one is
     * non-empty.
     */
    private List<String> getImgOneList() {
        localPath.clear();
        localPath.add(onePath);
        localPath.add(twoPath);
        localPath.add(thrPath);
        localPath.add(forPath);
        return localPath;
    }

    /**
     * Three ID slots for ossType 2, with "" for unchanged slots so that positions line up with the
     * stored keys merged in getThrData.
     */
    private List<String> getImgBList() {
        localPath.clear();
        if (isOne) {
            localPath.add(onePath);
        } else {
            localPath.add("");
        }
        if (isTwo) {
            localPath.add(twoPath);
        } else {
            localPath.add("");
        }
        if (isThr) {
            localPath.add(thrPath);
        } else {
            localPath.add("");
        }
        return localPath;
    }

    /**
     * All three ID paths for a first personal submission.
     */
    private List<String> getImgDList() {
        localPath.clear();
        localPath.add(onePath);
        localPath.add(twoPath);
        localPath.add(thrPath);
        return localPath;
    }

    /**
     * One entry per slot of the current batch: true for empty slots and successful uploads, false
     * for failures. Its size compared with the slot count tells when the batch is complete.
     */
    List<Boolean> successList = new ArrayList<>();

    /**
     * Incremented by each uploadImage; callbacks carrying an older value are dropped, so a late
     * result from an earlier tap cannot complete or fail the new batch.
     */
    private int uploadBatch;

    /**
     * Starts one batch: clears the shared lists, shows the progress and walks the slots in order.
     * An empty slot is settled at once with "" and true. Any other slot gets a unique name of the
     * current milliseconds, a random number, the slot index and the type from
     * Md5Utils.getFileType, e.g. slot 2 becomes millis_random_2.type, and starts an async upload.
     * The progress is hidden by a completing success or by a failure.
     */
    private void uploadImage(List<String> resultList) {
        ossPhotoPath.clear();
        successList.clear();
        uploadBatch++;
        showLoadProgress(true);
        for (int i = 0; i < resultList.size(); i++) {
            String path = resultList.get(i);
            if (TextUtils.isEmpty(path)) {
                ossPhotoPath.add("");
                successList.add(true);
            } else {
                File file = new File(path);
                String name = file.getName();
                final String pathName = System.currentTimeMillis() + "_" + ToolUtils.getRandomNum() + "_" + i + "." + Md5Utils.getFileType(name);
                uploadData(pathName, path, i, resultList.size());
            }
        }
    }

    /**
     * True when no recorded slot failed; an empty list also gives true, so the caller pairs it
     * with the size check.
     */
    private boolean getSucee() {
        for (int i = 0; i < successList.size(); i++) {
            Boolean aBoolean = successList.get(i);
            if (aBoolean == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * Records the key synchronously, before the async put, so keys stay in slot order even when
     * uploads finish out of order. The callbacks move to the UI thread, so the shared lists are
     * only changed there.
     */
    private void uploadData(String path, String localpath, final int i, final int slotCount) {
        final PutObjectSamples samples;
        Log.d("1111111", OSSConfig.OSSPATH + OSSConfig.ossnoteFolder + path);
        String p = OSSConfig.ossnoteFolder + path;
        // Routing: for ossType 1 and 2 every key goes to ossPhotoPath; for 3 and 6 slot 3 goes to
        // businessLicense; for 4 and 5 the single key is the licence.
        if (ossType == 1 || ossType == 2) {
            ossPhotoPath.add(p);
        } else if (ossType == 3 || ossType == 6) {
            // the fourth image is the business licence
            if (i == 3) {
                businessLicense = p;
            } else {
                ossPhotoPath.add(p);
            }
        } else if (ossType == 4 || ossType == 5) {
            businessLicense = p;
        }
        // Captures the batch number for the callbacks to compare against uploadBatch.
        final int batch = uploadBatch;
        // Object key is the OSS folder plus the generated name, the same value recorded above.
        samples = new PutObjectSamples(OSSConfig.getInstance(getApplicationContext()), OSSConfig.testBucket, OSSConfig.ossnoteFolder + path, localpath);
        samples.asyncPutObjectFromLocalFile(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (batch != uploadBatch) {
                            return;
                        }
                        successList.add(true);
                        Log.d("111111uploadData", "onSuccess：" + i + "上传图片成功");
                        // slotCount is the total number of slots, including the empty ones counted
                        // synchronously in uploadImage. The follow-up request goes out only once
                        // every slot has reported and none of them failed.
                        if (successList.size() == slotCount && getSucee()) {
                            ToastUtils.showLong(activity, "上传图片成功");
                            showLoadProgress(false);
                            // Follow-up by flow. With index 1: ossType 1 sends getAuthAdd with
                            // getTwoData, and ossType 2 sends getStoreOne with the merged
                            // getThrData. With any other index: 3 and 4 send getAuthAdd with
                            // getForData, 5 sends getStoreOne with getForData, and 6 sends
                            // getStoreOne with getfivData.
                            if (index == 1) {
                                if (ossType == 1) {
                                    mPresenter.getAuthAdd(getTwoData());
                                } else if (ossType == 2) {
                                    mPresenter.getStoreOne(getThrData());
                                }
                            } else {
                                if (ossType == 3 || ossType == 4) {
                                    mPresenter.getAuthAdd(getForData());
                                } else if (ossType == 5) {
                                    mPresenter.getStoreOne(getForData());
                                } else if (ossType == 6) {
                                    mPresenter.getStoreOne(getfivData());
                                }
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
                        // A failure hides the progress and adds false, so this batch can no longer
                        // complete even if the remaining uploads succeed; tapping next again
                        // starts a new batch.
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
     * Update body for ossType 6. It merges the new keys into the stored identityPhoto slot by
     * slot: stored "a,b,c" splits into [a, b, c], and ossPhotoPath ["", k2, ""] gives "a,k2,c,".
     * String.split drops trailing empty strings, so a stored trailing comma does not change the
     * count. When the counts differ the stored string is sent unchanged. The licence comes from
     * businessLicense.
     */
    private AuthBody getfivData() {
        AuthBody authBody = new AuthBody();
        String name = storeauth_name.getText().toString();
        String card = storeauth_card.getText().toString();
        String code = storeauth_code.getText().toString();
        String photo = "";
        String[] split = identityPhoto.split(",");
        if (ToolUtils.isList(ossPhotoPath) && split.length == ossPhotoPath.size()) {
            for (int i = 0; i < ossPhotoPath.size(); i++) {
                String s = ossPhotoPath.get(i);
                if (!TextUtils.isEmpty(s)) {
                    photo += s + ",";
                } else {
                    photo += split[i] + ",";
                }
            }
        } else {
            photo = identityPhoto;
        }
        authBody.setLegalPerson(name);
        authBody.setCode(code);
        authBody.setIdentityNum(card);
        authBody.setId(id);
        authBody.setIdentityPhoto(photo);
        authBody.setBusinessLicense(businessLicense);
        authBody.setShopType(index + "");
        return authBody;
    }

    /**
     * Replaces the identityPhoto field with the new keys, each with a trailing comma: keys
     * [k1,k2,k3] give "k1,k2,k3,". With no new keys the stored value is sent as it is.
     */
    private AuthBody getForData() {
        AuthBody authBody = new AuthBody();
        String name = storeauth_name.getText().toString();
        String card = storeauth_card.getText().toString();
        String code = storeauth_code.getText().toString();
        if (ToolUtils.isList(ossPhotoPath)) {
            identityPhoto = "";
            for (int i = 0; i < ossPhotoPath.size(); i++) {
                identityPhoto += ossPhotoPath.get(i) + ",";
            }
        }
        authBody.setLegalPerson(name);
        authBody.setCode(code);
        authBody.setIdentityNum(card);
        authBody.setId(id);
        authBody.setBusinessLicense(businessLicense);
        authBody.setIdentityPhoto(identityPhoto);
        authBody.setShopType(index + "");
        return authBody;
    }

    /**
     * Same slot-by-slot merge as getfivData, for the three-slot update without a licence, and it
     * sets no licence field.
     */
    private AuthBody getThrData() {
        AuthBody authBody = new AuthBody();
        String name = storeauth_name.getText().toString();
        String card = storeauth_card.getText().toString();
        String code = storeauth_code.getText().toString();
        String photo = "";
        String[] split = identityPhoto.split(",");
        if (ToolUtils.isList(ossPhotoPath) && split.length == ossPhotoPath.size()) {
            for (int i = 0; i < ossPhotoPath.size(); i++) {
                String s = ossPhotoPath.get(i);
                if (!TextUtils.isEmpty(s)) {
                    photo += s + ",";
                } else {
                    photo += split[i] + ",";
                }
            }
        } else {
            photo = identityPhoto;
        }
        authBody.setLegalPerson(name);
        authBody.setCode(code);
        authBody.setId(id);
        authBody.setIdentityNum(card);
        authBody.setIdentityPhoto(photo);
        authBody.setShopType(index + "");
        return authBody;
    }

    /**
     * On success opens StoreHomeActivity for a result (request code 1) with the saved detail and
     * INDEX 2; the server message is shown either way.
     */
    @Override
    public void getStoreOne(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            Intent intent = new Intent(activity, StoreHomeActivity.class);
            intent.putExtra(ContantParmer.BEAN, data);
            intent.putExtra(ContantParmer.INDEX, 2);
            startActivityForResult(intent, 1);
        }
        ToastUtils.showShort(activity, body.getMessage());
    }

    /**
     * On success passes the returned StoreAuth to StoreHomeActivity for a result (request code 1);
     * the message toast shows either way.
     */
    @Override
    public void getAuthAdd(BaseModel<StoreAuth> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            Intent intent = new Intent(activity, StoreHomeActivity.class);
            intent.putExtra(ContantParmer.DATA_BEAN, body.getData());
            startActivityForResult(intent, 1);
        }
        ToastUtils.showShort(activity, body.getMessage());
    }

    /**
     * Body sent without any upload when the record is locked: the stored identityPhoto and id go
     * out as loaded, and no licence field is set.
     */
    private AuthBody getOneData() {
        AuthBody authBody = new AuthBody();
        String name = storeauth_name.getText().toString();
        String card = storeauth_card.getText().toString();
        String code = storeauth_code.getText().toString();
        authBody.setLegalPerson(name);
        authBody.setCode(code);
        authBody.setIdentityNum(card);
        authBody.setIdentityPhoto(identityPhoto);
        authBody.setShopType(index + "");
        authBody.setId(id);
        return authBody;
    }

    /**
     * Builds the body for a first personal submission. It replaces identityPhoto with the new keys
     * the same way getForData does, and it sets no id.
     */
    private AuthBody getTwoData() {
        AuthBody authBody = new AuthBody();
        String name = storeauth_name.getText().toString();
        String card = storeauth_card.getText().toString();
        String code = storeauth_code.getText().toString();
        if (ToolUtils.isList(ossPhotoPath)) {
            identityPhoto = "";
            for (int i = 0; i < ossPhotoPath.size(); i++) {
                identityPhoto += ossPhotoPath.get(i) + ",";
            }
        }
        authBody.setIdentityPhoto(identityPhoto);
        authBody.setLegalPerson(name);
        authBody.setCode(code);
        authBody.setIdentityNum(card);
        authBody.setShopType(index + "");
        return authBody;
    }

    @Override
    public void getLonginCode(BaseModel body) {
        // Starts the 60 s countdown only when the server accepted the code request.
        if (ToolUtils.isSuccess(body.getCode())) {
            countDownTimerUtils.start();
        }
        ToastUtils.showShort(activity, body.getMessage());
    }

    private Map<String, String> getLoginCodeMap() {
        HashMap<String, String> map = getMapParameter();
        map.put("phone", phone);
        map.put("type", "1");
        map.put("imageCode", storeauth_icon_code.getText().toString());
        map.put("prefix", phonePrefix);
        return map;
    }

    @Override
    public void success(int code) {
        // Called once permission is granted: request code 101, the album choice, opens the
        // gallery, and any other code opens the camera; both return one image under PHOTO_CODE.
        if (code == 101) {
            PhotoUtils.openPhoto(activity, 1, ContantParmer.PHOTO_CODE, null);
        } else {
            PhotoUtils.openCamera(activity, 1, ContantParmer.PHOTO_CODE);
        }
    }

    @Override
    public void onClickNum(int num) {
        // Bottom-sheet choice 1 is the album and 2 the camera; each maps to its own permission
        // request code, which success reads back.
        if (num == 1) {
            PermissionUtils.newIntence().requestPerssion(activity, ContantParmer.PERSSION_PHOTO, 101, this);
        } else if (num == 2) {
            PermissionUtils.newIntence().requestPerssion(activity, ContantParmer.PERSSION_PHOTO, 102, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that arrives with a null Intent is ignored entirely, including result 101.
        if (data != null) {
            // Result 101 from a child screen closes this one too and passes 101 up.
            if (resultCode == 101) {
                setResult(101, new Intent());
                finish();
            }
            // Only the first picked image is used; the slot chosen by type gets the new path, its
            // changed flag and a refreshed thumbnail.
            if (resultCode == RESULT_OK && requestCode == ContantParmer.PHOTO_CODE) {
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                if (ToolUtils.isList(list)) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(list.get(0).getPath());
                    if (type == 1) {
                        isOne = true;
                        onePath = list.get(0).getPath();
                        GlideUtils.loadImage(activity, onePath, storeauth_one);
                    } else if (type == 2) {
                        isTwo = true;
                        twoPath = list.get(0).getPath();
                        GlideUtils.loadImage(activity, twoPath, storeauth_two);
                    } else if (type == 3) {
                        isThr = true;
                        thrPath = list.get(0).getPath();
                        GlideUtils.loadImage(activity, thrPath, storeauth_thr);
                    } else if (type == 4) {
                        isFor = true;
                        forPath = list.get(0).getPath();
                        GlideUtils.loadImage(activity, forPath, storeauth_for);
                    }
                }
            }
        }
    }

    private void showEditData() {
        // Blocks emoji in the name and ID fields; the send-code button's background and
        // clickability follow whether the image code field has text.
        EditUtils.showEditNoEmoji(storeauth_name);
        EditUtils.showEditNoEmoji(storeauth_card);
        storeauth_icon_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    storeauth_code_d.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_yellow));
                    storeauth_code_d.setClickable(true);
                } else {
                    storeauth_code_d.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                    storeauth_code_d.setClickable(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private List<LocalMedia> getPicData(String s) {
        // Wraps one path as a single-item list for the external preview.
        List<LocalMedia> localMedias = new ArrayList<>();
        LocalMedia localMedia = new LocalMedia();
        localMedia.setPath(s);
        localMedias.add(localMedia);
        return localMedias;
    }

    @Override
    protected void clickBack() {
        // The title-bar back and the system back behave the same: set result 101 and finish.
        setResult(101, new Intent());
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(101, new Intent());
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer updates the view once the screen is gone.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
        }
        super.onDestroy();
    }
}
