/*
 * Holds one account-statement row as public fields.
 */
package com.alvitra.collection.bean;

public class BillList {
    /**
     * account : 1000
     * beginTime : 2017-04-03 18:11:20
     * cashType : 0
     * createTime : 2017-06-06 10:00:54
     * dealType :
     * detailType : 145
     * endTime : 2017-04-03 18:11:20
     * id : 145
     * itype : 1
     * money : +20.00
     * targetId : 1
     * type : 5
     * userId : 6
     */

    public double account;
    public String beginTime;
    public String cashType;
    public String createTime;
    public String dealType;
    public String detailType;
    public String endTime;
    public String id;
    public String itype;
    public String money;
    public String targetId;
    public String type;
    public String userId;

}
