/*
 * Backs a checkable dialog list of ProtectItemOption entries. setOptions drops HIDE options and
 * remembers the SELECED one, and each row shows its option's text with a matching selected state.
 */
package com.dradera.mobile.insurance.adapter;

import android.content.Context;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.response.prodetail.ProtectItemOption;
import com.dradera.mobile.CKtpybx.widget.CheckDialogListText;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.utils.SelectState;

import java.util.ArrayList;
import java.util.List;

public class DialogProtectItemAdapter extends CommonAdapter {

	private ProtectItemOption selectedOption;

	public DialogProtectItemAdapter(Context context) {
		super(context, R.layout.item_dialog_list_check);
	}

	public ProtectItemOption getSelectedOption() {
		return selectedOption;
	}

	protected void bindOption(ViewHolder holder, ProtectItemOption option) {
		CheckDialogListText view = (CheckDialogListText)holder.getView(R.id.cft_view);
		view.setText(option.text);
		// Set in both branches because recycled rows would otherwise keep an earlier option's
		// state.
		if (option.state == SelectState.SELECED){
			view.setSelected(true);
		}else{
			view.setSelected(false);
		}
	}

	/**
	 * Null or empty input gives an empty list and leaves selectedOption as it was. With several
	 * SELECED options the last one wins, and a hidden SELECED option is still remembered even
	 * though it is not shown.
	 */
	public void setOptions(List<ProtectItemOption> options){
		List<ProtectItemOption> filledList = new ArrayList<ProtectItemOption>();
		if (options != null && options.size() > 0){
			for (ProtectItemOption option : options){
				if (option.state != SelectState.HIDE){
					filledList.add(option);
				}
				if (option.state == SelectState.SELECED){
					selectedOption = option;
				}
			}
		}
		super.set(filledList);
	}

	@Override
	protected void convert(ViewHolder holder, Object data) {
		bindOption(holder, (ProtectItemOption) data);
	}
}
