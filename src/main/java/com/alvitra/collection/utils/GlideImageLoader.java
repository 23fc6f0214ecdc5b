/*
 * Banner image loader that hands each banner item, which may be a URL or a resource, straight to
 * Glide for the given ImageView.
 */
package com.alvitra.collection.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图(Banner)的图片加载器, 用Glide加载网址或图片资源
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // A null path is skipped, leaving the ImageView unchanged.
        if (context == null || path == null) return;
        try {
            Glide.with(context).load(path).into(imageView);
        } catch (Exception e) {
            // 页面已关闭时Glide会抛异常
            e.printStackTrace();
        }
    }
}
