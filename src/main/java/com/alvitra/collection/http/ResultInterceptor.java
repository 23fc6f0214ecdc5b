/*
 * Turns failed responses into exceptions after the network call. The status is checked first, so a
 * 500 whose body carries code 401 still raises HttpIntefException; only a 2xx response is peeked
 * for the session code. A response that passes both checks goes on untouched.
 */
package com.alvitra.collection.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 把错误结果变成 BaseCallBack 认识的异常：HTTP 状态不是 2xx 抛 HttpIntefException；
 * 返回体 {"code","message","data"} 的 code 为登录失效 "401" 时抛 SessionInvalidException；
 * 其余原样返回（只 peek 返回体，不消耗它）。
 */
public class ResultInterceptor implements Interceptor {
    /**
     * 登录失效的 code
     */
    public static final String SESSION_INVALID = "401";
    /**
     * 最多读取的返回体字节数，更长的不再解析
     */
    private static final long PEEK_MAX = 1024 * 1024;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (!response.isSuccessful()) {
            int code = response.code();
            // Closing before throwing releases the connection, since no caller ever receives this
            // response to close it.
            response.close();
            throw new HttpIntefException(code);
        }
        if (SESSION_INVALID.equals(getCode(response))) {
            response.close();
            throw new SessionInvalidException();
        }
        return response;
    }

    /**
     * 返回体中的 code，不是 JSON 对象或没有 code 时为 null
     */
    private String getCode(Response response) {
        try {
            // peekBody copies at most PEEK_MAX bytes and leaves the real body unread; a truncated
            // or non-JSON body throws in the parser and yields null.
            JsonElement element = new JsonParser().parse(response.peekBody(PEEK_MAX).string());
            if (element != null && element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                JsonElement code = object.get("code");
                if (code != null && code.isJsonPrimitive()) {
                    // getAsString also accepts a number, so {"code":401} yields "401" and triggers
                    // the session check just like the string form.
                    return code.getAsString();
                }
            }
        } catch (Exception e) {
            // 不是 JSON，交给后面的解析处理
        }
        return null;
    }
}
