/*
 * Holds one entry of an appraisal news feed as public fields named after the server keys in the
 * sample below. It adds a toString for logging and a single accessor for orderId.
 */
package com.alvitra.collection.bean;

//鉴定快报

public class AppraisalFastInfo {
    /**
     * acId : 1
     * classId : 1
     * classKeyId : 1
     * classValId : 1
     * commentCount : 0
     * delFlag : 0
     * description : 高山流水美人瓶HND
     * id : 1491175122022
     * isAnonymous : 0
     * isAssign : 0
     * isOvertime : 0
     * isQuit : 0
     * isRecommended : 1
     * istatus : 1
     * mainPhoto :
     * nickname :
     * opinion :
     * opinionType : 0
     * orderId : 0
     * praiseCount : 0
     * price : 9200000
     * publishTime : 2017-04-03 10:32:02
     * result :
     * photo :
     * sourceType : 1
     * title : 高山流水美人瓶
     * userId : 1
     * visiteCount : 596
     */

    public String acId;
    public String classId;
    public String classKeyId;
    public String classValId;
    /**
     * commentCount, praiseCount, price and visiteCount are ints; price holds the raw server
     * number, 9200000 in the sample, with no unit conversion in this class.
     */
    public int commentCount;
    /**
     * Flags such as delFlag and the is* fields stay Strings holding values like "0" or "1" in the
     * sample, so callers compare text, not numbers.
     */
    public String delFlag;
    public String description;
    public String id;
    public String isAnonymous;
    public String isAssign;
    public String isOvertime;
    public String isQuit;
    public String isRecommended;
    public String istatus;
    public String mainPhoto;
    public String nickname;
    /**
     * serverName has no key in the sample and is the only field that toString leaves out.
     */
    public String serverName;
    public String opinion;
    public String opinionType;
    public String orderId;
    public int praiseCount;
    public int price;
    /**
     * publishTime is kept as the server's text with no parsing.
     */
    public String publishTime;
    public String result;
    public String photo;
    public String sourceType;
    public String title;
    public String userId;
    public int visiteCount;

    @Override
    public String toString() {
        // Quotes String fields and leaves ints bare, e.g. commentCount=0 and price=9200000 beside
        // title='...'; a null String prints as 'null'.
        return "AppraisalFastInfo{" +
                "acId='" + acId + '\'' +
                ", classId='" + classId + '\'' +
                ", classKeyId='" + classKeyId + '\'' +
                ", classValId='" + classValId + '\'' +
                ", commentCount=" + commentCount +
                ", delFlag='" + delFlag + '\'' +
                ", description='" + description + '\'' +
                ", id='" + id + '\'' +
                ", isAnonymous='" + isAnonymous + '\'' +
                ", isAssign='" + isAssign + '\'' +
                ", isOvertime='" + isOvertime + '\'' +
                ", isQuit='" + isQuit + '\'' +
                ", isRecommended='" + isRecommended + '\'' +
                ", istatus='" + istatus + '\'' +
                ", mainPhoto='" + mainPhoto + '\'' +
                ", nickname='" + nickname + '\'' +
                ", opinion='" + opinion + '\'' +
                ", opinionType='" + opinionType + '\'' +
                ", orderId='" + orderId + '\'' +
                ", praiseCount=" + praiseCount +
                ", price=" + price +
                ", publishTime='" + publishTime + '\'' +
                ", result='" + result + '\'' +
                ", photo='" + photo + '\'' +
                ", sourceType='" + sourceType + '\'' +
                ", title='" + title + '\'' +
                ", userId='" + userId + '\'' +
                ", visiteCount=" + visiteCount +
                '}';
    }

    /**
     * The only accessor; every other field is read directly.
     */
    public String getOrderId() {
        return orderId;
    }
}
