/*
 * Holds platform fee and percentage settings as public fields; the money values are doubles and
 * the percentages ints.
 */
package com.alvitra.collection.bean;

public class DataBean {
    /**
     * appointMoney : 9.8
     * content : 7天无理由退换
     * createTime : 2017-10-01 18:35:50
     * fastMoney : 258
     * id : 3
     * orderMoney : 6834
     * orderSpecifyMoney : 9801
     */

    public double appointMoney;
    public String content;
    public String createTime;
    public double fastMoney;
    public String id;
    public double orderMoney;
    public double orderSpecifyMoney;
    /**
     * These deposit and percentage fields have no key in the sample, and toString does not print
     * them.
     */
    public int securityDeposit;
    public int businessIntegralPercent;
    public int platformIntegralPercent;
    public int personalIntegralPercent;
    public int auctionFrozenPercent;
    public int auctionBuyerPercent;
    public int auctionSellerPercent;
    public int auctionCommission;
    public int orderPercent;
    public int breakContractPercent;

    @Override
    public String toString() {
        // Prints only the seven fields from the sample, e.g. appointMoney=9.8 and
        // orderMoney=6834.0, since doubles print with a decimal.
        return "DataBean{" +
                "appointMoney=" + appointMoney +
                ", content='" + content + '\'' +
                ", createTime='" + createTime + '\'' +
                ", fastMoney=" + fastMoney +
                ", id='" + id + '\'' +
                ", orderMoney=" + orderMoney +
                ", orderSpecifyMoney=" + orderSpecifyMoney +
                '}';
    }
}
