/*
 * A generic envelope around each response: the code and message are checked first, and callers
 * read data only once the code reports success.
 */
package com.alvitra.collection.bean;

/**
 * <pre>
 *     desc   : 接口返回的统一外层实体类 {"code": "...", "message": "...", "data": ...}
 * </pre>
 * code "200" 为成功（ToolUtils.isSuccess），"401" 为登录失效（ResultInterceptor）。
 */

public class BaseModel<T> {
    public String code;
    public String message;
    /**
     * Typed by the caller, for example BaseModel<ThrPay>. It can be null even on success, so
     * callers check it before use.
     */
    public T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints data through its own toString, so nested beans without one print as a class name
        // and hash.
        return "BaseModel{" +
                "code='" + code + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
