/*
 * Groups a delivery address, a coupon string, express info and the list of ShopDetail lines into
 * one response object.
 */
package com.alvitra.collection.bean;

import java.util.List;

/**
 * <pre>
 *     desc   : 商品详情外层实体类
 * </pre>
 */

public class ShopDetailData {
    public AddressInfo address;
    public String coupon;
    public Object express;
    public List<ShopDetail> list;

    public static class AddressInfo {

        public String id;
        public String orderId;
        public String receiver;
        public String countryId;
        public String provinceId;
        public String cityId;
        public String mobile;
        public String address;
        /**
         * lng and lat are Strings, so they must be parsed before any numeric use.
         */
        public String lng;
        public String lat;
        public String createDate;
        public String orderType;
    }
}
