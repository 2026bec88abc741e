/*
 * Gson type token that keeps the List<AreaV2> generic type for parsing area lists.
 */
package com.dradera.mobile.app.dialog;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.CKtpybx.response.AreaV2;

import java.util.List;

class AreaListTypeToken extends TypeToken<List<AreaV2>>
{
	final AreaLoadCallback callback;

	AreaListTypeToken(AreaLoadCallback callback)
	{
		this.callback = callback;
	}
}
