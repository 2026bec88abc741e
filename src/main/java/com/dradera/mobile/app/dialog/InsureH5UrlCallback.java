/*
 * Handles the response of a request that looks up insure info for a RestrictDetailDialog, and
 * opens the matching web form. A progress message is shown before the request and closed when it
 * finishes, and a failure shows the server message as a toast. On success the data is parsed as a
 * list of InsureInfo and only the first entry is used; an empty or unparsable list opens nothing.
 */
package com.dradera.mobile.app.dialog;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.act.ACT_WebView;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.insureV2.InsureInfo;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.core.utils.JsonUtils;

import java.util.List;

class InsureH5UrlCallback implements ResponseCallback {

    final RestrictDetailDialog dialog;

    InsureH5UrlCallback(RestrictDetailDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onAsyncParse(ResponseBean bean) {

    }

    @Override
    public void onSuccess(ResponseBean bean) {
        // InsureInfoListType carries the generic List<InsureInfo> type, which a plain class
        // literal cannot express.
        List<InsureInfo> insureInfos = JsonUtils.fromJsonType(bean.getData(), new InsureInfoListType(this));
        if (insureInfos != null && insureInfos.size() > 0) {
            InsureInfo info = insureInfos.get(0);
            // Entries with a health hold use the health page template. Both templates take
            // insureNum and planId. The insure form opens in the web view.
            String url;
            if (info.hasHealthHold()) {
                url = dialog.context.getString(R.string.health_h5_url, info.insureNum, info.planId);
            } else {
                url = dialog.context.getString(R.string.insure_h5_url, info.insureNum, info.planId);
            }
            // dialog.context must be a BaseActivity, as every cast in this callback assumes.
            ACT_WebView.startHere((BaseActivity) dialog.context, null, url, true);
        }
    }

    @Override
    public void onFailed(ResponseBean bean) {
        ((BaseActivity) dialog.context).showToast(bean.getMsg());
    }

    @Override
    public void onPreExecute(String msg) {
        ((BaseActivity) dialog.context).toShowProgressMsg();
    }

    @Override
    public void onFinished(ResponseBean bean) {
        ((BaseActivity) dialog.context).toCloseProgressMsg();
    }
}
