/*
 * Holds one comment, with its author in user and the relic category in relicClass, both nested
 * objects in the sample. Three setters let code fill in the comment text, time and nickname.
 */
package com.alvitra.collection.bean;

public class CommentListBean {
    /**
     * appraisalOrderId : 0
     * classId : 1
     * comment : 支持支持
     * content :
     * createTime : 2017-04-04 10:23:16
     * delFlag : 0
     * expertId : 1
     * id : 1491272596002
     * isAnonymous : 0
     * level : 0
     * nickname :
     * orderId : 0
     * photo :
     * relicClass : {"classExplain":"","classId":"1","className":"瓷器","code":"","createBy":"4","createDate":"2017-04-03 08:45:00","fatherId":"0","father_name":"","id":"1","remarks":"","updateBy":"0","updateDate":"2017-04-03 08:45:00"}
     * targetId : 1
     * targetType : 1
     * total : 1
     * user : {"appraisalCount":0,"delFlag":"","goodComment":0,"hxAccount":"","hxPassword":"","id":"0","identityNum":"","identityPhoto":"","integral":1000,"introduce":"","isAuth":"","isExpertAuth":"","isShopAuth":"","istatus":"","itype":"","labelCount":0,"money":100000,"nickname":"","orderCount":0,"payIstatus":"","phone":"","photo":"","postCount":0,"realName":"","shareCount":0,"shareIntegral":0,"shopIntroduction":"","shopName":"","shopNumber":"","shopType":"","specialtyCount":0,"specialtyName":"","type":"","userId":"0","weight":0}
     * userId : 1
     */

    public String appraisalOrderId;
    public String classId;
    public String comment;
    public String content;
    public String createTime;
    public String delFlag;
    public String expertId;
    public String id;
    public String isAnonymous;
    public int level;
    public String nickname;
    public String orderId;
    public String photo;
    /**
     * relicClass and user are nested records matching the relicClass and user objects in the
     * sample.
     */
    public RelicClassInfo relicClass;
    public String targetId;
    public String targetType;
    /**
     * level and total are the only ints; ids and other numeric-looking values stay Strings.
     */
    public int total;
    public UserInfo user;
    public String userId;
    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String toString() {
        // Prints only isAnonymous, e.g. CommentListBean{isAnonymous='0'}, so logs show nothing
        // else of the comment.
        return "CommentListBean{" +
                "isAnonymous='" + isAnonymous + '\'' +
                '}';
    }
}
