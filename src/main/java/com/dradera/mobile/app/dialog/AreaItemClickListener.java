/*
 * Handles a tap in the area list by building up the dialog's shared currentArea one level at a
 * time, recording the tapped entry's id, name and code for its level. After a district is recorded
 * it tells the dialog to finish with no list. Otherwise it moves currentArea down one level and
 * loads the next list from areaCache, or by a network request when it is not cached.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.dradera.mobile.CKtpybx.response.AreaV2;
import com.dradera.mobile.CKtpybx.response.AreaV2.AREA_LEVEL;

class AreaItemClickListener implements AdapterView.OnItemClickListener
{
	final AreaChoiceDialog dialog;

	AreaItemClickListener(AreaChoiceDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		AreaV2 area = dialog.getItem(position);
		// 选择省份时重新开始一次完整的选择
		if (dialog.currentArea == null || area.getLevelType() == AREA_LEVEL.LEVEL_PROVINCE)
		{
			dialog.currentArea = new AreaV2(dialog.context);
		}
		dialog.currentArea.level = area.level;
		dialog.currentArea.id = area.id;
		if (area.getLevelType() == AREA_LEVEL.LEVEL_PROVINCE)
		{
			dialog.currentArea.provinceName = area.name;
			dialog.currentArea.provinceCode = area.provinceCode;
		}
		else if (area.getLevelType() == AREA_LEVEL.LEVEL_CITY)
		{
			dialog.currentArea.cityName = area.name;
			dialog.currentArea.cityCode = area.cityCode;
		}
		else if (area.getLevelType() == AREA_LEVEL.LEVEL_DISTRICT)
		{
			dialog.currentArea.districtName = area.name;
			dialog.currentArea.districtCode = area.districtCode;
		}

		if (dialog.currentArea.getLevelType() == AREA_LEVEL.LEVEL_DISTRICT)
		{
			dialog.handleAreas(null, null, true);
			return;
		}
		else
		{
			// Stepping down one level here makes getKeyCodeForMap and requestAreas target the
			// children of the entry just tapped.
			dialog.currentArea.level++;
		}
		// 下一级数据已缓存则直接使用，否则请求
		if (dialog.areaCache.containsKey(dialog.currentArea.getKeyCodeForMap()))
		{
			dialog.handleAreas(dialog.areaCache.get(dialog.currentArea.getKeyCodeForMap()), null, true);
		}
		else
		{
			dialog.requestAreas(dialog.currentArea, null, true);
		}
	}
}
