/*
 * Robolectric tests of the account screens reached from the user centre. Each test logs in, drives
 * a screen through MineCase's helpers and checks the backend rows afterwards. Money steps go
 * through wrongThenRightPassword, which tries a wrong password, then the right one, and waits for
 * the screen to finish. The calling screen is then refreshed by handing it a result with
 * receiveResult. Photo steps use pickPhoto, which answers the album picker with a small file from
 * the cache directory. Several tests read a JsonObject once and check it later, which relies on
 * the backend changing its rows in place.
 */
package com.alvitra.collection.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.alvitra.collection.MainActivity;
import com.alvitra.collection.activity.AddressActivity;
import com.alvitra.collection.activity.AuthenticationActivity;
import com.alvitra.collection.activity.BandZFBActivity;
import com.alvitra.collection.activity.BasicMesActivity;
import com.alvitra.collection.activity.BillActivity;
import com.alvitra.collection.activity.MoneyActivity;
import com.alvitra.collection.activity.NewAddressActivity;
import com.alvitra.collection.activity.OutMoneyActivity;
import com.alvitra.collection.activity.RealnameActivity;
import com.alvitra.collection.activity.ReviseActivity;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.UserInfo;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The account screens Mine opens: wallet, bills, Alipay, profile, real-name verification, addresses. */
public class MineAccountTest extends MineCase {

    @Test
    public void withdrawToAlipayAfterThePassword() {
        loginWithInfo("13800000003");
        MoneyActivity money = open(MoneyActivity.class, new Intent());
        // User 3's wallet holds 3000.0, and for this account the deposit button stays hidden,
        // unlike the refused shop in the next test.
        waitFor(() -> "¥3000.0".equals(text(money, R.id.money_balance)));
        assertEquals(View.GONE, money.findViewById(R.id.money_deposit).getVisibility()); // an approved shop keeps its deposit
        click(money, R.id.money_out);
        OutMoneyActivity out = follow(money, OutMoneyActivity.class);
        assertEquals("钱包总额3000.0元", text(out, R.id.out_allmoney));

        // Each invalid amount gets its own toast: empty, then 0.05 under the 0.1 minimum, then
        // 3000.5 over the 3000 balance.
        click(out, R.id.out_click);
        awaitToast("请输入提现金额");
        type(out, R.id.out_money, "0.05");
        click(out, R.id.out_click);
        awaitToast("最少提现0.1元");
        type(out, R.id.out_money, "3000.5");
        click(out, R.id.out_click);
        awaitToast("提现金额不得超过余额");

        // 100.29 passes every check. After the password, the wallet falls to 3000 - 100.29 =
        // 2899.71, which is compared with a 0.001 tolerance for floating point.
        type(out, R.id.out_money, "100.29");
        wrongThenRightPassword(out, R.id.out_click);
        assertEquals(ContantParmer.LOGIN_RESULT_CODE, shadowOf(out).getResultCode());
        assertEquals(2899.71, user("3").get("effiectiveAccountSec").getAsDouble(), 0.001);

        // Handing MoneyActivity the result as if OutMoneyActivity had returned makes it reload, so
        // the balance label follows the backend.
        shadowOf(money).receiveResult(new Intent(money, OutMoneyActivity.class), ContantParmer.LOGIN_RESULT_CODE, new Intent());
        waitFor(() -> "¥2899.71".equals(text(money, R.id.money_balance)));
    }

    @Test
    public void aRefusedShopTakesItsDepositBackFromTheWallet() {
        loginWithInfo("13800000032");
        MoneyActivity money = open(MoneyActivity.class, new Intent());
        // This account's shop was refused, so the wallet offers the 1000 deposit back.
        waitFor(() -> "退还保证金 ¥1000".equals(text(money, R.id.money_deposit)));
        assertEquals(View.VISIBLE, money.findViewById(R.id.money_deposit).getVisibility());
        click(money, R.id.money_deposit);
        OutMoneyActivity out = follow(money, OutMoneyActivity.class);
        // The deposit button opens the withdrawal screen with the full deposit already in the
        // amount field.
        assertEquals("1000.0", text(out, R.id.out_money));
        wrongThenRightPassword(out, R.id.out_click);
        assertEquals(0, backend.find("shops", "id", "2").get("deposit").getAsInt());
        // The last row of accountRecords is the one this refund appended, booked as -1000.
        JsonObject last = backend.table("accountRecords").get(backend.table("accountRecords").size() - 1).getAsJsonObject();
        assertEquals("10", field(last, "type"));
        assertEquals(-1000.0, last.get("account").getAsDouble(), 0.001);
    }

