package com.alvitra.collection.bean;

import java.util.List;

/**
 * <pre>
 *     desc   : 我的小店
 * </pre>
 */

public class StoreBanner {
    /**
     * The banner list stays null unless it is set, so check it before use.
     */
    public List<BannerBean> list;

}
