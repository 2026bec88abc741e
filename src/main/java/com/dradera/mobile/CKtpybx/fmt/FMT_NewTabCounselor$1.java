/*
 * Click handler for the choose-counselor header controls. A user who needs login goes to the login
 * screen, one whose authMobile is false gets the mobile check dialog, and everyone else goes to
 * counselor selection, each with a right-in animation.
 */
package com.dradera.mobile.CKtpybx.fmt;

import android.view.View;

import com.dradera.mobile.CKtpybx.act.ACT_ChoseCounselorNew;
import com.dradera.mobile.CKtpybx.act.ACT_Login;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.core.activity.AnimType;

class FMT_NewTabCounselor$1 implements
        View.OnClickListener {
    final FMT_NewTabCounselor this$0;

    FMT_NewTabCounselor$1(FMT_NewTabCounselor fragment) {
        this.this$0 = fragment;
    }

    public void onClick(View view) {
        if (UserManager.getInstance(this$0.mContext).needLogin())
            this$0.startActivity(ACT_Login.class,
                    AnimType.RIGHT_IN);
        else if (!this$0.authMobile)
            this$0.showCheckDialog();
        else
            this$0.startActivity(ACT_ChoseCounselorNew.class,
                    AnimType.RIGHT_IN);
    }
}
