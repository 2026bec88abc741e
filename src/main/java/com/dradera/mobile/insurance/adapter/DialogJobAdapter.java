/*
 * Adapter for a dialog list of JobBaseBean items, showing each Name on one line in the row's
 * tv_dialog_list view.
 */
package com.dradera.mobile.insurance.adapter;

import android.content.Context;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.response.prodetail.JobBaseBean;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;

/** 职业dialog list */
public class DialogJobAdapter extends CommonAdapter {

	public DialogJobAdapter(Context context) {
		super(context, R.layout.item_dialog_listview);
	}

	protected void bindJob(ViewHolder holder, JobBaseBean job){
		// Newlines are removed from the bean's own Name, so the data itself keeps the stripped
		// text after binding.
		job.Name = job.Name.replace("\n", "");
		holder.setText(R.id.tv_dialog_list, (CharSequence) job.Name);
	}

	@Override
	protected void convert(ViewHolder holder, Object data) {
		bindJob(holder, (JobBaseBean) data);
	}
}
