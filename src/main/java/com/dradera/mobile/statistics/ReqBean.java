/*
 * A statistics upload body. It fills app version, id code and market from FileUtils when built,
 * the caller supplies records, and buildRequest turns the whole object into JSON.
 */
package com.dradera.mobile.statistics;

import android.content.Context;

import com.dradera.mobile.core.utils.FileUtils;
import com.dradera.mobile.core.utils.JsonUtils;

import java.util.List;

/**
 * One upload of statistics records.
 */
class ReqBean {
    String appVersion;
    String idCode;
    String appMarket;
    List records;

    ReqBean(Context context) {
        appVersion = FileUtils.getVersionName(context);
        idCode = FileUtils.getIdCode(context);
        appMarket = FileUtils.getAppMarket(context);
    }

    String buildRequest() {
        return JsonUtils.toJson(this);
    }
}
