/*
 * Collects the images for expert certification and passes their upload keys to the next screen.
 * Each of five image slots has a thumbnail that previews its picture and a button that records the
 * slot in type and opens a bottom sheet. The sheet's choice goes through a permission request to
 * the album or camera, and onActivityResult stores the picked path in the slot named by type. On
 * commit the filled slots are checked and uploaded one by one to OSS. Once every upload of the
 * current batch reports success, the object keys go to MavinEnterActivity, with uploadBatch,
 * successList and ossPhotoPath holding the state of that one commit.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.OSSBean;
import com.alvitra.collection.bean.UserInfo;
import com.alvitra.collection.fragment.BotFragment;
import com.alvitra.collection.intef.IImageListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.GlideUtils;
import com.alvitra.collection.utils.Md5Utils;
import com.alvitra.collection.utils.OSSConfig;
import com.alvitra.collection.utils.PermissionUtils;
import com.alvitra.collection.utils.PhotoUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 专家认证
 *
 */

public class MAvinRealActivity extends MVPActivity implements View.OnClickListener, PermissionUtils.IPermission, IImageListener {
    private LinearLayout real_lay;
    private ImageView real_one, real_two, real_thr, real_for, real_five;
    private ImageView real_click_one, real_click_two, real_click_thr, real_click_for, real_click_five;
    private TextView real_commit;
    /**
     * Slot chosen by the last picker button, 1 to 5. onActivityResult reads it to decide which
     * path and thumbnail receive the picked image, so it must be set before the sheet opens.
     */
    private int type = 1;
    /**
     * Local file paths per slot, where an empty string means the slot is unfilled. Both the commit
     * checks and the per-slot preview test for emptiness.
     */
    private String onePath = "", twoPath = "", thrPath = "", forPath = "", fivePath = "";
    /**
     * Filled from the launching Intent and forwarded unchanged to MavinEnterActivity.
     * getStringExtra replaces these empty defaults with null when an extra is absent.
     */
    private String name = "", phone = "", card = "";
    /**
     * Object keys (folder plus generated name) in the order uploads were started, which is slot
     * order, not completion order. They are sent to the next screen.
     */
    private ArrayList<String> ossPhotoPath = new ArrayList<>();
    private List<LocalMedia> localPath = new ArrayList<>();
    private boolean isSuccess = true;
    /**
     * Copied from the stored UserInfo. The value "2" hides real_lay and skips the three ID-card
     * checks on commit. It stays empty when there is no UserInfo, so those checks apply, but it
     * becomes null when UserInfo.isAuth is null, which also skips them.
     */
    private String isAuth = "";
    /**
     * Holds one entry per finished upload of the current batch, true or false. Its size is
     * compared with the batch count to detect completion.
     */
    List<Boolean> successList = new ArrayList<>();
    // Incremented on every commit; callbacks from an earlier commit are ignored.
    private int uploadBatch = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mavinreal;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("专家认证");
        Intent intent = getIntent();
        if (intent != null) {
            name = intent.getStringExtra(ContantParmer.NAME);
            phone = intent.getStringExtra(ContantParmer.PHONE);
            card = intent.getStringExtra(ContantParmer.CARD);
        }
        real_lay = findViewById(R.id.real_lay);
        real_one = findViewById(R.id.real_one);
        real_two = findViewById(R.id.real_two);
        real_thr = findViewById(R.id.real_thr);
        real_for = findViewById(R.id.real_for);
        real_five = findViewById(R.id.real_five);
        real_click_one = findViewById(R.id.real_click_one);
        real_click_two = findViewById(R.id.real_click_two);
        real_click_thr = findViewById(R.id.real_click_thr);
        real_click_for = findViewById(R.id.real_click_for);
        real_click_five = findViewById(R.id.real_click_five);
        real_commit = findViewById(R.id.real_commit);

        real_one.setOnClickListener(this);
        real_two.setOnClickListener(this);
        real_thr.setOnClickListener(this);
        real_for.setOnClickListener(this);
        real_five.setOnClickListener(this);
        real_click_one.setOnClickListener(this);
        real_click_two.setOnClickListener(this);
        real_click_thr.setOnClickListener(this);
        real_click_for.setOnClickListener(this);
        real_click_five.setOnClickListener(this);
        real_commit.setOnClickListener(this);

