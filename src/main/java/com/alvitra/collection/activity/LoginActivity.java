/*
 * Drives a sign-in screen with two form-based modes and three third-party providers. Every path
 * ends in a presenter call, and the result returns through getLongin or getThreeLogin. loginType
 * (1 or 2) chooses which input group is visible and which fields getLoingMap sends; thrType (1, 2
 * or 3) records which provider was tapped, so getThrMap and the bind-phone screen know the source.
 * QQ replies through loginListener via onActivityResult, Weibo through SelfWbAuthListener, and the
 * WeChat code arrives as a MessBus event on the EventBus subscription registered in initView and
 * removed in onDestroy. A successful login stores the session id and itype in settings and in
 * Contexts, then returns ContantParmer.LOGIN_SUCCESS to the caller and finishes.
 */
package com.alvitra.collection.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.alvitra.collection.App;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.AreaNum;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.CommonType;
import com.alvitra.collection.bean.MessBus;
import com.alvitra.collection.bean.User;
import com.alvitra.collection.intef.ITypeClick;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.CountDownTimerUtils;
import com.alvitra.collection.utils.EditUtils;
import com.alvitra.collection.utils.PopUtils;
import com.alvitra.collection.utils.StorageUtil;
import com.alvitra.collection.utils.ToastUtils;
import com.alvitra.collection.utils.ToolUtils;
import com.alvitra.collection.utils.WXUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 登陆
 */
public class LoginActivity extends MVPActivity implements View.OnClickListener {
    /**
     * View references are bound once in initView, and every handler below assumes initView has
     * already run.
     */
    private ImageView login_weixin, login_qq, login_weibo, login_back, login_left_icon, login_right_icon, login_kuai_icon;
    private TextView login_deng, login_regist, login_lose, login_mess, login_num, login_left_text, login_right_text, login_code;
    private EditText login_hao_name, login_hao_passd, login_kuai_phone, login_kuai_code, login_icon_code;
    private LinearLayout login_left, login_right, login_kuai, login_hao, login_lay_num;
    /**
     * Created in initView for 60000 ms in 1000 ms ticks on login_code, started only after a
     * successful code request, and cancelled in onDestroy so it stops touching the view once the
     * screen is gone.
     */
    private CountDownTimerUtils countDownTimerUtils;
    /**
     * 1 selects the phone-plus-code group (login_kuai) and 2 the name-plus-password group
     * (login_hao). It starts at 1, changes only on the two tab clicks in onClick, and is read by
     * the submit branch and by getLoingMap.
     */
    private int loginType = 1;
    /**
     * Set by getLoingMap to the user name placed in the most recent login request.
     */
    private String hxName = "";
    /**
     * Weibo token, loaded from AccessTokenKeeper in initView and replaced by whatever token
     * SelfWbAuthListener.onSuccess receives.
     */
    private Oauth2AccessToken mAccessToken;
    /**
     * Created in initView; onActivityResult forwards every result that carries data to it, not
     * only Weibo ones.
     */
    private SsoHandler mSsoHandler;
    /**
     * 1 means QQ, 2 WeChat, 3 Weibo. It is set in onClick just before each provider flow starts,
     * and getThrMap, the MessBus handler and the BandPhoneActivity extra all read it. It defaults
     * to 1.
     */
    private int thrType=1;

