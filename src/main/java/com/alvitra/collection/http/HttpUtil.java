/*
 * Builds the single HTTP stack for the app. It creates one OkHttpClient with 20-second timeouts, a
 * cookie jar and three interceptors, and wraps it in Retrofit to produce the RetrofitApi proxy
 * that create() returns. getIntence() builds the instance on its first call and returns the same
 * one afterwards. Construction also registers a second OkHttpClient with Glide for image loading.
 * That client shares the same CookiesManager, so image loads and API calls use one cookie store.
 */
package com.alvitra.collection.http;

import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.alvitra.collection.App;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtil {
    private RetrofitApi retrofitAPI;

    public static HttpUtil mHttpUtil;

    /**
     * This one cookie store is handed to both client builders, so cookies saved by API responses
     * are also sent with Glide image requests.
     */
    private final CookiesManager cookiesManager = new CookiesManager();

    public HttpUtil() {
        //新建okhttp对象
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //链接超时
        builder.connectTimeout(20, TimeUnit.SECONDS)
                //读取超时
                .readTimeout(20, TimeUnit.SECONDS)
                .cookieJar(cookiesManager)
                //写超时
                .writeTimeout(20, TimeUnit.SECONDS);

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        Log.d("zcb", "OkHttp====Messages:" + message);
                    }
                });
        // BASIC logs only request and response lines, without headers or bodies, to the zcb debug
        // tag.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addInterceptor(loggingInterceptor);
        //获取重写配置的Okhttp
        OkHttpClient okHttpClient = new OkHttpClient.Builder().cookieJar(cookiesManager).build();
        //用重写配置的okhttp替换掉glide中的okhttp。
        Glide.get(App.mContext).register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));

        // Application interceptors run in the order they are added: the logger first, then
        // ConnectivityInterceptor, then ResultInterceptor.
        builder.addInterceptor(new ConnectivityInterceptor());

        builder.addInterceptor(new ResultInterceptor());
        OkHttpClient okhttpclient = builder.build();
        //通过建造者模式设置实体类，如baseUrl，GSON Converter
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://app.example/jbserver/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okhttpclient)
                .build();
        //定义api
        retrofitAPI = retrofit.create(RetrofitApi.class);
    }

    /**
     * 通过单例模式获取HttpUtil
     */
    public static HttpUtil getIntence() {
        // The first call builds the whole stack, including the Glide registration. Every later
        // call returns that same object and its RetrofitApi.
        if (mHttpUtil == null) {
            mHttpUtil = new HttpUtil();
        }
        return mHttpUtil;
    }

    /**
     * 准备进行API调用的请求参数
     *
     * @return 返回RetrofitAPI，执行指定接口请求
     */
    public RetrofitApi create() {
        return retrofitAPI;
    }
}
