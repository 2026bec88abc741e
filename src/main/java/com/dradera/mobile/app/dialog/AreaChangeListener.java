/*
 * Callback that receives the merged RestrictRule once an area choice ends.
 */
package com.dradera.mobile.app.dialog;

import com.dradera.mobile.CKtpybx.bean.detail.RestrictRule;

public interface AreaChangeListener {

    void onAreaChanger(RestrictRule rule);

}
