/*
 * Main screen that hosts four tab fragments in one container and shows one at a time, switched by
 * a bottom RadioGroup. initView wires the views, builds the fragments and fires presenter
 * requests: result types, home types, area data, a phone number, user data when a session exists,
 * and the version after a 3-second delay. Each presenter callback checks the response code and
 * saves its data into the static Contexts holder. The center button opens FaDialogFragment, whose
 * onClick(pos) callback picks an appraisal or shop screen from the login and shop-auth state.
 */
package com.alvitra.collection;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alvitra.collection.activity.ChoseTypeActivity;
import com.alvitra.collection.activity.LoginActivity;
import com.alvitra.collection.activity.MVPActivity;
import com.alvitra.collection.activity.ShopLibActivity;
import com.alvitra.collection.activity.ShopPaiLibActivity;
import com.alvitra.collection.activity.StoreAuthActivity;
import com.alvitra.collection.activity.StoreUserActivity;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.AreList;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.Phone;
import com.alvitra.collection.bean.RelicBean;
import com.alvitra.collection.bean.ResultBean;
import com.alvitra.collection.bean.UserInfo;
import com.alvitra.collection.bean.Version;
import com.alvitra.collection.fragment.FaDialogFragment;
import com.alvitra.collection.fragment.HomeNewFragment;
import com.alvitra.collection.fragment.MessFragment;
import com.alvitra.collection.fragment.MineFragment;
import com.alvitra.collection.fragment.TypeFragment;
import com.alvitra.collection.intef.IClick;
import com.alvitra.collection.intef.IFaLiastener;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends MVPActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, IFaLiastener {

    private RadioGroup main_tab_bot;
    private RadioButton main_tab_home;
    private RadioButton main_tab_zhuan;
    private RadioButton main_tab_mes;
    private RadioButton main_tab_me;
    private HomeNewFragment homeFragment;
    private TypeFragment typeFragment;
    private MessFragment messFragment;
    private MineFragment mineFragment;
    private ImageView main_tab_fa;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * True only during the 2-second window after a back press; a second press inside that window
     * exits.
     */
    private boolean canQuit = false;
    /**
     * Index of the visible tab, 1 to 4; onActivityResult checks it to see whether the mine tab is
     * showing.
     */
    private int fragmentIndex = 1;
    /**
     * The three picker levels are filled in getAreData in parallel: options2Items.get(i) holds the
     * cities of province i, and options3Items.get(i).get(c) holds the areas of city c.
     */
    private ArrayList<AreList> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 0 s shows the toast, and a press at 1.5 s exits. A press at 2.5 s
        // finds canQuit reset and only shows the toast again.
        if (canQuit) {
            super.onBackPressed();
        } else {
            canQuit = true;
            ToastUtils.showLong(activity,"再按一次退出程序！");
        }
        // Every press posts its own reset, so the flag always drops 2 seconds after the latest
        // press.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                canQuit = false;
            }
        }, 2000);
    }

    @Override
    protected void initView() {
        main_tab_bot = (RadioGroup) findViewById(R.id.main_tab_bot);
        main_tab_home = (RadioButton) findViewById(R.id.main_tab_home);
        main_tab_zhuan = (RadioButton) findViewById(R.id.main_tab_zhuan);
        main_tab_mes = (RadioButton) findViewById(R.id.main_tab_mes);
        main_tab_me = (RadioButton) findViewById(R.id.main_tab_me);
        main_tab_fa = (ImageView) findViewById(R.id.main_tab_fa);
        main_tab_bot.setOnCheckedChangeListener(this);
        main_tab_fa.setOnClickListener(this);
        initFragment();
        // These requests are sent one after another without waiting; each result comes back
        // through the matching callback below.
        mPresenter.getResultType("1", false);
        mPresenter.gethometypelist(false);
        mPresenter.getAreData();
        mPresenter.getZJSMPhone("1");
        // User data is only requested when a session id exists, because it needs a logged-in user.
        if (!TextUtils.isEmpty(Contexts.getSessionId()))
            mPresenter.getUserData(false);
        //倒计时器
        CountDownTimer timer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                //获取版本
                mPresenter.getVersion(false);
            }
        };
        timer.start();
    }

    @Override
    public void getZJSMPhone(BaseModel<Phone> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            Phone data = body.getData();
            // A null payload leaves any previously stored phone number unchanged.
            if (data != null) {
                Contexts.setFuPhone(ToolUtils.getString(data.phone));
            }
        }
    }

    @Override
    public void getVersion(BaseModel<Version> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            Version data = body.getData();
            if (data != null) {
                //获取当前版本code
                int versionCode = ToolUtils.getVersionCode(activity);
                // Example: server number 12 against installed versionCode 11 shows the update
                // dialog; 11 or lower shows nothing.
                if (data.number > versionCode) {
                    PopUtils.newIntence().showNormalDialog(activity, "新版本更新", ToolUtils.getString(data.description), false, new IClick() {
                        @Override
                        public void onCancle() {

                        }

                        @Override
                        public void onConfig() {
                            // Confirming sends the user to the app market to update.
                            ToolUtils.toMarket(activity);
                        }
                    });
                }
            }
        }
    }

    /**
     * Re-login and error notifications from the presenter are ignored on this screen.
     */
    @Override
    public void onReLogin(String s) {

    }

    @Override
    public void getUserData(BaseModel<UserInfo> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            UserInfo data = body.getData();
            // Stored even when the payload is null, which clears any cached user info.
            Contexts.setUserInfo(data);
        }
    }

    @Override
    public void getAreData(BaseModel<List<AreList>> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            ArrayList<AreList> data = (ArrayList<AreList>) body.getData();
            // The server list becomes the first picker level as it stands; the loop below derives
            // levels two and three from it.
            options1Items = data;
            /**
             * 添加城市数据
             */
            for (int i = 0; i < data.size(); i++) {//遍历省份
                ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
                ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
                for (int c = 0; c < data.get(i).getChildList().size(); c++) {//遍历该省份的所有城市
                    String CityName = data.get(i).getChildList().get(c).getName();
                    CityList.add(CityName);//添加城市
                    ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                    //如果无地区数据，建议添加空字符串，防止数据错位
                    if (data.get(i).getChildList().get(c).getChildList() == null
                            || data.get(i).getChildList().get(c).getChildList().size() == 0) {
                        // Example: a province with cities A (areas x, y) and B (no areas) gives
                        // [[x, y], [""]] for that province. B keeps its slot, so city and area
                        // indexes stay aligned.
                        City_AreaList.add("");
                    } else {
                        for (int d = 0; d < data.get(i).getChildList().get(c).getChildList().size(); d++) {//该城市对应地区所有数据
                            String AreaName = data.get(i).getChildList().get(c).getChildList().get(d).getName();
                            City_AreaList.add(AreaName);//添加该城市所有地区数据
                        }
                    }
                    Province_AreaList.add(City_AreaList);//添加该省所有地区数据
                }
                //添加该省所有地区数据
                options2Items.add(CityList);
                options3Items.add(Province_AreaList);
            }
            Log.d("111111app", "true--------地址请求成功>");
            // The ready flag and the three lists are stored only after every province has been
            // processed.
            Contexts.setIsDown(true);
            Contexts.setOptions1Items(options1Items);
            Contexts.setOptions2Items(options2Items);
            Contexts.setOptions3Items(options3Items);
        }
    }

    @Override
    public void showErro(String s) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.main_tab_home:
                fragmentIndex = 1;
                showFragment(homeFragment);
                break;
            case R.id.main_tab_zhuan:
                fragmentIndex = 2;
                showFragment(typeFragment);
                // The type, message and mine tabs refresh their content each time they are
                // selected; the home tab does not.
                typeFragment.getList();
                break;
            case R.id.main_tab_mes:
                fragmentIndex = 3;
                showFragment(messFragment);
                messFragment.getMessNum();
                break;
            case R.id.main_tab_me:
                fragmentIndex = 4;
                showFragment(mineFragment);
                mineFragment.showLogState();
                break;
        }
    }

    private void initFragment() {
        // One empty Bundle is shared by all four fragments.
        Bundle bundle = new Bundle();
        homeFragment = HomeNewFragment.newIntence(bundle);
        typeFragment = TypeFragment.newIntence(bundle);
        messFragment = MessFragment.newIntence(bundle);
        mineFragment = MineFragment.newIntence(bundle);
        fragments.add(homeFragment);
        fragments.add(typeFragment);
        fragments.add(messFragment);
        fragments.add(mineFragment);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // After the activity is recreated, the FragmentManager brings back the old fragments in
        // main_frame. Removing them first keeps them from stacking under the new ones.
        List<Fragment> restored = manager.getFragments();
        if (restored != null) {
            for (Fragment f : restored) {
                if (f != null && f.getId() == R.id.main_frame) {
                    transaction.remove(f);
                }
            }
        }
        // All four fragments are added to the same container at once, and showFragment then hides
        // every one except home. This keeps their state alive when switching tabs.
        transaction.add(R.id.main_frame, homeFragment);
        transaction.add(R.id.main_frame, typeFragment);
        transaction.add(R.id.main_frame, messFragment);
        transaction.add(R.id.main_frame, mineFragment);
        transaction.commit();
        showFragment(homeFragment);
    }

    private void showFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment f : fragments) {
            // Fragments are compared by identity, so only the instance passed in is shown.
            if (f.equals(fragment)) {
                transaction.show(f);
            } else {
                transaction.hide(f);
            }
        }
        // Allowing state loss keeps a tab switch after onSaveInstanceState from throwing;
        // initFragment rebuilds the fragments on recreation anyway.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_tab_fa:
                FaDialogFragment faDialogFragment = new FaDialogFragment();
                faDialogFragment.setListener(this);
                faDialogFragment.show(getSupportFragmentManager(), TAG);
                break;
        }
    }

    @Override
    public void onClick(int pos) {
        // Position 0 does nothing. 1 and 3 open ChoseTypeActivity with pos as the appraisal type,
        // and any other position goes through the shop-auth checks.
        if (pos != 0) {
            if (!TextUtils.isEmpty(Contexts.getSessionId())) {
                if (pos == 1 || pos == 3) {
                    Intent intent = new Intent(activity, ChoseTypeActivity.class);
                    intent.putExtra(ContantParmer.JIANDING_TYPE, pos);
                    startActivity(intent);
                } else {
                    //判断商家
                    UserInfo userInfo = Contexts.getUserInfo();
                    if (userInfo != null) {
                        String isShopAuth = userInfo.isShopAuth;//0未认证 1审核中  2已认证 3认证失败 4 已禁用
                        if (TextUtils.isEmpty(isShopAuth) || isShopAuth.equals("0") || isShopAuth.equals("3")) {
                            //否则进入认证界面
                            if ("3".equals(isShopAuth)) {
                                isLogin(StoreUserActivity.class);
                            } else {
                                isLogin(StoreAuthActivity.class);
                            }
                        } else if (isShopAuth.equals("1")) {
                            ToastUtils.showShort(activity,"您的商家认证正在审核中");
                        } else if (isShopAuth.equals("2")) {
                            // For a verified shop, position 2 opens ShopPaiLibActivity and any
                            // other position opens ShopLibActivity. A status outside 0 to 4 does
                            // nothing.
                            if (pos == 2) {
                                isLogin(ShopPaiLibActivity.class);
                            } else {
                                isLogin(ShopLibActivity.class);
                            }
                        }else if (isShopAuth.equals("4")) {
                            ToastUtils.showShort(activity,"您的商铺已禁用,请联系客服");
                        }
                    } else {
                        // A session without cached user info is handled like a logged-out user.
                        showLogin();
                    }
                }
            } else {
                showLogin();
            }
        }
    }

    private void showLogin() {
        PopUtils.newIntence().showNormalDialog(activity, "提示", "您还未登录,是否登录?", false, new IClick() {
            @Override
            public void onCancle() {

            }

            @Override
            public void onConfig() {
                // Request code 1 is not checked in onActivityResult; only the result code and a
                // non-null Intent matter.
                startActivityForResult(new Intent(activity, LoginActivity.class), 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == ContantParmer.LOGIN_SUCCESS) {
                // Only the mine tab is refreshed right away; the other tabs refresh when they are
                // next selected in onCheckedChanged.
                if (fragmentIndex == 4) {
                    if (mineFragment != null) {
                        mineFragment.showLogState();
                    }
                }
            }
        }
    }

    @Override
    public void getResultType(BaseModel<List<ResultBean>> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            List<ResultBean> data = body.getData();
            // Saved only on success; a failed response keeps the previous list.
            Contexts.setResultList(data);
        }
    }


    @Override
    public void gethometypelist(BaseModel<List<RelicBean>> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            List<RelicBean> data = body.getData();
            // Like result types, this list is stored only on a successful response.
            Contexts.setTypeList(data);
        }
    }
}
