/*
 * Callback for the recommended article request. onFinished always ends the pull-refresh state,
 * whether the request succeeded or failed. onSuccess hands the rows and the total to the list only
 * when parsing gives at least one row.
 */
package com.dradera.mobile.CKtpybx.fmt;

import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.CounselorArticleList;
import com.dradera.mobile.core.utils.JsonUtils;

class FMT_NewTabCounselor$6 implements
        ResponseCallback {
    final FMT_NewTabCounselor this$0;

    FMT_NewTabCounselor$6(FMT_NewTabCounselor fragment) {
        this.this$0 = fragment;
    }

    public void onAsyncParse(ResponseBean responseBean) {
    }

    public void onFailed(ResponseBean responseBean) {
    }

    public void onFinished(ResponseBean responseBean) {
        // Runs whether the request succeeded or failed, so the pull indicator always stops.
        this$0.setPullOver();
    }

    public void onPreExecute(String s) {
    }

    public void onSuccess(ResponseBean responseBean) {
        CounselorArticleList articleList = JsonUtils.fromJson(responseBean.getData(), new FMT_NewTabCounselor$6$1(this));
        // An empty page leaves the rows already shown unchanged.
        if (articleList != null && articleList.Rows.size() > 0)
            this$0.notifyDataSetChanged(articleList.Rows, articleList.Total);
    }
}
