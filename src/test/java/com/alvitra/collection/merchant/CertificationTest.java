/*
 * Drives the merchant certification screens under Robolectric against the test backend, and checks
 * both what the screens show and the rows the backend stores. A test logs a user in and opens a
 * screen from an intent. It then types and clicks as a user would, reads the activity that screen
 * started and follows it to the next screen. The identity form comes before the shop form, and
 * submitting the shop form starts the payment screen for the deposit. sms must run before next is
 * pressed on the identity form, since a made-up code is refused. identityStep seeds a finished
 * identity row so a test can start at the shop form.
 */
package com.alvitra.collection.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alvitra.collection.activity.AddressActivity;
import com.alvitra.collection.activity.PayOrderActivity;
import com.alvitra.collection.activity.StoreAuthActivity;
import com.alvitra.collection.activity.StoreHomeActivity;
import com.alvitra.collection.activity.StoreUserActivity;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.AddressBean;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.StoreAuth;
import com.alvitra.collection.body.AuthBody;
import com.alvitra.collection.mvp.presenter.ActivityPresenter;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.google.gson.JsonObject;

import org.junit.Test;

/** Merchant certification: type, identity step, shop step up to paying the deposit, re-submitting a refusal. */
public class CertificationTest extends MerchantCase {

    @Test
    public void chooseTheMerchantType() {
        loginWithInfo("13800000001");
        StoreAuthActivity a = open(StoreAuthActivity.class, intent(StoreAuthActivity.class));
        // Each type button starts the form screen, and follow takes that started intent off the
        // queue, so the second click below is read on its own.
        click(a, R.id.store_qiye);
        StoreUserActivity firm = follow(a, StoreUserActivity.class);
        assertEquals("the enterprise form asks for the licence", View.VISIBLE, firm.findViewById(R.id.storeauth_forLay).getVisibility());
        // The individual button opens the same form without the licence section.
        click(a, R.id.store_geti);
        StoreUserActivity person = follow(a, StoreUserActivity.class);
        assertEquals(View.GONE, person.findViewById(R.id.storeauth_forLay).getVisibility());
    }

    @Test
    public void submitTheCertification() throws Exception {
        loginWithInfo("13800000001");
        // INDEX 1 opens the individual form, which the stored row below records as shopType 1; the
        // phone line shows the logged-in number after a country prefix.
        StoreUserActivity a = open(StoreUserActivity.class, intent(StoreUserActivity.class).putExtra(ContantParmer.INDEX, 1));
        assertEquals("+86  13800000001", text(a, R.id.storeauth_phone));
        type(a, R.id.storeauth_name, "李明");
        type(a, R.id.storeauth_card, "110101199003071234");
        pickPhoto(a, a.findViewById(R.id.storeauth_one_click));
        pickPhoto(a, a.findViewById(R.id.storeauth_two_click));
        pickPhoto(a, a.findViewById(R.id.storeauth_thr_click));
        // A made-up code gets past the form checks and is refused by the server with the
        // wrong-code toast; the typed fields and picked photos stay in place for the retry.
        type(a, R.id.storeauth_code, "000000");
        click(a, R.id.storeauthauth_next);
        awaitToast("验证码错误");
        sms(a);
        click(a, R.id.storeauthauth_next);
        // peek rather than next keeps the intent queued, so follow below can still take it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The form passes the new certification to the shop screen as a serialized StoreAuth; its
        // id and shop number are what the following checks compare against.
        StoreAuth auth = (StoreAuth) shadowOf(a).peekNextStartedActivity().getSerializableExtra(ContantParmer.DATA_BEAN);
        StoreHomeActivity home = follow(a, StoreHomeActivity.class);
        assertEquals(auth.shopNumber, text(home, R.id.storehome_num));
        // The deposit is shown with a currency sign, here 1000.
        assertEquals("¥1000", text(home, R.id.storehome_money));
        JsonObject row = row("shopAuths", auth.id);
        assertEquals("李明", field(row, "legalPerson"));
        // identityPhoto holds the uploaded paths joined by commas; the failed first submit must
        // not add paths, so three picks split into exactly three parts.
        assertEquals("the three photos of the last try", 3, field(row, "identityPhoto").split(",").length);
        assertEquals("1", field(row, "shopType"));
    }

