package com.alvitra.collection.intef;

/**
 * 三级联想结果回调
 */
public interface IPickSelect {
    /**
     * @param priv 省
     * @param city 市
     * @param county 县
     */
    void onSelect(String priv, String city, String county);
}
