/*
 * Checks the device network state before each call and fails fast when there is none.
 */
package com.alvitra.collection.http;

import com.alvitra.collection.App;
import com.alvitra.collection.utils.NetworkUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 没有网络时不发请求，直接抛出 NoConnectivityException（BaseCallBack 提示"请检查网络！"）。
 */
public class ConnectivityInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Relies on App.mContext being set; the exception is thrown before chain.proceed, so no
        // request is sent.
        if (NetworkUtils.getNetworkState(App.mContext) == NetworkUtils.NONE) {
            throw new NoConnectivityException();
        }
        return chain.proceed(chain.request());
    }
}
