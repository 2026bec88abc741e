/*
 * Closes the clear-history dialog on tap without calling its callback.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

class RightButtonListener implements android.view.View.OnClickListener
{
	final ClearHistoryDialog dialog;

	RightButtonListener(ClearHistoryDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		dialog.dismiss();
	}
}
