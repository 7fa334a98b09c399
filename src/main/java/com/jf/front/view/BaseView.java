/*
 * Callbacks a view offers for loading, network-failure, exception and error states.
 */
package com.jf.front.view;

public interface BaseView {

    void showNetError();

    void showLoading(String loadmsg);

    void hideLoading();

    void showException(String error);

    void showError(String msg);
}
