/*
 * Collects three identity photos (front, back and handheld) and submits a real-name request.
 * initView takes the name, phone and card from the intent and asks for OSS upload parameters,
 * which getOSSparameter stores in Contexts. Tapping a slot's picker button records the slot in
 * type and shows a bottom sheet. The sheet's choice requests a permission and then opens the album
 * or the camera, and onActivityResult puts the picked path into that slot. Commit uploads the
 * three files concurrently and sends an Auth bean once every upload has succeeded, and getAuthadd
 * then shows a dialog whose confirm closes the screen with LOGIN_RESULT_CODE.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.alvitra.collection.body.Auth;
import com.alvitra.collection.fragment.BotFragment;
import com.alvitra.collection.intef.IClick;
import com.alvitra.collection.intef.IImageListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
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
import java.util.List;

public class RealnameActivity extends MVPActivity implements View.OnClickListener, PermissionUtils.IPermission, IImageListener {
    private ImageView real_one;
    private ImageView real_two;
    private ImageView real_thr;
    private ImageView real_click_one;
    private ImageView real_click_two;
    private ImageView real_click_thr;
    private TextView real_commit;
    private int type = 1;//1 为第1张  2为第2张  3为第3张
    /**
     * Local file paths of the chosen images, one per slot. A slot stays empty until a pick
     * completes, and an empty slot blocks both its preview and the commit.
     */
    private String onePath = "";
    private String twoPath = "";
    private String thrPath = "";
    /**
     * name and card are copied into the Auth bean by getBean.
     */
    private String name = "";
    private String phone = "";
    private String card = "";
    /**
     * Remote object keys in the order the uploads started, so indexes 0, 1 and 2 are front, back
     * and handheld. The list is cleared at the start of each commit.
     */
    private List<String> ossPhotoPath = new ArrayList<>();
    /**
     * Gains one entry on each pick, including re-picks of the same slot, and is never cleared. It
     * is only read by the commit check.
     */
    private List<LocalMedia> localPath = new ArrayList<>();
    private boolean isSuccess = true;
    /**
     * One entry per finished upload of the current batch: true on success, false on failure.
     */
    List<Boolean> successList = new ArrayList<>();
    // Incremented on every commit; callbacks from an earlier commit are ignored.
    private int uploadBatch = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_realname;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("实名认证");
        Intent intent = getIntent();
        if (intent != null) {
            name = intent.getStringExtra(ContantParmer.NAME);
            phone = intent.getStringExtra(ContantParmer.PHONE);
            card = intent.getStringExtra(ContantParmer.CARD);
        }
        real_one = (ImageView) findViewById(R.id.real_one);
        real_two = (ImageView) findViewById(R.id.real_two);
        real_thr = (ImageView) findViewById(R.id.real_thr);
        real_click_one = (ImageView) findViewById(R.id.real_click_one);
        real_click_two = (ImageView) findViewById(R.id.real_click_two);
        real_click_thr = (ImageView) findViewById(R.id.real_click_thr);
        real_commit = (TextView) findViewById(R.id.real_commit);
        real_one.setOnClickListener(this);
        real_two.setOnClickListener(this);
        real_thr.setOnClickListener(this);
        real_click_one.setOnClickListener(this);
        real_click_two.setOnClickListener(this);
        real_click_thr.setOnClickListener(this);
        real_commit.setOnClickListener(this);
        // Requests the upload parameters for "auth". The reply lands in getOSSparameter.
        mPresenter.getOSSparameter("auth");
    }

    @Override
    public void getOSSparameter(BaseModel<OSSBean> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            OSSBean data = body.getData();
            // A failure code skips the store, and no message is shown.
            Contexts.setBean(data);
            Log.d("111111uploadData", data.toString());
        }
    }

    @Override
    public void onClick(View v) {
        // A new sheet is built on every click, even for preview and commit taps where it is never
        // shown. Its listener receives onClickNum.
        BotFragment fragment = BotFragment.newIntence("相册上传", "拍照上传", true);
        fragment.setListener(this);
        switch (v.getId()) {
            case R.id.real_one:
                // Previews only once a path exists. The one-item list puts the image at index 0.
                if (!TextUtils.isEmpty(onePath)) {
                    PictureSelector.create(activity).externalPicturePreview(
                            0, getString(R.string.photo_name), getPicData(onePath));
                }
                break;
            case R.id.real_click_one:
                // Records which slot the picked image belongs to before the sheet is shown.
                // onActivityResult reads it later.
                type = 1;
                fragment.show(getSupportFragmentManager(), TAG);
                break;
            case R.id.real_two:
                if (!TextUtils.isEmpty(twoPath)) {
                    PictureSelector.create(activity).externalPicturePreview(
                            0, getString(R.string.photo_name), getPicData(twoPath));
                }
                break;
            case R.id.real_click_two:
                type = 2;
                fragment.show(getSupportFragmentManager(), TAG);
                break;
            case R.id.real_thr:
                if (!TextUtils.isEmpty(thrPath)) {
                    PictureSelector.create(activity).externalPicturePreview(
                            0, getString(R.string.photo_name), getPicData(thrPath));
                }
                break;
            case R.id.real_click_thr:
                type = 3;
                fragment.show(getSupportFragmentManager(), TAG);
                break;
            case R.id.real_commit:
                // The checks run front, back, handheld in that order, so the toast names the first
                // missing image.
                if (!TextUtils.isEmpty(onePath)) {
                    if (!TextUtils.isEmpty(twoPath)) {
                        if (!TextUtils.isEmpty(thrPath)) {
                            if (ToolUtils.isList(localPath)) {
                                uploadImage(getUploadList());
                            } else {
                                ToastUtils.showShort(activity, "上传图片出现错误");
                            }
                        } else {
                            ToastUtils.showShort(activity, "请上传手持身份证");
                        }
                    } else {
                        ToastUtils.showShort(activity, "请上传身份证反面");
                    }
                } else {
                    ToastUtils.showShort(activity, "请上传身份证正面");
                }
                break;
        }
    }

    // Upload the current front, back and handheld images in that order
    private List<LocalMedia> getUploadList() {
        // Each getPicData call yields one item, so the list always holds exactly three entries,
        // however many times a slot was re-picked.
        List<LocalMedia> list = new ArrayList<>();
        list.addAll(getPicData(onePath));
        list.addAll(getPicData(twoPath));
        list.addAll(getPicData(thrPath));
        return list;
    }

    /**
     * Resets both lists and increments uploadBatch before any upload starts, so callbacks still in
     * flight from an earlier commit return early. Example: on two quick commits, the first batch's
     * callbacks hold batch 1 while uploadBatch is 2, so they neither add to successList nor
     * submit.
     */
    private void uploadImage(List<LocalMedia> resultList) {
        ossPhotoPath.clear();
        successList.clear();
        uploadBatch++;
        showLoadProgress(true);
        for (int i = 0; i < resultList.size(); i++) {
            String path = resultList.get(i).getPath();
            File file = new File(path);
            String name = file.getName();
            // The object name is the current time in milliseconds, a random number and the index,
            // joined by underscores, then a dot and whatever Md5Utils.getFileType returns for the
            // local file name, e.g. <millis>_<random>_0.<type>.
            String pathName = System.currentTimeMillis() + "_" + ToolUtils.getRandomNum() + "_" + i + "." + Md5Utils.getFileType(name);
            // Passes the item count as index, which the callbacks compare against the size of
            // successList.
            uploadData(pathName, path, i, resultList.size());
        }
    }

    /**
     * Returns true only if no entry is false. An empty list also yields true.
     */
    private boolean getSucee() {
        boolean isTrue = true;
        for (int i = 0; i < successList.size(); i++) {
            Boolean aBoolean = successList.get(i);
            if (!aBoolean) {
                isTrue = false;
                break;
            }
        }
        return isTrue;
    }

    /**
     * path is the object name within the folder and localpath is the file to send. i is used only
     * for logging, and index is the total number of uploads in the batch.
     */
    private void uploadData(String path, String localpath, final int i, final int index) {
        Log.d("1111111", OSSConfig.OSSPATH + OSSConfig.ossnoteFolder + path);
        // The key is added synchronously, before the async put starts, so ossPhotoPath follows
        // loop order rather than completion order.
        ossPhotoPath.add(OSSConfig.ossnoteFolder + path);
        // Captures the batch so each callback can tell whether a newer commit has started.
        final int batch = uploadBatch;
        new PutObjectSamples(OSSConfig.getInstance(getApplicationContext()), OSSConfig.testBucket, OSSConfig.ossnoteFolder + path, localpath).
                asyncPutObjectFromLocalFile(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // Callbacks are posted to the UI thread, so list and view updates run
                        // there one at a time.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (batch != uploadBatch) {
                                    return;
                                }
                                Log.d("111111uploadData", "onSuccess：" + i + "上传图片成功");
                                successList.add(true);
                                // Submits only when this success fills the list to index entries
                                // and every entry is true. With three uploads, the third success
                                // triggers getAuthadd.
                                if (successList.size() == index) {
                                    if (getSucee()) {
                                        showLoadProgress(false);
                                        mPresenter.getAuthadd(getBean());
                                    }
                                }
                            }
                        });

                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (batch != uploadBatch) {
                                    return;
                                }
                                // Hides the progress and records false, so a later success that
                                // fills the list finds getSucee false and submits nothing.
                                showLoadProgress(false);
                                successList.add(false);
                                ToastUtils.showLong(activity, "上传图片失败");
                                Log.d("111111uploadData", "onFailure：" + i + "上传图片失败");
                            }
                        });
                    }
                });
    }

    @Override
    public void getAuthadd(BaseModel body) {
        // On success a dialog appears. Its cancel does nothing and leaves the screen open, while
        // its confirm returns LOGIN_RESULT_CODE and closes the screen.
        if (ToolUtils.isSuccess(body.getCode())) {
            PopUtils.newIntence().showRealDialog(activity, new IClick() {
                @Override
                public void onCancle() {

                }

                @Override
                public void onConfig() {
                    setResult(ContantParmer.LOGIN_RESULT_CODE, new Intent());
                    finish();
                }
            });
        } else {
            ToastUtils.showShort(activity, body.getMessage());
        }
    }

    private Auth getBean() {
        Auth auth = new Auth();
        auth.setIdentityNum(card);
        auth.setName(name);
        // The photos are set only when at least three keys exist. With fewer, the bean carries
        // only the number and the name.
        if (ToolUtils.isList(ossPhotoPath) && ossPhotoPath.size() > 2) {
            auth.setPhoto(ossPhotoPath.get(0));
            auth.setPhotoSec(ossPhotoPath.get(1));
            auth.setPhotoThi(ossPhotoPath.get(2));
        }
        return auth;
    }


    /**
     * Wraps one path in a one-item LocalMedia list, the form the preview call and getUploadList
     * use.
     */
    private List<LocalMedia> getPicData(String s) {
        List<LocalMedia> localMedias = new ArrayList<>();
        LocalMedia localMedia = new LocalMedia();
        localMedia.setPath(s);
        localMedias.add(localMedia);
        return localMedias;
    }

    @Override
    public void success(int code) {
        // 101 and 102 are the request codes from onClickNum. 101 opens the album, and any other
        // code opens the camera, both with a limit of 1 and PHOTO_CODE.
        if (code == 101) {
            PhotoUtils.openPhoto(activity, 1, ContantParmer.PHOTO_CODE, null);
        } else {
            PhotoUtils.openCamera(activity, 1, ContantParmer.PHOTO_CODE);
        }
    }

    @Override
    public void onClickNum(int num) {
        // num 1 requests the permission with code 101 and num 2 with code 102. Any other value
        // does nothing.
        if (num == 1) {
            PermissionUtils.newIntence().requestPerssion(activity, ContantParmer.PERSSION_PHOTO, 101, this);

        } else if (num == 2) {
            PermissionUtils.newIntence().requestPerssion(activity, ContantParmer.PERSSION_PHOTO, 102, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == RESULT_OK) {
                if (requestCode == ContantParmer.PHOTO_CODE) {
                    // Only the first selected item is used. It replaces the path of the slot
                    // chosen by type, that slot's image is reloaded, and a copy of the item is
                    // also appended to localPath.
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    if (ToolUtils.isList(list)) {
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(list.get(0).getPath());
                        localPath.add(localMedia);
                        if (type == 1) {
                            onePath = list.get(0).getPath();
                            GlideUtils.loadImage(activity, onePath, real_one);
                        } else if (type == 2) {
                            twoPath = list.get(0).getPath();
                            GlideUtils.loadImage(activity, twoPath, real_two);
                        } else if (type == 3) {
                            thrPath = list.get(0).getPath();
                            GlideUtils.loadImage(activity, thrPath, real_thr);
                        }
                    }
                }
            }
        }
    }
}
