/*
 * Shows the settings screen with the app version and current cache size, plus actions for
 * feedback, clearing the cache, checking for a newer version and logging out. Clicks either open
 * another screen, show a confirmation popup or call the presenter, whose callbacks getVersion,
 * getLogout and onReLogin finish the work. Both logout callbacks clear the session id and type in
 * memory and in stored settings. They then return LOGIN_RESULT_CODE to the caller and close.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.Version;
import com.alvitra.collection.intef.IClick;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.DataCleanManager;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.StorageUtil;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

/**
 * 设置
 */
public class SettingActivity extends MVPActivity implements View.OnClickListener {

    private LinearLayout lay_yi;

    private LinearLayout lay_qin;

    private LinearLayout lay_ren;

    private TextView set_cun;

    private TextView set_quit;

    private TextView set_ves;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        findTopBar();
        setTopTitle("设置");

        lay_yi = findViewById(R.id.lay_yi);

        lay_qin = findViewById(R.id.lay_qin);

        lay_ren = findViewById(R.id.lay_ren);

        set_cun = findViewById(R.id.set_cun);

        set_quit = findViewById(R.id.set_quit);

        set_ves = findViewById(R.id.set_ves);


        lay_yi.setOnClickListener(this);

        lay_qin.setOnClickListener(this);

        lay_ren.setOnClickListener(this);

        set_quit.setOnClickListener(this);


        // Fallback used if the package lookup fails, shown as "v1.0".
        String versionName = "1.0";

        //获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        //getPackageName()是当前应用的包名
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);

            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        set_ves.setText("v" + versionName);

        //缓存处理
        showCache();


    }


    /**
     * Reads the total cache size from DataCleanManager, keeping "0K" if that throws. It runs at
     * start and again after clearing, so the label stays current.
     */
    private void showCache() {

        String totalCacheSize = "0K";
        try {
            totalCacheSize = DataCleanManager.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //显示缓存总大小
        set_cun.setText(totalCacheSize);


    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.lay_yi:  //意见反馈

                startActivity(new Intent(activity, SuggestionActivity.class));


                break;

            case R.id.lay_qin:  //缓存

                // The label text decides whether to prompt: exactly "0K" means nothing to clear,
                // so the click does nothing. Any other value, such as "1.2M", opens the
                // confirmation.
                String s = set_cun.getText().toString();

                if (!TextUtils.isEmpty(s) && s.equals("0K")) {


                } else {
                    PopUtils.newIntence().showSimple(this, set_cun, "提示", "是否确定清除缓存？", true, new IClick() {
                        @Override
                        public void onCancle() {

                        }

                        @Override
                        public void onConfig() {
                            DataCleanManager.clearAllCache(activity);
                            showCache();


                        }
                    });

                }


                break;

            case R.id.lay_ren: //版本信息

                // getVersion handles the reply.
                mPresenter.getVersion(true);

                break;


            case R.id.set_quit:   //退出登录

                PopUtils.newIntence().showSimple(activity, set_quit, "提示", "是否确认退出登录？", true, new IClick() {
                    @Override
                    public void onCancle() {

                    }

                    @Override
                    public void onConfig() {

                        mPresenter.getLogout();
                    }
                });

                break;


        }
    }

    /**
     * Compares the server version number with the installed version code. For example, server 12
     * against local 11 opens the update dialog, which leads to the app market, while 11 against 11
     * shows an up-to-date toast. A failed code or null data shows nothing.
     */
    @Override
    public void getVersion(BaseModel<Version> body) {


        if (ToolUtils.isSuccess(body.getCode())) {


            if (ToolUtils.isSuccess(body.getCode())) {


                Version version = body.getData();

                if (version != null) {

                    int versionCode = ToolUtils.getVersionCode(activity);


                    if (version.number > versionCode) {

                        PopUtils.newIntence().showNormalDialog(activity, "新版本更新", ToolUtils.getString(version.description), false, new IClick() {
                            @Override
                            public void onCancle() {

                            }

                            @Override
                            public void onConfig() {

                                ToolUtils.toMarket(activity);

                            }
                        });

                    } else {


                        ToastUtils.showShort(activity, "已经是最新版本了！");

                    }


                }


            }


        }

    }


    /**
     * The server message is shown only on success, but local session state is cleared and the
     * screen closes either way.
     */
    @Override
    public void getLogout(BaseModel body) {
        if (ToolUtils.isSuccess(body.getCode())) {

            ToastUtils.showLong(activity, body.getMessage());

        }



        Contexts.setSessionId("");

        Contexts.setItype("");

        StorageUtil.saveSetting(activity, ContantParmer.SESSIONID, "");

        StorageUtil.saveSetting(activity, ContantParmer.ITYPE, "");


        setResult(ContantParmer.LOGIN_RESULT_CODE, new Intent());
        finish();


    }

    /**
     * Handles a re-login notice the same way as logout: it clears session state, returns
     * LOGIN_RESULT_CODE and closes, then shows a toast.
     */
    @Override
    public void onReLogin(String msg) {

        Contexts.setSessionId("");

        Contexts.setItype("");

        StorageUtil.saveSetting(activity, ContantParmer.SESSIONID, "");

        StorageUtil.saveSetting(activity, ContantParmer.ITYPE, "");


        setResult(ContantParmer.LOGIN_RESULT_CODE, new Intent());
        finish();


        ToastUtils.showShort(activity, "退出成功");

    }
}
