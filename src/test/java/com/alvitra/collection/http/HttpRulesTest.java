/*
 * Checks the HTTP layer under the presenters. It covers how CustomCallBack turns each kind of
 * failure into a message on the view, and how ResultInterceptor turns a bad status or an expired
 * session into exceptions while a success passes through. It also checks that a presenter call
 * ends in the view method named for its endpoint, and that CookiesManager keeps cookies per host.
 */
package com.alvitra.collection.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvitra.collection.AppTestCase;
import com.alvitra.collection.bean.AreaNum;
import com.alvitra.collection.bean.BaseModel;
import com.alvitra.collection.mvp.presenter.ActivityPresenter;
import com.alvitra.collection.utils.Contexts;
import com.google.gson.JsonSyntaxException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;

/** The rules the core's requests rest on: interceptors, failure messages, dispatch, cookies. */
public class HttpRulesTest extends AppTestCase {

    @Test
    public void eachFailureBecomesItsMessage() {
        // The view records each method it receives in calls, and the argument at the same index in
        // args; the assertion inside the loop relies on the two lists staying in step.
        Recorder r = new Recorder();
        CustomCallBack<BaseModel> cb = new CustomCallBack<>(r.view, Contents.PHONEAREACODE);
        // IllegalStateException is a type none of the other rows names, so its row checks the
        // message given to an exception outside the listed kinds.
        Object[][] cases = {
                {new ConnectException(), "连接服务器异常！"},
                {new SocketTimeoutException(), "服务器响应超时！"},
                {new NoConnectivityException(), "请检查网络！"},
                {new JsonSyntaxException("x"), "数据解析出现错误！"},
                {new HttpIntefException(500), "数据请求出现错误！"},
                {new IllegalStateException(), "服务器链接错误！"}};
        for (Object[] c : cases) {
            // Both lists are cleared so indexOf finds this case's showErro call and not one left
            // over from an earlier case.
            r.calls.clear();
            r.args.clear();
            cb.onFailure(null, (Throwable) c[0]);
            assertEquals(c[1], r.args.get(r.calls.indexOf("showErro")));
            // Besides its message, each failure must also end the progress display.
            assertTrue(r.calls.contains("showFialProgress"));
        }
        // A lapsed session is checked on its own because it produces no message; the callback
        // sends it to onReLogin instead.
        cb.onFailure(null, new SessionInvalidException());
        assertTrue(r.calls.contains("onReLogin"));
    }

    @Test
    public void resultInterceptorTurnsStatusAndExpiredSessionIntoExceptions() throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ResultInterceptor()).build();
        try {
            // An unknown path must surface as HttpIntefException whose message carries the 404
            // status.
            client.newCall(new Request.Builder().url("http://app.example/jbserver/no/such/endpoint").build()).execute();
            throw new AssertionError("no exception");
        } catch (HttpIntefException e) {
            assertTrue(e.getMessage().contains("404"));
        }
        try {
            // An Authorization header of "expired" must surface as SessionInvalidException rather
            // than as a status error.
            client.newCall(new Request.Builder().url("http://app.example/jbserver/user/getUserInfo")
                    .header("Authorization", "expired").build()).execute();
            throw new AssertionError("no exception");
        } catch (SessionInvalidException expected) {
        }
        // a success passes with its body intact
        String body = client.newCall(new Request.Builder().url("http://app.example/jbserver/relic/class/val/allClassList").build())
                .execute().body().string();
        assertTrue(body.contains("\"code\":\"200\"") && body.contains("瓷器"));
    }

    @Test
    public void customCallBackHandsTheAnswerToItsEndpointsMethod() {
        Recorder r = new Recorder();
        // getPhoneArea goes through CustomCallBack, which calls the view method of the same name;
        // await waits for that call and returns its argument.
        new ActivityPresenter(r.view).getPhoneArea();
        BaseModel<List<AreaNum>> body = r.await("getPhoneArea");
        assertEquals("200", body.getCode());
        assertEquals("+86", body.getData().get(0).code);
    }

    @Test
    public void anExpiredSessionReachesOnReLogin() {
        // An unknown session id makes the server answer with an expired session, so the user data
        // callback must never run.
        Contexts.setSessionId("no-such-session");
        Recorder r = new Recorder();
        new ActivityPresenter(r.view).getUserData(false);
        r.await("onReLogin");
        assertTrue(!r.calls.contains("getUserData"));
    }

    @Test
    public void cookiesGoBackToTheirOwnHostOnly() {
        CookiesManager jar = new CookiesManager();
        HttpUrl app = HttpUrl.get("http://app.example/jbserver/phone/code/imageCodeThi");
        jar.saveFromResponse(app, Collections.singletonList(Cookie.parse(app, "JSESSIONID=abc; Path=/")));
        assertEquals("abc", jar.loadForRequest(HttpUrl.get("http://app.example/jbserver/phone/code/sendCode")).get(0).value());
        // A cookie saved for one host is not offered to another host.
        assertTrue(jar.loadForRequest(HttpUrl.get("http://img.example/img/a.png")).isEmpty());
        // A second JSESSIONID for the same host replaces the first instead of adding to it, so one
        // cookie remains and it holds the new value.
        jar.saveFromResponse(app, Collections.singletonList(Cookie.parse(app, "JSESSIONID=def; Path=/")));
        assertEquals(1, jar.loadForRequest(app).size());
        assertEquals("def", jar.loadForRequest(app).get(0).value());
    }
}
