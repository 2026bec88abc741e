/*
 * Receives the response to an area-list request and shows a progress indicator while it runs. It
 * parses the list, caches it under the requested area's key and passes it to the dialog.
 */
package com.dradera.mobile.app.dialog;

import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.AreaV2;
import com.dradera.mobile.core.utils.JsonUtils;

import java.util.List;

class AreaLoadCallback implements ResponseCallback
{
	final AreaChoiceDialog dialog;
	final AreaV2 area;
	final String name;
	final boolean autoSelect;
	private final String cacheKey;

	AreaLoadCallback(AreaChoiceDialog dialog, AreaV2 area, String name, boolean autoSelect)
	{
		this.dialog = dialog;
		this.area = area;
		this.name = name;
		this.autoSelect = autoSelect;
		// The key is captured now because the area passed in is the shared currentArea, whose
		// level the listeners may change before a reply arrives.
		this.cacheKey = area.getKeyCodeForMap();
	}

	@Override
	public void onPreExecute(String msg)
	{
		((BaseActivity) dialog.context).toShowProgressMsg();
	}

	@Override
	public void onSuccess(ResponseBean response)
	{
		List<AreaV2> areaList = JsonUtils.fromJson(response.getData(), new AreaListTypeToken(this));
		// Cached first so later taps or tab switches to this level skip the request.
		dialog.areaCache.put(cacheKey, areaList);

		dialog.handleAreas(areaList, name, autoSelect);
	}

	@Override
	public void onFailed(ResponseBean response)
	{

	}

	@Override
	public void onFinished(ResponseBean response)
	{
		((BaseActivity) dialog.context).toCloseProgressMsg();
	}

	@Override
	public void onAsyncParse(ResponseBean response)
	{

	}
}