    @Test
    public void aVerifiedUserCertifiesWithTheStoredIdentity() {
        // This user's identity is already on record. The form loads the stored name, disables the
        // field and hides the photo slots, so no photos are picked.
        loginWithInfo("13800000002");
        StoreUserActivity a = open(StoreUserActivity.class, intent(StoreUserActivity.class).putExtra(ContantParmer.INDEX, 1));
        waitFor(() -> "王明".equals(text(a, R.id.storeauth_name)));
        assertEquals("the verified identity is locked", false, a.findViewById(R.id.storeauth_name).isEnabled());
        assertEquals(View.GONE, a.findViewById(R.id.storeauth_one_click).getVisibility());
        sms(a);
        click(a, R.id.storeauthauth_next);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        StoreAuth auth = (StoreAuth) next(a, StoreHomeActivity.class).getSerializableExtra(ContantParmer.DATA_BEAN);
        // The new certification copies the stored identity photo paths unchanged.
        assertEquals("img/m2a.png,img/m2b.png,img/m2c.png", field(row("shopAuths", auth.id), "identityPhoto"));
    }

    @Test
    public void fillInTheShopAndPayTheDeposit() throws Exception {
        loginWithInfo("13800000001");
        // Seeds a finished identity step for user 1 directly in the backend so the test starts at
        // the shop form; the StoreAuth built below carries that row's id, as the identity screen
        // would pass it on.
        JsonObject row = backend.insert("shopAuths", identityStep("1"));
        StoreAuth auth = new StoreAuth();
        auth.id = field(row, "id");
        auth.shopNumber = "SH001234";
        auth.money = 1000;
        StoreHomeActivity h = open(StoreHomeActivity.class, intent(StoreHomeActivity.class).putExtra(ContantParmer.DATA_BEAN, auth));
        // Each press of confirm stops at the first missing item, first the logo and then the
        // return address, so the fills here follow the order of the screen's checks.
        click(h, R.id.storehome_config);
        awaitToast("请选择商铺LOGO");
        pickPhoto(h, h.findViewById(R.id.storehome_icon));
        type(h, R.id.storehome_name, "李记古玩");
        type(h, R.id.storehome_phone, "021-5555666");
        type(h, R.id.storehome_dec, "明清杂项");
        click(h, R.id.storehome_config);
        awaitToast("请选择退货地址");
        click(h, R.id.storehome_address);
        // The address button starts AddressActivity for a result with INDEX 1; the test answers
        // that request with receiveResult and does not open the address screen.
        Intent pick = next(h, AddressActivity.class);
        assertEquals(1, pick.getIntExtra(ContantParmer.INDEX, 0));
        AddressBean address = new AddressBean();
        address.receiver = "李明";
        address.province = "北京市";
        address.city = "北京市";
        address.country = "东城区";
        address.address = "东四大街1号";
        // The shop screen takes the AddressBean from this result and joins province, city,
        // district and street into one line without separators.
        shadowOf(h).receiveResult(pick, ContantParmer.LOGIN_RESULT_CODE, new Intent().putExtra(ContantParmer.DATA_BEAN, address));
        assertEquals("北京市北京市东城区东四大街1号", text(h, R.id.storehome_are));
        click(h, R.id.storehome_config);
        waitFor(() -> shadowOf(h).peekNextStartedActivity() != null);
        Intent pay = next(h, PayOrderActivity.class);
        // The payment screen gets INDEX 5, the certification id as the order id and the deposit as
        // a string, so money 1000 becomes "1000".
        assertEquals(5, pay.getIntExtra(ContantParmer.INDEX, 0));
        assertEquals(auth.id, pay.getStringExtra(ContantParmer.ORDER_ID));
        assertEquals("1000", pay.getStringExtra(ContantParmer.ORDER_MONEY));
        // These checks read the JsonObject that insert returned, not a fresh lookup, so they pass
        // only if the backend writes the shop step into that same object.
        assertEquals("李记古玩", field(row, "shopName"));
        assertEquals("李明", field(row, "receiverName"));
        assertTrue("the uploaded logo", field(row, "shopPhotoKey").endsWith(".png"));
        assertEquals("not certified before the deposit is paid", "0", field(row("users", "1"), "isShopAuth"));
    }

    @Test
    public void resubmitARefusedCertification() {
        // This user has a refused certification on record. With no INDEX, the form loads the
        // stored identity so it can be submitted again.
        loginWithInfo("13800000031");
        StoreUserActivity a = open(StoreUserActivity.class, intent(StoreUserActivity.class));
        waitFor(() -> "孙伟".equals(text(a, R.id.storeauth_name)));
        assertEquals("320102198806061234", text(a, R.id.storeauth_card));
        sms(a);
        click(a, R.id.storeauthauth_next);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = next(a, StoreHomeActivity.class);
        // The shop screen is started with INDEX 2 and shows the stored shop name, so only the
        // introduction is changed here.
        assertEquals(2, next.getIntExtra(ContantParmer.INDEX, 0));
        StoreHomeActivity h = open(StoreHomeActivity.class, next);
        assertEquals("孙记杂项", text(h, R.id.storehome_name));
        type(h, R.id.storehome_dec, "杂项与文房");
        click(h, R.id.storehome_config);
        waitFor(() -> shadowOf(h).peekNextStartedActivity() != null);
        Intent pay = next(h, PayOrderActivity.class);
        // The deposit order reuses certification id 2. Since nothing new is picked, the stored
        // photo paths and logo key stay as they were.
        assertEquals("2", pay.getStringExtra(ContantParmer.ORDER_ID));
        assertEquals(5, pay.getIntExtra(ContantParmer.INDEX, 0));
        JsonObject row = row("shopAuths", "2");
        assertEquals("杂项与文房", field(row, "shopIntroduction"));
        assertEquals("the stored photos are kept", "img/m31a.png,img/m31b.png,img/m31c.png", field(row, "identityPhoto"));
        assertEquals("img/m31s.png", field(row, "shopPhotoKey"));
    }

