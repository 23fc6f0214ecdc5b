/*
 * Pairs a GatherInfo record with a list of titled groups, each holding a list of Shop items.
 */
package com.alvitra.collection.bean;

import java.util.List;

public class ShopMapData {

    public GatherInfo gather;
    public List<ShopMap> list;
    /**
     * GatherInfo and ShopMap are inner, not static, so creating one directly needs a ShopMapData
     * instance, as in outer.new ShopMap().
     */
    public class GatherInfo {

        public String id;
        public String name;
        public String photo;
        public Object createTime;
        public Object updateTime;
        public String createBy;
        public String delFlag;
        public String updateBy;

    }

    public class ShopMap {
        public String titleId;
        public String titleName;
        public List<Shop> productList;

    }
}
