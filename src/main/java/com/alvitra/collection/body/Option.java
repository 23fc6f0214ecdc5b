/*
 * Holds a feedback comment and its type; nothing in this class forces the type's value.
 */
package com.alvitra.collection.body;

/**
 * 问题反馈请求体（opinion/add），type 固定为 "1"。
 */
public class Option {
    private String comment;
    private String type;

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setType(String type) {
        this.type = type;
    }
}
