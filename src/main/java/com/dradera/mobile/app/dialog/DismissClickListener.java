/*
 * Holds the AddMemberDialog it closes; nothing is reported before dismissing.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

/**
 * 添加成员对话框，点击关闭对话框
 */
class DismissClickListener implements View.OnClickListener {

    final AddMemberDialog dialog;

    DismissClickListener(AddMemberDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
