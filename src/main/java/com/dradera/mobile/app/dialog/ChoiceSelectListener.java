/*
 * Passes a selected tab index on to the dialog's tabClickListener if one is set, and otherwise
 * ignores it.
 */
package com.dradera.mobile.app.dialog;

import com.dradera.mobile.app.widget.IndexSelectListener;

class ChoiceSelectListener implements IndexSelectListener
{
	final ChoiceBaseDialog dialog;

	ChoiceSelectListener(ChoiceBaseDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onIndexSelected(int index)
	{
		if (dialog.tabClickListener != null)
		{
			dialog.tabClickListener.onIndexSelected(index);
		}
	}
}
