/*
 * Reacts to a level tab being selected by moving the shared currentArea to that level and
 * reloading its list. The list comes from areaCache when present, otherwise by request, and is not
 * auto-selected.
 */
package com.dradera.mobile.app.dialog;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.app.widget.IndexSelectListener;

class AreaLevelListener implements IndexSelectListener
{
	final AreaChoiceDialog dialog;

	AreaLevelListener(AreaChoiceDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onIndexSelected(int index)
	{
		if (dialog.currentArea == null)
		{
			((BaseActivity)dialog.context).showToast(dialog.context.getString(R.string.please_select));
			return;
		}
		// Tab indexes start at zero and levels do not, so index 0 gives level 1.
		dialog.currentArea.level = index + 1;
		if (dialog.areaCache.containsKey(dialog.currentArea.getKeyCodeForMap()))
		{
			dialog.handleAreas(dialog.areaCache.get(dialog.currentArea.getKeyCodeForMap()), dialog.currentArea.getNameByLevel(), false);
		}
		else
		{
			dialog.requestAreas(dialog.currentArea, dialog.currentArea.getNameByLevel(), false);
		}
	}
}
