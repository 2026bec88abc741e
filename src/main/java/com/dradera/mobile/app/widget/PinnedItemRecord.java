package com.dradera.mobile.app.widget;

import android.view.View;

/**
 * Holds one pinned item: its id, the view drawn in its place, and its position.
 */
class PinnedItemRecord {
	public long itemId;

	/** the view to draw instead of the original */
	public View view;

	/** position in this section */
	public int position;

}
