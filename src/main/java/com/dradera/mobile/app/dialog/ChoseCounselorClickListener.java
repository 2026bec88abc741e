/*
 * Opens the counselor selection screen with a right-in animation and leaves this dialog open. The
 * dialog's context must be a BaseActivity, or the cast fails.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

import com.dradera.mobile.CKtpybx.act.ACT_ChoseCounselorNew;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.activity.BaseActivity;

class ChoseCounselorClickListener implements View.OnClickListener { //选择顾问点击事件
    final BindCounselorDialog dialog;

    ChoseCounselorClickListener(BindCounselorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        //转到选择顾问列表页面
        ((BaseActivity) dialog.context).startActivity(ACT_ChoseCounselorNew.class, AnimType.RIGHT_IN);
    }
}
