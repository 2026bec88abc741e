/*
 * Forwards list taps to the dialog's itemClickListener with all arguments unchanged, and does
 * nothing when no listener is set.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;
import android.widget.AdapterView;

class ChoiceItemClickListener implements AdapterView.OnItemClickListener
{
	final ChoiceBaseDialog dialog;

	ChoiceItemClickListener(ChoiceBaseDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
	{
		if (dialog.itemClickListener != null)
		{
			dialog.itemClickListener.onItemClick(adapterView, view, position, id);
		}
	}
}
