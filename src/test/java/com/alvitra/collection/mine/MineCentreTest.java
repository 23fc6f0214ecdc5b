/*
 * Robolectric tests of the user-centre tab and the screens it opens, built on MineCase's helpers
 * and the shared backend. mineTab opens MainActivity on the me tab. The tests then click a row,
 * follow the started activity and check its labels and the backend rows. Point totals are traced
 * through one session: user 1 starts at 120, signing in adds 5 and the seven-day pack adds 15. The
 * last test ends by calling ActivityPresenter directly, to show that a logged-out session is no
 * longer accepted.
 */
package com.alvitra.collection.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alvitra.collection.MainActivity;
import com.alvitra.collection.activity.AboutActivity;
import com.alvitra.collection.activity.IntegralActivity;
import com.alvitra.collection.activity.KeFuActivity;
import com.alvitra.collection.activity.MeShareActivity;
import com.alvitra.collection.activity.MineSettingActivity;
import com.alvitra.collection.activity.MoneyActivity;
import com.alvitra.collection.activity.PreferentialActivity;
import com.alvitra.collection.activity.ReadAuthActivity;
import com.alvitra.collection.activity.SettingActivity;
import com.alvitra.collection.activity.SigninActivity;
import com.alvitra.collection.activity.SuggestionActivity;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The user centre tab and what it opens: sign-in, points, coupons, invitations, settings, pages. */
public class MineCentreTest extends MineCase {

    /**
     * Opens MainActivity and switches to the me tab. The tab's labels fill asynchronously, so
     * callers wait on one label before reading the rest.
     */
    private MainActivity mineTab() {
        MainActivity main = open(MainActivity.class, new Intent());
        click(main, R.id.main_tab_me);
        return main;
    }

