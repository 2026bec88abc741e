/*
 * Turns the QQ profile response into a QqUserInfo, adds the open id held by the shared Tencent
 * instance, and passes it to the login callback.
 */
package com.dradera.mobile.share.platform.qq;

import com.dradera.mobile.share.platform.qq.model.QqUserInfo;

import org.json.JSONObject;

final class QqShareListener extends QqUiListener {
    @Override
    public void onResult(JSONObject result) {
        // When no login callback was set, the response is not parsed at all.
        if (QqShare.callback != null) {
            QqUserInfo qqUserInfo = new QqUserInfo();
            qqUserInfo.parseJson(result);
            if (qqUserInfo != null) {
                qqUserInfo.openId = QqShare.tencent.getOpenId();
            }
            QqShare.callback.onSuccess(qqUserInfo);
        }
    }
}
