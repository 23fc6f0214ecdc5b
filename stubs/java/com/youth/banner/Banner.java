/*
 * Builds its pages only when start() runs, from the images, loader, style and gravity set before
 * it. With more than one image the pager holds a copy of the last image at the front and of the
 * first at the end, and snaps back from either copy when scrolling stops. A posted runnable
 * advances one page every 2 s and pauses while a finger is down.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Banner 1.4 (com.youth:banner, not served on Maven Central): an image carousel.
 * A ViewPager shows one page per image (drawn by the app's ImageLoader), looping: with n > 1 images
 * the pager holds n + 2 pages [last, 0 .. n-1, first], so pager position p shows image p - 1.
 * Auto play moves on every 2 s; an indicator (dots, or "i/n") shows the current image; clicking a page
 * calls OnBannerListener.OnBannerClick(image index). A listener set with setOnPageChangeListener gets
 * the pager's own positions.
 */
public class Banner extends FrameLayout {

    private static final int NUM_INDICATOR = 2;
    private static final int DELAY = 2000;

    private final ViewPager pager;
    private final LinearLayout dots;
    private final TextView number;
    private List<?> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener bannerListener;
    private ViewPager.OnPageChangeListener pageListener;
    private int bannerStyle = BannerConfig.CIRCLE_INDICATOR;
    private int indicatorGravity = BannerConfig.CENTER;
    private boolean autoPlay = true;
    private int count;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (count > 1 && autoPlay) {
                int cur = pager.getCurrentItem();
                if (cur >= count + 1) {
                    pager.setCurrentItem(1, false);
                    cur = 1;
                }
                pager.setCurrentItem(cur + 1);
                postDelayed(this, DELAY);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    /**
     * Unlike Banner 1.4, which reads its own XML attributes (delay, auto play, indicator sizes and
     * the like), this constructor hands attrs only to FrameLayout and reads none of them.
     */
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int pad = dp(10);
        dots = new LinearLayout(context);
        dots.setPadding(pad, pad, pad, pad);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        number = new TextView(context);
        number.setTextColor(Color.WHITE);
        number.setBackgroundColor(0x66000000);
        number.setPadding(pad, dp(2), pad, dp(2));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        lp.setMargins(pad, pad, pad, pad);
        addView(number, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(toReal(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 滑到两端的假页后跳回对应的真页
                if (state == ViewPager.SCROLL_STATE_IDLE && count > 1) {
                    int cur = pager.getCurrentItem();
                    if (cur == 0) pager.setCurrentItem(count, false);
                    else if (cur == count + 1) pager.setCurrentItem(1, false);
                }
            }
        });
    }

    public Banner setImages(List<?> imageUrls) {
        images = imageUrls == null ? new ArrayList<>() : imageUrls;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** 1: 圆点指示器, 2: 数字指示器 */
    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    /** 5: 左, 6: 中, 7: 右 */
    public Banner setIndicatorGravity(int type) {
        indicatorGravity = type;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        bannerListener = listener;
        return this;
    }

    public Banner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (pageListener != null) pager.removeOnPageChangeListener(pageListener);
        pageListener = listener;
        if (listener != null) pager.addOnPageChangeListener(listener);
        return this;
    }

    /** 按已设的图片、加载器与样式建页并开始轮播 */
    public Banner start() {
        stopAutoPlay();
        count = images.size();
        final List<View> pages = new ArrayList<>();
        int total = count > 1 ? count + 2 : count;
        for (int p = 0; p < total; p++) {
            final int real = count > 1 ? toReal(p) : p;
            ImageView iv = new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imageLoader != null) imageLoader.displayImage(getContext(), images.get(real), iv);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerListener != null) bannerListener.OnBannerClick(real);
                }
            });
            pages.add(iv);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = pages.get(position);
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        buildIndicator();
        if (count > 1) pager.setCurrentItem(1, false);
        showIndicator(0);
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        autoPlay = true;
        removeCallbacks(next);
        postDelayed(next, DELAY);
    }

    public void stopAutoPlay() {
        autoPlay = false;
        removeCallbacks(next);
    }

    /** 手指按住时暂停轮播, 松开后继续 */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(next);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && autoPlay) {
            removeCallbacks(next);
            postDelayed(next, DELAY);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    /** 页位置 -> 图片下标 */
    private int toReal(int position) {
        if (count <= 1) return 0;
        return ((position - 1) % count + count) % count;
    }

    private void buildIndicator() {
        dots.removeAllViews();
        // Only style 2 shows the "i/n" label and only style 1 shows dots. The library's title
        // styles 3 to 5 therefore draw no indicator here, unlike Banner 1.4, where they also show
        // a title.
        boolean showNumber = bannerStyle == NUM_INDICATOR;
        number.setVisibility(showNumber && count > 0 ? VISIBLE : GONE);
        dots.setVisibility(bannerStyle == BannerConfig.CIRCLE_INDICATOR && count > 1 ? VISIBLE : GONE);
        int g = indicatorGravity == 5 ? Gravity.LEFT : indicatorGravity == 7 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        ((LayoutParams) dots.getLayoutParams()).gravity = Gravity.BOTTOM | g;
        dots.requestLayout();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
            lp.setMargins(dp(3), 0, dp(3), 0);
            dots.addView(dot, lp);
        }
    }

    private void showIndicator(int real) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == real ? Color.WHITE : 0x88888888);
            dots.getChildAt(i).setBackground(d);
        }
        if (count > 0) number.setText((real + 1) + "/" + count);
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
