/*
 * Fills each row with the dialog's display text. It marks the row selected and shows the check
 * icon when that text equals selectedKey.
 */
package com.dradera.mobile.app.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;

class ChoiceListAdapter extends CommonAdapter
{
	final ChoiceBaseDialog dialog;

	ChoiceListAdapter(ChoiceBaseDialog dialog, Context context, int layoutId)
	{
		super(context, layoutId);
		this.dialog = dialog;
	}

	@Override
	protected void convert(ViewHolder viewHolder, Object itemObject)
	{
		String name = dialog.getDisplayText(itemObject);
		viewHolder.setText(R.id.tv_name, name);
		// Matching is by text, so rows with equal text all show as selected; TextUtils.equals also
		// counts two nulls as equal.
		boolean selected = TextUtils.equals(name, dialog.selectedKey);
		viewHolder.getView(R.id.tv_name).setSelected(selected);
		viewHolder.setVisible(R.id.iv_selected, selected);
	}
}
