/*
 * Walks the three expert application screens in order, opening each one directly with the extras
 * the previous step passes on. AuthenticationActivity checks name, ID number and SMS code.
 * MAvinRealActivity uploads five photos. MavinEnterActivity submits specialties, a title and an
 * introduction. The backend supplies the image captcha and the SMS code, serves uploaded files
 * back and stores the expert record. Checks made on the phone are read from the latest toast right
 * after the click, while backend answers are waited for.
 */
package com.alvitra.collection.expert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alvitra.collection.activity.AuthenticationActivity;
import com.alvitra.collection.activity.MAvinRealActivity;
import com.alvitra.collection.activity.MavinEnterActivity;
import com.alvitra.collection.appraisal.R;
import com.alvitra.collection.bean.UserInfo;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The three steps of applying as an expert. */
public class ExpertApplyTest extends ExpertCase {
    /**
     * This ID number passes every step, while "12345" is rejected in step one.
     */
    static final String CARD = "11010519491231002X";

    @Test
    public void stepOneChecksNameIdNumberAndSmsCode() {
        loginAs("13800000001");
        UserInfo me = new UserInfo();
        me.phone = "13800000001";
        Bundle extras = new Bundle();
        extras.putSerializable(ContantParmer.DATA_BEAN, me);
        // The screen reads its user and INDEX from a Bundle stored under DATA.
        extras.putInt(ContantParmer.INDEX, 2);
        AuthenticationActivity a = open(AuthenticationActivity.class, new Intent().putExtra(ContantParmer.DATA, extras));
        // Opening the screen requests an image captcha. Its value is read back from the backend
        // and typed in, so the SMS code can be requested.
        waitFor(() -> !backend.captchas().isEmpty());
        type(a, R.id.auth_icon_code, backend.captchas().values().iterator().next());
        a.findViewById(R.id.auth_code_d).performClick();
        waitFor(() -> backend.smsCodeOf("13800000001") != null);
        type(a, R.id.auth_name, "张三");
        type(a, R.id.auth_card, "12345");
        // The typed code always differs from the one sent: "111111" if the real code is "000000",
        // otherwise "000000".
        type(a, R.id.auth_code, "000000".equals(backend.smsCodeOf("13800000001")) ? "111111" : "000000");
        a.findViewById(R.id.auth_next).performClick();
        // The ID number is checked on the phone before anything is sent, so the toast is read
        // without waiting.
        assertEquals("请输入正确的身份证号", toast());
        type(a, R.id.auth_card, CARD);
        a.findViewById(R.id.auth_next).performClick();
        // With a valid number, the wrong SMS code is refused by the backend and no screen is
        // started.
        awaitToast("验证码错误");
        assertNull(nextStarted(a));

        type(a, R.id.auth_code, backend.smsCodeOf("13800000001"));
        a.findViewById(R.id.auth_next).performClick();
        // Only the correct code leads on, and the next step receives the name and ID number.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = nextStarted(a);
        assertEquals(MAvinRealActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("张三", next.getStringExtra(ContantParmer.NAME));
        assertEquals(CARD, next.getStringExtra(ContantParmer.CARD));
    }

    @Test
    public void stepTwoUploadsIdAndCertificatePhotos() throws IOException {
        loginAs("13800000001");
        UserInfo me = new UserInfo();
        me.isAuth = "0";
        Contexts.setUserInfo(me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MAvinRealActivity a = open(MAvinRealActivity.class, new Intent().putExtra(ContantParmer.NAME, "张三")
                .putExtra(ContantParmer.PHONE, "13800000001").putExtra(ContantParmer.CARD, CARD));
        a.findViewById(R.id.real_commit).performClick();
        assertEquals("请上传身份证正面", toast());
        // Judging by the toasts, the first three slots hold ID photos and the last two certificate
        // photos. A commit before any pick asks for the ID front, and a commit after three picks
        // asks for the certificate front.
        int[] slots = {R.id.real_click_one, R.id.real_click_two, R.id.real_click_thr, R.id.real_click_for, R.id.real_click_five};
        for (int i = 0; i < slots.length; i++) {
            if (i == 3) {
                a.findViewById(R.id.real_commit).performClick();
                assertEquals("请上传专业证书正面", toast());
            }
            pickPhoto(a, slots[i], i);
        }
        waitFor(() -> Contexts.getBean() != null);
        a.findViewById(R.id.real_commit).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = nextStarted(a);
        assertEquals(MavinEnterActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<String> keys = next.getStringArrayListExtra(ContantParmer.LIST);
        // There is one storage key per picked photo, and the media host must serve at least one
        // byte for each.
        assertEquals(5, keys.size());
        for (String key : keys) {
            try (InputStream in = new URL("http://media.oss.example/" + key).openStream()) {
                assertTrue(in.read() >= 0);
            }
        }
    }

    @Test
    public void stepThreeSubmitsSpecialtiesTitlesAndIntroduction() {
        loginAs("13800000001");
        Intent i = new Intent().putExtra(ContantParmer.NAME, "张三").putExtra(ContantParmer.PHONE, "13800000001")
                .putExtra(ContantParmer.CARD, CARD).putStringArrayListExtra(ContantParmer.LIST,
                        new ArrayList<>(Arrays.asList("auth/c1.jpg", "auth/c2.jpg")));
        MavinEnterActivity a = open(MavinEnterActivity.class, i);
        RecyclerView types = a.findViewById(R.id.mav_set_type);
        // The four specialties arrive asynchronously from the backend in this order.
        assertEquals(Arrays.asList("瓷器专家", "玉器专家", "书画专家", "钱币专家"), awaitRows(types, 4, R.id.chose_name));
        a.findViewById(R.id.mav_set_commit).performClick();
        assertEquals("请选择特长", toast());
        // The third click goes over the limit of two and is refused, leaving ids 1 and 2 selected,
        // as stored below.
        for (int n = 0; n < 3; n++) types.getChildAt(n).performClick();
        assertEquals("最多选中2个", toast());
        a.findViewById(R.id.mav_set_commit).performClick();
        assertEquals("请填写专家职称", toast());
        // Titles are added through a popup with an edit box, and job_config adds the text typed
        // there.
        a.findViewById(R.id.mav_set_add).performClick();
        ((EditText) popup().getContentView().findViewById(R.id.job_edit)).setText("高级鉴定师");
        popup().getContentView().findViewById(R.id.job_config).performClick();
        a.findViewById(R.id.mav_set_commit).performClick();
        assertEquals("请填写专家简介", toast());
        type(a, R.id.mav_set_content, "从事瓷器玉器鉴定十年");
        a.findViewById(R.id.mav_set_commit).performClick();
        // A successful submit finishes the screen with LOGIN_RESULT_CODE as its result.
        waitFor(a::isFinishing);
        assertEquals(ContantParmer.LOGIN_RESULT_CODE, shadowOf(a).getResultCode());

        JsonObject e = backend.find("experts", "userId", "1");
        // The stored record is pending ("0"), keeps both specialties and the first certificate
        // key, and the user row gets isExpertAuth "1".
        assertEquals("0", field(e, "istatus"));
        assertEquals("[\"1\",\"2\"]", e.get("specialtyIds").toString());
        assertEquals("[\"高级鉴定师\"]", e.get("labels").toString());
        assertEquals("auth/c1.jpg", field(e, "certificatePhoto"));
        assertEquals("1", field(backend.find("users", "id", "1"), "isExpertAuth"));

        // under review: not listed, and a second application is refused
        MavinEnterActivity again = open(MavinEnterActivity.class, i);
        RecyclerView t2 = again.findViewById(R.id.mav_set_type);
        awaitRows(t2, 4, R.id.chose_name);
        t2.getChildAt(3).performClick();
        again.findViewById(R.id.mav_set_add).performClick();
        ((EditText) popup().getContentView().findViewById(R.id.job_edit)).setText("钱币专家");
        popup().getContentView().findViewById(R.id.job_config).performClick();
        type(again, R.id.mav_set_content, "再次申请");
        again.findViewById(R.id.mav_set_commit).performClick();
        // While the first application is pending, the backend refuses a new one and the screen
        // stays open.
        awaitToast("您的专家认证正在审核中");
        assertTrue(!again.isFinishing());
    }

    /** Picks a photo for a slot as the user does: the album entry of the sheet, then the system picker's answer. */
    private static void pickPhoto(Activity a, int slot, int n) throws IOException {
        // Clicking a slot shows a sheet dialog, and the wait also covers its photo entry being
        // inflated.
        a.findViewById(slot).performClick();
        waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.photo) != null);
        dialog().findViewById(R.id.photo).performClick();
        // The picker's for-result intent is kept for the answer. nextStarted then takes the same
        // launch off the started queue, so later nextStarted calls do not return it.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        nextStarted(a);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + n + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The last byte is n, so each of the five files differs.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, (byte) n});
        }
        // The picker is answered with the file's Uri, as when a user chooses it.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }
}
