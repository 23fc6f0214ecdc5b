/*
 * Carries one message record as fifteen String fields and is Serializable, so it can be written
 * with Java object streams. Setters exist only for messageId, id and readed; the other fields are
 * set directly.
 */
package com.alvitra.collection.bean;

import java.io.Serializable;

public class Mess implements Serializable {

    public String content;
    public String createTime;
    public String delFlag;
    public String fileUrl;
    public String id;
    public String itype;
    public String messageId;
    public String messageType;
    public String mrreaded;
    public String pic;
    public String readed;
    public String targetiId;
    public String title;
    public String userId;
    public String userType;


    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReaded(String readed) {
        this.readed = readed;
    }


    /**
     * Prints only id, targetiId, messageId, userId and readed, so the other ten fields never show
     * in this output.
     */
    @Override
    public String toString() {
        return "Mess{" +
                "id='" + id + "'" +
                ", targetiId='" + targetiId + "'" +
                ", messageId='" + messageId + "'" +
                ", userId='" + userId + "'" +
                ", readed='" + readed + "'" +
                '}';
    }
}
