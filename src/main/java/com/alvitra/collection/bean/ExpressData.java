/*
 * Wraps the courier list the server returns under the list key, with each element an Express.
 */
package com.alvitra.collection.bean;

import java.util.List;

/**
 * Elements in the sample carry code, name, id and weight plus create and update audit fields,
 * matching Express's fields; Express's expressNum, expressId, orderType and orderId have no key
 * here.
 */
public class ExpressData {
    /**
     * list : [{"code":"200301","createBy":"2","createDate":"","delFlag":"0","id":"1","name":"荷兰邮政小包","updateBy":"2","updateDate":"","weight":"50"},{"code":"EMS","createBy":"","createDate":"2017-03-17 12:39:53","delFlag":"","id":"2","name":"邮政EMS","updateBy":"","updateDate":"2017-03-17 12:39:53","weight":"60"},{"code":"SF","createBy":"","createDate":"2017-03-17 12:39:53","delFlag":"","id":"3","name":"顺丰速运","updateBy":"","updateDate":"2017-03-17 12:39:53","weight":"80"},{"code":"ZTO","createBy":"","createDate":"2017-03-17 12:39:53","delFlag":"","id":"4","name":"中通速递","updateBy":"","updateDate":"2017-03-17 12:39:53","weight":"90"},{"code":"YD","createBy":"","createDate":"2017-03-17 12:39:53","delFlag":"","id":"5","name":"韵达快递","updateBy":"","updateDate":"2017-03-17 12:39:53","weight":"90"},{"code":"STO","createBy":"","createDate":"2017-03-17 12:39:53","delFlag":"","id":"6","name":"申通快递","updateBy":"","updateDate":"2017-03-17 12:39:53","weight":"90"},{"code":"zjs","createBy":"","createDate":"2017-03-21 20:53:20","delFlag":"0","id":"7","name":"宅急送","updateBy":"","updateDate":"","weight":"95"},{"code":"YTO","createBy":"7","createDate":"2017-06-09 22:22:19","delFlag":"0","id":"8","name":"圆通速递","updateBy":"7","updateDate":"2017-06-09 22:22:19","weight":"90"},{"code":"BGSF","createBy":"2","createDate":"","delFlag":"","id":"11","name":"北国顺丰","updateBy":"","updateDate":"2017-04-10 12:13:09","weight":""}]
     */

    public List<Express> list;
}
