/*
 * Feeds a destination picker list that sorts destinations into sections by Initial, each headed by
 * a title row, and tracks how many are selected. setItems builds the sectioned list and counts
 * selections, getSelectedNames joins the selected names for display, and resolveIndex maps an
 * index letter to a list position. maxSelect, switched by setSingleMode, is the limit that
 * showMaxToast reports.
 */
package com.dradera.mobile.insurance.adapter;

import android.content.Context;
import android.widget.Toast;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.insure.Destination;
import com.dradera.mobile.app.widget.SectionListAdapter;
import com.dradera.mobile.app.widget.StringIndexResolver;
import com.dradera.mobile.core.adapter.YunBaseAdapter;
import com.dradera.mobile.core.adapter.YunViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DialogDestnAttrAdapter extends YunBaseAdapter<Destination> implements StringIndexResolver, SectionListAdapter {

	public int itemType = 1;
	public int titleType = 0;

	int maxSelect = 5;
	/**
	 * Set by setItems from the incoming IsSelected flags; getSelectedNames uses it to know how
	 * many names to collect.
	 */
	int selectedCount = 0;

	private Toast toast;

	@Override
	public int getItemLayoutId(int position) {
		return R.layout.item_dialog_listview_multiple;
	}

	public DialogDestnAttrAdapter(Context context) {
		super(context);
	}

	@Override
	public YunViewHolder<Destination> createViewHolder(int position) {
		return new DestinationItemHolder(this);
	}

	/**
	 * Works the same as the airport search: returns the position of the title equal to the letter,
	 * otherwise the nearest title found before the distance starts growing.
	 */
	@Override
	public int resolveIndex(String name) {
		int index = 0;
		int prev = 0;
		int lastDiff = Integer.MAX_VALUE;
		for (Destination destn : dataList) {
			if (destn.isTitle) {
				int diff = Math.abs(destn.Initial.compareToIgnoreCase(name));
				if (diff == 0) {
					return prev;
				}
				if (lastDiff < diff) {
					return index;
				} else {
					lastDiff = diff;
					index = prev;
				}
			}
			prev ++;
		}
		return index;
	}

	/**
	 * Collects the CName of selected rows in list order, joined by 、, and stops after
	 * selectedCount names, so no separator trails. For example, selectedCount 2 with X and Y
	 * selected gives X、Y, and selectedCount 0 gives an empty string.
	 */
	public String getSelectedNames() {
		int count = 0;
		String names = "";
		for (int i = 0; i < getCount(); i++) {
			if (selectedCount <= 0){
				break;
			}
			Destination destn = (Destination)getItem(i);
			if (destn.IsSelected) {
				names = names + (destn.CName);
				count ++;
				if (count < selectedCount){
					names = names + "、";
				}else{
					break;
				}
			}
		}
		return names;
	}

	@Override
	public void setItems(List<Destination> items) {
		List<Destination> filledList = new ArrayList<Destination>();
		if (items != null) {
			selectedCount = 0;
			// Each destination is placed by scanning the list built so far. The list is changed
			// only right before a break, so iteration never continues over a modified list. For
			// example, input B1, A1, B2 yields A, A1, B, B2, B1: sections ascend by Initial,
			// ignoring case, and each new item goes straight after its title, which reverses input
			// order within a section.
			for (Destination destn : items) {
				if (destn.IsSelected) {
					selectedCount++;
				}
				boolean hasTitle = false;
				int index = 0;
				for (Destination filter : filledList) {
					if (filter.isTitle) {
						hasTitle = filter.Initial.compareToIgnoreCase(destn.Initial) == 0;
						if (hasTitle) {
							filledList.add(index + 1, destn);
							break;
						} else {
							if (filter.Initial.compareToIgnoreCase(destn.Initial) > 0) {
								// insert a new section before the first greater initial
								Destination title = new Destination();
								title.Initial = destn.Initial;
								title.isTitle = true;
								filledList.add(index, title);
								filledList.add(index + 1, destn);
								hasTitle = true;
								break;
							}
						}
					}
					index++;
				}

				if (! hasTitle) {
					Destination title = new Destination();
					title.Initial = destn.Initial;
					title.isTitle = true;
					filledList.add(title);
					filledList.add(destn);
				}
			}
		}
		super.setItems(filledList);
	}

	public void setSingleMode(boolean isSingle){
		if (isSingle){
			this.maxSelect = 1;
		}else{
			this.maxSelect = 5;
		}
	}

	@Override
	public boolean isSectionItem(int position) {
		return titleType == getItemViewType(position);
	}

	@Override
	public int getItemViewType(int position) {
		return ((Destination)getItem(position)).isTitle ? titleType : itemType;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	public void showMaxToast(){
		if (toast == null){
			// Built once and reused, so its text keeps the maxSelect value from the first call.
			toast = Toast.makeText(context, "只能选择" + maxSelect + "个", Toast.LENGTH_SHORT);
		}
		toast.show();
	}
}
