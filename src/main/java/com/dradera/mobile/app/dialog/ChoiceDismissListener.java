/*
 * Click handler that simply dismisses the choice dialog it belongs to.
 */
package com.dradera.mobile.app.dialog;

import android.view.View;

class ChoiceDismissListener implements View.OnClickListener
{
	final ChoiceBaseDialog dialog;

	ChoiceDismissListener(ChoiceBaseDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		dialog.dismiss();
	}
}
