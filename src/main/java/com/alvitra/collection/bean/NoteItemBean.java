/*
 * Holds one note entry with ids, names, title, photo and result text, a visit count and a long
 * _version_.
 */
package com.alvitra.collection.bean;

import java.util.List;

public class NoteItemBean {
    public String  classId;
    public String  className;
    public String  cvstr;
    public String  dataType;
    public String  description;
    public String  expertorId;
    public String  expertorName;
    public String  id;
    /**
     * A list of integers, unlike the String isRecommended, so checks go through its elements, and
     * an unset list is null.
     */
    public List<Integer> isAnonymous;
    public String  isRecommended;
    public String  mainPhoto;
    public String  nickname;
    public String  publishTime;
    public String  result;
    public String  resultStr;
    public String  sourceType;
    public String  title;
    public String  userId;
    public int     visiteCount;
    public String  vk;
    public long    _version_;
}
