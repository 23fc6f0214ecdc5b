/*
 * Holds one detail payload made of an AppraisalFastInfo record, a RelicClassInfo record and a list
 * of strings, all as public fields with no logic. Both nested classes are static, so they can be
 * created without an outer QianDetail.
 */
package com.alvitra.collection.bean;

import java.util.List;

public class QianDetail {
public AppraisalFastInfo appraisalFast;
public RelicClassInfo relicClass;
public List<String> list;

/**
 * Flag-like fields such as isOvertime, isQuit, isAnonymous and delFlag are Strings, not booleans,
 * so any check on them has to compare string values.
 */
public static class AppraisalFastInfo {

    public String result;
    public String isOvertime;
    public String id;
    public String acId;
    public String title;
    public String classId;
    public String classKeyId;
    public String classValId;
    public String photo;
    public String mainPhoto;
    public String description;
    /**
     * price is an int among String fields; if it is never set it stays 0, which looks the same as
     * a real zero price.
     */
    public int price;
    public String publishTime;
    public String isAnonymous;
    public String orderId;
    public String userId;
    public String isQuit;
    public String istatus;
    public String checkIstatus;
    public String nickname;
    public String serverName;
    public String opinion;       //申述内容
    public String opinionType;   //申述1 ,追问2；
    public String condition;      //专家说明：评论
    public String sourceType;     //说明0：得到咨询的一级数据，1：通过一级再只追问的数据
    /**
     * user, appraisalOrder, appraisalTime and orderPayDetail are typed Object, so callers must
     * check or cast them before use.
     */
    public Object user;
    public String isRecommended;  //是否精品
    public int visiteCount;
    public int praiseCount;
    public int commentCount;    //追问以及申述的记录
    public String delFlag;
    public String isAssign;     //疑难颁布状态  0待处理1待审核
    public Object appraisalOrder;
    public Object appraisalTime;
    public Object orderPayDetail;
}

/**
 * Shares its name with the top-level RelicClassInfo in this package but is a separate type with
 * more fields; inside QianDetail the simple name means this nested one, which is why relicClass
 * above holds it.
 */
public static class RelicClassInfo {

    public String name;
    public int weight;
    public Object classMap;
    public String createBy;
    public Object createTime;
    public String delFlag;
    public String id;
    public String updateBy;
    public Object updateTime;

}
}
