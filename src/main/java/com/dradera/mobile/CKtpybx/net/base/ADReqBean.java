/*
 * Ad request bean: the app info from RequestBean, plus an ad type, a default size string of
 * 640*328 and minScale and maxScale values.
 */
package com.dradera.mobile.CKtpybx.net.base;

import android.content.Context;

/**广告请求bean
 */
public class   ADReqBean extends RequestBean {
    public ADReqBean(Context context) {
        super(context);
    }

    public int adType;
    public String adSize = "640*328";
    public float minScale;
    public float maxScale;
}
