/*
 * Base screen for the app's activities. onCreate locks portrait, inflates the subclass layout from
 * getLayoutId, runs initView, and registers the screen with ActivityControl; onDestroy unregisters
 * it. Every resume and pause reports to both analytics agents, resets the Contexts counter and
 * clears the launcher badge. Subclasses call findTopBar from initView to bind the shared top bar,
 * then override the click hooks and setters they need. It also provides login-gated navigation,
 * two progress dialogs and forwarding of share results once initWB has run.
 */
package com.alvitra.collection.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.umeng.analytics.MobclickAgent;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.intef.IClick;
import com.alvitra.collection.utils.ActivityControl;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.HashMap;

import me.leolin.shortcutbadger.ShortcutBadger;

public abstract class BaseActivity extends AppCompatActivity implements WbShareCallback {
    /**
     * Simple name of the runtime subclass, not of BaseActivity, so log tags and fragment tags name
     * the concrete screen.
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * PAGE starts at 1 and BaseListActivity reads it: PAGE == 1 means a pull-to-refresh or first
     * load, and any larger value means a load-more.
     */
    protected int PAGE = 1,SIZE=10;

    /**
     * Assigned in onCreate, so it is null in any code that runs before onCreate.
     */
    protected Activity activity;//上下文一个名词
    protected Bundle savedInstanceState;
    protected ImageView topBack,topIcon,topShareIcon,topCarIcon;
    protected TextView topTitle,topSearch,topCarNum;
    protected RelativeLayout topBar;
    public WbShareHandler shareHandler;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the screen is created in portrait from the start.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        Log.e("baseActivity","当前页面:"+this.getLocalClassName());
        this.savedInstanceState = savedInstanceState;
        activity = this;
        // The layout must be inflated before initView, because subclass initView methods call
        // findViewById.
        setContentView(getLayoutId());
        initView();
        ActivityControl.getScreenManager().pushActivity(this);
    }

    protected abstract int getLayoutId();
    protected abstract void initView();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the pushActivity call in onCreate, so ActivityControl only holds screens that
        // have not been destroyed.
        ActivityControl.getScreenManager().popActivity(this);
        ToolUtils.closeSoft(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        StatService.onResume(this);
        // Resume and pause both reset this counter and remove the badge, so the badge is cleared
        // whenever a screen is shown or left.
        Contexts.setmNum(0);
        ShortcutBadger.removeCount(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        StatService.onPause(this);
        Contexts.setmNum(0);
        ShortcutBadger.removeCount(this);
        ToolUtils.closeSoft(activity);
    }

    /**
     * Returns a new empty map on each call; callers fill it with request parameters.
     */
    protected HashMap<String, String> getMapParameter(){
        return new HashMap<>();
    }

    /**
     * 是否登陆
     *
     * @param clazz
     */
    protected void isLogin(Class clazz) {
        // Passes a null bundle, so the target is started without a DATA extra.
        isLogin(clazz,null);
    }
    /**
     * 是否登陆
     *
     * @param intent
     */
    protected void isLogin(Intent intent) {

        // Any non-empty session id counts as logged in. Both the target and the login screen use
        // request code 1, so a subclass's onActivityResult cannot tell them apart by request code.
        if (!TextUtils.isEmpty(Contexts.getSessionId())){
            startActivityForResult(intent,1);
        }else{
            // Cancel does nothing. Confirm opens only the login screen, so the user has to tap
            // again after logging in to reach the target.
            PopUtils.newIntence().showNormalDialog(activity,"提示","您还未登录,是否登录?",false, new IClick() {
                @Override
                public void onCancle() {
                }

                @Override
                public void onConfig() {
                    startActivityForResult(new Intent(activity,LoginActivity.class),1);
                }
            });
        }
    }
    /**
     * 是否登陆
     *
     * @param clazz
     * @param bundle
     */
    protected void isLogin(Class clazz, Bundle bundle) {

        if (!TextUtils.isEmpty(Contexts.getSessionId())){
            Intent intent = new Intent(activity,clazz);
            // The bundle is stored as a nested Bundle under ContantParmer.DATA, so the target must
            // read it with getBundleExtra(DATA).
            if (bundle!=null)
                intent.putExtra(ContantParmer.DATA,bundle);
            startActivityForResult(intent,1);
        }else{
            PopUtils.newIntence().showNormalDialog(activity,"提示","您还未登录,是否登录?",false, new IClick() {
                @Override
                public void onCancle() {
                }

                @Override
                public void onConfig() {
                    startActivityForResult(new Intent(activity,LoginActivity.class),1);
                }
            });
        }
    }

    /**
     * Created on the first showLoadProgress(true) call and reused on later calls.
     */
    private ProgressDialog mLoadDialog;

    /**
     * True shows the upload dialog and creates it if needed. False dismisses it only if it is
     * showing, so a false call before any true call does nothing.
     */
    public void showLoadProgress(boolean isShow) {
        if (isShow) {
            if (mLoadDialog == null) {
                mLoadDialog = new ProgressDialog(this);
                mLoadDialog.setCanceledOnTouchOutside(false);
                mLoadDialog.setMessage("正在上传文件，请稍等！");
            }
            mLoadDialog.show();
        } else {
            if (mLoadDialog != null) {
                if (mLoadDialog.isShowing()) {
                    mLoadDialog.dismiss();
                }
            }
        }
    }

    /**
     * Call this after setContentView, from initView. The layout must contain all eight ids,
     * because a missing view comes back null and the setOnClickListener call on it would throw.
     */
    public void findTopBar() {
        topBar = findViewById(R.id.topBar);
        topBack = findViewById(R.id.topBack);
        topTitle = findViewById(R.id.topTitle);
        topSearch = findViewById(R.id.topSearch);
        topCarNum = findViewById(R.id.topCarNum);
        topIcon = findViewById(R.id.topIcon);
        topShareIcon = findViewById(R.id.topShareIcon);
        topCarIcon = findViewById(R.id.topCarIcon);
        // Each top-bar view sends its click to an overridable hook. The hooks are empty by
        // default, except clickBack, which finishes the screen.
        topBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBack();
            }
        });
        topSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickSearch();
            }
        });
        topTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTitle();
            }
        });
        topIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickIcon();
            }
        });
        topShareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickShareIcon();
            }
        });
        topCarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCarIcon();
            }
        });
    }

    protected void clickCarIcon() {
    }

    protected void clickIcon() {
    }

    protected void clickShareIcon() {
    }

    protected void clickTitle() {

    }

    /**
     * Does nothing until findTopBar has bound the view. Otherwise it makes the title visible and
     * sets its text; the other top-bar setters below follow the same pattern.
     */
    protected void setTopTitle(String topTitle) {
        if (this.topTitle!=null){
            this.topTitle.setVisibility(View.VISIBLE);
            this.topTitle.setText(topTitle);
        }
    }

    protected void setCarNum(String topNum) {
        if (this.topCarNum!=null){
            this.topCarNum.setVisibility(View.VISIBLE);
            this.topCarNum.setText(topNum);
        }
    }

    protected void hidCarNum() {
        if (this.topCarNum!=null){
            this.topCarNum.setVisibility(View.GONE);
        }
    }

    protected void setRight(String topRight) {
        if (this.topSearch!=null){
            this.topSearch.setVisibility(View.VISIBLE);
            this.topSearch.setText(topRight);
        }
    }
    /**
     * id is a drawable resource id, and showing the icon also makes it visible.
     */
    protected void setRightIcon(int id) {
        if (this.topIcon!=null){
            this.topIcon.setVisibility(View.VISIBLE);
            this.topIcon.setImageResource(id);
        }
    }
    protected void setRightShareIcon(int id) {
        if (this.topShareIcon!=null){
            this.topShareIcon.setVisibility(View.VISIBLE);
            this.topShareIcon.setImageResource(id);
        }
    }
    protected void setCarIcon(int id) {
        if (this.topCarIcon!=null){
            this.topCarIcon.setVisibility(View.VISIBLE);
            this.topCarIcon.setImageResource(id);
        }
    }
    protected void setBack(int id) {
        if (this.topBack!=null){
            this.topBack.setVisibility(View.VISIBLE);
            this.topBack.setImageResource(id);
        }
    }

    protected void hidBack() {
        if (this.topBack!=null){
            this.topBack.setVisibility(View.GONE);
        }
    }

    protected void clickSearch() {
    }

    /**
     * Subclasses override this to do work before finishing; BasicMesActivity sets a result first.
     */
    protected void clickBack() {
        finish();
    }

    //加载数据的进度条
    private ProgressDialog dialog;

    /**
     * Unlike showLoadProgress, this builds a new dialog on every true call. A false call dismisses
     * whichever dialog the field holds at that moment.
     */
    public void showProgress(boolean isShow) {
        if (isShow) {
            dialog = new ProgressDialog(this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage("正在加载 ...");
            dialog.show();
        } else {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }
    /**
     * Must be called before sharing, because onNewIntent forwards share results only when
     * shareHandler is set.
     */
    public void initWB() {
        shareHandler=new WbShareHandler(activity);
        shareHandler.registerApp();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The share SDK returns its result through a new intent. doResultIntent dispatches it to
        // one of the three callbacks below, with this screen as the callback.
        if (shareHandler!=null)
            shareHandler.doResultIntent(intent,this);

    }


    @Override
    public void onWbShareSuccess() {
        ToastUtils.showShort(activity,"分享成功");
    }

    @Override
    public void onWbShareCancel() {
        ToastUtils.showShort(activity,"取消分享");
    }

    @Override
    public void onWbShareFail() {
        ToastUtils.showShort(activity,"分享失败");
    }
}
