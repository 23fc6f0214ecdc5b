/*
 * Stores one label text for a userId with its id and creation time, and toString prints all four
 * in quotes, showing null for unset ones.
 */
package com.alvitra.collection.bean;

public class MavinLebBean {
    public String createTime;
    public String id;
    public String userId;
    public String userLabel;

    @Override
    public String toString() {
        return "MavinLebBean{" +
                "createTime='" + createTime + "'" +
                ", id='" + id + "'" +
                ", userId='" + userId + "'" +
                ", userLabel='" + userLabel + "'" +
                '}';
    }
}
