/*
 * Contract for presenters that must let go of their view.
 */
package com.alvitra.collection.mvp.presenter;

public interface IBasePresenter {

    //释放索引
    void detachView();
}
