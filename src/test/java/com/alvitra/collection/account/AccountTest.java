/*
 * Drives the account screens end to end under Robolectric against the backend that AppTestCase
 * starts, then checks both what the screens show and what the backend's tables hold. Each test
 * opens a screen with open(), types and clicks, and uses waitFor to run the main looper until the
 * asynchronous answer arrives. The SMS flows need the image code first: captcha() reads its text
 * from the backend, the click requests a code, the test waits for backend.smsCodeOf to hold it and
 * types it back. WeChat's reply is injected by wechatAnswers as an intent to WXEntryActivity. In
 * these tests 13800000001 is user id 1 and 13800000002 logs in with itype "1".
 */
package com.alvitra.collection.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvitra.collection.AppTestCase;
import com.alvitra.collection.activity.AboutActivity;
import com.alvitra.collection.activity.BandPhoneActivity;
import com.alvitra.collection.activity.LoginActivity;
import com.alvitra.collection.activity.LostPassActivity;
import com.alvitra.collection.activity.MineSettingActivity;
import com.alvitra.collection.activity.SetPassActivity;
import com.alvitra.collection.activity.SetPhoneActivity;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.appraisal.wxapi.WXEntryActivity;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.StorageUtil;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in (SMS, password, WeChat, QQ, Weibo), bind a phone, register, reset and change the password and phone. */
public class AccountTest extends AppTestCase {

    @Test
    public void logInWithSmsCodeAfterTheImageCode() {
        // A null extras bundle leaves the intent with only its component.
        LoginActivity a = open(LoginActivity.class, null);
        type(a, R.id.login_kuai_phone, "13800000001");
        type(a, R.id.login_icon_code, captcha());
        // The SMS request goes out only after the image code is typed; the backend issues a code
        // for this phone once it accepts that image code.
        a.findViewById(R.id.login_code).performClick();
        waitFor(() -> backend.smsCodeOf("13800000001") != null);
        type(a, R.id.login_kuai_code, backend.smsCodeOf("13800000001"));
        a.findViewById(R.id.login_deng).performClick();
        // A successful login finishes the screen with LOGIN_SUCCESS and keeps the session both in
        // Contexts and in the stored setting.
        waitFor(a::isFinishing);
        assertEquals(ContantParmer.LOGIN_SUCCESS, shadowOf(a).getResultCode());
        assertEquals(Contexts.getSessionId(), StorageUtil.getSetting(a, ContantParmer.SESSIONID));
        assertFalse(Contexts.getSessionId().isEmpty());
    }

    @Test
    public void logInWithPassword() {
        LoginActivity a = open(LoginActivity.class, null);
        // login_right switches to the account-and-password panel, whose fields login_deng then
        // reads.
        a.findViewById(R.id.login_right).performClick();
        type(a, R.id.login_hao_name, "13800000002");
        type(a, R.id.login_hao_passd, "wrong123");
        a.findViewById(R.id.login_deng).performClick();
        // A wrong password leaves the screen open, so the same form can be retried below.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(a, R.id.login_hao_passd, "abc12345");
        a.findViewById(R.id.login_deng).performClick();
        waitFor(a::isFinishing);
        assertEquals("1", Contexts.getItype()); // an expert
    }

