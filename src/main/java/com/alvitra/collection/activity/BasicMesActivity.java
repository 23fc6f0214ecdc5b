/*
 * Profile editing screen. It fills the avatar, nickname and sex from the cached UserInfo and, on
 * start, asks the presenter for OSS parameters, which are cached in Contexts. An avatar change
 * goes bottom sheet, then permission, then picker, then local preview, then an OSS upload, and the
 * uploaded object key is sent through getUserUpdata. A sex change goes bottom sheet, then
 * getUserUpdata. A name change goes through ReviseActivity, which returns
 * ContantParmer.USER_NAME_CODE. The field type records which bottom sheet is open, so onClickNum
 * and getUserUpdata know which flow a callback belongs to.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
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
import com.alvitra.collection.body.UserMess;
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
import java.util.List;

public class BasicMesActivity extends MVPActivity implements View.OnClickListener, PermissionUtils.IPermission, IImageListener {
    private ImageView bas_img;
    private TextView bas_name, bas_sex;
    private LinearLayout lay_icon, lay_name, lay_sex;
    /**
     * type is 1 for the avatar sheet and 2 for the sex sheet. sexNum holds the last option chosen;
     * its default, 3, matches the third label.
     */
    private int type = 1, sexNum = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_basicmes;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("基本消息");
        lay_icon = findViewById(R.id.lay_icon);
        lay_name = findViewById(R.id.lay_name);
        lay_sex = findViewById(R.id.lay_sex);
        bas_img = findViewById(R.id.bas_img);
        bas_name = findViewById(R.id.bas_name);
        bas_sex = findViewById(R.id.bas_sex);
        lay_icon.setOnClickListener(this);
        lay_name.setOnClickListener(this);
        lay_sex.setOnClickListener(this);
        UserInfo data = Contexts.getUserInfo();
        if (data != null) {
            bas_name.setText(ToolUtils.getString(data.nickname));
            // Sex code "1" maps to the first label and "2" to the second. Any other value, or
            // null, shows the third label.
            if (data.sex != null) {
                if (data.sex.equals("1"))
                    bas_sex.setText("男");
                else if (data.sex.equals("2"))
                    bas_sex.setText("女");
                else
                    bas_sex.setText("保密");
            } else
                bas_sex.setText("保密");
            GlideUtils.loadImageCircle(activity, data.photo, bas_img);
        }
        // The answer arrives in getOSSparameter.
        mPresenter.getOSSparameter("photo");
    }
    /**
     * The top-bar back and the system back both return ContantParmer.LOGIN_RESULT_CODE with an
     * empty intent to the calling screen.
     */
    @Override
    protected void clickBack() {
        Intent intent = new Intent();
        setResult(ContantParmer.LOGIN_RESULT_CODE,intent);
        super.clickBack();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        setResult(ContantParmer.LOGIN_RESULT_CODE,intent);
        // The result is set before finish, and super.onBackPressed is not called.
        finish();
    }
    @Override
    public void getOSSparameter(BaseModel<OSSBean> body) {
        // Parameters are cached only on a success code; a failure is ignored without any message.
        if (ToolUtils.isSuccess(body.getCode())) {
            OSSBean data = body.getData();
            Contexts.setBean(data);
            Log.d("111111uploadData", "OSS parameter received");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_icon:
                // Set before the sheet opens, so onClickNum reads it as the avatar flow.
                type = 1;
                BotFragment fragment = BotFragment.newIntence("相册上传", "拍照上传", true);
                fragment.setListener(this);
                fragment.show(getSupportFragmentManager(), TAG);
                break;
            case R.id.lay_name:
                // Passes the name currently shown. The answer is matched in onActivityResult by
                // ContantParmer.USER_NAME_CODE, not by request code 1.
                Intent intent = new Intent(activity, ReviseActivity.class);
                intent.putExtra(ContantParmer.NAME, bas_name.getText().toString());
                startActivityForResult(intent, 1);
                break;
            case R.id.lay_sex:
                type = 2;
                BotFragment fragment2 = BotFragment.newIntence("男", "女", "保密", true);
                fragment2.setListener(this);
                fragment2.show(getSupportFragmentManager(), TAG);
                break;
        }
    }

    @Override
    public void success(int permissonsCode) {
        // 101 opens the album and 102 opens the camera. Both return through
        // ContantParmer.PHOTO_CODE in onActivityResult.
        if (permissonsCode == 101)
            PhotoUtils.openPhoto(activity, 1, ContantParmer.PHOTO_CODE, null);
        else if (permissonsCode == 102)
            PhotoUtils.openCamera(activity, 1, ContantParmer.PHOTO_CODE);
    }

    @Override
    public void onClickNum(int num) {
        // In the avatar flow, option 1 requests permission with code 101 and option 2 with code
        // 102; other numbers are ignored.
        if (type == 1) {
            if (num == 1)
                PermissionUtils.newIntence().requestPerssion(activity, ContantParmer.PERSSION_PHOTO, 101, this);
            else if (num == 2)
                PermissionUtils.newIntence().requestPerssion(activity, ContantParmer.PERSSION_PHOTO, 102, this);
        } else {
            // The option number is sent as the sex code itself, so the third option sends "3".
            sexNum = num;
            UserMess mess = new UserMess();
            mess.setSex(String.valueOf(num));
            mPresenter.getUserUpdata(mess);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, for example from a cancelled picker, is ignored.
        if (data != null) {
            if (resultCode == RESULT_OK && requestCode == ContantParmer.PHOTO_CODE) {
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                if (ToolUtils.isList(list)) {
                    // Only the first selected item is used. The preview changes before the upload
                    // finishes, and a failed upload does not revert it.
                    String url = list.get(0).getPath();
                    GlideUtils.loadImageCircle(activity, url, bas_img);
                    uploadImage(url);
                    Log.d("111111", url);
                }
            }
            if (resultCode == ContantParmer.USER_NAME_CODE) {
                String data1 = data.getStringExtra(ContantParmer.NAME);
                bas_name.setText(ToolUtils.getString(data1));
            }
        }
    }

    /**
     * The remote file name is the current time in milliseconds, an underscore, a random number, a
     * dot and the file type taken from the local file name, so names from repeated uploads differ.
     */
    private void uploadImage(String path) {
        showLoadProgress(true);
        File file = new File(path);
        String name = file.getName();
        String pathName = System.currentTimeMillis() + "_" + ToolUtils.getRandomNum() + "." + Md5Utils.getFileType(name);
        uploadData(pathName, path);
    }

    private void uploadData(final String path, String localpath) {
        String objectName =OSSConfig.ossnoteFolder + path ;
        PutObjectSamples putObjectSamples = new PutObjectSamples(OSSConfig.getInstance(getApplicationContext()), OSSConfig.testBucket
                , OSSConfig.ossnoteFolder + path, localpath);
        // The callbacks go through runOnUiThread before they touch the dialog, the toasts or the
        // presenter.
        putObjectSamples.asyncPutObjectFromLocalFile(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("111111uploadData", "onSuccess：上传图片成功");
                        showLoadProgress(false);
                        // The same folder-plus-name key that was uploaded is saved as the user's
                        // photo. type is still 1, so getUserUpdata shows only the server message.
                        mPresenter.getUserUpdata(getBean(OSSConfig.ossnoteFolder + path));
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, final ServiceException serviceException) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadProgress(false);
                        ToastUtils.showLong(activity, "上传图片失败");
                    }
                });
            }
        });
    }

    /**
     * Builds a request that sets only the photo field.
     */
    private UserMess getBean(String boject) {
        UserMess mess = new UserMess();
        mess.setPhoto(boject);
        return mess;
    }

    @Override
    public void getUserUpdata(BaseModel body) {
        // Only a successful sex change updates the label; after an avatar change only the server
        // message is shown.
        if (type == 2 && ToolUtils.isSuccess(body.getCode())) {
            if (sexNum == 1)
                bas_sex.setText("男");
            else if (sexNum == 2)
                bas_sex.setText("女");
            else
                bas_sex.setText("保密");
        }
        // The server message is shown after both successful and failed updates.
        ToastUtils.showLong(activity, body.getMessage());
    }
}