    /**
     * Handles three sources in order: a child screen reporting LOGIN_SUCCESS, the QQ SDK result,
     * and the Weibo SSO result. A null data intent skips all three, so a child that returns
     * LOGIN_SUCCESS without an intent is not relayed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Any child returning LOGIN_SUCCESS, such as BandPhoneActivity started from
            // getThreeLogin, ends this screen with the same code. The request code is not checked
            // here.
            if (resultCode == ContantParmer.LOGIN_SUCCESS) {
                Intent intent = new Intent();
                setResult(ContantParmer.LOGIN_SUCCESS, intent);
                finish();
            }
            // QQ 授权回调的请求码
            if (requestCode == 11101 || requestCode == 10102) {
                // The SDK parses the result and reports it to loginListener, which then calls the
                // presenter.
                Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
            }
            if (mSsoHandler != null) {
                mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Receives the WeChat authorization code posted on EventBus. A non-empty code is used only
     * when thrType is 2, so an event arriving after a different provider was tapped is dropped
     * silently. An empty code shows the error toast whatever thrType is.
     */
    @Subscribe
    public void onEventMainThread(MessBus event) {
        String s = event.getCode();
        if (!TextUtils.isEmpty(s)) {
            if(thrType==2){
                // For WeChat, getThrMap puts this code in the "code" slot and "0" as accessToken,
                // and the empty openid passed here is never added.
                mPresenter.getThreeLogin(getThrMap(s, ""));
            }
        } else {
            ToastUtils.showLong(activity, "登录错误");
        }
    }

    /**
     * QQ callback, passed both to Tencent.login in onQQLogin and to Tencent.onActivityResultData
     * in onActivityResult.
     */
    private IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // A null response and an empty JSON object are both treated as a failed login and stop
            // here.
            if (null == response) {
                ToastUtils.showShort(activity, "登录失败");
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                ToastUtils.showShort(activity, "登录失败");
                return;
            }
            // optString returns an empty string for a missing key, so a response lacking either
            // field still goes to the server, carrying empty values.
            String access_token = jsonResponse.optString("access_token");
            String openid = jsonResponse.optString("openid");
            Log.d("111111qq", openid + "   openid");

