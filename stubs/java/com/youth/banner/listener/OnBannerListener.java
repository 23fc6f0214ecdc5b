package com.youth.banner.listener;

/**
 * Stand-in for Banner 1.4's click callback (com.youth:banner, not served on Maven Central).
 */
public interface OnBannerListener {
    /** position: 被点的图片在 setImages 列表里的下标 */
    void OnBannerClick(int position);
}
