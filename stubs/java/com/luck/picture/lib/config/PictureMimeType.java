package com.luck.picture.lib.config;

/**
 * Stand-in for PictureSelector 2.x's PictureMimeType (not served on Maven Central):
 * the media kind passed to PictureSelector.openGallery / openCamera.
 */
public final class PictureMimeType {

    /** 图片 */
    public static int ofImage() {
        return 1;
    }
}
