/*
 * Carries the title, text, link, image and target of one share as private fields behind getters
 * and setters.
 */
package com.alvitra.collection.bean;

/**
 * <pre>
 *     desc   : 分享内容实体类（ShareUtil）
 * </pre>
 * pic 为本地图片资源 id；type 1 微信好友，2 朋友圈。
 */

public class Share {
    private String title;
    private String contant;
    private String url;
    /**
     * An int resource id rather than a URL, so the image has to be packaged with the app.
     */
    private int pic;
    /**
     * Any int is stored; values other than the two known targets are not rejected here.
     */
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContant() {
        return contant;
    }

    public void setContant(String contant) {
        this.contant = contant;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPic() {
        return pic;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
