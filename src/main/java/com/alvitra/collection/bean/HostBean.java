package com.alvitra.collection.bean;

import java.util.List;

/**
 * <pre>
 *     desc   : 热门搜索词
 * </pre>
 */

public class HostBean {
    public List<HostList> list;
}