    @Test
    public void billsFilterByTypeAndTimeRange() {
        loginAs("13800000001");
        BillActivity bill = open(BillActivity.class, new Intent());
        RecyclerView list = bill.findViewById(R.id.recycle);
        // User 1 has two bills. Row 0 is a payment shown as -100.0.
        awaitCount(list, 2);
        assertEquals("极速鉴定", rowText(list, 0, R.id.bill_title));
        assertEquals("-100.0", rowText(list, 0, R.id.bill_money));

        click(bill, R.id.bill_type);
        RecyclerView types = popup().getContentView().findViewById(R.id.pop_recycler);
        // Picking a type reloads the list, and only the +600.0 row remains. Picking row 0 of the
        // same popup brings both rows back.
        laidOut(types).getChildAt(1).performClick(); // 充值
        awaitCount(list, 1);
        assertEquals("+600.0", rowText(list, 0, R.id.bill_money));

        click(bill, R.id.bill_type);
        laidOut((RecyclerView) popup().getContentView().findViewById(R.id.pop_recycler)).getChildAt(0).performClick(); // 全部
        awaitCount(list, 2);
        click(bill, R.id.bill_time);
        // The picker's two fields are set directly rather than scrolled. tv_finish applies the
        // range, which covers only the -100.0 bill.
        Dialog picker = dialog();
        ((TextView) picker.findViewById(R.id.text_left)).setText("2026-02-01");
        ((TextView) picker.findViewById(R.id.text_right)).setText("2026-02-28");
        picker.findViewById(R.id.tv_finish).performClick();
        awaitCount(list, 1);
        assertEquals("极速鉴定", rowText(list, 0, R.id.bill_title));
    }

    @Test
    public void bindAlipayOnlyWhenAuthorisedThenUnbindWithThePassword() {
        loginWithInfo("13800000001");
        MoneyActivity money = open(MoneyActivity.class, new Intent());
        // With no auth code set, authorisation fails and isBindAli stays 0.
        assertEquals("未绑定", text(money, R.id.money_ali));
        click(money, R.id.money_ali);
        awaitToast("授权未完成");
        assertEquals("0", field(user("1"), "isBindAli"));

        // Once AuthTask has a code to return, the same tap binds the account, and the label shows
        // the bound name.
        AuthTask.setTestAuthCode("AC98765");
        click(money, R.id.money_ali);
        waitFor(() -> "支付宝用户8765".equals(text(money, R.id.money_ali)));
        assertEquals("1", field(user("1"), "isBindAli"));

        // With an account bound, the row opens BandZFBActivity instead. There, unbinding needs the
        // password and resets isBindAli to 0.
        click(money, R.id.money_ali);
        BandZFBActivity band = follow(money, BandZFBActivity.class);
        assertEquals("支付宝用户8765", text(band, R.id.zfb_name));
        wrongThenRightPassword(band, R.id.zfb_cancle);
        assertEquals("0", field(user("1"), "isBindAli"));
    }

    @Test
    public void editNicknameSexAndAvatar() throws Exception {
        loginWithInfo("13800000001");
        BasicMesActivity basic = open(BasicMesActivity.class, new Intent());
        assertEquals("藏友小李", text(basic, R.id.bas_name));
        click(basic, R.id.lay_name);
        ReviseActivity revise = follow(basic, ReviseActivity.class);
        // An empty nickname is refused with a toast. A valid one finishes the screen with
        // USER_NAME_CODE and updates the backend row.
        type(revise, R.id.re_edit, "");
        click(revise, R.id.topSearch);
        awaitToast("请输入昵称");
        type(revise, R.id.re_edit, "瓷器迷");
        click(revise, R.id.topSearch);
        waitFor(revise::isFinishing);
        assertEquals(ContantParmer.USER_NAME_CODE, shadowOf(revise).getResultCode());
        assertEquals("瓷器迷", field(user("1"), "nickname"));

        click(basic, R.id.lay_sex);
        // The sex choice is a bottom sheet that only appears once the main looper runs its queued
        // work. Picking the second option stores sex as 2.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        clickText(dialogOf(basic), "女");
        waitFor(() -> "女".equals(text(basic, R.id.bas_sex)));
        assertEquals("2", field(user("1"), "sex"));

        // Photo permission is granted up front, and the test waits for Contexts.getBean() before
        // picking; the real-name test below uses the same order.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ContantParmer.PERSSION_PHOTO);
        waitFor(() -> Contexts.getBean() != null);
        pickPhoto(basic, R.id.lay_icon, "avatar.jpg");
        // The avatar counts as saved once the user's photo field holds an address on the upload
        // host.
        waitFor(() -> field(user("1"), "photo").startsWith("http://media.oss.example.com/"));
    }

