/*
 * Gives Gson the full generic type List<FilterCompanyBean>, which a plain class literal cannot
 * carry.
 */
package com.dradera.mobile.CKtpybx.presenter;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.CKtpybx.response.FilterCompanyBean;

import java.util.List;

class FilterCompanyListToken extends TypeToken<List<FilterCompanyBean>> {
}
