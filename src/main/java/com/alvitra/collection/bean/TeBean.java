/*
 * Plain record whose fields are all Strings, with a toString that prints each of them.
 */
package com.alvitra.collection.bean;

/**
 * <pre>
 *     desc   : 专家实体类
 * </pre>
 */

public class TeBean {
    public String appraisalCount;
    public String classId;

    /**
     * Prints all eleven fields, each quoted. The fields declared below it are still in scope,
     * since declaration order inside a class doesn't matter. appraisalCount and money are Strings,
     * so numeric use needs parsing.
     */
    @Override
    public String toString() {
        return "TeBean{" +
                "appraisalCount='" + appraisalCount + '\'' +
                ", classId='" + classId + '\'' +
                ", classname='" + classname + '\'' +
                ", createTime='" + createTime + '\'' +
                ", id='" + id + '\'' +
                ", introduce='" + introduce + '\'' +
                ", itype='" + itype + '\'' +
                ", money='" + money + '\'' +
                ", nickname='" + nickname + '\'' +
                ", pic='" + pic + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }

    public String classname;//专家擅长
    public String createTime;
    public String id;
    public String introduce;//专家描述
    public String itype;//鉴定通道
    public String money;
    public String nickname;//专家姓名
    public String pic;//专家头像
    public String userId;
}
