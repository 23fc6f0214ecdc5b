/*
 * Base callbacks shared by both view interfaces; two take a message string.
 */
package com.alvitra.collection.mvp.view;

public interface IBaseView {
    void showErro(String msg);

    void showLoadProgress();

    void showSuccessProgress();

    void showFialProgress();

    void onReLogin(String msg);
}
