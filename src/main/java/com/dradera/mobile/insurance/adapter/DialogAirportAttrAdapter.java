/*
 * Feeds an airport picker list that groups airports into letter sections with title rows, plus a
 * leading hot section. setItems builds the flattened list of titles and airports. getItemViewType
 * and isSectionItem tell titles from airports, and resolveIndex maps an index letter to a list
 * position to jump to.
 */
package com.dradera.mobile.insurance.adapter;

import android.content.Context;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.insure.CityAirportJson;
import com.dradera.mobile.app.widget.SectionListAdapter;
import com.dradera.mobile.app.widget.StringIndexResolver;
import com.dradera.mobile.core.adapter.YunBaseAdapter;
import com.dradera.mobile.core.adapter.YunViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DialogAirportAttrAdapter extends YunBaseAdapter<CityAirportJson> implements StringIndexResolver, SectionListAdapter {

	public int itemType = 1;
	public int titleType = 0;

	@Override
	public int getItemLayoutId(int position) {
		return R.layout.item_dialog_listview_multiple;
	}

	public DialogAirportAttrAdapter(Context context) {
		super(context);
	}

	@Override
	public YunViewHolder<CityAirportJson> createViewHolder(int position) {
		return new AirportItemHolder(this);
	}

	/**
	 * Walks title rows in order and returns the position of the title equal to the letter;
	 * otherwise it returns the closest title, stopping once the distance grows. Positions count
	 * every row. For example, with titles A at 0, C at 3, F at 6 and letter D: A gives distance 3;
	 * C gives 1, so index becomes 3; F gives 2, which is larger, so 3 is returned.
	 */
	@Override
	public int resolveIndex(String name) {
		int index = 0;
		int prev = 0;
		int lastDiff = Integer.MAX_VALUE;
		for (CityAirportJson airport : dataList) {
			if (airport.isTitle) {
				int diff = Math.abs(airport.FirstLetter.compareToIgnoreCase(name));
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

	@Override
	public void setItems(List<CityAirportJson> items) {
		List<CityAirportJson> filledList = new ArrayList<CityAirportJson>();
		List<CityAirportJson> hotList = new ArrayList<CityAirportJson>();
		if (items != null) {
			String letter = "";
			for (CityAirportJson item : items) {
				// A title is added whenever FirstLetter changes, ignoring case, so input must come
				// grouped by letter or one letter gets several titles.
				if (! item.FirstLetter.equalsIgnoreCase(letter)) {
					CityAirportJson title = new CityAirportJson();
					title.FirstLetter = item.FirstLetter;
					title.isTitle = true;
					filledList.add(title);
					letter  = item.FirstLetter;
				}
				filledList.add(item);

				// Hot airports also stay in their letter section, so they appear twice in the
				// list.
				if (item.IsHot){
					hotList.add(item);
				}

			}
			if (!hotList.isEmpty()) {
				CityAirportJson title = new CityAirportJson();
				title.FirstLetter = "热门";
				title.isTitle = true;
				hotList.add(0, title);
				filledList.addAll(0, hotList);
			}
		}
		super.setItems(filledList);
	}

	@Override
	public boolean isSectionItem(int position) {
		return getItemViewType(position) == titleType;
	}

	@Override
	public int getItemViewType(int position) {
		return ((CityAirportJson)getItem(position)).isTitle ? titleType : itemType;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
}
