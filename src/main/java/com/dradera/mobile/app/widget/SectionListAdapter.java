package com.dradera.mobile.app.widget;

import android.widget.ListAdapter;

public interface SectionListAdapter extends ListAdapter {

	/**
	 * True when the row at position is a section item.
	 */
	public boolean isSectionItem(int position);

}
