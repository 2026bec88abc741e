package com.dradera.mobile.app.widget;

/**
 * 选择索引回调
 */
public interface IndexSelectListener {
	/**指定索引被选中*/
	void onIndexSelected(int index);
}
