package com.youth.banner;

/**
 * Stand-in for Banner 1.4's BannerConfig (com.youth:banner, not served on Maven Central):
 * the constants the app passes to Banner.setBannerStyle / setIndicatorGravity.
 */
public class BannerConfig {
    /** 圆点指示器 (setBannerStyle) */
    public static final int CIRCLE_INDICATOR = 1;
    /** 指示器居中 (setIndicatorGravity) */
    public static final int CENTER = 6;
}
