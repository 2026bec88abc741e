/*
 * The close-area click handler. Dismissing through the dialog's override also destroys the shared
 * audio player.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

class DismissClickListener2 implements View.OnClickListener { //关闭点击事件
    final BindCounselorDialog dialog;

    DismissClickListener2(BindCounselorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
