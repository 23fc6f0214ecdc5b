/*
 * Holds one points record as public fields, with account an int and the rest Strings.
 */
package com.alvitra.collection.bean;

public class InteList {
    /**
     * account : 100
     * createTime : 2017-04-25 22:41:23
     * id : 17
     * itype : 1
     * resource : 3
     * targetId : 3
     * type : 4
     * useType :
     * userId : 3
     */

    public int account;
    public String createTime;
    public String id;
    public String itype;
    public String resource;
    public String targetId;
    public String type;
    public String useType;
    public String userId;

    @Override
    public String toString() {
        // Prints every field, quoting the Strings, e.g. InteList{account=100, createTime='...',
        // id='17', ...}.
        return "InteList{" +
                "account=" + account +
                ", createTime='" + createTime + '\'' +
                ", id='" + id + '\'' +
                ", itype='" + itype + '\'' +
                ", resource='" + resource + '\'' +
                ", targetId='" + targetId + '\'' +
                ", type='" + type + '\'' +
                ", useType='" + useType + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
