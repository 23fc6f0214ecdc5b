/*
 * Single-method callback passing the clicked icon's position as an int.
 */
package com.alvitra.collection.intef;

/**
 * 发布页面图标点击事件
 */
public interface IFaLiastener {
    void onClick(int position);
}
