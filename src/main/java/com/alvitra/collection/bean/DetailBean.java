package com.alvitra.collection.bean;

/**
 * <pre>
 *     desc   : 文章详情实体类 content 为 html
 * </pre>
 */

public class DetailBean {
    public String id;
    public String title;
    public String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
