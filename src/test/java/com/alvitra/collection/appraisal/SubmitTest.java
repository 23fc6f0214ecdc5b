/*
 * Robolectric tests walk the appraisal flow. A category screen leads to an expert list, which
 * opens the order form with or without a chosen expert. The form collects photos from the guided
 * camera, a title and text, and the agreement, then starts the payment screen. On a form, form
 * must come first: it logs in, grants the photo permission and waits for the price to load. After
 * that, agree and addPhotos feed the form the results its child screens would send. Each test then
 * reads the rows the submit wrote to the shared backend tables through row and field.
 */
package com.alvitra.collection.appraisal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alvitra.collection.MainActivity;
import com.alvitra.collection.activity.AboutActivity;
import com.alvitra.collection.activity.ChosMavinAcitvity;
import com.alvitra.collection.activity.ChoseTypeActivity;
import com.alvitra.collection.activity.CommitorderActivity;
import com.alvitra.collection.activity.MavinMenActivity;
import com.alvitra.collection.activity.PayOrderActivity;
import com.alvitra.collection.activity.PictureActivity;
import com.alvitra.collection.bean.MavinBean;
import com.alvitra.collection.utils.ContantParmer;
import com.alvitra.collection.utils.Contexts;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Choosing category and expert, submitting fast and send-in appraisals, the guided camera. */
public class SubmitTest extends AppraisalCase {

