package com.tencent.connect.share;

/**
 * Stand-in for the QQ Connect SDK's QzoneShare (not served on Maven Central): Bundle keys and values for
 * Tencent.shareToQzone (title, summary and target URL keys as in QQShare).
 */
public class QzoneShare extends QQShare {
    public static final String SHARE_TO_QZONE_KEY_TYPE = "req_type";
    public static final int SHARE_TO_QZONE_TYPE_IMAGE_TEXT = 1;
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
}
