/*
 * Extends IOException so OkHttp interceptors can throw it; getMessage returns a constant.
 */
package com.alvitra.collection.http;

import java.io.IOException;

/**
 * session失效时抛出的异常
 */
public class SessionInvalidException extends IOException {
    @Override
    public String getMessage() {
        return "No SessionInvalid exception";
    }
}
