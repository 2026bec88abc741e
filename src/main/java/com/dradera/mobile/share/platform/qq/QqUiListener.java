/*
 * Base listener for QQ SDK calls. Cancel and error are reported to the shared login callback. A
 * completed result is cast to JSONObject and handed to onResult, which subclasses override.
 */
package com.dradera.mobile.share.platform.qq;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QqUiListener implements IUiListener {

    @Override
    public void onCancel() {
        if (QqShare.callback != null) {
            QqShare.callback.onCancel(null);
        }
    }

    @Override
    public void onComplete(Object t) {
        try {
            // JSONException from a subclass's onResult is caught and printed, so nothing reaches
            // the callback in that case.
            onResult((JSONObject) t);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(UiError uiError) {
        if (QqShare.callback != null) {
            // No error detail is passed on; the callback receives null.
            QqShare.callback.onFailure(null);
        }
    }

    /**
     * Does nothing by default, so a plain QqUiListener ignores completed results.
     */
    public void onResult(JSONObject values) throws JSONException {

    }

}
