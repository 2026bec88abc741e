/*
 * On login success, stores the returned token and open id, then requests the user's profile.
 */
package com.dradera.mobile.share.platform.qq;

import org.json.JSONObject;

final class QqLoginListener extends QqUiListener {
    @Override
    public void onResult(JSONObject values) {
        QqShare.handleLoginResult(values);
        QqShare.fetchUserInfo();
    }
}
