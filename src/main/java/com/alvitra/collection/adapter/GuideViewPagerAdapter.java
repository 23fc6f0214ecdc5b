/*
 * Pages through an array of image resources, one full-size ImageView per page, and ends the guide
 * when the last page is tapped. The tap records the guide setting through StorageUtil, opens
 * MainActivity and finishes the current activity. The activity is held only through a
 * WeakReference, so the adapter does not keep it from being collected.
 */
package com.alvitra.collection.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alvitra.collection.MainActivity;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.StorageUtil;

import java.lang.ref.WeakReference;

/**
 * viewpager 适配器
 */
public class GuideViewPagerAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * Resource ids, one per page; an entry of -1 gives a page with no image loaded.
     */
    private int[] imageViews; // 界面列表
    private WeakReference<Activity> activity;

    public GuideViewPagerAdapter(Activity activity, int[] imageViews) {
        this.imageViews = imageViews;
        this.activity = new WeakReference<>(activity);
    }


    @Override
    public int getCount() {
        return imageViews.length;
    }

    /**
     * instantiateItem returns the ImageView itself as the page key, so an identity comparison is
     * enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity.get());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Load errors show a placeholder image; the catch logs and carries on if Glide throws, for
        // instance when the activity is already gone.
        if (activity != null&&imageViews [position]!=-1) {
            try {
                Glide.with(activity.get()).load(imageViews[position]).centerCrop().error(R.mipmap.morentu2).into(imageView);
            }catch (Exception e){
                Log.e("error","正在加载图片的时候关闭了当前界面");
                e.printStackTrace();
            }

        }
        // Only the last page gets the click listener, so earlier pages cannot end the guide.
        if (position == imageViews.length - 1) {
            imageView.setOnClickListener(this);
        }
        container.addView(imageView);

        //说明该imageview已经添加到对应的viewpage中
        return imageView;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.get(), MainActivity.class);
        StorageUtil.saveSetting(activity.get(), ContantParmer.GUIDE, ContantParmer.GUIDE);
        activity.get().startActivity(intent);
        activity.get().finish();

    }
}
