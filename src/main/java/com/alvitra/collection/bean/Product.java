/*
 * Bundles one ProductInfo with a service string, a string list and a list of
 * ProductStaticPageListInfo pages.
 */
package com.alvitra.collection.bean;

import java.util.List;

public class Product {
    public String           service;
    public List<String>                       list;
    public ProductInfo product;
    public List<ProductStaticPageListInfo> productStaticPageList;
    public static  class ProductStaticPageListInfo{
        public String content;
        public String createBy;
        public String createDate;
        public String delFlag;
        public String id;
        public String itype;
        public String title;
        public String updateBy;
        /**
         * An Object, so its runtime type must be checked before use.
         */
        public Object updatedate;
    }


}
