/*
 * Carries the CounselorArticleList type so JsonUtils.fromJson can parse the response into it
 * through Gson's TypeToken.
 */
package com.dradera.mobile.CKtpybx.fmt;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.CKtpybx.response.CounselorArticleList;

class FMT_NewTabCounselor$6$1 extends TypeToken<CounselorArticleList> {
    final FMT_NewTabCounselor$6 this$1;

    FMT_NewTabCounselor$6$1(FMT_NewTabCounselor$6 this$1) {
        this.this$1 = this$1;
    }
}
