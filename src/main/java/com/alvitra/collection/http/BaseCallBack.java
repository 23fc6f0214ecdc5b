/*
 * Retrofit callback base that ends the view's progress state and turns failures into user
 * messages, leaving response handling to subclasses through onSuccess.
 */
package com.alvitra.collection.http;

import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.alvitra.collection.mvp.view.IBaseView;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseCallBack<T> implements Callback<T> {
    private IBaseView view;

    public BaseCallBack(IBaseView view) {
        this.view = view;
    }
    @Override
    public void onResponse(Call call, Response response) {
        if (view != null){
            view.showSuccessProgress();
        }
        onSuccess(response);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        if (view != null){
            view.showFialProgress();
        }
        // Checks run in order and the first matching type wins; a session error goes to onReLogin
        // with its message instead of onFail.
        if (t instanceof ConnectException) {
            onFail("连接服务器异常！");
        } else if (t instanceof SocketTimeoutException) {
            onFail("服务器响应超时！");
        } else if (t instanceof NoConnectivityException) {
            onFail("请检查网络！");
        } else if (t instanceof SessionInvalidException) {
            onReLogin(t.getMessage());
        } else if (t instanceof JsonSyntaxException) {
            onFail("数据解析出现错误！");
        } else if (t instanceof HttpIntefException) {
            onFail("数据请求出现错误！");
        } else {
            onFail("服务器链接错误！");
        }
        Log.d("onFailMessage", "onFailure: "+t);
    }


    public abstract void onSuccess(Response<T> response);

    /**
     * By default it forwards to the view when one is set; subclasses may override it.
     */
    public void onFail(String message) {
        if (view != null){
            view.showErro(message);
        }
    }

    public void onReLogin(String s) {
        if (view != null){
            view.onReLogin(s);
        }
    }
}
