/*
 * Holds one tracking step: where the parcel was and when, both as text.
 */
package com.alvitra.collection.bean;

public class LogisticsList {
    /**
     * AcceptStation : 拍拍快件已暂存到菜鸟驿站序列号K22222处取件，取件码00000。
     * AcceptTime : 2017-09-25 17:25:43
     */
    public String AcceptStation;
    public String AcceptTime;

    public LogisticsList(){

    }

    public LogisticsList(String acceptStation, String acceptTime) {
        AcceptStation = acceptStation;
        AcceptTime = acceptTime;
    }
}
