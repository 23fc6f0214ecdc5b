/*
 * Holds one coupon a user owns as public fields.
 */
package com.alvitra.collection.bean;

public class CouponList {
    /**
     * couponExplain : 111
     * couponId : 2
     * delFlag : 0
     * effectiveTime : 30
     * endTime : 2017-09-19 08:54:05
     * fullCut : 200
     * gainTime : 2017-09-19 08:54:17
     * id : 1
     * istatus : 0
     * itype : 0
     * money : 100
     * startTime : 2017-09-19 08:54:10
     * useTime : 2017-09-19 09:02:25
     * useType : 1
     * userId :
     */

    public String couponExplain;
    public String couponId;
    public String delFlag;
    /**
     * effectiveTime, fullCut and money are ints (30, 200 and 100 in the sample); useTime is an
     * Object, so it must be cast to be read.
     */
    public int effectiveTime;
    public String endTime;
    public int fullCut;
    public String gainTime;
    public String id;
    public String istatus;
    public String itype;
    public int money;
    public String startTime;
    public Object useTime;
    public String useType;
    public String userId;
}
