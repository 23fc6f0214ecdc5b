/*
 * Carries an integer HTTP interface error code as an IOException whose message reports that code.
 */
package com.alvitra.collection.http;

import java.io.IOException;

public class HttpIntefException extends IOException {
    private int code;
    @Override
    public String getMessage() {
        return "ERROR HttpIntef exception code:" + code;
    }
    public HttpIntefException(int code) {
        this.code = code;
    }
}
