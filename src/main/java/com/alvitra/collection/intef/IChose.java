/*
 * Callback handing the listener the whole chosen RelicBean list at once.
 */
package com.alvitra.collection.intef;

import com.alvitra.collection.bean.RelicBean;

import java.util.List;

public interface IChose {
    void chose(List<RelicBean> list);
}
