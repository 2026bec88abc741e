/*
 * Handles the add-member dialog's confirm button. It reads the trimmed member name, checks it with
 * NameUtils, and either hands it to the dialog's listener or shows a toast asking for at least two
 * Chinese characters or English letters.
 */
package com.dradera.mobile.app.dialog;

import android.util.Log;
import android.view.View;

import com.dradera.mobile.CKtpybx.utils.NameUtils;
import com.dradera.mobile.core.utils.FileUtils;

/**
 * 添加成员确认点击监听
 */
class AddMemberConfirmClickListener implements View.OnClickListener {

    final AddMemberDialog dialog;

    AddMemberConfirmClickListener(AddMemberDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the click only logs and the input is never read.
        if (dialog.listener == null) {
            Log.i("AddMemberDialog", "mConfirmListener == null");
        } else {
            // Trimming first means leading or trailing spaces never count toward the name check.
            String memberName = dialog.memberInput.getValidText(false).trim();
            if (NameUtils.isValidName(memberName)) {
                dialog.listener.onClickConfirmCallBack(memberName);
            } else {
                FileUtils.showToast(dialog.context,
                        "姓名只能为2位以上汉字或英文字母！");
            }
            // Logged after either outcome, including a rejected name.
            Log.i("AddMemberDialog", "mConfirmListener.onClickButtonCallBack()");
        }
    }
}
