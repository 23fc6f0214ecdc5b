/*
 * Runs a live camera screen that collects photos up to a cap. The back camera previews on a
 * SurfaceView. Each shutter tap saves a JPEG and records its path, and gallery picks add their
 * paths too. A shared count, index, starts from the launching intent, drives the "n/9" label and
 * the prompt text, and grows with every capture or pick. The Camera is opened in initView,
 * released in onPause and reopened in onResume, while surfaceCreated attaches the preview once the
 * surface exists. Tapping next returns the gathered LocalMedia list as the activity result.
 */
package com.alvitra.collection.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.PhotoUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PictureActivity extends MVPActivity implements View.OnClickListener, SurfaceHolder.Callback {
    private SurfaceView surfaceView;
    private SurfaceHolder holder;
    private Camera camera;
    private ImageView pic_pai, pic_xiance, pic_back, pic_icon;
    private TextView pic_next, pic_num, pic_content;
    /**
     * Counts photos the caller already had plus those added here. It doubles as the index into
     * point for the prompt text.
     */
    private int index;//上传照片的数量
    /**
     * Holds only paths added in this session. Photos counted in the starting index are not in it,
     * so the returned list can be shorter than index.
     */
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Prompts are indexed by photo count; counts past the last slot reuse the final entry, e.g.
     * index 6 shows point[4].
     */
    private String[] point = {"请拍一张藏品整体照", "请拍一张藏品局部照", "请拍一张藏品细节照1", "请拍一张藏品细节照2", "请拍一张藏品细节照"};


    @Override
    protected int getLayoutId() {
        return R.layout.activity_picture;
    }

    @Override
    protected void initView() {
        Log.d("oncreate", "initView");
        // With no extra the count starts at 0, so the label reads 0/9 and point[0] is shown.
        index = getIntent().getIntExtra(ContantParmer.INDEX, 0);
        pic_back = (ImageView) findViewById(R.id.pic_back);
        pic_num = (TextView) findViewById(R.id.pic_num);
        surfaceView = (SurfaceView) findViewById(R.id.pic_surfaceView);
        pic_xiance = (ImageView) findViewById(R.id.pic_xiance);
        pic_pai = (ImageView) findViewById(R.id.pic_pai);
        pic_icon = (ImageView) findViewById(R.id.pic_icon);
        pic_next = (TextView) findViewById(R.id.pic_next);
        pic_content = (TextView) findViewById(R.id.pic_content);
        pic_back.setOnClickListener(this);
        pic_xiance.setOnClickListener(this);
        pic_pai.setOnClickListener(this);
        pic_next.setOnClickListener(this);
        pic_num.setText(index + "/9");
        // Chooses the prompt. With 5 prompts, index 2 shows point[2] and index 7 falls back to
        // point[4]; an index equal to PHOTO_MAX_NUM hides the prompt instead.
        if (index >= point.length) {
            if (index == ContantParmer.PHOTO_MAX_NUM) {
                pic_content.setVisibility(View.GONE);
            } else {
                pic_content.setText(point[point.length - 1]);
            }
        } else {
            pic_content.setText(point[index]);
        }
        // If opening fails, camera stays null. Every later use checks for null, so the screen
        // stays up without a preview.
        try {
            camera = Camera.open(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setCameraParams();
        // Only registers the surface callback; the preview itself starts in surfaceCreated, once
        // the surface is ready.
        setShowCamer();//预览
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pic_back:
                finish();
                break;
            case R.id.pic_xiance:
                // The picker is asked only for the remaining slots, e.g. with a cap of 9 and index
                // 4 it may return up to 5, so picks keep the count within the cap.
                if (index < ContantParmer.PHOTO_MAX_NUM) {
                    PhotoUtils.openPhoto(activity, ContantParmer.PHOTO_MAX_NUM - index, ContantParmer.PHOTO_CODE, null);
                } else {
                    ToastUtils.showShort(activity, "你最多可以上传9张图片");

                }
                break;
            case R.id.pic_pai:
                if (index < ContantParmer.PHOTO_MAX_NUM) {
                    if (camera != null) {
                        camera.takePicture(null, null, mPicture);
                        // The shutter stays disabled until the picture callback finishes, so a
                        // second tap cannot start another capture meanwhile; showSelectPic or the
                        // callback's catch blocks enable it again.
                        pic_pai.setClickable(false);
                    }
                } else {
                    ToastUtils.showShort(activity, "你最多可以上传9张图片");
                }
                break;
            case R.id.pic_next:
                Intent intent = new Intent();
                // The result code is ContantParmer.JISHU_PHOTO, not RESULT_OK, so the receiving
                // screen has to match on that value.
                intent.putExtra(ContantParmer.LIST, (Serializable) list);
                setResult(ContantParmer.JISHU_PHOTO, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return with data is handled; cancelling the picker leaves the count
        // and list as they were.
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case ContantParmer.PHOTO_CODE:
                    if (camera != null) {
                        camera.startPreview();
                    }
                    List<LocalMedia> locallist = PictureSelector.obtainMultipleResult(data);
                    if (ToolUtils.isList(locallist)) {
                        // The count grows by the number picked, e.g. index 3 plus 2 picks gives 5.
                        // Since 5 reaches point.length and is not the cap, the last prompt is
                        // shown.
                        index += locallist.size();
                        pic_num.setText(index + "/9");

                        if (index >= point.length) {
                            if (index == ContantParmer.PHOTO_MAX_NUM) {
                                pic_content.setVisibility(View.GONE);
                            } else {
                                pic_content.setText(point[point.length - 1]);
                            }
                        } else {
                            pic_content.setText(point[index]);
                        }

                        for (int i = 0; i < locallist.size(); i++) {
                            // Only the path is copied into a fresh LocalMedia, so no other field
                            // of the picked item reaches the result.
                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setPath(locallist.get(i).getPath());
                            list.add(localMedia);
                            Log.d("111111photo", locallist.get(i).getPath());
                        }
                    }
                    break;
            }
        }
    }

    public String getImagePath(Uri uri, String selection) {
        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Called by the picture callback after the JPEG is saved. It flashes the thumbnail, advances
     * the count and prompt just as a one-photo gallery pick would, records the path and re-enables
     * the shutter.
     */
    private void showSelectPic(String path) {
        //显示选中的图片
        if (activity != null) {
            // Glide is skipped when activity is null, but the count and list still update.
            Glide.with(activity).load(path).into(pic_icon);
        }
        setAnim();
        index++;
        pic_num.setText(index + "/9");
        if (index >= point.length) {
            if (index == ContantParmer.PHOTO_MAX_NUM) {
                pic_content.setVisibility(View.GONE);
            } else {
                pic_content.setText(point[point.length - 1]);
            }
        } else {
            pic_content.setText(point[index]);
        }
        LocalMedia localMedia = new LocalMedia();
        localMedia.setPath(path);
        list.add(localMedia);
        pic_pai.setClickable(true);//按钮可以继续点击
    }

    /**
     * Shrinks the thumbnail to 20% and fades it to transparent over one second. Each call starts
     * again from scale 1 and alpha 1, so the view reappears for every new shot.
     */
    private void setAnim() {
        AnimatorSet animationSet = new AnimatorSet();
        animationSet.setInterpolator(new LinearInterpolator());
        animationSet.setDuration(1000);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(pic_icon, "scaleY", 1f, 0.2f);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(pic_icon, "scaleX", 1f, 0.2f);
        ObjectAnimator animator6 = ObjectAnimator.ofFloat(pic_icon, "alpha", 1f, 0f);
        animationSet.playTogether(animator3, animator4, animator6);
        animationSet.start();
    }

    private void setCameraParams() {
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            int orientation = getResources().getConfiguration().orientation;
            // Portrait screens turn the preview by 90 degrees; landscape leaves it unrotated.
            if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                params.set("orientation", "portrait");
                camera.setDisplayOrientation(90);
            } else {
                params.set("orientation", "landscape");
                camera.setDisplayOrientation(0);
            }
            List<Camera.Size> photoSizes = params.getSupportedPictureSizes();
            for (Camera.Size size : photoSizes) {
                Log.d("PictureSizes", "width:" + size.width + " height " + size.height);
            }
            // Takes the first listed size whose integer division matches 720x480 (width/3 = 240)
            // or 640x480 (width/4 = 160). Because the division truncates, 722x481 also passes
            // (722/3 = 240, 481/2 = 240). If no size matches, the camera keeps its default picture
            // size.
            for (Camera.Size size : photoSizes) {
                if ((size.width / 3) == (size.height / 2) && (size.width / 3) == 240) {
                    params.setPictureSize(size.width, size.height);
                    Log.d("setPictureSize->720X480", "SET width:" + size.width + " height " + size.height);
                    break;
                }
                if ((size.width / 4) == (size.height / 3) && (size.width / 4) == 160) {
                    params.setPictureSize(size.width, size.height);
                    Log.d("setPictureSize->640X480", "SET width:" + size.width + " height " + size.height);
                    break;
                }
            }
            // The JPEG rotation is set to 90 in both orientation branches.
            params.setRotation(90);
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            params.setRecordingHint(true);
            // Stabilization is requested only when the device reports support, since setting an
            // unsupported parameter can make setParameters fail.
            if (params.isVideoStabilizationSupported()) {
                params.setVideoStabilization(true);
            }
            camera.setParameters(params);
        }
    }

    private void setShowCamer() {
        holder = surfaceView.getHolder();//预览窗口
        // Fixes the surface buffer at 768x1280, whatever the view's on-screen size.
        holder.setFixedSize(768, 1280);
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("oncreate", "surfaceCreated");
        // With no camera, the surface shows nothing and there is nothing to attach.
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);//通过surfaceview显示
            camera.startPreview();//开始预览
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("oncreate", "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("oncreate", "surfaceDestroyed");
    }

    /**
     * Runs once takePicture delivers JPEG bytes. It writes them to a timestamp-named file in the
     * photo folder, restarts the preview, asks the media scanner to index the file, then passes
     * the absolute path to showSelectPic.
     */
    private Camera.PictureCallback mPicture = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera cam) {
            try {
                File pictureFile = ToolUtils.setPicPath(getString(R.string.photo_name));
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
                // Names have one-second resolution; a second capture in the same second opens the
                // same name, and FileOutputStream overwrites it.
                String filename = format.format(new Date());
                filename = filename + ".jpg";
                FileOutputStream fos = new FileOutputStream(new File(pictureFile, filename));
                try {
                    fos.write(data);
                } finally {
                    // Closing in finally releases the stream even when write throws; the
                    // IOException then reaches the outer catch.
                    fos.close();
                }
                Log.d(TAG, "图片路径：" + new File(pictureFile, filename).getPath());

                if (camera != null) {
                    // The Camera API stops the preview after a capture, so it has to be started
                    // again for the next shot.
                    camera.stopPreview();
                    camera.startPreview();//重新预览
                }
                try {
                    //通知系统相册更新文件
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(pictureFile, filename))));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "通知系统更新相册失败");
                }
                // If writing fails, this is skipped, so the count and list do not change; the
                // catch blocks restart the preview and re-enable the shutter.
                showSelectPic(new File(pictureFile, filename).getAbsolutePath());
            } catch (FileNotFoundException e) {
                Log.d("1111", "File not found: " + e.getMessage());
                if (camera != null) {
                    camera.startPreview();
                }
                pic_pai.setClickable(true);
            } catch (IOException e) {
                Log.d("1111", "Error accessing file: " + e.getMessage());
                if (camera != null) {
                    camera.startPreview();
                }
                pic_pai.setClickable(true);
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released here and opened again in onResume.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            // Enables the shutter again, so a capture cut off by pausing does not leave it
            // disabled on return.
            pic_pai.setClickable(true);
        }
        Log.d("oncreate", "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches the holder and registers the callback again, so a rebuilt surface still reaches
        // surfaceCreated.
        setShowCamer();
        if (camera == null) {
            try {
                camera = Camera.open(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            setCameraParams();
            // Attaches the preview directly only if the surface survived the pause; otherwise
            // surfaceCreated attaches it once the surface is rebuilt.
            if (camera != null && holder.getSurface() != null && holder.getSurface().isValid()) {
                try {
                    camera.setPreviewDisplay(holder);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // On the first resume after initView the camera is already open, so only this start runs.
        if (camera != null) {
            camera.startPreview();
        }
        Log.d("oncreate", "onResume");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view references are cleared before the camera is released.
        surfaceView = null;
        holder = null;
        if (camera != null) {
            camera.stopPreview();//停止预览
            camera.release();
            camera = null;
        }

    }
}
