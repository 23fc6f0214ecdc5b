/*
 * Holds one order record with OrderBean's field names minus orderid, orderNum and orderAccounttwo,
 * but paymoney is an int here and a double there. It is not Serializable and has no toString, so
 * printing it shows the default class-and-hash form.
 */
package com.alvitra.collection.bean;

public class QianBean {

    public String appraisalIstatus;
    public String classId;
    public String className;
    public String couponUserId;
    public String delFlag;
    public String delQt;
    public String delZj;
    public String description;
    public String expertConfirm;
    public String expertId;
    public String expertName;
    public String id;
    public String isExpertEvaluate;
    public String isGoIstatus;
    public String isOvertime;
    public String isQuit;
    public String istatus;
    public String mainPhoto;
    public int orderAccount;
    public int    paymoney;
    public double paymoneytwo;
    public String publishTime;
    public String payTime;
    public String query;
    public int    refund;
    public String targetId;
    public String targetType;
    public String title;
    public String userConfirm;
    public String userId;
    public String visiteTime;
}
