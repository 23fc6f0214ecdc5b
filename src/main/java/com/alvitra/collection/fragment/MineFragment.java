/*
 * Drives the user profile tab. It binds the header, wallet, order, store and expert rows of its
 * layout, sends each tap to a screen, and refreshes the header from the presenter's callbacks.
 * Taps go through onClick, which reads the cached UserInfo from Contexts and the session id. From
 * these it decides whether to open a screen, show an under-review toast or offer login. Server
 * replies arrive in getUserSign, getUserData and getQianList. These update views and the fields
 * data and isSign, which later taps read. showLogState, called here from onActivityResult,
 * switches the layout between logged-out and logged-in and asks the presenter for fresh user data.
 */
package com.alvitra.collection.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alvitra.collection.activity.AboutActivity;
import com.alvitra.collection.activity.AuthenticationActivity;
import com.alvitra.collection.activity.IntegralActivity;
import com.alvitra.collection.activity.KeFuActivity;
import com.alvitra.collection.activity.LoginActivity;
import com.alvitra.collection.activity.LostPassActivity;
import com.alvitra.collection.activity.MavinOrderActivity;
import com.alvitra.collection.activity.MePaiActivity;
import com.alvitra.collection.activity.MeShareActivity;
import com.alvitra.collection.activity.MineSettingActivity;
import com.alvitra.collection.activity.MoneyActivity;
import com.alvitra.collection.activity.OrderActivity;
import com.alvitra.collection.activity.PaiOrderActivity;
import com.alvitra.collection.activity.PreferentialActivity;
import com.alvitra.collection.activity.QianOrderActivity;
import com.alvitra.collection.activity.ReadAuthActivity;
import com.alvitra.collection.activity.SettingActivity;
import com.alvitra.collection.activity.ShopCarActivity;
import com.alvitra.collection.activity.ShopHomeActivity;
import com.alvitra.collection.activity.ShopOrderActivity;
import com.alvitra.collection.activity.SigninActivity;
import com.alvitra.collection.activity.StoreAuthActivity;
import com.alvitra.collection.activity.StoreUserActivity;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.QianBean;
import com.alvitra.collection.bean.QianData;
import com.alvitra.collection.bean.UserInfo;
import com.alvitra.collection.bean.Usersign;
import com.alvitra.collection.intef.IClick;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;

import java.util.List;
import java.util.Map;

public class MineFragment extends MVPFragment implements View.OnClickListener {
    private LinearLayout mine_money;
    private TextView mine_click;
    private TextView mine_auth;
    private LinearLayout mine_relogin;
    private TextView mine_login;
    private TextView mine_shop_core;
    private TextView mine_zhuce;
    private TextView mine_name;
    private SimpleDraweeView mine_icon;
    private LinearLayout mine_order;
    private LinearLayout mine_mavin_ru;
    private LinearLayout mine_mavin_you;
    private LinearLayout mine_mavin_kefu;
    private LinearLayout mine_mavin_our;
    private LinearLayout mine_mavin_order;
    private LinearLayout mine_mavin_feng;
    private LinearLayout mine_mavin_share;
    private LinearLayout mine_setting;
    private LinearLayout mine_no;
    private LinearLayout mine_qian;
    private View mine_view;
    private LinearLayout mine_paiorder;
    private LinearLayout mine_shoporder;
    private LinearLayout mine_shopru;
    private LinearLayout mine_wdpai;
    private LinearLayout mine_car;
    /**
     * Last UserInfo accepted by getUserData. It is null until such a reply succeeds, so the
     * bundles built from it in onClick carry null before then.
     */
    private UserInfo data;
    /**
     * True once the sign row is known to be done for the user. While true, tapping mine_click
     * opens SigninActivity directly instead of asking the server. It is set by getUserSign and by
     * a 103 result in onActivityResult, and cleared on a login-success result.
     */
    private boolean isSign = false;
    private String userPhoto = "";

