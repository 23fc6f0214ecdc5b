package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for Banner 1.4's image loader base (com.youth:banner, not served on Maven Central).
 * The app's GlideImageLoader extends it; Banner calls displayImage for each page.
 */
public abstract class ImageLoader {

    /** path: setImages 列表里的一项(网址 String 或图片资源 Integer) */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