    @Test
    public void theFormChecksAndTheServerRules() throws Exception {
        loginWithInfo("13800000001");
        // INDEX 2 opens the enterprise form, which also asks for a licence photo. Each press shows
        // the first failing check in turn: code, a name with only Chinese characters, the ID
        // number, the identity photos and then the licence. A 14-digit number is refused and the
        // 18-digit one is accepted.
        StoreUserActivity a = open(StoreUserActivity.class, intent(StoreUserActivity.class).putExtra(ContantParmer.INDEX, 2));
        click(a, R.id.storeauthauth_next);
        awaitToast("请填写验证码");
        type(a, R.id.storeauth_code, "000000");
        type(a, R.id.storeauth_name, "Li Ming");
        click(a, R.id.storeauthauth_next);
        awaitToast("您输入的姓名包含非中文字符");
        type(a, R.id.storeauth_name, "李明");
        type(a, R.id.storeauth_card, "11010119900307");
        click(a, R.id.storeauthauth_next);
        awaitToast("请输入正确的身份证号");
        type(a, R.id.storeauth_card, "110101199003071234");
        click(a, R.id.storeauthauth_next);
        awaitToast("请上传身份证正面");
        pickPhoto(a, a.findViewById(R.id.storeauth_one_click));
        pickPhoto(a, a.findViewById(R.id.storeauth_two_click));
        pickPhoto(a, a.findViewById(R.id.storeauth_thr_click));
        click(a, R.id.storeauthauth_next);
        awaitToast("请上传营业执照照片(加盖公章)");
        pickPhoto(a, a.findViewById(R.id.storeauth_for_click));
        click(a, R.id.storeauthauth_next);
        // With every field valid, the made-up code reaches the server and is refused: no screen
        // starts and user 1 has no certification row.
        awaitToast("验证码错误");
        assertNull("a wrong SMS code opens nothing", shadowOf(a).peekNextStartedActivity());
        assertEquals(0, backend.filter("shopAuths", o -> "1".equals(field(o, "userId"))).size());

        // The same rule on the server side. The presenter call goes straight to the backend for a
        // user who already holds a shop, and r.await returns the answer delivered for getAuthAdd.
        loginWithInfo("13800000003");
        Recorder r = new Recorder();
        AuthBody body = new AuthBody();
        body.setShopType("1");
        new ActivityPresenter(r.view).getAuthAdd(body);
        BaseModel<?> answer = r.await("getAuthAdd");
        assertEquals("a certified merchant can't certify again", "您已提交过商家认证", answer.getMessage());
    }

    /** Reads the image code, asks for the SMS code and types it, as the user does. */
    private static void sms(StoreUserActivity a) {
        // The backend keeps SMS codes per phone, so the logged-in phone is the key. The image code
        // is typed before the send button is pressed, and the code is read once the backend holds
        // one for that phone.
        String phone = Contexts.getUserInfo().phone;
        type(a, R.id.storeauth_icon_code, captcha());
        click(a, R.id.storeauth_code_d);
        waitFor(() -> backend.smsCodeOf(phone) != null);
        type(a, R.id.storeauth_code, backend.smsCodeOf(phone));
    }

    /** A finished identity step of a user, as shop/auth/add leaves it. */
    static JsonObject identityStep(String userId) {
        // Fields match those the identity submit writes; shopType 1 is the individual type, and
        // money 1000 matches the deposit the shop test expects.
        JsonObject a = new JsonObject();
        a.addProperty("userId", userId);
        a.addProperty("shopType", "1");
        a.addProperty("legalPerson", "李明");
        a.addProperty("identityNum", "110101199003071234");
        a.addProperty("identityPhoto", "img/m3a.png,img/m3b.png,img/m3c.png");
        a.addProperty("stage", "1");
        a.addProperty("money", 1000);
        return a;
    }
}