    /**
     * 初始化 mineFragment
     */
    public static MineFragment newIntence(Bundle extras) {
        MineFragment mineFragment = new MineFragment();
        mineFragment.setArguments(extras);
        return mineFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initViews() {
        mine_mavin_share = (LinearLayout) findView(R.id.mine_mavin_share);
        mine_mavin_you = (LinearLayout) findView(R.id.mine_mavin_you);
        mine_mavin_feng = (LinearLayout) findView(R.id.mine_mavin_feng);
        mine_money = (LinearLayout) findView(R.id.mine_money);
        mine_no = (LinearLayout) findView(R.id.mine_no);
        mine_click = (TextView) findView(R.id.mine_click);
        mine_auth = (TextView) findView(R.id.mine_auth);
        mine_mavin_our = (LinearLayout) findView(R.id.mine_mavin_our);
        mine_mavin_kefu = (LinearLayout) findView(R.id.mine_mavin_kefu);
        mine_relogin = (LinearLayout) findView(R.id.mine_relogin);
        mine_login = (TextView) findView(R.id.mine_login);
        mine_shop_core = (TextView) findView(R.id.mine_shop_core);
        mine_zhuce = (TextView) findView(R.id.mine_zhuce);
        mine_name = (TextView) findView(R.id.mine_name);
        mine_icon = (SimpleDraweeView) findView(R.id.mine_icon);
        mine_order = (LinearLayout) findView(R.id.mine_order);
        mine_mavin_ru = (LinearLayout) findView(R.id.mine_mavin_ru);
        mine_mavin_order = (LinearLayout) findView(R.id.mine_mavin_order);
        mine_setting = (LinearLayout) findView(R.id.mine_setting);
        mine_qian = (LinearLayout) findView(R.id.mine_qian);
        mine_view = findView(R.id.mine_view);
        mine_paiorder = (LinearLayout) findView(R.id.mine_paiorder);
        mine_shoporder = (LinearLayout) findView(R.id.mine_shoporder);
        mine_wdpai = (LinearLayout) findView(R.id.mine_wdpai);
        mine_shopru = (LinearLayout) findView(R.id.mine_shopru);
        mine_car = (LinearLayout) findView(R.id.mine_car);

        mine_car.setOnClickListener(this);
        mine_shopru.setOnClickListener(this);
        mine_wdpai.setOnClickListener(this);
        mine_paiorder.setOnClickListener(this);
        mine_shoporder.setOnClickListener(this);
        mine_relogin.setOnClickListener(this);
        mine_mavin_kefu.setOnClickListener(this);
        mine_mavin_our.setOnClickListener(this);
        mine_order.setOnClickListener(this);
        mine_login.setOnClickListener(this);
        mine_qian.setOnClickListener(this);
        mine_setting.setOnClickListener(this);
        mine_mavin_ru.setOnClickListener(this);
        mine_mavin_you.setOnClickListener(this);
        mine_mavin_order.setOnClickListener(this);
        mine_zhuce.setOnClickListener(this);
        mine_money.setOnClickListener(this);

        mine_mavin_feng.setOnClickListener(this);
        mine_mavin_share.setOnClickListener(this);
        mine_auth.setOnClickListener(this);
        mine_click.setOnClickListener(this);
    }


    @Override
    public void initData() {

    }


    @Override
    public void onClick(View view) {
        // Read once per tap. It is null until some getUserData success has stored it. While null
        // and logged in, the real-name, store and expert branches below do nothing.
        UserInfo userInfo = Contexts.getUserInfo();
        if (userInfo != null) {
            Log.d("111111user", userInfo.toString());
        }
        switch (view.getId()) {
            case R.id.mine_mavin_share://邀请好友
                isLogin(MeShareActivity.class);
                break;
            case R.id.mine_mavin_feng://米粒
                isLogin(IntegralActivity.class);
                break;
            case R.id.mine_money://我的钱包
                isLogin(MoneyActivity.class);
                break;
            case R.id.mine_auth://实名认证跳转
                // isAuth codes: "0" or "3" open AuthenticationActivity with INDEX 1. "1" shows the
                // under-review toast. "2" opens ReadAuthActivity with the same bundle. An empty or
                // any other value does nothing. For example, isAuth "3" takes exactly the same
                // path as "0".
                if (userInfo != null) {
                    String isAuth = userInfo.isAuth;
                    if (!TextUtils.isEmpty(isAuth)) {
                        Bundle extras = new Bundle();
                        extras.putSerializable(ContantParmer.DATA_BEAN, data);
                        extras.putInt(ContantParmer.INDEX, 1);
                        if (isAuth.equals("0") || isAuth.equals("3")) {
                            isLogin(AuthenticationActivity.class, extras);
                        } else if (isAuth.equals("1")) {
                            ToastUtils.showShort(activity, "您的实名认证正在审核中");
                        } else if (isAuth.equals("2")) {
                            isLogin(ReadAuthActivity.class, extras);
                        }
                    }
                }
                break;
            case R.id.mine_click:
                // When isSign is already true, the screen opens with INDEX 1 and no server round
                // trip. Otherwise the presenter's reply arrives later in getUserSign, which opens
                // the screen itself.
                if (isSign) {
                    Intent intent = new Intent(activity, SigninActivity.class);
                    intent.putExtra(ContantParmer.INDEX, 1);
                    startActivity(intent);
                } else {
                    mPresenter.getUserSign();
                }
                break;
            case R.id.mine_car:
                isLogin(ShopCarActivity.class);
                break;
            case R.id.mine_wdpai:
                isLogin(MePaiActivity.class);
                break;
            case R.id.mine_paiorder:
                isLogin(PaiOrderActivity.class);
                break;
            case R.id.mine_shoporder:
                isLogin(ShopOrderActivity.class);
                break;
            case R.id.mine_shopru:
                // The store entry checks the session id before anything else. With no session, the
                // dialog's confirm starts LoginActivity with request code 1, so its result reaches
                // onActivityResult. Cancel does nothing.
                if (TextUtils.isEmpty(Contexts.getSessionId())) {
                    PopUtils.newIntence().showNormalDialog(activity, "提示", "您还未登录,是否登录?", false, new IClick() {
                        @Override
                        public void onCancle() {
                            ;
                        }

                        @Override
                        public void onConfig() {
                            startActivityForResult(new Intent(getContext(), LoginActivity.class), 1);
                        }
                    });
                } else if (userInfo != null) {
                    // isShopAuth codes: "0" opens StoreAuthActivity, "3" opens StoreUserActivity,
                    // and "1" shows the review toast. "2" opens ShopHomeActivity and relabels
                    // mine_shop_core. "4" only changes that label and opens nothing. An empty
                    // value also opens StoreAuthActivity, while any other non-empty value does
                    // nothing.
                    String isShopAuth = userInfo.isShopAuth;
                    if (!TextUtils.isEmpty(isShopAuth)) {
                        if (isShopAuth.equals("0")) {
                            isLogin(StoreAuthActivity.class);
                        } else if (isShopAuth.equals("3")) {
                            isLogin(StoreUserActivity.class);
                        } else if (isShopAuth.equals("1")) {
                            ToastUtils.showShort(activity, "您的商家认证正在审核中");
                        } else if (isShopAuth.equals("2")) {
                            isLogin(ShopHomeActivity.class);
                            mine_shop_core.setText("商家中心");
                        }else if(isShopAuth.equals("4")){
                            mine_shop_core.setText("您的商铺已禁用,请联系客服");
                        }
                    } else {
                        // 未提交过商家认证
                        isLogin(StoreAuthActivity.class);
                    }

                }
                break;
            case R.id.mine_mavin_ru://专家入驻
                // Same no-session dialog as the store entry. Confirming starts login with request
                // code 1.
                if (TextUtils.isEmpty(Contexts.getSessionId())) {
                    PopUtils.newIntence().showNormalDialog(activity, "提示", "您还未登录,是否登录?", false, new IClick() {
                        @Override
                        public void onCancle() {
                            ;
                        }

                        @Override
                        public void onConfig() {
                            startActivityForResult(new Intent(getContext(), LoginActivity.class), 1);
                        }
                    });
                } else if (userInfo != null) {
                    String isExpertAuth = userInfo.isExpertAuth;
                    // isExpertAuth "0" or "3" open AuthenticationActivity with INDEX 2, unlike the
                    // INDEX 1 used by the real-name row. "1" shows the review toast. "2" opens
                    // nothing; instead it swaps the entry row for the expert order rows, the same
                    // swap getUserData performs. Unlike the store path, an empty value does
                    // nothing here.
                    if (!TextUtils.isEmpty(isExpertAuth)) {
                        if (isExpertAuth.equals("0") || isExpertAuth.equals("3")) {
                            Bundle extras = new Bundle();
                            extras.putSerializable(ContantParmer.DATA_BEAN, data);
                            extras.putInt(ContantParmer.INDEX, 2);

                            isLogin(AuthenticationActivity.class, extras);

                        } else if (isExpertAuth.equals("1")) {
                            ToastUtils.showShort(activity, "您的专家认证正在审核中");
                        } else if (isExpertAuth.equals("2")) {
                            mine_mavin_order.setVisibility(View.VISIBLE);
                            mine_qian.setVisibility(View.VISIBLE);
                            mine_mavin_ru.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case R.id.mine_mavin_order:
                isLogin(MavinOrderActivity.class);
                break;
            case R.id.mine_qian:
                isLogin(QianOrderActivity.class);
                break;
            case R.id.mine_mavin_you://优惠
                isLogin(PreferentialActivity.class);
                break;
            case R.id.mine_order://我的订单
                isLogin(OrderActivity.class);
                break;
            case R.id.mine_zhuce://注册
                // Registration opens LostPassActivity with INDEX 3 and request code 1, so its
                // result also passes through onActivityResult.
                Intent intent = new Intent(activity, LostPassActivity.class);
                intent.putExtra(ContantParmer.INDEX, 3);
                startActivityForResult(intent, 1);

                break;
            case R.id.mine_mavin_kefu://客服
                // Customer service opens directly only with a session. Otherwise it offers the
                // same login dialog.
                if (!TextUtils.isEmpty(Contexts.getSessionId())) {
                    startActivity(new Intent(activity, KeFuActivity.class));
                } else {
                    PopUtils.newIntence().showNormalDialog(activity, "提示", "您还未登录,是否登录?", false, new IClick() {
                        @Override
                        public void onCancle() {
                            ;
                        }

                        @Override
                        public void onConfig() {
                            startActivityForResult(new Intent(getContext(), LoginActivity.class), 1);
                        }
                    });
                }
                break;
            case R.id.mine_mavin_our://关于我们
                // Reuses the intent variable declared in the mine_zhuce case. All cases of a
                // switch share one scope, so declaring it again would not compile.
                intent = new Intent(activity, AboutActivity.class);
                intent.putExtra(ContantParmer.INDEX, 5);
                startActivity(intent);
                break;
            case R.id.mine_login:
                startActivityForResult(new Intent(activity, LoginActivity.class), 1);
                break;
            case R.id.mine_relogin:
                // Passes the field data, which may be null before the first user-data reply, to
                // MineSettingActivity through isLogin.
                Bundle bundle = new Bundle();
                bundle.putSerializable(ContantParmer.DATA_BEAN, data);
                isLogin(MineSettingActivity.class, bundle);
                break;
            case R.id.mine_setting://设置
                // Settings is started for a result with request code 1, so returning from it
                // refreshes login state in onActivityResult.
                if (!TextUtils.isEmpty(Contexts.getSessionId())) {
                    startActivityForResult(new Intent(activity, SettingActivity.class), 1);
                } else {
                    PopUtils.newIntence().showNormalDialog(activity, "提示", "您还未登录,是否登录?", false, new IClick() {
                        @Override
                        public void onCancle() {
                            ;
                        }

                        @Override
                        public void onConfig() {
                            startActivityForResult(new Intent(getContext(), LoginActivity.class), 1);
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void getUserSign(BaseModel<Usersign> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            Usersign data = body.getData();
            if (data != null) {
                String is_sign = data.is_sign;
                if (!TextUtils.isEmpty(is_sign) && is_sign.equals("1")) {
                    Intent intent = new Intent(activity, SigninActivity.class);
                    intent.putExtra(ContantParmer.DATA_BEAN, data);
                    startActivityForResult(intent, 1);
                    isSign = false;
                }else{
                    Intent intent = new Intent(activity, SigninActivity.class);
                    intent.putExtra(ContantParmer.INDEX, 1);
                    startActivity(intent);
                    mine_click.setText("已签到");
                    ToolUtils.setImgLeft(activity, mine_click, R.mipmap.qiandao1);
                    isSign = true;
                }


            }
        }
        // Runs on success and failure alike, so the server's message is toasted whatever the code.
        ToastUtils.showLong(activity, body.getMessage());
    }

    @Override
    public void onReLogin(String message) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Runs for any result that carries data, before the result code is examined. Logging
            // in, logging out and registering therefore all re-evaluate which rows are shown.
            showLogState();
            // With result code 103, a true STATE extra marks the sign row as done. A missing extra
            // defaults to false and changes nothing.
            if (resultCode == 103) {
                boolean state = data.getBooleanExtra(ContantParmer.STATE, false);
                if (state) {
                    mine_click.setText("已签到");
                    ToolUtils.setImgLeft(activity, mine_click, R.mipmap.qiandao1);
                    isSign = true;
                }

            }

            // This resets the header to an empty name and photo and status "0" until
            // getUserData fills it in. The sign flag is cleared so the next tap asks the server
            // again.
            if (resultCode == ContantParmer.LOGIN_SUCCESS) {
                isSign = false;
                mine_click.setText("签到");
                mine_icon.setImageURI("");
                mine_name.setText("");
                mine_auth.setText(ToolUtils.getAuthData("0"));
                ToolUtils.setImgLeft(activity, mine_click, R.mipmap.qiandao1);
            }

        }
    }


    /**
     * Logged out: shows mine_no, hides the profile header and the expert rows, and restores the
     * store label. Logged in: asks the presenter for user data, then sets rows by
     * Contexts.getItype(). Types "1" and "3" show the expert order rows and fetch the first qian
     * page; other types show the entry row. An empty type leaves those three rows as they were.
     */
    public void showLogState() {
        if (TextUtils.isEmpty(Contexts.getSessionId())) {
            mine_no.setVisibility(View.VISIBLE);
            mine_relogin.setVisibility(View.GONE);
            mine_mavin_ru.setVisibility(View.VISIBLE);
            mine_mavin_order.setVisibility(View.GONE);
            mine_qian.setVisibility(View.GONE);
            mine_shop_core.setText("商家入驻");
        } else {
            // The reply is handled in getUserData, which can also show the expert rows and change
            // the store label, independently of the type check below.
            mPresenter.getUserData();
            String user_type = Contexts.getItype();
            mine_no.setVisibility(View.GONE);
            mine_relogin.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(user_type)) {
                if (user_type.equals("1") || user_type.equals("3")) {
                    mine_mavin_ru.setVisibility(View.GONE);
                    mine_mavin_order.setVisibility(View.VISIBLE);
                    mine_qian.setVisibility(View.VISIBLE);
                    // The reply lands in getQianList, which only toggles mine_view from whether
                    // the first page has entries.
                    mPresenter.getQianList(getqianMap(), false);
                } else {
                    mine_mavin_ru.setVisibility(View.VISIBLE);
                    mine_mavin_order.setVisibility(View.GONE);
                    mine_qian.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Builds the paging query from the inherited base map plus PAGE and SIZE as strings. For
     * example, with PAGE 1 and SIZE 10 the map gains pageNum "1" and pageSize "10".
     */
    private Map<String, String> getqianMap() {
        Map<String, String> map = getMap();
        map.put("pageNum", String.valueOf(PAGE));
        map.put("pageSize", String.valueOf(SIZE));
        return map;
    }

    @Override
    public void getQianList(BaseModel<QianData> body) {
        if (ToolUtils.isSuccess(body.getCode())) {
            QianData data = body.getData();
            if (data != null) {
                List<QianBean> list = data.getList();
                if (ToolUtils.isList(list)) {
                    mine_view.setVisibility(View.VISIBLE);
                } else {
                    mine_view.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void showErro(String msg) {

    }

    @Override
    public void getUserData(BaseModel<UserInfo> body) {
        if (ToolUtils.isSuccess(body.getCode()) && body.getData() != null) {
            data = body.getData();
            // onClick reads Contexts.getUserInfo() rather than the field, so this store is what
            // lets later taps see the new auth codes.
            Contexts.setUserInfo(data);
            // ToolUtils.getString is applied to photo and nickname before they reach the views, so
            // missing values are handled by that helper, not by the views.
            mine_icon.setImageURI(ToolUtils.getString(data.photo));
            mine_name.setText(ToolUtils.getString(data.nickname));
            mine_auth.setText(ToolUtils.getAuthData(data.isAuth));

            String isExpertAuth = data.isExpertAuth;
            if (!TextUtils.isEmpty(isExpertAuth)) {
                if (isExpertAuth.equals("2")) {
                    mine_mavin_order.setVisibility(View.VISIBLE);
                    mine_qian.setVisibility(View.VISIBLE);
                    mine_mavin_ru.setVisibility(View.GONE);
                }
            }
            String isShopAuth = data.isShopAuth;
            if(!TextUtils.isEmpty(isShopAuth)){
                if (isShopAuth.equals("2")){
                    mine_shop_core.setText("商家中心");
                }
            }
            Log.d("111111", "是否认证" + ToolUtils.getString(data.isAuth));
            Log.d("111111", "是否专家认证" + ToolUtils.getString(data.isExpertAuth));
            Log.d("111111", "是否商家认证" + ToolUtils.getString(data.isShopAuth));
            Log.d("111111", data.toString());
        }
    }
}
