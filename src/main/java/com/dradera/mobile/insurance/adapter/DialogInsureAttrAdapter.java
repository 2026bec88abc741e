/*
 * Adapter for a dialog list of ModelLite items, writing each one's Name into the row's
 * tv_dialog_list view.
 */
package com.dradera.mobile.insurance.adapter;

import android.content.Context;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.insure.ModelLite;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;

/** 险种dialog list */
public class DialogInsureAttrAdapter extends CommonAdapter {

	public DialogInsureAttrAdapter(Context context) {
		super(context, R.layout.item_dialog_listview);
	}

	protected void bindModel(ViewHolder holder, ModelLite model){
		holder.setText(R.id.tv_dialog_list, (CharSequence) model.Name);
	}

	@Override
	protected void convert(ViewHolder holder, Object data) {
		// Rows must be ModelLite objects; any other type fails the cast.
		bindModel(holder, (ModelLite) data);
	}
}
