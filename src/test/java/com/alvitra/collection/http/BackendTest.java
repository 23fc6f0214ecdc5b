/*
 * Calls ActivityPresenter methods directly, without screens. A Recorder captures the view
 * callbacks by name, and await returns the BaseModel passed to them. The tests cover password
 * login followed by fetching the user's data on that session, image-code gating of SMS-code login,
 * and an OSS upload read back over plain HTTP. Backend state such as issued captchas and SMS codes
 * is read straight from the backend object.
 */
package com.alvitra.collection.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alvitra.collection.AppTestCase;
import com.alvitra.collection.OSSSImple.PutObjectSamples;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.bean.OSSBean;
import com.alvitra.collection.bean.User;
import com.alvitra.collection.bean.UserInfo;
import com.alvitra.collection.mvp.presenter.ActivityPresenter;
import com.alvitra.collection.utils.Contexts;
import com.alvitra.collection.utils.OSSConfig;
import com.alvitra.collection.utils.ToolUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The app's requests against the backend stand-in: presenter -> Retrofit -> stand-in -> CustomCallBack. */
public class BackendTest extends AppTestCase {

    private BaseModel<User> login(Map<String, String> map) {
        // A fresh Recorder for each call keeps an earlier response from being matched.
        Recorder r = new Recorder();
        new ActivityPresenter(r.view).getLogin(map);
        // Awaits the callback under its name as spelled, getLongin.
        return r.await("getLongin");
    }

    @Test
    public void aWrongPasswordIsRefusedAndARightOneOpensASession() {
        Map<String, String> map = new HashMap<>();
        map.put("userName", "13800000001");
        map.put("type", "2");
        map.put("passWord", "wrong-pass1");
        BaseModel<User> refused = login(map);
        // Any code other than "200" counts as a refusal.
        assertNotEquals("200", refused.getCode());

        map.put("passWord", "abc12345");
        BaseModel<User> ok = login(map);
        assertEquals("200", ok.getCode());
        // The session id is stored before getUserData, which runs on the logged-in session.
        Contexts.setSessionId(ok.getData().sessionId);
        Recorder r = new Recorder();
        new ActivityPresenter(r.view).getUserData(false);
        BaseModel<UserInfo> info = r.await("getUserData");
        assertEquals("藏友小李", info.getData().nickname);
    }

    @Test
    public void theImageCodeReadOffTheImageUnlocksTheSmsCodeLogin() {
        Recorder r = new Recorder();
        ActivityPresenter presenter = new ActivityPresenter(r.view);
        presenter.getPhoneArea(); // the app's HttpUtil (and Glide's client with its cookie jar) is up
        r.await("getPhoneArea");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView image = new ImageView(activity);
        image.setLayoutParams(new ViewGroup.LayoutParams(100, 40));
        ToolUtils.showImgCode(activity, image);
        // Waits until loading the image has made the backend issue a captcha.
        waitFor(() -> !backend.captchas().isEmpty());
        Map<String, String> map = new HashMap<>();
        map.put("phone", "13900000009");
        map.put("type", "1");
        map.put("prefix", "+86");
        // The wrong image code "x" makes the SMS-code request fail.
        map.put("imageCode", "x");
        presenter.getLoginCode(map);
        assertNotEquals("200", ((BaseModel) r.await("getLonginCode")).getCode());

        // Clearing the recorder makes the next await see the second response, not the first.
        r.calls.clear();
        r.args.clear();
        // Takes the first captcha the backend has issued.
        map.put("imageCode", backend.captchas().values().iterator().next());
        presenter.getLoginCode(map);
        assertEquals("200", ((BaseModel) r.await("getLonginCode")).getCode());

        Map<String, String> login = new HashMap<>();
        login.put("userName", "13900000009");
        login.put("type", "1");
        login.put("phonePrefix", "+86");
        // The SMS code is read from the backend for this phone number.
        login.put("code", backend.smsCodeOf("13900000009"));
        assertEquals("200", login(login).getCode());
    }

    @Test
    public void anUploadedFileComesBackThroughTheOssHost() throws Exception {
        Recorder r = new Recorder();
        new ActivityPresenter(r.view).getOSSparameter("appraisalFast");
        BaseModel<OSSBean> oss = r.await("getOSSparameter");
        // The OSS parameters are stored in Contexts before the upload.
        Contexts.setBean(oss.getData());
        File file = File.createTempFile("photo", ".jpg");
        byte[] bytes = "a picture's bytes".getBytes("UTF-8");
        Files.write(file.toPath(), bytes);
        AtomicReference<Object> done = new AtomicReference<>();
        new PutObjectSamples(OSSConfig.getInstance(RuntimeEnvironment.getApplication()), OSSConfig.testBucket,
                OSSConfig.ossnoteFolder + "a.jpg", file.getPath())
                .asyncPutObjectFromLocalFile(new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        done.set(result);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException c, ServiceException s) {
                        // A failure records whichever exception is non-null, so the poll ends
                        // either way.
                        done.set(c != null ? c : s);
                    }
                });
        waitFor(() -> done.get() != null);
        // An exact class check tells success apart from a recorded exception.
        assertEquals(PutObjectResult.class, done.get().getClass());
        // A plain OkHttp fetch from OSSPATH plus the folder and key must return the same bytes
        // that were uploaded.
        byte[] back = new OkHttpClient().newCall(new Request.Builder()
                .url(OSSConfig.OSSPATH + OSSConfig.ossnoteFolder + "a.jpg").build()).execute().body().bytes();
        assertArrayEquals(bytes, back);
    }
}
