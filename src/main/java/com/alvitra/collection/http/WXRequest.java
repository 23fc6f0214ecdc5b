/*
 * Builds a separate Retrofit client for the WeChat OAuth endpoints under the sns base path. It
 * uses 10-second timeouts and has no cookie jar. create() returns one lazily built instance, and
 * getRetrofitAPI() exposes the IWX proxy. Both IWX calls return a raw ResponseBody, so the caller
 * parses the JSON itself. A login first calls accessToken with the authorization code, then passes
 * the token and openid from that reply to userInfo.
 */
package com.alvitra.collection.http;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 微信网络请求
 */

public class WXRequest {
    /**
     * volatile lets the double-checked create() hand a fully built instance to other threads.
     */
    private static volatile WXRequest mInstance;
    private Retrofit retrofit;
    private IWX iwx;

    private WXRequest() {
        //新建okhttp对象
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //链接超时
        builder.connectTimeout(10, TimeUnit.SECONDS)
                //读取超时
                .readTimeout(10, TimeUnit.SECONDS)
                //写超时
                .writeTimeout(10, TimeUnit.SECONDS);
        //定义拦截消息等级（请求地址中带有secret和access_token，不输出）
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        Log.d("zcb", "OkHttp====Messages:" + message);
                    }
                });
        // At level NONE the interceptor forwards requests without calling the logger, so the
        // anonymous Logger above never runs.
        loggingInterceptor.setLevel(level);
        builder.addInterceptor(loggingInterceptor);
        OkHttpClient okhttpclient = builder.build();
        //通过建造者模式设置实体类，如baseUrl，GSON Converter
        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.weixin.qq.com/sns/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okhttpclient)
                .build();
        //定义api
        iwx = retrofit.create(IWX.class);
    }

    //创建单例模式
    public static WXRequest create() {
        if (mInstance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // building an instance.
            synchronized (WXRequest.class) {
                if (mInstance == null) {
                    mInstance = new WXRequest();
                }
            }
        }
        return mInstance;
    }

    //返回retrofit接口类
    public IWX getRetrofitAPI() {
        return iwx;
    }

    /**
     * 微信授权接口：根据code获取token，获取用户信息
     */
    public interface IWX {
        @GET("oauth2/access_token")
        Call<ResponseBody> accessToken(@Query("appid") String appid, @Query("secret") String secret,
                                       @Query("code") String code, @Query("grant_type") String type);

        @GET("userinfo")
        Call<ResponseBody> userInfo(@Query("access_token") String accessToken, @Query("openid") String openid);

    }
}