    @Test
    public void loginFormChecks() {
        LoginActivity a = open(LoginActivity.class, null);
        View code = a.findViewById(R.id.login_code), deng = a.findViewById(R.id.login_deng);
        // Both buttons start unclickable and only become clickable once the fields they need hold
        // text.
        assertFalse(code.isClickable());
        assertFalse(deng.isClickable());
        type(a, R.id.login_kuai_phone, "12345678901");
        assertFalse(code.isClickable());
        type(a, R.id.login_icon_code, "1234");
        assertTrue(code.isClickable());
        // With the default prefix, "12345678901" fails the local number check on click, so the
        // toast appears at once and no request reaches the backend.
        code.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.login_kuai_code, "1");
        assertTrue(deng.isClickable());
        a.findViewById(R.id.login_right).performClick();
        // Switching panels re-evaluates clickability against the password panel's own empty
        // fields.
        assertFalse("password panel needs its own fields", deng.isClickable());
        type(a, R.id.login_hao_name, "138");
        type(a, R.id.login_hao_passd, "abc12345");
        deng.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.login_num)).setText("+852");
        a.findViewById(R.id.login_left).performClick();
        // "0000" is not the loaded image code, so the backend refuses and no SMS code is stored
        // for the number.
        type(a, R.id.login_icon_code, "0000");
        code.performClick();
        waitFor(() -> "图片验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull("an 11-digit number passes with another prefix; the server refuses the wrong image code",
                backend.smsCodeOf("12345678901"));
    }

    @Test
    public void chooseTheDiallingPrefix() {
        // AppTestCase's set-up does not clear the cached prefix list, so this test clears it
        // itself and the popup has to fill it afresh.
        Contexts.setAreaList(null);
        LoginActivity a = open(LoginActivity.class, null);
        a.findViewById(R.id.login_num).performClick();
        PopupWindow pop = popup();
        ListView list = pop.getContentView().findViewById(R.id.pop_list);
        assertEquals(3, list.getAdapter().getCount());
        // Position 1 of the three entries is "+852"; on the reset screen below, position 2 is
        // "+886".
        list.performItemClick(null, 1, 1);
        assertEquals("+852", ((TextView) a.findViewById(R.id.login_num)).getText().toString());

        LostPassActivity l = open(LostPassActivity.class, null);
        l.findViewById(R.id.lt_num).performClick();
        ((ListView) popup().getContentView().findViewById(R.id.pop_list)).performItemClick(null, 2, 2);
        assertEquals("+886", ((TextView) l.findViewById(R.id.lt_num)).getText().toString());
    }

    @Test
    public void logInWithWeChatThenBindAPhone() {
        LoginActivity a = open(LoginActivity.class, null);
        a.findViewById(R.id.login_weixin).performClick();
        // The SendAuth reply carries "wx-code-1"; the backend makes a user with that wechatId and
        // an empty username, so login goes to the bind screen with INDEX 2.
        wechatAnswers("wx-code-1");
        // peekNextStartedActivity leaves the intent queued, so next() can still take it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent bind = next(a);
        assertEquals(BandPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(2, bind.getIntExtra(ContantParmer.INDEX, 0));
        JsonObject u = backend.find("users", "wechatId", "wx-code-1");
        assertEquals("", u.get("username").getAsString());

        BandPhoneActivity b = Robolectric.buildActivity(BandPhoneActivity.class, bind).setup().get();
        assertEquals("你正在使用微信账号，可直接绑定手机号登录", ((TextView) b.findViewById(R.id.band_type)).getText().toString());
        type(b, R.id.band_phone, "13900000009");
        type(b, R.id.band_icon_code, captcha());
        b.findViewById(R.id.band_code_d).performClick();
        waitFor(() -> backend.smsCodeOf("13900000009") != null);
        type(b, R.id.band_code, backend.smsCodeOf("13900000009"));
        b.findViewById(R.id.band_config).performClick();
        waitFor(b::isFinishing);
        // u is read again without a new find, which relies on find returning the stored row
        // itself, now carrying the bound number.
        assertEquals("13900000009", u.get("username").getAsString());
        // Hands the bind screen's result back to LoginActivity, which then finishes with the same
        // code.
        shadowOf(a).receiveResult(bind, ContantParmer.LOGIN_SUCCESS, new Intent());
        assertTrue(a.isFinishing());
        assertEquals(ContantParmer.LOGIN_SUCCESS, shadowOf(a).getResultCode());

        LoginActivity again = open(LoginActivity.class, null);
        again.findViewById(R.id.login_weixin).performClick();
        // The same WeChat code now maps to a user with a phone, so login finishes without starting
        // the bind screen.
        wechatAnswers("wx-code-1");
        waitFor(again::isFinishing);
        assertNull("bound now: no bind screen", next(again));
    }

    @Test
    public void logInWithQqBindsAnExistingPhoneAndLeavingTheBindScreenLogsOut() {
        LoginActivity a = open(LoginActivity.class, null);
        // No reply is injected for QQ; the click alone leads to the bind screen, with INDEX 1.
        a.findViewById(R.id.login_qq).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent bind = next(a);
        assertEquals(1, bind.getIntExtra(ContantParmer.INDEX, 0));
        BandPhoneActivity b = Robolectric.buildActivity(BandPhoneActivity.class, bind).setup().get();
        // Leaving the bind screen logs out: the session is emptied both in Contexts and in the
        // stored setting.
        b.onBackPressed();
        assertTrue(b.isFinishing());
        assertEquals("", Contexts.getSessionId());
        assertEquals("", StorageUtil.getSetting(b, ContantParmer.SESSIONID));

        LoginActivity a2 = open(LoginActivity.class, null);
        a2.findViewById(R.id.login_qq).performClick();
        waitFor(() -> shadowOf(a2).peekNextStartedActivity() != null);
        b = Robolectric.buildActivity(BandPhoneActivity.class, next(a2)).setup().get();
        // Taken before binding: the qqId of the first user holding one.
        String qqId = backend.filter("users", o -> o.has("qqId")).get(0).getAsJsonObject().get("qqId").getAsString();
        type(b, R.id.band_phone, "13800000001");
        type(b, R.id.band_icon_code, captcha());
        b.findViewById(R.id.band_code_d).performClick();
        waitFor(() -> backend.smsCodeOf("13800000001") != null);
        type(b, R.id.band_code, backend.smsCodeOf("13800000001"));
        b.findViewById(R.id.band_config).performClick();
        waitFor(b::isFinishing);
        // Binding an already registered phone moves the QQ id onto that phone's account (user 1)
        // rather than keeping a second user.
        assertEquals(qqId, backend.find("users", "id", "1").get("qqId").getAsString());
        assertEquals("the QQ account is now the phone's account", 1, backend.filter("users", o -> o.has("qqId")).size());
    }

    @Test
    public void logInWithWeibo() {
        LoginActivity a = open(LoginActivity.class, null);
        a.findViewById(R.id.login_weibo).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent bind = next(a);
        // Weibo uses INDEX 3 and, like QQ, needs no injected reply.
        assertEquals(3, bind.getIntExtra(ContantParmer.INDEX, 0));
        assertEquals(1, backend.filter("users", o -> o.has("weiboId")).size());
    }

    @Test
    public void registerThenLogIn() {
        LoginActivity login = open(LoginActivity.class, null);
        // login_regist opens LostPassActivity with INDEX 1, the register mode whose final button
        // reads "注册".
        login.findViewById(R.id.login_regist).performClick();
        Intent i = next(login);
        assertEquals(1, i.getIntExtra(ContantParmer.INDEX, 0));
        LostPassActivity l = Robolectric.buildActivity(LostPassActivity.class, i).setup().get();
        assertEquals("注册", ((TextView) l.findViewById(R.id.lt_config)).getText().toString());
        smsStep(l, "13900000001");
        type(l, R.id.lt_pass, "abc12345");
        type(l, R.id.lt_pass_b, "abc12345");
        l.findViewById(R.id.lt_config).performClick();
        waitFor(l::isFinishing);
        // loginAs logs in with "abc12345", the password just registered, so this proves the new
        // account works.
        loginAs("13900000001");
        // A number registered without choosing a prefix is stored with "+86".
        assertEquals("+86", backend.find("users", "username", "13900000001").get("phonePrefix").getAsString());
    }

    @Test
    public void registerFormChecks() {
        LostPassActivity l = open(LostPassActivity.class, null);
        type(l, R.id.lt_phone, "13800000001");
        type(l, R.id.lt_code, "123456");
        // lt_next checks the SMS step for an already registered phone, which the backend refuses
        // with a toast.
        l.findViewById(R.id.lt_next).performClick();
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // Each row is password, confirmation, expected toast: empty; 7 characters; 8 letters
        // without a digit; no confirmation; confirmation differing in the last digit.
        String[][] cases = {{"", "", "请输入密码"}, {"abc1234", "", "请输入8-20位的密码"}, {"abcdefgh", "", "请输入正确的密码格式"},
                {"abc12345", "", "请输入确认密码"}, {"abc12345", "abc12346", "两次输入的密码不一致"}};
        for (String[] c : cases) {
            type(l, R.id.lt_pass, c[0]);
            type(l, R.id.lt_pass_b, c[1]);
            // Calls the activity's handler directly, so the password checks run though the SMS
            // step above did not pass.
            l.onClick(l.findViewById(R.id.lt_config));
            // The password serves as the assertion message, naming the failing case.
            assertEquals(c[0], c[2], ShadowToast.getTextOfLatestToast());
        }
        // the server registers only a phone whose SMS code was checked
        type(l, R.id.lt_phone, "13900000002");
        // lt_pass still holds "abc12345" from the last case; matching the confirmation lets the
        // form pass its local checks and reach the server.
        type(l, R.id.lt_pass_b, "abc12345");
        l.onClick(l.findViewById(R.id.lt_config));
        waitFor(() -> "请先验证手机号".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(backend.find("users", "username", "13900000002"));
    }

    @Test
    public void resetAForgottenPassword() {
        LoginActivity login = open(LoginActivity.class, null);
        login.findViewById(R.id.login_right).performClick();
        // The forgot-password link is reached from the password panel; its screen hides lt_thr,
        // unlike the register mode.
        login.findViewById(R.id.login_lose).performClick();
        LostPassActivity l = Robolectric.buildActivity(LostPassActivity.class, next(login)).setup().get();
        assertEquals(View.GONE, l.findViewById(R.id.lt_thr).getVisibility());
        smsStep(l, "13800000001");
        type(l, R.id.lt_pass, "new12345");
        type(l, R.id.lt_pass_b, "new12345");
        l.findViewById(R.id.lt_config).performClick();
        waitFor(l::isFinishing);
        // The reset writes the new password into user 1's row.
        assertEquals("new12345", backend.find("users", "id", "1").get("passWord").getAsString());
    }

    @Test
    public void readTheAgreementFromRegistration() {
        LostPassActivity l = open(LostPassActivity.class, null);
        l.findViewById(R.id.lt_xieyi).performClick();
        Intent i = next(l);
        assertEquals(AboutActivity.class.getName(), i.getComponent().getClassName());
        // The agreement link opens AboutActivity with INDEX 4.
        assertEquals(4, i.getIntExtra(ContantParmer.INDEX, 0));
    }

    @Test
    public void askedToLogInWhenTheSessionExpired() {
        Contexts.setUserInfo(null);
        // "expired" is a session the backend does not know, so the settings screen's user-info
        // request comes back as not logged in and the screen asks to log in with a dialog.
        Contexts.setSessionId("expired");
        MineSettingActivity m = open(MineSettingActivity.class, null);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("您还未登录,是否登录?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dia_mes)).getText().toString());
        // dia_con is the dialog's confirm button; pressing it starts LoginActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.dia_con).performClick();
        assertEquals(LoginActivity.class.getName(), next(m).getComponent().getClassName());
    }

    @Test
    public void changeThePasswordFromTheSettings() {
        loginAs("13800000001");
        // Clearing the cached info makes the settings screen fetch it; the wait below ends once
        // the screen stores it in Contexts.
        Contexts.setUserInfo(null);
        MineSettingActivity m = open(MineSettingActivity.class, null);
        waitFor(() -> Contexts.getUserInfo() != null);
        m.findViewById(R.id.ms_lay_pass).performClick();
        SetPassActivity s = Robolectric.buildActivity(SetPassActivity.class, next(m)).setup().get();
        // The change-password screen fills the phone from the user info, which is why smsStep
        // below gets null and reads the field.
        assertEquals("13800000001", ((TextView) s.findViewById(R.id.lt_phone)).getText().toString());
        smsStep(s, null);
        type(s, R.id.lt_pass, "chg12345");
        type(s, R.id.lt_pass_b, "chg12345");
        s.findViewById(R.id.lt_config).performClick();
        waitFor(s::isFinishing);
        assertEquals("chg12345", backend.find("users", "id", "1").get("passWord").getAsString());
    }

    @Test
    public void changeThePhoneInThreeSteps() {
        SetPhoneActivity s = openSetPhone();
        // The old number is shown as prefix, two spaces, number.
        assertEquals("+86  13800000001", ((TextView) s.findViewById(R.id.set_old_phone)).getText().toString());
        confirmOldNumber(s);
        confirmNewNumber(s, "13900000003");
        assertEquals("13900000003", backend.find("users", "id", "1").get("username").getAsString());
        // set_back returns the new number to the settings screen under PHONE.
        s.findViewById(R.id.set_back).performClick();
        assertEquals("13900000003", shadowOf(s).getResultIntent().getStringExtra(ContantParmer.PHONE));
    }

    @Test
    public void changeThePhoneToAnotherDiallingPrefix() {
        SetPhoneActivity s = openSetPhone();
        confirmOldNumber(s);
        s.findViewById(R.id.set_num).performClick();
        ((ListView) popup().getContentView().findViewById(R.id.pop_list)).performItemClick(null, 1, 1);
        confirmNewNumber(s, "51234567890");
        JsonObject me = backend.find("users", "id", "1");
        assertEquals("51234567890", me.get("username").getAsString());
        assertEquals("+852", me.get("phonePrefix").getAsString());
    }

    @Test
    public void aFailedWeChatAnswerClosesItsScreen() {
        LoginActivity a = open(LoginActivity.class, null);
        a.findViewById(R.id.login_weixin).performClick();
        // errCode -3 makes the reply a failure: WXEntryActivity still finishes, but no user is
        // created and login stays open.
        wechatAnswers("wx-code-3", -3);
        assertNull(backend.find("users", "wechatId", "wx-code-3"));
        assertFalse(a.isFinishing());
    }

    // ---- helpers ----

    /** The phone change screen, opened from the settings as user 1. */
    private static SetPhoneActivity openSetPhone() {
        // Logs in as user 1 and clears the cached info so the settings screen loads it before the
        // phone row is used.
        loginAs("13800000001");
        Contexts.setUserInfo(null);
        MineSettingActivity m = open(MineSettingActivity.class, null);
        waitFor(() -> Contexts.getUserInfo() != null);
        m.findViewById(R.id.ms_lay_phone).performClick();
        return Robolectric.buildActivity(SetPhoneActivity.class, next(m)).setup().get();
    }

    /** Step one: the current number's SMS code. */
    private static void confirmOldNumber(SetPhoneActivity s) {
        type(s, R.id.set_old_icon_code, captcha());
        s.findViewById(R.id.set_old_code_b).performClick();
        waitFor(() -> backend.smsCodeOf("13800000001") != null);
        type(s, R.id.set_old_code, backend.smsCodeOf("13800000001"));
        s.findViewById(R.id.set_old_next).performClick();
        // Step two starts when lay_two becomes visible.
        waitFor(() -> s.findViewById(R.id.lay_two).getVisibility() == View.VISIBLE);
    }

    /** Step two: the new number and its SMS code. */
    private static void confirmNewNumber(SetPhoneActivity s, String phone) {
        type(s, R.id.set_new_phone, phone);
        type(s, R.id.set_new_icon_code, captcha());
        s.findViewById(R.id.set_new_code_d).performClick();
        waitFor(() -> backend.smsCodeOf(phone) != null);
        type(s, R.id.set_new_code, backend.smsCodeOf(phone));
        s.findViewById(R.id.set_new_config).performClick();
        // Step three (lay_thr) is shown once the new number is accepted and stored.
        waitFor(() -> s.findViewById(R.id.lay_thr).getVisibility() == View.VISIBLE);
    }

    private static <T extends Activity> T open(Class<T> c, Bundle extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        if (extras != null) i.putExtras(extras);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static Intent next(Activity a) {
        // Runs posted work for 50 ms first, so a startActivity posted by a click is recorded;
        // getNextStartedActivity then removes the intent it returns, and gives null when none was
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return shadowOf(a).getNextStartedActivity();
    }

    /** The text of the latest image code the screen loaded, as the user reads it off the image. */
    private static String captcha() {
        // Waits until the screen has loaded at least one image code, then returns the first value
        // of the backend's map.
        waitFor(() -> !backend.captchas().isEmpty());
        return backend.captchas().values().iterator().next();
    }

    private static PopupWindow popup() {
        // Popups are tracked per application, so this finds the one any screen opened last.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The phone, image code and SMS code step of the register/reset/change-password forms (lt_* ids). */
    private static void smsStep(Activity l, String phone) {
        if (phone != null) type(l, R.id.lt_phone, phone);
        // Read after the optional typing, so a null phone uses whatever the screen filled in.
        String p = ((TextView) l.findViewById(R.id.lt_phone)).getText().toString();
        type(l, R.id.lt_icon_code, captcha());
        l.findViewById(R.id.lt_code_b).performClick();
        // The code is looked up for p exactly as the field holds it.
        waitFor(() -> backend.smsCodeOf(p) != null);
        type(l, R.id.lt_code, backend.smsCodeOf(p));
        l.findViewById(R.id.lt_next).performClick();
        waitFor(() -> l.findViewById(R.id.lt_two).getVisibility() == View.VISIBLE);
    }

    /** WeChat answering the app's SendAuth request: the intent it sends to the app's WXEntryActivity. */
    private static void wechatAnswers(String code) {
        // errCode 0 is the success reply.
        wechatAnswers(code, 0);
    }

    private static void wechatAnswers(String code, int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle b = new Bundle();
        // The response is written into the bundle the way the SDK serialises it, then the message
        // fields the SDK expects on an incoming intent are added.
        resp.toBundle(b);
        String content = "weixin://sendresp", pkg = "com.tencent.mm";
        int sdk = 0x27000D00;
        Intent i = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk).putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, pkg))
                .putExtra("_wxapi_command_type", 1);
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, i).setup().get();
        // WXEntryActivity handles the reply during setup and finishes itself, success or failure.
        assertTrue(wx.isFinishing());
    }
}
