/*
 * Holds one banner record as public String fields named after the server keys shown in the sample.
 */
package com.alvitra.collection.bean;

public class BannerBean {
    /**
     * id : 1491184691903
     * title : 景德镇翻泥官窑
     * content :
     * url : 2
     * startTime : 2017-04-13 15:31:00
     * endTime : 2017-04-13 15:31:00
     * photo :
     * type : 0
     * photoSec :
     * photoThi :
     * targetId : 1
     * itype : 1
     * istatus : 1
     * createbBy : 8
     * updateBy : 8
     * delFlag : 0
     * createDate : 2017-04-03 16:11:31
     * updateDate : 2017-04-03 16:11:31
     * createTime : 2017-04-13 07:31:31
     * goodsId : 1
     */

    public String id;
    public String title;
    public String content;
    public String url;
    public String startTime;
    public String endTime;
    public String photo;
    public String type;
    public String photoSec;
    public String photoThi;
    public String targetId;
    public String itype;
    public String istatus;
    /**
     * createbBy matches the sample's key spelling; createBy below is a separate field, so each key
     * fills only its own field.
     */
    public String createbBy;
    public String updateBy;
    public String delFlag;
    public String createDate;
    public String updateDate;
    public String createTime;
    public String goodsId;
    /**
     * createBy, beginTime and picture have no key in the sample.
     */
    public String createBy;
    public String beginTime;
    public String picture;
}
