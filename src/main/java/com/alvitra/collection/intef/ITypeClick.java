package com.alvitra.collection.intef;

import com.alvitra.collection.bean.CommonType;

/**
 * 选择框点击结果
 */
public interface ITypeClick {
    /**
     * click事件
     * @param ct 数据
     */
    void onConfig(CommonType ct);

    void onCancle();
}
