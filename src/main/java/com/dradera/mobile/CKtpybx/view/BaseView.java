package com.dradera.mobile.CKtpybx.view;

/**
 * A screen a presenter drives: it shows loading and messages.
 */
public interface BaseView {
    void showLoading();

    void hideLoading();

    void showMessage(int code, String msg);
}