    @Test
    public void theTabShowsTheUserAndItsRowsFollowTheExpertState() {
        // Without a login, the tab shows its guest block and hides the account-settings row.
        MainActivity guest = mineTab();
        assertEquals(View.VISIBLE, guest.findViewById(R.id.mine_no).getVisibility());
        assertEquals(View.GONE, guest.findViewById(R.id.mine_relogin).getVisibility());

        // The flag is set before login so that the loaded profile already carries it. With it,
        // mine_mavin_order shows and mine_mavin_ru is hidden.
        user("2").addProperty("isExpertAuth", "2");
        loginAs("13800000002");
        MainActivity main = mineTab();
        waitFor(() -> "王鉴定师".equals(text(main, R.id.mine_name)));
        assertEquals("已认证", text(main, R.id.mine_auth));
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_mavin_order).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mine_mavin_ru).getVisibility());

        click(main, R.id.mine_auth);
        ReadAuthActivity read = follow(main, ReadAuthActivity.class);
        assertEquals("王明", text(read, R.id.read_name));
        // The card number is masked down to its first and last characters with 16 stars between,
        // which matches an 18-character number.
        assertEquals("1****************4", text(read, R.id.read_card));
    }

    @Test
    public void rowsOpenServiceAboutWalletAndAccountSettings() {
        loginAs("13800000001");
        MainActivity main = mineTab();
        waitFor(() -> "藏友小李".equals(text(main, R.id.mine_name)));
        // Each row is clicked on main while the screen opened before it stays alive, so follow
        // takes the latest started intent each time.
        click(main, R.id.mine_mavin_kefu);
        KeFuActivity kefu = follow(main, KeFuActivity.class);
        waitFor(() -> "400-800-1234".equals(text(kefu, R.id.kefu_phone)));
        click(main, R.id.mine_mavin_our);
        AboutActivity about = follow(main, AboutActivity.class);
        waitFor(() -> "关于我们".equals(about.<TextView>findViewById(R.id.topTitle).getText().toString())
                && shadowOf((android.webkit.WebView) about.findViewById(R.id.about_web)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf((android.webkit.WebView) about.findViewById(R.id.about_web)).getLastLoadDataWithBaseURL().data.contains("藏品开门"));
        click(main, R.id.mine_money);
        MoneyActivity money = follow(main, MoneyActivity.class);
        // User 1's wallet holds 500.0.
        waitFor(() -> "¥500.0".equals(text(money, R.id.money_balance)));
        click(main, R.id.mine_relogin);
        MineSettingActivity account = follow(main, MineSettingActivity.class);
        assertEquals("13800000001", text(account, R.id.ms_phone));
    }

    @Test
    public void signingInAddsPointsAndOpensThePacksAfterSevenDays() {
        loginAs("13800000001");
        MainActivity main = mineTab();
        waitFor(() -> "藏友小李".equals(text(main, R.id.mine_name)));
        click(main, R.id.mine_click);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        SigninActivity sign = follow(main, SigninActivity.class);
        // Before signing, the panel offers +5 points and shows a streak of 6 days.
        assertEquals("+5积分", text(sign, R.id.qian_num));
        assertEquals("6天", text(sign, R.id.qian_all_day));
        waitFor(() -> shadowOf((android.webkit.WebView) sign.findViewById(R.id.qian_web)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf((android.webkit.WebView) sign.findViewById(R.id.qian_web)).getLastLoadDataWithBaseURL().data.contains("连续签到满7天"));

        // Signing in takes the streak from 6 to 7 days and the points from 120 to 125, both on
        // screen and in the backend.
        click(sign, R.id.qian_qian);
        waitFor(() -> sign.findViewById(R.id.qian_yi).getVisibility() == View.VISIBLE);
        assertEquals("125", text(sign, R.id.qian_all_num));
        waitFor(() -> "7天".equals(text(sign, R.id.qian_all_day)));
        assertEquals(125, user("1").get("integral").getAsInt());

        // At 7 days the pack pays 15 points once, so 125 + 15 = 140. A second tap only says it was
        // claimed, and the 30-day pack stays locked.
        click(sign, R.id.qian_seven);
        waitFor(() -> popup() != null && popup().isShowing());
        assertEquals("奖励您15积分，全勤小礼盒等着您", popupText());
        assertEquals(140, user("1").get("integral").getAsInt());
        popup().dismiss();
        click(sign, R.id.qian_seven);
        waitFor(() -> popup().isShowing() && "礼包已领取".equals(popupText()));
        popup().dismiss();
        click(sign, R.id.qian_all);
        waitFor(() -> popup().isShowing() && "连续签到满30天才能领取".equals(popupText()));

        // the points list shows the sign-in and the pack, newest first
        click(sign, R.id.qian_all_Lay);
        IntegralActivity points = follow(sign, IntegralActivity.class);
        RecyclerView list = points.findViewById(R.id.recycle);
        // Four records are listed, with the sign-in and the pack as the newest. The +15 row may be
        // row 0 or row 1, since the order between those two is not fixed.
        awaitCount(list, 4);
        assertEquals("签到", rowText(list, 0, R.id.inte_title));
        assertTrue(rowText(list, 0, R.id.inte_num).equals("+15积分") || rowText(list, 1, R.id.inte_num).equals("+15积分"));

        // back on the tab: today is signed, so the button opens the signed panel
        click(main, R.id.mine_click);
        // Today is already signed, so the button's label changes, and the button starts the
        // sign-in screen with INDEX 1.
        waitFor(() -> "已签到".equals(text(main, R.id.mine_click)));
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra(ContantParmer.INDEX, 0));
    }

    /**
     * Reads the title_two line of the latest popup, where the pack messages appear.
     */
    private static String popupText() {
        return ((TextView) popup().getContentView().findViewById(R.id.title_two)).getText().toString();
    }

    @Test
    public void signingTwiceInADayIsRefused() {
        loginAs("13800000001");
        SigninActivity sign = open(SigninActivity.class, new Intent());
        click(sign, R.id.qian_qian);
        waitFor(() -> sign.findViewById(R.id.qian_yi).getVisibility() == View.VISIBLE);
        click(sign, R.id.qian_qian);
        awaitToast("今天已经签到过了");
        assertEquals(125, user("1").get("integral").getAsInt());
    }

    @Test
    public void couponsListAndPickOneForAPayment() {
        loginAs("13800000001");
        PreferentialActivity all = open(PreferentialActivity.class, new Intent());
        RecyclerView list = all.findViewById(R.id.recycle);
        awaitCount(list, 3); // used and expired coupons are not listed
        // Row 1's text joins the spending threshold with the usage scope.
        assertEquals("满200可用  仅线下送鉴使用", rowText(list, 1, R.id.you_content));

        // Pick mode: INDEX 1, with a 100.0 amount and appraisal type 1, limits the list to the
        // coupons that apply to that payment.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), PreferentialActivity.class)
                .putExtra(ContantParmer.INDEX, 1).putExtra(ContantParmer.MONEY, 100.0).putExtra(ContantParmer.JIANDING_TYPE, 1);
        PreferentialActivity picker = open(PreferentialActivity.class, pick);
        RecyclerView choices = picker.findViewById(R.id.recycle);
        awaitCount(choices, 2); // fast-appraisal and general coupons up to 100
        // Tapping a choice finishes with result code 102, carrying the coupon's discount of 20 as
        // an int MONEY extra, along with its id.
        laidOut(choices).getChildAt(0).performClick();
        assertEquals(102, shadowOf(picker).getResultCode());
        assertEquals(20, shadowOf(picker).getResultIntent().getIntExtra(ContantParmer.MONEY, 0));
        assertEquals("cp3", shadowOf(picker).getResultIntent().getStringExtra(ContantParmer.ID));
    }

    @Test
    public void inviteFriendsSharesTheLink() {
        loginAs("13800000001");
        user("2").addProperty("inviterId", "1"); // a count the layout's own "0人" can't show before the answer
        MeShareActivity share = open(MeShareActivity.class, new Intent());
        waitFor(() -> "1人".equals(text(share, R.id.share_man)));
        // No invited friend has brought points yet, so the points total is 0.
        assertEquals("0积分", text(share, R.id.share_num));
        click(share, R.id.share_click);
        // share_for starts a chooser. The link with the inviter's user id is in the text of its
        // EXTRA_INTENT.
        popup().getContentView().findViewById(R.id.share_for).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("http://m.shop.example/share?userId=1"));
    }

    @Test
    public void settingsSendFeedbackClearCacheCheckVersionAndLogOut() throws Exception {
        loginAs("13800000001");
        // A 4096-byte file makes the cache size non-zero, so clearing it shows a real change to
        // 0K.
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }
        SettingActivity set = open(SettingActivity.class, new Intent());
        click(set, R.id.lay_yi);
        SuggestionActivity sug = follow(set, SuggestionActivity.class);
        type(sug, R.id.sug_content, "希望增加瓷器分类");
        click(sug, R.id.sug_commit);
        waitFor(sug::isFinishing);
        // The feedback text is saved as the first row of opinions.
        assertEquals("希望增加瓷器分类", field(backend.table("opinions").get(0).getAsJsonObject(), "comment"));

        assertFalse("0K".equals(text(set, R.id.set_cun)));
        click(set, R.id.lay_qin);
        confirmPopup();
        assertEquals("0K", text(set, R.id.set_cun));

        // The backend reports no newer version.
        click(set, R.id.lay_ren);
        awaitToast("已经是最新版本了！");

        // The session id is kept so it can be restored after logout. The presenter call then sends
        // the old id, and the backend answers with onReLogin, which shows that logging out also
        // ended the session on the backend.
        String session = Contexts.getSessionId();
        click(set, R.id.set_quit);
        confirmPopup();
        waitFor(set::isFinishing);
        assertEquals(ContantParmer.LOGIN_RESULT_CODE, shadowOf(set).getResultCode());
        assertEquals("", Contexts.getSessionId());
        Contexts.setSessionId(session);
        Recorder r = new Recorder();
        new com.alvitra.collection.mvp.presenter.ActivityPresenter(r.view).getUserData(false);
        waitFor(() -> r.calls.contains("onReLogin"));
    }
}
