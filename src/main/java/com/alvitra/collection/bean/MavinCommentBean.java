/*
 * Holds one MavinComment with a total and three int params, each 0 until set.
 */
package com.alvitra.collection.bean;

public class MavinCommentBean {
    public MavinComment list;
    public int          param1;
    public int          param2;
    public int          param3;
    public int          total;

}