    @Test
    public void realNameVerificationGoesThroughCodeCardAndThreePhotos() throws Exception {
        // The screen expects the UserInfo and INDEX 1 inside the Bundle that withData puts under
        // DATA. The phone label shows the number with a +86 prefix.
        UserInfo info = loginWithInfo("13800000001");
        Bundle extras = new Bundle();
        extras.putSerializable(ContantParmer.DATA_BEAN, info);
        extras.putInt(ContantParmer.INDEX, 1);
        AuthenticationActivity auth = open(AuthenticationActivity.class, withData(AuthenticationActivity.class, extras));
        assertEquals("+86  13800000001", text(auth, R.id.auth_phone));
        // The screen requests an image captcha when it starts. The captcha's value, read from the
        // backend, lets the screen send the SMS code.
        waitFor(() -> !backend.captchas().isEmpty());
        type(auth, R.id.auth_icon_code, backend.captchas().values().iterator().next());
        click(auth, R.id.auth_code_d);
        waitFor(() -> backend.smsCodeOf("13800000001") != null);

        type(auth, R.id.auth_name, "李明a");
        // Picks whichever of 000000 and 111111 differs from the sent code, so the code entered is
        // sure to be wrong.
        type(auth, R.id.auth_code, "000000".equals(backend.smsCodeOf("13800000001")) ? "111111" : "000000");
        // Each retry fixes one field, so each toast proves one rule: first a name with a Latin
        // letter, then a 10-character card number, then a wrong code, then a card number already
        // held by user 2. Only the last try passes.
        click(auth, R.id.auth_next);
        awaitToast("您输入的姓名包含非中文字符");
        type(auth, R.id.auth_name, "李明");
        type(auth, R.id.auth_card, "1101011990");
        click(auth, R.id.auth_next);
        awaitToast("请输入正确的身份证号");
        type(auth, R.id.auth_card, "11010519900307123X");
        click(auth, R.id.auth_next);
        awaitToast("验证码错误");
        type(auth, R.id.auth_card, "110101198001011234"); // user 2's number
        type(auth, R.id.auth_code, backend.smsCodeOf("13800000001"));
        click(auth, R.id.auth_next);
        awaitToast("该身份证号已被其他账号使用");
        type(auth, R.id.auth_card, "11010519900307123X");
        click(auth, R.id.auth_next);
        waitFor(() -> shadowOf(auth).peekNextStartedActivity() != null);
        // RealnameActivity is the second step, where the three ID photos are taken.
        RealnameActivity real = follow(auth, RealnameActivity.class);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ContantParmer.PERSSION_PHOTO);
        waitFor(() -> Contexts.getBean() != null);
        // Committing with no photo reports the front side first.
        click(real, R.id.real_commit);
        awaitToast("请上传身份证正面");
        pickPhoto(real, R.id.real_click_one, "front.jpg");
        pickPhoto(real, R.id.real_click_two, "back.jpg");
        pickPhoto(real, R.id.real_click_thr, "hand.jpg");
        click(real, R.id.real_commit);
        // Both conditions are needed because dialog() returns the latest dialog, which may still
        // be the photo bottom sheet until the confirmation shows.
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.real_config) != null);
        dialog().findViewById(R.id.real_config).performClick();
        // By now the submission has set isAuth, stored the identityAuths row with the uploaded
        // photo addresses and added a notice message.
        assertEquals("1", field(user("1"), "isAuth"));
        assertEquals(ContantParmer.LOGIN_RESULT_CODE, shadowOf(real).getResultCode());
        JsonObject record = backend.table("identityAuths").get(0).getAsJsonObject();
        assertEquals("李明", field(record, "name"));
        assertTrue(field(record, "photoThi").startsWith("http://media.oss.example.com/"));
        assertEquals("实名认证已提交", field(backend.find("messages", "title", "实名认证已提交"), "title"));
    }

    @Test
    public void addAndEditAddressesWithTheRegionPicker() {
        loginAs("13800000001");
        // The address screens are opened only once MainActivity has run and Contexts.isDown has
        // turned true.
        open(MainActivity.class, new Intent());
        waitFor(Contexts::isDown);
        AddressActivity book = open(AddressActivity.class, new Intent());
        RecyclerView list = book.findViewById(R.id.recycle);
        awaitCount(list, 1);
        click(book, R.id.address_add);
        NewAddressActivity add = follow(book, NewAddressActivity.class);
        type(add, R.id.new_name, "王芳");
        // A 7-digit phone number is refused; the 11-digit one passes.
        type(add, R.id.new_phone, "1380000");
        click(add, R.id.new_config);
        awaitToast("请输入正确的联系电话");
        type(add, R.id.new_phone, "13900001111");
        click(add, R.id.new_are);
        // Confirming the picker without scrolling takes the first region at each level, and the
        // province, city and district are joined into one label.
        clickText(dialog().getWindow().getDecorView(), "确定");
        assertEquals("北京市北京市东城区", text(add, R.id.new_are));
        type(add, R.id.new_detail, "东华门大街1号");
        // A 5-digit postcode is refused; 6 digits pass and the screen finishes.
        type(add, R.id.new_num, "10006");
        click(add, R.id.new_config);
        awaitToast("请输入正确的邮编");
        type(add, R.id.new_num, "100006");
        click(add, R.id.new_config);
        waitFor(add::isFinishing);
        JsonObject added = backend.find("addresses", "receiver", "王芳");
        assertEquals("东城区", field(added, "country"));
        // The new address is not the default. added is the backend's own row, so the later check
        // sees the change that the delete causes.
        assertEquals("0", field(added, "isDefault"));

        // deleting the default address makes the next one the default
        shadowOf(book).receiveResult(new Intent(book, NewAddressActivity.class), ContantParmer.LOGIN_RESULT_CODE, new Intent());
        // The result makes the book reload. Row 0 is still the original default address.
        awaitCount(list, 2);
        laidOut(list).getChildAt(0).findViewById(R.id.add_del).performClick();
        confirmPopup();
        awaitCount(list, 1);
        assertEquals("王芳", rowText(list, 0, R.id.add_name));
        assertEquals("1", field(added, "isDefault"));
    }

    @Test
    public void setTheDefaultAddressAndEditOne() {
        loginAs("13800000001");
        // second is the stored copy of ad1 itself, so the edits below change the backend row.
        backend.insert("addresses", backend.find("addresses", "id", "ad1").deepCopy());
        JsonObject second = backend.table("addresses").get(1).getAsJsonObject();
        second.addProperty("id", "ad2");
        second.addProperty("isDefault", "0");
        second.addProperty("receiver", "王芳");
        AddressActivity book = open(AddressActivity.class, new Intent());
        RecyclerView list = book.findViewById(R.id.recycle);
        awaitCount(list, 2);
        // Choosing row 1 as the default moves it to the top and clears ad1's flag.
        laidOut(list).getChildAt(1).findViewById(R.id.add_xuan).performClick();
        waitFor(() -> "王芳".equals(rowText(list, 0, R.id.add_name)));
        assertEquals("1", field(second, "isDefault"));
        assertEquals("0", field(backend.find("addresses", "id", "ad1"), "isDefault"));

        // Row 0 is now the second address. Its region label is rebuilt from the region copied from
        // ad1.
        laidOut(list).getChildAt(0).findViewById(R.id.add_edit).performClick();
        NewAddressActivity edit = follow(book, NewAddressActivity.class);
        assertEquals("北京市北京市朝阳区", text(edit, R.id.new_are));
        type(edit, R.id.new_detail, "东华门大街2号");
        click(edit, R.id.new_config);
        waitFor(edit::isFinishing);
        // Only the street line changes, and countryId keeps the copied value.
        assertEquals("东华门大街2号", field(second, "address"));
        assertEquals("110105", field(second, "countryId"));
    }

    /** The bottom sheet BotFragment shows. */
    private static android.view.View dialogOf(Activity a) {
        return dialog().getWindow().getDecorView();
    }

    /** Taps a photo button, chooses the album in the bottom sheet and returns a picked image file. */
    private static void pickPhoto(Activity a, int button, String name) throws Exception {
        // The file is written to the cache directory before the click, and its Uri is what the
        // album result hands back.
        File img = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(img)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) name.length()});
        }
        click(a, button);
        // Idling the main looper lets the bottom sheet show before its album choice is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        clickText(dialogOf(a), "相册上传");
        // The album choice starts a picker for a result. Answering that very intent with RESULT_OK
        // and the file's Uri completes the pick.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(img)));
    }
}
