/*
 * Constants that pages use when passing extras, storing preferences, starting activities for
 * results, asking for permissions and titling order tabs. Sender and receiver must use the same
 * key and the same value type, since nothing here ties a key to a type.
 */
package com.alvitra.collection.utils;

import android.Manifest;

/**
 * 常量：Intent/Bundle 的 key、SharedPreferences 的 key、请求码/结果码、权限组、订单页的 tab 标题。
 * 结果码和 101、102、103、RESULT_OK(-1)、RESULT_CANCELED(0) 这些页面里直接写的数字都不相同。
 */
public class ContantParmer {
    /*---------------- Intent / Bundle 的 key ----------------*/
    public static final String ID = "id";
    /**
     * Keys are compared as plain strings, so a sender and a receiver match only while both use the
     * same constant value; changing a value splits them without any error.
     */
    public static final String INDEX = "index";
    public static final String NAME = "name";
    public static final String DATA = "data";
    public static final String DATA_BEAN = "data_bean";
    public static final String BEAN = "bean";
    public static final String LIST = "list";
    /**
     * 不同页面放的类型不同（String、int、boolean），读的一方和写的一方各自对应
     */
    public static final String STATE = "state";
    public static final String ISTATE = "istate";
    /**
     * Intent 里多数是 int，退货流程里是 String；同时也是保存用户类型的 SharedPreferences key
     */
    public static final String ITYPE = "itype";
    public static final String POSITION = "position";
    public static final String PHONE = "phone";
    public static final String CARD = "card";
    public static final String MONEY = "money";
    public static final String ORDER_ID = "order_id";
    public static final String ORDER_MONEY = "order_money";
    public static final String SHOPID = "shop_id";
    public static final String JIANDING_TYPE = "jianding_type";//鉴定类型
    public static final String WENWU_TYPE = "wenwu_type";//文物分类

    /*---------------- SharedPreferences 的 key ----------------*/
    public static final String SESSIONID = "session_id";
    /**
     * 引导页看过后以 GUIDE 为值保存在 GUIDE 下
     */
    public static final String GUIDE = "guide";

    /*---------------- 请求码 ----------------*/
    public static final int PHOTO_CODE = 1000;//相册、拍照
    /**
     * Request codes sit in the 1000s and result codes in the 2000s, so one onActivityResult can
     * tell the two kinds apart by range.
     */
    public static final int PERSSION_PHOTO_CODE = 1001;//相机权限

    /*---------------- 结果码 ----------------*/
    public static final int LOGIN_RESULT_CODE = 2001;//数据有改动，需要刷新
    /**
     * LOGIN_SUCCESS and LOGIN_RESULT_CODE are different values: a page waiting for one does not
     * react to the other.
     */
    public static final int LOGIN_SUCCESS = 2002;//登录、绑定成功
    public static final int USER_NAME_CODE = 2003;//修改昵称
    public static final int JISHU_PHOTO = 2004;//拍照页返回的图片

    /**
     * Shared limit of 9 images; changing it changes every screen that reads this constant.
     */
    public static final int PHOTO_MAX_NUM = 9;//最多上传的图片数

    /*---------------- 权限 ----------------*/
    public static final String[] PERSSION_PHOTO = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Shares both storage permissions with PERSSION_PHOTO and differs only in asking for audio
     * recording instead of the camera.
     */
    public static final String[] PERSSION_RECORD = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /*---------------- 订单页 tab ----------------*/
    /**
     * 鉴定订单：全部、istatus 0、1、2、3、5
     */
    public static final String[] ORDER_TAB = {"全部", "待付款", "待鉴定", "鉴定中", "已鉴定", "退款"};
    /**
     * 拍卖订单：全部、orderStatus 1、2、3、4，最后一个是退款
     */
    public static final String[] ORDER_PAI = {"全部", "待付款", "待发货", "待收货", "交易成功", "退款/售后"};
    /**
     * 商品订单：全部、istatus 0、2、3、4，最后一个是退货
     */
    public static final String[] ORDER_SHOP = {"全部", "待付款", "待发货", "待收货", "交易成功", "退款/售后"};
    /**
     * 专家订单：全部、istatus 2、3，超时
     */
    public static final String[] MAVIN_ORDER_TAB = {"全部", "待鉴定", "已完成", "超时"};
}
