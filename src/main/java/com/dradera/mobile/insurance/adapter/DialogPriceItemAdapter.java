/*
 * Backs a checkable dialog list of PriceItemOptions. setOptions drops HIDE options and remembers
 * the SELECED one, and each row shows its option's text with a matching selected state.
 */
package com.dradera.mobile.insurance.adapter;

import android.content.Context;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.response.prodetail.PriceItemOptions;
import com.dradera.mobile.CKtpybx.widget.CheckDialogListText;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.utils.SelectState;

import java.util.ArrayList;
import java.util.List;

public class DialogPriceItemAdapter extends CommonAdapter {

	private PriceItemOptions selectedOption;

	public DialogPriceItemAdapter(Context context) {
		super(context, R.layout.item_dialog_list_check);
	}

	public PriceItemOptions getSelectedOption() {
		return selectedOption;
	}

	protected void bindOption(ViewHolder holder, PriceItemOptions option) {
		CheckDialogListText view = (CheckDialogListText)holder.getView(R.id.cft_view);
		view.setText(option.Text);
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
	public void setOptions(List<PriceItemOptions> options){
		List<PriceItemOptions> filledList = new ArrayList<PriceItemOptions>();
		if (options != null && options.size() > 0){
			for (PriceItemOptions option : options){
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
		bindOption(holder, (PriceItemOptions) data);
	}
}
