/*
 * Shows the picked option's text in the picker's summary view, after passing it through the
 * picker's normalize step.
 */
package com.dradera.mobile.app.dialog;

import com.dradera.mobile.CKtpybx.bean.insure.RegionBaseBean;
import com.dradera.mobile.CKtpybx.utils.OptionsSelectListener;

class AreaPickerListener implements OptionsSelectListener
{
	final AreaPickerDialog picker;

	AreaPickerListener(AreaPickerDialog picker)
	{
		this.picker = picker;
	}

	@Override
	public void onOptionsSelect(RegionBaseBean fristBean)
	{
		picker.summaryView.setText(picker.normalize(fristBean.text));
	}
}
