/*
 * Callback passing one int, num, to the listener through onClickNum.
 */
package com.alvitra.collection.intef;

/**
 * 图片监听回调
 */
public interface IImageListener {
    void onClickNum(int num);
}
