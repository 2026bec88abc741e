/*
 * Gson type token that captures List<InsureInfo>, so JSON can be parsed into a typed list.
 */
package com.dradera.mobile.app.dialog;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.CKtpybx.response.insureV2.InsureInfo;

import java.util.List;

class InsureInfoListType extends TypeToken<List<InsureInfo>> {

    final InsureH5UrlCallback callback;

    InsureInfoListType(InsureH5UrlCallback callback){
        this.callback = callback;
    }
}
