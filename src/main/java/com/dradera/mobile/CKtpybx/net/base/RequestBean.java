/*
 * Base request bean holding the app version, IDCode and market, read at construction; AbsApi
 * serialises beans to JSON as args.
 */
package com.dradera.mobile.CKtpybx.net.base;

import android.content.Context;

import com.dradera.mobile.core.utils.FileUtils;

import java.io.Serializable;

/**请求参数基类
 */
public class RequestBean implements Serializable {
   private String VersionStr;
   private String IDCode;
   private String AppMarket;
    public RequestBean(Context context) {
        // A null context leaves all three fields null.
        if (context != null) {
            VersionStr = FileUtils.getVersionName(context);
            IDCode = FileUtils.getIdCode(context);
            AppMarket = FileUtils.getAppMarket(context);
        }
    }
}
