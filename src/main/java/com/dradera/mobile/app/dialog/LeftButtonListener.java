/*
 * Runs the dialog's callback on a left-button tap, or only logs when none is set; the dialog is
 * not dismissed here.
 */
package com.dradera.mobile.app.dialog;

import android.util.Log;
import android.view.View;

class LeftButtonListener implements android.view.View.OnClickListener
{
	final ClearHistoryDialog dialog;

	LeftButtonListener(ClearHistoryDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		if (dialog.callback == null)
		{
			Log.i("ClearHistoryDialog", "LeftButtonListener == null");
		}
		else
		{
			Log.i("ClearHistoryDialog", "LeftButtonListener.onClickButtonCallBack()");
			dialog.callback.onClickButtonCallBack();
		}
	}
}
