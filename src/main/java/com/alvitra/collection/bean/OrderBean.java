/*
 * Holds one order record, Serializable so it can pass through Java object streams. Ids, statuses
 * and flags are Strings; orderAccount and refund are ints, while paymoney and the two amounts
 * ending in two are doubles. toString prints every field except paymoneytwo and orderAccounttwo.
 */
package com.alvitra.collection.bean;

import java.io.Serializable;

public class OrderBean  implements Serializable{

    public String appraisalIstatus;
    /**
     * Kept apart from id below; both are plain Strings and nothing here ties one to the other.
     */
    public String orderid;
    public String orderNum;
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
    /**
     * Separate from appraisalIstatus and isGoIstatus; each is its own String status.
     */
    public String istatus;
    public String mainPhoto;
    /**
     * An int, while orderAccounttwo is a double, so code choosing between them must handle whole
     * and fractional values differently; casting 12.75 from the double into this field gives 12.
     */
    public int orderAccount;
    public double paymoney;
    public double paymoneytwo;
    public String publishTime;
    public String payTime;
    public String query;
    /**
     * An int, so it reads 0 when never set.
     */
    public int refund;
    public String targetId;
    public String targetType;
    public String title;
    public String userConfirm;
    public String userId;
    public String visiteTime;
    public String           isQuit;//是否可以放弃接单 专家扩展字段
    public double orderAccounttwo;

    /**
     * Quotes String fields and prints numbers bare, e.g. orderAccount=3, paymoney=12.5; null
     * Strings appear as 'null'.
     */
    @Override
    public String toString() {
        return "OrderBean{" +
                "appraisalIstatus='" + appraisalIstatus + '\'' +
                ", orderid='" + orderid + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", classId='" + classId + '\'' +
                ", className='" + className + '\'' +
                ", couponUserId='" + couponUserId + '\'' +
                ", delFlag='" + delFlag + '\'' +
                ", delQt='" + delQt + '\'' +
                ", delZj='" + delZj + '\'' +
                ", description='" + description + '\'' +
                ", expertConfirm='" + expertConfirm + '\'' +
                ", expertId='" + expertId + '\'' +
                ", expertName='" + expertName + '\'' +
                ", id='" + id + '\'' +
                ", isExpertEvaluate='" + isExpertEvaluate + '\'' +
                ", isGoIstatus='" + isGoIstatus + '\'' +
                ", isOvertime='" + isOvertime + '\'' +
                ", istatus='" + istatus + '\'' +
                ", mainPhoto='" + mainPhoto + '\'' +
                ", orderAccount=" + orderAccount +
                ", paymoney=" + paymoney +
                ", publishTime='" + publishTime + '\'' +
                ", payTime='" + payTime + '\'' +
                ", query='" + query + '\'' +
                ", refund=" + refund +
                ", targetId='" + targetId + '\'' +
                ", targetType='" + targetType + '\'' +
                ", title='" + title + '\'' +
                ", userConfirm='" + userConfirm + '\'' +
                ", userId='" + userId + '\'' +
                ", visiteTime='" + visiteTime + '\'' +
                ", isQuit='" + isQuit + '\'' +
                '}';
    }
}