            // thrType is 1 at this point, because onClick sets it before onQQLogin. The map
            // therefore carries code "0" together with the QQ token and openid.
            mPresenter.getThreeLogin(getThrMap(access_token, openid));
        }

        @Override
        public void onError(UiError uiError) {
            ToastUtils.showShort(activity, "登录错误：" + uiError.errorDetail);
        }

        @Override
        public void onCancel() {
            ToastUtils.showShort(activity, "登录取消");
        }
    };

    /**
     * Builds the third-party login request from thrType. QQ (1) and Weibo (3, through the else
     * branch) send code "0" plus the token and openid. WeChat (2) sends the authorization code as
     * "code" and "0" as accessToken, with no openid. Example: thrType 2 and code "abc" give
     * {code=abc, accessToken=0, type=2}, plus token when a registration id exists.
     */
    private Map<String, String> getThrMap(String accessToken, String openid){
        Map<String, String> map = new HashMap<>();
        if (thrType == 1) {
            map.put("code", "0");
            map.put("accessToken", accessToken);
            map.put("openid", openid);
        } else if (thrType == 2) {
            map.put("code", accessToken);
            map.put("accessToken", "0");
        } else {
            map.put("code", "0");
            map.put("accessToken", accessToken);
            map.put("openid", openid);
        }
        // The provider number is sent as text, e.g. "3" for Weibo.
        map.put("type", thrType + "");
        // The device registration id goes in as "token" only when it is non-empty; getLoingMap
        // follows the same rule.
        String registrationID = Contexts.getRegistrationID(activity);
        if (!TextUtils.isEmpty(registrationID)) {
            map.put("token", registrationID);
            Log.d("111111qq", registrationID);
        }
        return map;
    }

    /**
     * Result of the third-party login. On success the session is stored, and isBind equal to "0"
     * finishes as logged in. Any other isBind, including null or empty, opens BandPhoneActivity
     * with the provider number in ContantParmer.INDEX; its LOGIN_SUCCESS result is relayed by
     * onActivityResult. A success with null data changes nothing on screen, and a failure shows
     * the server message.
     */
    @Override
    public void getThreeLogin(BaseModel<User> body) { // 第三方登录
        if (ToolUtils.isSuccess(body.getCode())) {
            User data = body.getData();
            if (data != null) {
                // The session id and itype are persisted with StorageUtil for later launches and
                // also set in Contexts for the running process.
                StorageUtil.saveSetting(activity, ContantParmer.SESSIONID, ToolUtils.getString(data.sessionId));
                StorageUtil.saveSetting(activity, ContantParmer.ITYPE, ToolUtils.getString(data.itype));
                Contexts.setSessionId(data.sessionId);
                Contexts.setItype(data.itype);
                String isBind = data.isBind;
                if (!TextUtils.isEmpty(isBind) && isBind.equals("0")) {
                    Intent intent = new Intent();
                    setResult(ContantParmer.LOGIN_SUCCESS, intent);
                    finish();
                } else {
                    Intent intent = new Intent(activity, BandPhoneActivity.class);
                    intent.putExtra(ContantParmer.INDEX, thrType);
                    // Request code 1. onActivityResult checks only the result code, not this
                    // request code.
                    startActivityForResult(intent, 1);
                }
            }
        } else {
            ToastUtils.showShort(activity, body.getMessage());
        }
    }

    /**
     * Cancels the countdown before the activity is torn down, and unregisters from EventBus to
     * balance the register call at the start of initView.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Binds views, routes every clickable view to onClick, and sets up the countdown, the text
     * watchers, the Weibo handler and the first image captcha. The initial tab state comes from
     * the layout itself, since showLayout is not called here.
     */
    @Override
    protected void initView() {
        // Registered before anything else; onDestroy unregisters, so MessBus events reach
        // onEventMainThread only while the screen exists.
        EventBus.getDefault().register(this);
        login_weixin = (ImageView) findViewById(R.id.login_weixin);
        login_qq = (ImageView) findViewById(R.id.login_qq);
        login_weibo = (ImageView) findViewById(R.id.login_weibo);
        login_back = (ImageView) findViewById(R.id.login_back);

        login_left = (LinearLayout) findViewById(R.id.login_left);
        login_left_text = (TextView) findViewById(R.id.login_left_text);
        login_left_icon = (ImageView) findViewById(R.id.login_left_icon);

        login_right = (LinearLayout) findViewById(R.id.login_right);
        login_kuai = (LinearLayout) findViewById(R.id.login_kuai);
        login_hao = (LinearLayout) findViewById(R.id.login_hao);
        login_lay_num = (LinearLayout) findViewById(R.id.login_lay_num);
        login_right_text = (TextView) findViewById(R.id.login_right_text);
        login_right_icon = (ImageView) findViewById(R.id.login_right_icon);

        login_deng = (TextView) findViewById(R.id.login_deng);
        login_regist = (TextView) findViewById(R.id.login_regist);
        login_lose = (TextView) findViewById(R.id.login_lose);

        login_hao_name = (EditText) findViewById(R.id.login_hao_name);
        login_hao_passd = (EditText) findViewById(R.id.login_hao_passd);

        login_mess = (TextView) findViewById(R.id.login_mess);
        login_code = (TextView) findViewById(R.id.login_code);
        login_num = (TextView) findViewById(R.id.login_num);

        login_kuai_phone = (EditText) findViewById(R.id.login_kuai_phone);
        login_kuai_code = (EditText) findViewById(R.id.login_kuai_code);
        login_icon_code = (EditText) findViewById(R.id.login_icon_code);
        login_kuai_icon = (ImageView) findViewById(R.id.login_kuai_icon);
        login_kuai_icon.setOnClickListener(this);
        login_num.setOnClickListener(this);
        login_back.setOnClickListener(this);
        login_left.setOnClickListener(this);
        login_right.setOnClickListener(this);
        login_deng.setOnClickListener(this);
        login_regist.setOnClickListener(this);
        login_lose.setOnClickListener(this);
        login_weixin.setOnClickListener(this);
        login_qq.setOnClickListener(this);
        login_weibo.setOnClickListener(this);
        login_code.setOnClickListener(this);
        // Runs 60000 ms in total with a 1000 ms tick, drawn on login_code.
        countDownTimerUtils = new CountDownTimerUtils(login_code, 60000L, 1000L);
        // Both buttons start disabled. The watchers installed by shuruListener enable them once
        // their required fields hold text.
        login_code.setClickable(false);
        login_deng.setClickable(false);
        shuruListener();
        mSsoHandler = new SsoHandler(activity);
        mAccessToken = AccessTokenKeeper.readAccessToken(this); // 读取上次已保存好的AccessToken等信息。
        // Loads the first image captcha into login_kuai_icon; tapping the image reloads it through
        // onClick.
        ToolUtils.showImgCode(activity, login_kuai_icon);
    }

    /**
     * Starts QQ authorization with scope "all". When the SDK already holds a valid session, it
     * logs out first, so a new authorization is requested instead of reusing the held session.
     * Both branches report to loginListener.
     */
    private void onQQLogin() {
        if (!App.mTencent.isSessionValid()) {
            ToastUtils.showShort(activity, "正在登录QQ");
            App.mTencent.login(this, "all", loginListener);
            Log.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
        } else {
            App.mTencent.logout(this);
            ToastUtils.showShort(activity, "正在登录QQ");
            App.mTencent.login(this, "all", loginListener);
        }
    }

    /**
     * Single dispatcher for all views registered in initView. The provider cases set thrType
     * first, because the later callbacks and getThrMap read it to tell which provider answered.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_back:
                finish();
                break;
            // Each tab click sets loginType and calls showLayout, which swaps the visible group
            // and re-evaluates the submit button from that group's fields.
            case R.id.login_left:// 快速登陆
                loginType = 1;
                showLayout(true);
                break;
            case R.id.login_right:// 号码登录
                loginType = 2;
                showLayout(false);
                break;
            // Uses the cached area list when it has entries. Otherwise it requests the list, and
            // getPhoneArea opens the popup when the list arrives.
            case R.id.login_num:// 选择手机区号
                if (ToolUtils.isList(ToolUtils.getArea())) {
                    showArea();
                } else {
                    mPresenter.getPhoneArea();
                }
                break;
            case R.id.login_kuai_icon:
                ToolUtils.showImgCode(activity, login_kuai_icon);
                break;
            // With prefix "+86", the number must pass ToolUtils.isPhone. For any other prefix,
            // only the length is checked, and it must be exactly 11 characters. Example: prefix
            // "+44" with 11 digits is accepted, while 10 digits gets the toast.
            case R.id.login_code://登录验证码获取
                if (login_num.getText().toString().equals("+86")) {
                    if (ToolUtils.isPhone(login_kuai_phone.getText().toString())) {
                        mPresenter.getLoginCode(getLoginCodeMap());
                    } else {
                        ToastUtils.showShort(activity, "请输入正确的手机号");
                    }
                } else {
                    if (login_kuai_phone.getText().toString().length() == 11) {
                        mPresenter.getLoginCode(getLoginCodeMap());
                    } else {
                        ToastUtils.showShort(activity, "请输入正确的手机号");
                    }
                }
                break;
            // loginType 1 repeats the phone check used for the code request. loginType 2 requires
            // login_hao_name to pass isPhone whatever prefix is selected.
            case R.id.login_deng://提交数据到服务器
                if (loginType == 1) {
                    if (login_num.getText().toString().equals("+86")) {
                        if (ToolUtils.isPhone(login_kuai_phone.getText().toString())) {
                            mPresenter.getLogin(getLoingMap());
                        } else {
                            ToastUtils.showShort(activity, "请输入正确的手机号");
                        }
                    } else {
                        if (login_kuai_phone.getText().toString().length() == 11) {
                            mPresenter.getLogin(getLoingMap());
                        } else {
                            ToastUtils.showShort(activity, "请输入正确的手机号");
                        }
                    }
                } else {
                    if (ToolUtils.isPhone(login_hao_name.getText().toString())) {
                        mPresenter.getLogin(getLoingMap());
                    } else {
                        ToastUtils.showShort(activity, "请输入正确的手机号");
                    }
                }
                break;
            // Register and lost password both open LostPassActivity, distinguished only by INDEX 1
            // and 2.
            case R.id.login_regist:
                Intent intent1 = new Intent(activity, LostPassActivity.class);
                intent1.putExtra(ContantParmer.INDEX, 1);
                startActivity(intent1);
                break;
            case R.id.login_lose:
                Intent intent = new Intent(activity, LostPassActivity.class);
                intent.putExtra(ContantParmer.INDEX, 2);
                startActivity(intent);
                break;
            case R.id.login_weixin:
                thrType = 2;
                // The WeChat result does not come back through onActivityResult; it arrives later
                // as a MessBus event in onEventMainThread.
                WXUtils.getInstance().loginWeixin(this);
                break;
            case R.id.login_qq:
                thrType = 1;
                onQQLogin();
                break;
            case R.id.login_weibo:
                thrType = 3;
                ToastUtils.showShort(activity, "正在登录微博");
                // The outcome reaches SelfWbAuthListener once onActivityResult forwards the result
                // to mSsoHandler.
                mSsoHandler.authorize(new SelfWbAuthListener());
                break;
        }
    }

    /**
     * Shows the cached area list as a popup anchored to login_lay_num. Choosing an entry writes
     * its id into login_num, whose text then selects the phone check in onClick and is sent as the
     * prefix. Cancelling leaves the prefix unchanged.
     */
    private void showArea() {
        PopUtils.newIntence().showPopListPhone(activity, login_lay_num, ToolUtils.getArea(),
                new ITypeClick() {

                    @Override
                    public void onConfig(CommonType type) {
                        if (type != null) {
                            login_num.setText(ToolUtils.getString(type.getId()));
                        }
                    }

                    @Override
                    public void onCancle() {

                    }
                });
    }

    /**
     * Stores the fetched list with Contexts.setAreaList, then opens the popup, which reads the
     * list through ToolUtils.getArea. A failed response shows nothing, and the next tap fetches
     * again.
     */
    @Override
    public void getPhoneArea(BaseModel<List<AreaNum>> body) {// 获取手机号数据
        if (ToolUtils.isSuccess(body.getCode())) {
            List<AreaNum> data = body.getData();
            Contexts.setAreaList(data);
            showArea();
        }
    }

    /**
     * Starts from getMapParameter and adds fields for the current loginType. Type 1 sends
     * userName, type "1", phonePrefix and code from the phone group; type 2 sends userName, type
     * "2" and passWord from the name group. Example: loginType 1 with prefix "+86" yields
     * userName, type=1, phonePrefix=+86 and code, plus token when a registration id exists.
     */
    private Map<String, String> getLoingMap() { //密码或快速登录接口
        HashMap<String, String> parameter = getMapParameter();
        if (loginType == 1) {
            hxName = login_kuai_phone.getText().toString();
            parameter.put("userName", login_kuai_phone.getText().toString());
            parameter.put("type", "1");// 1代表快速登陆
            parameter.put("phonePrefix", login_num.getText().toString());
            parameter.put("code", login_kuai_code.getText().toString());
        } else {
            hxName = login_hao_name.getText().toString();
            parameter.put("userName", login_hao_name.getText().toString());
            parameter.put("type", "2");// 2代表号码登陆
            parameter.put("passWord", login_hao_passd.getText().toString());
        }
        String registrationID = Contexts.getRegistrationID(activity);
        if (!TextUtils.isEmpty(registrationID)) {
            parameter.put("token", registrationID);
            Log.d("111111qq", registrationID);
        }
        return parameter;
    }

    /**
     * Unlike getThreeLogin, a success here always finishes with LOGIN_SUCCESS, even when data is
     * null. The session is stored only when data is present, and a failure shows the server
     * message.
     */
    @Override
    public void getLongin(BaseModel<User> body) { // 密码或快速登录
        if (ToolUtils.isSuccess(body.getCode())) {
            User data = body.getData();
            if (data != null) {
                StorageUtil.saveSetting(activity, ContantParmer.SESSIONID, ToolUtils.getString(data.sessionId));
                StorageUtil.saveSetting(activity, ContantParmer.ITYPE, ToolUtils.getString(data.itype));
                Contexts.setSessionId(data.sessionId);
                Contexts.setItype(data.itype);
            }
            Log.d("111111log", "itype:--" + ToolUtils.getString(Contexts.getItype()));
            Intent intent = new Intent();
            setResult(ContantParmer.LOGIN_SUCCESS, intent);
            finish();
        } else {
            ToastUtils.showShort(activity, body.getMessage());
        }
    }

    /**
     * Code request: sends phone, type "1", the image captcha text and the area prefix. onClick
     * validates the phone before calling this, and the captcha only has to be non-empty for the
     * login_code watchers to enable the button.
     */
    private Map<String, String> getLoginCodeMap() { //快速登录验证码
        HashMap<String, String> mapParameter = getMapParameter();
        mapParameter.put("phone", login_kuai_phone.getText().toString());
        mapParameter.put("type", "1");
        mapParameter.put("imageCode", login_icon_code.getText().toString());
        mapParameter.put("prefix", login_num.getText().toString());
        return mapParameter;
    }

    /**
     * The countdown starts only on success, but the server message is shown in both cases.
     */
    @Override
    public void getLonginCode(BaseModel body) {// 快速登录验证码
        if (ToolUtils.isSuccess(body.getCode())) {
            countDownTimerUtils.start();
        }
        ToastUtils.showShort(activity, body.getMessage());
    }

    /**
     * true shows the phone-and-code group and hides the lost-password link; false shows the
     * name-and-password group with the link. The submit button is recomputed from the newly
     * visible fields, because the watchers fire only on edits and would otherwise leave the state
     * set by the other group.
     */
    private void showLayout(boolean b) {
        if (b) {
            login_left_icon.setVisibility(View.VISIBLE);
            // The selected tab gets white text and its indicator icon, and the other tab gets the
            // paler colour with its icon hidden but still taking space.
            login_left_text.setTextColor(Color.parseColor("#ffffff"));
            login_right_icon.setVisibility(View.INVISIBLE);
            login_right_text.setTextColor(Color.parseColor("#fff1d5"));

            login_lose.setVisibility(View.GONE);
            login_hao.setVisibility(View.GONE);
            login_kuai.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(login_kuai_phone.getText().toString()) || TextUtils.isEmpty(login_kuai_code.getText().toString())) {
                login_deng.setClickable(false);
                login_deng.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
            } else {
                login_deng.setClickable(true);
                login_deng.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_yellow));
            }
        } else {
            login_left_icon.setVisibility(View.INVISIBLE);
            login_left_text.setTextColor(Color.parseColor("#fff1d5"));
            login_right_icon.setVisibility(View.VISIBLE);
            login_right_text.setTextColor(Color.parseColor("#ffffff"));

            login_lose.setVisibility(View.VISIBLE);
            login_hao.setVisibility(View.VISIBLE);
            login_kuai.setVisibility(View.GONE);
            if (TextUtils.isEmpty(login_hao_name.getText().toString()) || TextUtils.isEmpty(login_hao_passd.getText().toString())) {
                login_deng.setClickable(false);
                login_deng.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
            } else {
                login_deng.setClickable(true);
                login_deng.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_yellow));
            }
        }
    }

    /**
     * Installs one watcher per field. Each watcher checks its own new text together with its
     * partner field's current text, so the buttons end up enabled whichever field of a pair is
     * filled last. Clearing a field disables the buttons that depend on it.
     */
    private void shuruListener() {
        EditUtils.showEditNoEmoji(login_icon_code);
        // The captcha field pairs with the phone field to enable login_code.
        login_icon_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    if (!TextUtils.isEmpty(login_kuai_phone.getText().toString())) {
                        login_code.setClickable(true);
                        login_code.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_yellow));
                    } else {
                        login_code.setClickable(false);
                        login_code.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                    }
                } else {
                    login_code.setClickable(false);
                    login_code.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The phone field controls both buttons: login_deng together with login_kuai_code, and
        // login_code together with login_icon_code. Clearing it disables both at once.
        login_kuai_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    if (!TextUtils.isEmpty(login_kuai_code.getText().toString())) {
                        login_deng.setClickable(true);
                        login_deng.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_yellow));
                    } else {
                        login_deng.setClickable(false);
                        login_deng.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                    }
                    if (!TextUtils.isEmpty(login_icon_code.getText().toString())) {
                        login_code.setClickable(true);
                        login_code.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_yellow));
                    } else {
                        login_code.setClickable(false);
                        login_code.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                    }
                } else {
                    login_code.setClickable(false);
                    login_code.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                    login_deng.setClickable(false);
                    login_deng.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The code field pairs with the phone field to enable login_deng.
        login_kuai_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    if (!TextUtils.isEmpty(login_kuai_phone.getText().toString())) {
                        login_deng.setClickable(true);
                        login_deng.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_yellow));
                    } else {
                        login_deng.setClickable(false);
                        login_deng.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                    }
                } else {
                    login_deng.setClickable(false);
                    login_deng.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // login_hao_name and login_hao_passd enable login_deng only when both hold text.
        login_hao_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    if (!TextUtils.isEmpty(login_hao_passd.getText().toString())) {
                        login_deng.setClickable(true);
                        login_deng.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_yellow));
                    } else {
                        login_deng.setClickable(false);
                        login_deng.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                    }
                } else {
                    login_deng.setClickable(false);
                    login_deng.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Mirror of the login_hao_name watcher, checking the name field instead.
        login_hao_passd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    if (!TextUtils.isEmpty(login_hao_name.getText().toString())) {
                        login_deng.setClickable(true);
                        login_deng.setBackground(ToolUtils.showBackground(activity, R.drawable.home_item_yellow));
                    } else {
                        login_deng.setClickable(false);
                        login_deng.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                    }
                } else {
                    login_deng.setClickable(false);
                    login_deng.setBackground(ToolUtils.showBackground(activity, R.drawable.login_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * 微博认证授权回调类。
     */
    private class SelfWbAuthListener implements WbAuthListener {
        /**
         * Moves to the UI thread before touching mAccessToken and the presenter. A valid token is
         * saved through AccessTokenKeeper, so initView can read it on the next launch, and is sent
         * with the uid as openid. With thrType 3, getThrMap builds the same shape as for QQ. An
         * invalid token only shows a toast.
         */
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            LoginActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAccessToken = token;
                    if (mAccessToken.isSessionValid()) {
                        Log.d("111111taken", "uid" + ToolUtils.getString(token.getUid()));
                        // 保存 Token
                        AccessTokenKeeper.writeAccessToken(activity, mAccessToken);
                        mPresenter.getThreeLogin(getThrMap(token.getToken(), ToolUtils.getString(token.getUid())));
                    } else {
                        ToastUtils.showShort(activity, "授权错误");
                    }
                }
            });
        }

        @Override
        public void cancel() {
            ToastUtils.showShort(activity, "取消授权");
        }

        /**
         * Shows the error text from the Weibo SDK, and thrType stays at 3 until another provider
         * is tapped.
         */
        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            ToastUtils.showShort(activity, errorMessage.getErrorMessage());
        }
    }
}
