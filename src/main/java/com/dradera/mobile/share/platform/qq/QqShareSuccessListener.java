/*
 * Shows a success toast once a QQ or Qzone share completes; errors and cancellations produce no
 * feedback.
 */
package com.dradera.mobile.share.platform.qq;

import com.dradera.mobile.core.utils.FileUtils;
import com.dradera.mobile.share.ShareStrings;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class QqShareSuccessListener implements IUiListener {

    @Override
    public void onComplete(Object o) {
        // Relies on QqShare.context, which the share call set just before starting the share.
        FileUtils.showToast(QqShare.context, QqShare.context.getResources().getString(ShareStrings.share_success));
    }

    @Override
    public void onError(UiError uiError) {
    }

    @Override
    public void onCancel() {
    }

}
