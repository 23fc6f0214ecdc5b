/*
 * Starts PictureSelector for images only, from the gallery or the camera, with a selection cap.
 * The chosen media come back later through the activity's result callback.
 */
package com.alvitra.collection.utils;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 打开相册/相机选图 (PictureSelector), 结果回到 onActivityResult(requestCode),
 * 用 PictureSelector.obtainMultipleResult(data) 读取
 */
public class PhotoUtils {

    /**
     * 相册
     *
     * @param maxNum      最多选几张
     * @param requestCode 请求码
     * @param selectList  已选的图片, 可为null
     */
    public static void openPhoto(Activity activity, int maxNum, int requestCode, List<LocalMedia> selectList) {
        // maxSelectNum caps the total selection. selectionMedia pre-marks earlier picks so they
        // can stay selected.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxNum)
                .selectionMedia(selectList)
                .forResult(requestCode);
    }

    /**
     * 拍照
     */
    public static void openCamera(Activity activity, int maxNum, int requestCode) {
        // Opens the camera straight away with the same image-only filter and result code as the
        // gallery.
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .maxSelectNum(maxNum)
                .forResult(requestCode);
    }
}
