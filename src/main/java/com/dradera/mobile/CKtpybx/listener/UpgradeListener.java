package com.dradera.mobile.CKtpybx.listener;

/**
 * What the user answers to the upgrade dialog.
 */
public interface UpgradeListener {

    void onConfirm();

    void onCancel();
}
