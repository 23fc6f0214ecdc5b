/*
 * Shows a launch screen, then after a 4000 ms delay either opens MainActivity, when a guide flag
 * is stored, or swaps the splash image for a swipeable four-page guide with a horizontal page
 * indicator. Before scheduling that delayed check, onCreate copies the stored session id and type
 * into Contexts. A single field Handler carries both the delayed task and a self-repeating
 * page-advance message, and onDestroy clears everything queued on it. The guide pager and the
 * indicator adapter share the field index, which the page listener keeps equal to the visible
 * page.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;
import com.alvitra.collection.MainActivity;
import com.alvitra.collection.adapter.GuideViewPagerAdapter;
import com.alvitra.collection.adapter.IndexAdapter;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.CommonType;
import com.alvitra.collection.intef.IItemClickListener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.GlideImageLoader;
import com.alvitra.collection.utils.StorageUtil;
import com.alvitra.collection.utils.ToolUtils;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity {


    private ImageView pager_splash;
    private ViewPager pager_guide;
    private Banner splash_banner;
    /**
     * Guide images in display order; the array length (4) sizes the indicator list, bounds the
     * auto-advance and marks the last page in the banner click.
     */
    private int[] imgs = new int[]{R.mipmap.guide1, R.mipmap.guide2, R.mipmap.guide3, R.mipmap.guide4};
    private int index = 0;
    /**
     * On message 1, moves index forward and shows that page while it stays below imgs.length, then
     * re-queues itself every 2000 ms; with index at 3 the next message makes it 4, skips
     * setCurrentItem and still re-queues.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                index++;
                if (index < imgs.length) {
                    pager_guide.setCurrentItem(index);
                }
                //循环发送此消息，形成电影效果，至于循环的时间控制，让线程sleep就行了，这里为了方便用了handler带的时间参数
                handler.sendEmptyMessageDelayed(1, 2000);
            }
        }
    };
    private RecyclerView index_recycle;
    private IndexAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //设置屏幕竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);
        //防止重复启动app
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // When an existing task is only being brought to front, this extra instance closes,
            // and returning here skips layout inflation and every view lookup below.
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);
        
        index_recycle = (RecyclerView) findViewById(R.id.index_recycle);
        index_recycle.setLayoutManager(new LinearLayoutManager(SplashActivity.this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new IndexAdapter(SplashActivity.this, new IItemClickListener());
        List<CommonType> list = new ArrayList<>();
        for (int i = 0; i < imgs.length; i++) {
            // One indicator entry per guide image, with the flag true only for entry 0, the
            // pager's starting page.
            list.add(new CommonType("", "", i == 0 ? true : false));
        }
        adapter.setData(list);
        index_recycle.setAdapter(adapter);
        pager_splash = (ImageView) findViewById(R.id.pager_splash);
        pager_guide = (ViewPager) findViewById(R.id.pager_guide);
        GuideViewPagerAdapter guideViewPagerAdapter = new GuideViewPagerAdapter(SplashActivity.this, imgs);
        pager_guide.setAdapter(guideViewPagerAdapter);
        String sessionid = StorageUtil.getSetting(SplashActivity.this, ContantParmer.SESSIONID);
        String itype = StorageUtil.getSetting(SplashActivity.this, ContantParmer.ITYPE);
        // Values read from storage are pushed into Contexts so later screens can read them without
        // going back to storage.
        Contexts.setSessionId(sessionid);
        Contexts.setItype(itype);
        // Logs only whether a session id exists, printing "***" in place of its value.
        Log.d("111111splash", "sessionid:--" + (TextUtils.isEmpty(sessionid) ? "" : "***") + "itype:--" + ToolUtils.getString(itype));

        // This task is posted on the field handler, so removeCallbacksAndMessages in
        // onDestroy cancels it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The GUIDE setting is written by the banner click on the last page; any non-empty
                // value skips the guide and goes straight to MainActivity.
                String guide = StorageUtil.getSetting(SplashActivity.this, ContantParmer.GUIDE);
                if (!TextUtils.isEmpty(guide)) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                } else {
                    // First run: the splash image is hidden and the guide pager with its indicator
                    // takes its place.
                    pager_splash.setVisibility(View.GONE);
                    pager_guide.setVisibility(View.VISIBLE);
                    index_recycle.setVisibility(View.VISIBLE);

                }

            }
        }, 4000);

        setPagerListener();


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null clears every pending runnable and message on this handler, including the
        // repeating message 1, so neither can touch views or start MainActivity after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    private void setPagerListener() {
        pager_guide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d("1111111", position + "");

            }

            @Override
            public void onPageSelected(int position) {
                // Keeping index equal to the shown page makes the next auto-advance continue from
                // a page the user swiped to, not from the old count.
                index = position;
                adapter.setChose(position);
                Log.d("1111122", position + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds an auto-playing banner from imgs with a centred circle indicator, where tapping the
     * last image records GUIDE and opens MainActivity.
     */
    private void setBanner() {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < imgs.length; i++) {
            list.add(imgs[i]);
        }
        splash_banner.setImageLoader(new GlideImageLoader());
        splash_banner.setImages(list);
        splash_banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        splash_banner.setIndicatorGravity(BannerConfig.CENTER);
        splash_banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (position == imgs.length - 1) {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    // Writes the GUIDE constant as its own value; the delayed check in onCreate
                    // skips the guide whenever this setting is non-empty.
                    StorageUtil.saveSetting(SplashActivity.this, ContantParmer.GUIDE, ContantParmer.GUIDE);
                    startActivity(intent);
                    finish();
                }
            }
        });

        splash_banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Auto play stops when the scrolled position equals imgs.length (4) and restarts
                // for any other position.
                if (position == imgs.length) {
                    splash_banner.stopAutoPlay();
                } else {
                    splash_banner.startAutoPlay();

                }
                Log.d("111111", "onPageScrolled11111" + position);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        splash_banner.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both analytics agents are paired with the onPause calls below, so each visible period of
        // the screen is opened and closed in both.
        MobclickAgent.onResume(this);
        StatService.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }

}
