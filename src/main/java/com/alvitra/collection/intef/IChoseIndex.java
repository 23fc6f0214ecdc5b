/*
 * Single-method callback passing the chosen position as an int index.
 */
package com.alvitra.collection.intef;

/**
 * 选择框点击结果
 */
public interface IChoseIndex {
    void onIndex(int index);
}
