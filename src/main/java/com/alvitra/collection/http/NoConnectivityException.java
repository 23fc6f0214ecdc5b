/*
 * Extends IOException so OkHttp interceptors can throw it; getMessage returns a constant.
 */
package com.alvitra.collection.http;

import java.io.IOException;

/**
 * 没有网时抛出的异常
 */
public class NoConnectivityException extends IOException{
    @Override
    public String getMessage() {
        return "No connectivity exception";
    }
}
