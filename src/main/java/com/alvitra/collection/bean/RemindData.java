package com.alvitra.collection.bean;

import java.util.List;

/**
 * <pre>
 *     desc   : 在拍提醒外层实体类
 * </pre>
 */

public class RemindData {
    /**
     * pages is an int from the response. list stays null unless it is set.
     */
    public int pages;
    public List<Remind> list;
}