    /**
     * Polls nextStarted until it returns an intent. It is used after a submit, where the next
     * screen starts only after uploads and network answers rather than straight from the click.
     * The one-element array lets the lambda hand out its result, since a local captured by a
     * lambda must be effectively final.
     */
    private static Intent awaitStarted(Activity a) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted(a)) != null);
        return next[0];
    }

    private static CommitorderActivity form(int jType, String classId) {
        loginAs("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ContantParmer.PERSSION_PHOTO);
        CommitorderActivity a = open(CommitorderActivity.class, new Intent().putExtra(ContantParmer.JIANDING_TYPE, jType)
                .putExtra(ContantParmer.WENWU_TYPE, classId).putExtra(ContantParmer.POSITION, -1));
        // The price field starts at "¥0.00" and changes once the price answer is in. Without this
        // wait, the price assertions would race the load.
        waitFor(() -> Contexts.getBean() != null && !text(a, R.id.orrder_moery).equals("¥0.00"));
        return a;
    }

    /** Reads and accepts the agreement, as AboutActivity answers. */
    private static void agree(CommitorderActivity a) {
        a.findViewById(R.id.order_kuan).performClick();
        Intent about = nextStarted(a);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        shadowOf(a).receiveResult(about, 103, new Intent().putExtra(ContantParmer.STATE, true));
    }

    /** Adds photos through the grid's add cell and the guided camera screen's answer. */
    private static byte[][] addPhotos(CommitorderActivity a, int n) throws Exception {
        RecyclerView grid = a.findViewById(R.id.order_recycle);
        // Reading the rows lays out the grid, so its last child, the add cell, exists before it is
        // clicked.
        rows(grid, R.id.order_add);
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.order_add).performClick();
        Intent camera = nextStarted(a);
        assertEquals(PictureActivity.class.getName(), camera.getComponent().getClassName());
        ArrayList<LocalMedia> photos = new ArrayList<>();
        byte[][] bytes = new byte[n][];
        for (int i = 0; i < n; i++) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "relic" + i + ".jpg");
            bytes[i] = ("photo " + i).getBytes();
            Files.write(f.toPath(), bytes[i]);
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            photos.add(m);
        }
        shadowOf(a).receiveResult(camera, ContantParmer.JISHU_PHOTO, new Intent().putExtra(ContantParmer.LIST, (Serializable) photos));
        return bytes;
    }

    @Test
    public void aCategoryAndThenAnExpertAreChosenOrTheExpertSkipped() {
        loginAs("13800000001");
        ChoseTypeActivity type = open(ChoseTypeActivity.class, new Intent().putExtra(ContantParmer.JIANDING_TYPE, 1));
        RecyclerView kinds = type.findViewById(R.id.chose_recycle);
        assertEquals(Arrays.asList("瓷器", "玉器", "书画", "钱币"), awaitRows(kinds, 4, R.id.chose_name));
        // Tapping the first category passes its id "1" on as WENWU_TYPE.
        clickInRow(kinds, 0, R.id.chose_name);
        Intent toExpert = nextStarted(type);
        assertEquals(ChosMavinAcitvity.class.getName(), toExpert.getComponent().getClassName());
        assertEquals("1", toExpert.getStringExtra(ContantParmer.WENWU_TYPE));

        ChosMavinAcitvity experts = open(ChosMavinAcitvity.class, toExpert);
        RecyclerView list = experts.findViewById(R.id.recycle);
        assertEquals(Arrays.asList("王鉴定师"), awaitRows(list, 1, R.id.chosezhuan_name));
        // Tapping the expert's row layout opens the form with that expert's bean, whose userId is
        // "2".
        clickInRow(list, 0, R.id.chosezhuan_layout);
        Intent withExpert = nextStarted(experts);
        assertEquals(CommitorderActivity.class.getName(), withExpert.getComponent().getClassName());
        assertEquals("2", ((MavinBean) withExpert.getParcelableExtra(ContantParmer.DATA_BEAN)).userId);
        // The top bar button skips the choice: the form is started with POSITION -1 and no expert
        // bean.
        experts.findViewById(R.id.topSearch).performClick();
        Intent skipped = nextStarted(experts);
        assertEquals(-1, skipped.getIntExtra(ContantParmer.POSITION, 0));
        assertNull(skipped.getParcelableExtra(ContantParmer.DATA_BEAN));
    }

    @Test
    public void aFastAppraisalUploadsItsPhotosAndGoesOnToPay() throws Exception {
        CommitorderActivity a = form(1, "1");
        // With no expert chosen, the name field shows the random-assignment text, and type 1 in
        // category 1 is priced at 258.0.
        assertEquals("随机分配", text(a, R.id.order_name));
        assertEquals("¥258.0", text(a, R.id.orrder_moery));
        byte[][] bytes = addPhotos(a, 4);
        ((EditText) a.findViewById(R.id.order_title)).setText("乾隆粉彩碗");
        ((EditText) a.findViewById(R.id.order_content)).setText("家传的碗，底有款");
        ((CheckBox) a.findViewById(R.id.order_dian)).setChecked(true);
        agree(a);
        a.findViewById(R.id.order_ti).performClick();

        Intent pay = awaitStarted(a);
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("258.0", pay.getStringExtra(ContantParmer.ORDER_MONEY));
        assertEquals(1, pay.getIntExtra(ContantParmer.JIANDING_TYPE, 0));
        // INDEX 0 is passed for a fast appraisal, next to JIANDING_TYPE 1 and the price without
        // the "¥" sign.
        assertEquals(0, pay.getIntExtra(ContantParmer.INDEX, -1));
        JsonObject order = row("appraisalOrders", pay.getStringExtra(ContantParmer.ORDER_ID));
        assertEquals("0", field(order, "istatus"));
        assertEquals("乾隆粉彩碗", field(order, "title"));
        assertEquals(258.0, order.get("paymoneytwo").getAsDouble(), 0);
        // The order's targetId points to the appraisalFasts row, whose list holds one URL per
        // uploaded photo.
        JsonArray pics = row("appraisalFasts", field(order, "targetId")).getAsJsonArray("list");
        assertEquals(4, pics.size());
        // every photo is on the OSS host, as uploaded
        List<String> got = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            got.add(new String(new OkHttpClient().newCall(new Request.Builder().url(pics.get(i).getAsString()).build()).execute().body().bytes()));
        }
        for (byte[] b : bytes) assertTrue(got.contains(new String(b)));
    }

    @Test
    public void theFastFormWantsFourPhotosATitleAndTheAgreement() throws Exception {
        CommitorderActivity a = form(1, "1");
        // The form checks one rule per submit, in this order: no photos, fewer than four (3 are
        // added, then 1 more for 4), then a missing title.
        a.findViewById(R.id.order_ti).performClick();
        awaitToast("请选择要上传的图片");
        addPhotos(a, 3);
        a.findViewById(R.id.order_ti).performClick();
        awaitToast("请最少上传4张的图片");
        addPhotos(a, 1);
        a.findViewById(R.id.order_ti).performClick();
        awaitToast("请输入帖子标题");
        ((EditText) a.findViewById(R.id.order_title)).setText("铜镜");
        ((EditText) a.findViewById(R.id.order_content)).setText("汉代铜镜");
        // the box can't be ticked before the agreement is read
        ((CheckBox) a.findViewById(R.id.order_chose)).setChecked(true);
        assertFalse(((CheckBox) a.findViewById(R.id.order_chose)).isChecked());
        a.findViewById(R.id.order_ti).performClick();
        awaitToast("请阅读并同意《极速鉴定服务协议》");
        // Nothing is started and the table still holds 13 rows, which shows that none of the
        // refused submits wrote an order.
        assertNull(nextStarted(a));
        assertEquals(13, backend.table("appraisalOrders").size());
    }

    @Test
    public void aSendInAppraisalIsPricedPerItemAndGoesOnToPay() {
        CommitorderActivity a = form(3, "3");
        // Type 3 in category 3 is priced at 6834.0 for one item.
        assertEquals("¥6834.0", text(a, R.id.orrder_moery));
        ((EditText) a.findViewById(R.id.order_nick)).setText("李先生");
        ((EditText) a.findViewById(R.id.order_phone)).setText("12345");
        ((EditText) a.findViewById(R.id.order_title)).setText("线下送鉴 字画");
        ((EditText) a.findViewById(R.id.order_content)).setText("两幅立轴");
        agree(a);
        a.findViewById(R.id.order_ti).performClick();
        // "12345" fails the phone check, so the first submit stops at this toast even though the
        // agreement is accepted.
        awaitToast("请输入正确的手机号码");
        ((EditText) a.findViewById(R.id.order_phone)).setText("13900000009");
        a.findViewById(R.id.order_zeng).performClick();
        assertEquals("¥13668.0", text(a, R.id.orrder_moery));
        a.findViewById(R.id.order_ti).performClick();

        Intent pay = awaitStarted(a);
        assertEquals(PayOrderActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("13668.0", pay.getStringExtra(ContantParmer.ORDER_MONEY));
        assertEquals(3, pay.getIntExtra(ContantParmer.JIANDING_TYPE, 0));
        JsonObject order = row("appraisalOrders", pay.getStringExtra(ContantParmer.ORDER_ID));
        // A send-in order carries targetType "2", and its targetId points to an appraisalOfflines
        // row rather than an appraisalFasts row.
        assertEquals("2", field(order, "targetType"));
        assertEquals(13668.0, order.get("paymoneytwo").getAsDouble(), 0);
        JsonObject offline = row("appraisalOfflines", field(order, "targetId"));
        assertEquals("李先生", field(offline, "linkman"));
        assertEquals(2, offline.get("relicNum").getAsInt());
    }

    @Test
    public void theGuidedCameraAddsShotsAndGalleryPicksUpToNine() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ContantParmer.PERSSION_PHOTO);
        // INDEX 2 starts the counter at 2/9 with the prompt for detail shot 1. A shot and then a
        // gallery pick each advance it by one, from 2/9 to 3/9 to 4/9.
        PictureActivity a = open(PictureActivity.class, new Intent().putExtra(ContantParmer.INDEX, 2));
        assertEquals("2/9", text(a, R.id.pic_num));
        assertEquals("请拍一张藏品细节照1", text(a, R.id.pic_content));
        a.findViewById(R.id.pic_pai).performClick();
        waitFor(() -> text(a, R.id.pic_num).equals("3/9"));
        assertEquals("请拍一张藏品细节照2", text(a, R.id.pic_content));

        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        a.findViewById(R.id.pic_xiance).performClick();
        Intent gallery = nextStarted(a);
        // The gallery answers RESULT_OK with the picked file's URI as data.
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals("4/9", text(a, R.id.pic_num));
        a.findViewById(R.id.pic_next).performClick();
        assertEquals(ContantParmer.JISHU_PHOTO, shadowOf(a).getResultCode());
        List<LocalMedia> back = (List<LocalMedia>) shadowOf(a).getResultIntent().getSerializableExtra(ContantParmer.LIST);
        assertEquals(2, back.size());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(back.get(1).getPath()).toPath()));
    }

    @Test
    public void theHomeVisitPageShowsTheServicePhoneTheStartCached() {
        // Opening the main screen fetches the service phone and caches it in Contexts.
        // MavinMenActivity then shows the cached value without loading it again.
        open(MainActivity.class, new Intent());
        waitFor(() -> "400-800-1234".equals(Contexts.getFuPhone()));
        assertEquals("400-800-1234", text(open(MavinMenActivity.class, new Intent()), R.id.men_phone));
    }
}
