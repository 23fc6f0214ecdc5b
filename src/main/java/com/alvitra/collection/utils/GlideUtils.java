/*
 * Loads images into ImageViews through Glide, each method building one request chain: source,
 * optional crop and shape transforms, placeholder and error drawables, then into the view. The
 * rounded and circular variants centre-crop first and then apply GlideCircleTransform, so the
 * shape is cut from a bitmap already cropped to fill. Every method returns without loading when
 * its context or source object is null. Every method also catches any exception from the chain and
 * logs it rather than passing it to the caller. Overloads taking Activity or Context are picked by
 * the argument's static type and otherwise build the same request.
 */
package com.alvitra.collection.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.alvitra.collection.appraisal.R;

/**
 * 图片加载、使用Glide图片加载框架
 */
public class GlideUtils {
    /**
     * Rounded load for a plain Context: it passes 3 as the second GlideCircleTransform argument,
     * which the circle loaders leave out, and shows morentu2 while loading and on failure.
     */
    public static void loadImageRound(Context mContext, Object object, ImageView imageView) {
        if (mContext == null || object == null) return;
        try {
            Glide.with(mContext)
                    .load(object)
                    .transform(new CenterCrop(mContext), new GlideCircleTransform(mContext, 3))
                    .error(R.mipmap.morentu2)
                    .placeholder(R.mipmap.morentu2)
                    .into(imageView);
        } catch (Exception e) {
            // Glide.with can throw when its activity is already destroyed, which is the case this
            // log text records; the catch also swallows any other exception so a closed screen
            // cannot crash the caller.
            Log.e("error", "正在加载图片的时候关闭了当前界面");
            e.printStackTrace();
        }
    }

    /**
     * 加载圆角图片
     */
    public static void loadImageRound(Activity activity, Object object, ImageView imageView) {
        // Builds the same request as the Context overload above, with the Activity itself handed
        // to Glide.with.
        if (activity == null || object == null) return;
        try {
            Glide.with(activity)
                    .load(object)
                    .transform(new CenterCrop(activity), new GlideCircleTransform(activity, 3))
                    .error(R.mipmap.morentu2)
                    .placeholder(R.mipmap.morentu2)
                    .into(imageView);
        } catch (Exception e) {
            Log.e("error", "正在加载图片的时候关闭了当前界面");
            e.printStackTrace();
        }
    }


    /**
     * 加载圆形图片
     */
    public static void loadImageCircle(Context activity, Object object, ImageView imageView) {
        // Circular load that uses morentouxiang for both placeholder and error, where the rounded
        // loaders use morentu2.
        if (activity == null || object == null) return;
        try {
            Glide.with(activity)
                    .load(object)
                    .transform(new CenterCrop(activity), new GlideCircleTransform(activity))
                    .error(R.mipmap.morentouxiang)
                    .placeholder(R.mipmap.morentouxiang)
                    .into(imageView);
        } catch (Exception e) {
            Log.e("error", "正在加载图片的时候关闭了当前界面");
            e.printStackTrace();
        }
    }


    /**
     * 加载圆形图片
     */
    public static void loadImageCircleType(Context activity, Object object, ImageView view) {
        // Unlike loadImageCircle, this sets only an error image (morentu2) and no placeholder;
        // calling error before transform does not change the result, since both only configure the
        // same request.
        if (activity == null || object == null) return;
        try {
            Glide.with(activity)
                    .load(object)
                    .error(R.mipmap.morentu2)
                    .transform(new CenterCrop(activity), new GlideCircleTransform(activity))
                    .into(view);
        } catch (Exception e) {
            Log.e("error", "正在加载图片的时候关闭了当前界面");
            e.printStackTrace();
        }
    }

    /**
     * 加载圆形图片
     */
    public static void loadImageCircle(Activity activity, Object object, ImageView imageView) {
        // Activity overload of the Context version above; the request it builds is identical.
        if (activity == null || object == null) return;
        try {
            Glide.with(activity)
                    .load(object)
                    .transform(new CenterCrop(activity), new GlideCircleTransform(activity))
                    .error(R.mipmap.morentouxiang)
                    .placeholder(R.mipmap.morentouxiang)
                    .into(imageView);
            } catch (Exception e) {
                Log.e("error", "正在加载图片的时候关闭了当前界面");
                e.printStackTrace();
            }
    }

    /**
     * 加载图片对象
     */
    public static void loadImage(Context mContext, Object object, ImageView imageView) {
        // Plain load with Glide's centerCrop and no shape transform, with morentu2 standing in
        // while loading and on failure.
        if (mContext == null || object == null) return;
        try {
            Glide.with(mContext)
                    .load(object)
                    .centerCrop()
                    .error(R.mipmap.morentu2)
                    .placeholder(R.mipmap.morentu2)
                    .into(imageView);
        } catch (Exception e) {
            Log.e("error", "正在加载图片的时候关闭了当前界面");
            e.printStackTrace();
        }
    }

    /**
     * @param activity  Activity
     * @param o         No-null target uri
     * @param imageView ImageView
     */
    public static void loadImage(Activity activity, Object o, ImageView imageView) {
        // Activity twin of the Context loadImage; o is passed to Glide unchanged.
        if (activity == null || o == null) return;
        try {
            Glide.with(activity)
                    .load(o)
                    .centerCrop()
                    .error(R.mipmap.morentu2)
                    .placeholder(R.mipmap.morentu2)
                    .into(imageView);
        } catch (Exception e) {
            Log.e("error", "正在加载图片的时候关闭了当前界面");
            e.printStackTrace();
        }
    }

    /**
     * @param activity  Activity
     * @param transform 图片转换器
     * @param o         No-null target uri
     * @param imageView ImageView
     */
    public static void loadImage(Activity activity, BitmapTransformation transform,
                                 Object o, ImageView imageView) {
        // The caller's transformation runs after CenterCrop, so it always receives a cropped
        // bitmap; unlike the other loaders this one falls back to R.mipmap.logo.
        if (activity == null || o == null) return;
        try {
            Glide.with(activity)
                    .load(o)
                    .transform(new CenterCrop(activity), transform)
                    .error(R.mipmap.logo)
                    .placeholder(R.mipmap.logo)
                    .into(imageView);
        } catch (Exception e) {
            Log.e("error", "正在加载图片的时候关闭了当前界面");
            e.printStackTrace();
        }
    }
}