        UserInfo userInfo = Contexts.getUserInfo();
        if (userInfo != null) {
            isAuth = userInfo.isAuth;
            if (isAuth != null) {
                if (isAuth.equals("2")) {
                    real_lay.setVisibility(View.GONE);
                }
            }
        }
        // Asks the presenter for OSS parameters under the key "auth"; the reply arrives in
        // getOSSparameter.
        mPresenter.getOSSparameter("auth");
    }

    @Override
    public void getOSSparameter(BaseModel<OSSBean> body) {
        // The returned OSSBean is stored in Contexts only when the code counts as success;
        // otherwise nothing is stored here.
        if (ToolUtils.isSuccess(body.getCode())) {
            OSSBean data = body.getData();
            Contexts.setBean(data);
        }
    }

    @Override
    public void onClick(View v) {
        // A new sheet is built on every click, but only the five picker buttons show it. Its
        // listener is this activity, whose onClickNum receives the user's choice.
        BotFragment fragment = BotFragment.newIntence("相册上传", "拍照上传", true);
        fragment.setListener(this);
        switch (v.getId()) {
            case R.id.real_one:
                // Thumbnail taps preview the slot's single image through PictureSelector, and do
                // nothing while the slot is empty.
                if (!TextUtils.isEmpty(onePath)) {
                    PictureSelector.create(activity)
                            .externalPicturePreview(0, getString(R.string.photo_name), getPicData(onePath));
                }
                break;
            case R.id.real_click_one:
                type = 1;
                fragment.show(getSupportFragmentManager(), TAG);
                break;
            case R.id.real_two:
                if (!TextUtils.isEmpty(twoPath)) {
                    PictureSelector.create(activity)
                            .externalPicturePreview(0, getString(R.string.photo_name), getPicData(twoPath));
                }
                break;
            case R.id.real_click_two:
                type = 2;
                fragment.show(getSupportFragmentManager(), TAG);
                break;
            case R.id.real_thr:
                if (!TextUtils.isEmpty(thrPath)) {
                    PictureSelector.create(activity)
                            .externalPicturePreview(0, getString(R.string.photo_name), getPicData(thrPath));
                }
                break;
            case R.id.real_click_thr:
                type = 3;
                fragment.show(getSupportFragmentManager(), TAG);
                break;
            case R.id.real_for:
                if (!TextUtils.isEmpty(forPath)) {
                    PictureSelector.create(activity)
                            .externalPicturePreview(0, getString(R.string.photo_name), getPicData(forPath));
                }
                break;
            case R.id.real_click_for:
                type = 4;
                fragment.show(getSupportFragmentManager(), TAG);
                break;
            case R.id.real_five:
                if (!TextUtils.isEmpty(fivePath)) {
                    PictureSelector.create(activity)
                            .externalPicturePreview(0, getString(R.string.photo_name), getPicData(fivePath));
                }
                break;
            case R.id.real_click_five:
                type = 5;
                fragment.show(getSupportFragmentManager(), TAG);
                break;
            case R.id.real_commit:
                // ID-card images (slots 1 to 3) are required unless isAuth is "2" or null.
                // Certificate images (slots 4 and 5) are required in every case.
                if (isAuth != null) {
                    if (!isAuth.equals("2")) {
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
                    }
                }
                if (TextUtils.isEmpty(forPath)) {
                    ToastUtils.showShort(activity, "请上传专业证书正面");
                    return;
                }
                if (TextUtils.isEmpty(fivePath)) {
                    ToastUtils.showShort(activity, "请上传手持专业证书");
                    return;
                }
                // The list is rebuilt from the slot paths, so each filled slot contributes one
                // image in slot order, whatever picks were appended earlier. For example, with
                // isAuth "2" and slots 1 to 3 empty, it holds two entries: slot 4, then slot 5.
                localPath.clear();
                for (String slotPath : new String[]{onePath, twoPath, thrPath, forPath, fivePath}) {
                    if (!TextUtils.isEmpty(slotPath)) {
                        localPath.addAll(getPicData(slotPath));
                    }
                }
                if (ToolUtils.isList(localPath)) {
                    uploadImage(localPath);
                } else {
                    ToastUtils.showShort(activity, "上传图片出现错误");
                }
                break;
        }
    }

    /**
     * 上传图片
     *
     * @param resultList
     */
    private void uploadImage(List<LocalMedia> resultList) {
        // Both lists are reset and uploadBatch is bumped before any upload starts. Callbacks still
        // pending from an earlier commit then return early and cannot add to this batch's count.
        ossPhotoPath.clear();
        successList.clear();
        uploadBatch++;
        showLoadProgress(true);
        for (int i = 0; i < resultList.size(); i++) {
            String path = resultList.get(i).getPath();
            File file = new File(path);
            String name = file.getName();
            // The object name joins the current milliseconds, a random number and the loop index
            // with underscores, then adds the extension Md5Utils derives from the file name. For
            // index 2 this gives "<millis>_<random>_2.<ext>", and the index keeps names within one
            // batch distinct even in the same millisecond.
            String pathName = System.currentTimeMillis() + "_" + ToolUtils.getRandomNum() + "_" + i + "." + Md5Utils.getFileType(name);
            // uploadData receives the total image count as its last argument. Its callbacks
            // compare that total against successList's size.
            uploadData(pathName, path, i, resultList.size());
        }
    }

    /**
     * Returns true when no recorded upload failed, including when successList is empty; a single
     * false anywhere makes the batch fail.
     */
    private boolean getSucee() {
        boolean success = true;
        for (int i = 0; i < successList.size(); i++) {
            Boolean aBoolean = successList.get(i);
            if (!aBoolean) {
                success = false;
                break;
            }
        }
        return success;
    }

    /**
     * 开始上传
     *
     * @param path
     */
    private void uploadData(String path, final String localpath, final int i, final int index) {
        Log.d("1111111", OSSConfig.OSSPATH + OSSConfig.ossnoteFolder + path);
        // The key is recorded before the asynchronous upload starts. ossPhotoPath therefore
        // follows the loop order even though uploads may finish in any order.
        ossPhotoPath.add(OSSConfig.ossnoteFolder + path);
        // Captures the batch number at start, so the callbacks can tell whether a newer commit has
        // replaced this one.
        final int batch = uploadBatch;
        PutObjectSamples sample = new PutObjectSamples(
                OSSConfig.getInstance(getApplicationContext()),
                OSSConfig.testBucket,
                OSSConfig.ossnoteFolder + path,
                localpath);
        // Each callback posts its work through runOnUiThread, so successList and the progress
        // indicator are only touched from the UI thread.
        sample.asyncPutObjectFromLocalFile(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (batch != uploadBatch) {
                            return;
                        }
                        Log.d("111111uploadData", "onSuccess：" + i + "上传图片成功");
                        successList.add(true);
                        // The completion check runs only on a success, when the last result of the
                        // batch arrives. With 5 images, for example, the fifth entry triggers it,
                        // and navigation proceeds only if none of the five entries is false.
                        if (successList.size() == index) {// 当所有的图片都上传成功后
                            if (getSucee()) {
                                showLoadProgress(false);
                                startData();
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
                        // A failure hides the progress and shows a toast at once, but later
                        // successes in the same batch still add entries. When the count is
                        // reached, getSucee returns false, so this batch never moves on and the
                        // user must commit again.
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
     * 开始做事
     */
    private void startData() {
        // Forwards the intent extras and the uploaded keys. Request code 1 lets a
        // LOGIN_RESULT_CODE reply come back through onActivityResult.
        Intent intent = new Intent(activity, MavinEnterActivity.class);
        intent.putExtra(ContantParmer.NAME, name);
        intent.putExtra(ContantParmer.PHONE, phone);
        intent.putExtra(ContantParmer.CARD, card);
        intent.putStringArrayListExtra(ContantParmer.LIST, ossPhotoPath);
        startActivityForResult(intent, 1);
    }

    /**
     * 创建一个图片的实例
     *
     * @param s
     * @return
     */
    private List<LocalMedia> getPicData(String s) {
        // Wraps one path in a single-element LocalMedia list, the form that both the preview call
        // and localPath take.
        List<LocalMedia> localMedias = new ArrayList<>();
        LocalMedia localMedia = new LocalMedia();
        localMedia.setPath(s);
        localMedias.add(localMedia);
        return localMedias;
    }


    @Override
    public void success(int code) {
        // Code 101 is the album request made by onClickNum; any other granted code, such as 102,
        // opens the camera. Both use PHOTO_CODE, so onActivityResult handles them the same way.
        if (code == 101) {
            PhotoUtils.openPhoto(activity, 1, ContantParmer.PHOTO_CODE, null);
        } else {
            PhotoUtils.openCamera(activity, 1, ContantParmer.PHOTO_CODE);
        }
    }

    @Override
    public void onClickNum(int num) {
        // Sheet options 1 and 2 request the same photo permissions and differ only in the code
        // passed back to success. Other values are ignored.
        if (num == 1) {
            PermissionUtils.newIntence().requestPerssion(activity, ContantParmer.PERSSION_PHOTO, 101, this);
        } else if (num == 2) {
            PermissionUtils.newIntence().requestPerssion(activity, ContantParmer.PERSSION_PHOTO, 102, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored, including a LOGIN_RESULT_CODE that comes back with no
        // Intent.
        if (data != null) {
            // A LOGIN_RESULT_CODE from the screen started by startData is passed on to this
            // activity's caller, and this activity closes.
            if (resultCode == ContantParmer.LOGIN_RESULT_CODE) {
                setResult(ContantParmer.LOGIN_RESULT_CODE, new Intent());
                finish();
            }
            if (resultCode == RESULT_OK && requestCode == ContantParmer.PHOTO_CODE) {
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                if (ToolUtils.isList(list)) {
                    LocalMedia localMedia = new LocalMedia();
                    // Only the first picked item is used.
                    localMedia.setPath(list.get(0).getPath());
                    // Every pick is appended, including a replacement for a slot already filled.
                    // On commit the list is rebuilt with one image per filled slot, in slot order.
                    localPath.add(localMedia);
                    // A type outside 1 to 5 fills no slot, although the pick has already been
                    // appended to localPath.
                    if (type == 1) {
                        onePath = list.get(0).getPath();
                        GlideUtils.loadImage(activity, onePath, real_one);
                    } else if (type == 2) {
                        twoPath = list.get(0).getPath();
                        GlideUtils.loadImage(activity, twoPath, real_two);
                    } else if (type == 3) {
                        thrPath = list.get(0).getPath();
                        GlideUtils.loadImage(activity, thrPath, real_thr);
                    } else if (type == 4) {
                        forPath = list.get(0).getPath();
                        GlideUtils.loadImage(activity, forPath, real_for);
                    } else if (type == 5) {
                        fivePath = list.get(0).getPath();
                        GlideUtils.loadImage(activity, fivePath, real_five);
                    }
                }
            }
        }
    }
}
