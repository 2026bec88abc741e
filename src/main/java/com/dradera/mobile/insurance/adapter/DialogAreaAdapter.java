/*
 * Adapter for a dialog list of RegionBaseBean items, writing each one's text into the row's
 * tv_dialog_list view.
 */
package com.dradera.mobile.insurance.adapter;

import android.content.Context;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.insure.RegionBaseBean;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;

/** 省市区dialog list */
public class DialogAreaAdapter extends CommonAdapter {

	public DialogAreaAdapter(Context context) {
		super(context, R.layout.item_dialog_listview);
	}

	protected void bindRegion(ViewHolder holder, RegionBaseBean region){
		holder.setText(R.id.tv_dialog_list, (CharSequence) region.text);
	}

	@Override
	protected void convert(ViewHolder holder, Object data) {
		// Rows must be RegionBaseBean objects; any other type fails the cast.
		bindRegion(holder, (RegionBaseBean) data);
	}
}
