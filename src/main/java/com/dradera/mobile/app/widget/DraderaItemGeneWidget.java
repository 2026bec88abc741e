/*
 * Abstract base for a picker of one RestrictDictionary out of a list. setItems and setItem fill
 * the list, and getItem copies one entry into selected on first use, then keeps returning that
 * copy. Subclasses supply the view through ViewSupplier and show validity through setValidState.
 * The enabled flag and the callback are only stored here, for subclasses to read.
 */
package com.dradera.mobile.app.widget;

import android.content.Context;

import com.dradera.mobile.CKtpybx.bean.detail.RestrictDictionary;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用基因选择view
 */
public abstract class DraderaItemGeneWidget implements ViewSupplier<RestrictDictionary> {
    Context context;
    RestrictDictionary selected;
    /**
     * Starts false, so the widget is disabled until setEnabled(true) is called.
     */
    boolean enabled = false;
    List<RestrictDictionary> items;
    ValueCallback2<RestrictDictionary> callback;
    public DraderaItemGeneWidget(Context context) {
        this.context = context;
        // items is never null: the setters copy into this list and never replace it.
        this.items = new ArrayList<>();
    }

    /**
     * 设置enabled标志
     * @param enabled 标志值
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 获取enabled标志
     * @return boolean
     */
    public boolean getEnabled() {
        return enabled;
    }

    /**
     * 获取选中项，首次调用时从选项列表中复制
     * @param whichOne 选项下标，-1按0处理
     * @return RestrictDictionary
     */
    public RestrictDictionary getItem(int whichOne) {
        if (whichOne == -1) {
            whichOne = 0;
        }
        // selected is filled only once and is not reset by setItems or setItem. For example,
        // getItem(2) followed by getItem(0) still returns the copy of entry 2.
        if (selected == null) {
            // An empty list, or an index past its end, yields a new empty RestrictDictionary
            // instead of an entry.
            if (items != null && items.size() > whichOne) {
                selected = items.get(whichOne).clone();
            } else {
                selected = new RestrictDictionary();
            }
        }
        return selected;
    }

    /**
     * 设置唯一的选项
     * @param item 选项
     */
    public void setItem(RestrictDictionary item) {
        // Replaces the whole list with this single entry, but leaves any earlier selection in
        // place.
        items.clear();
        items.add(item);
    }

    /**
     * Shows whether the current value is one the gene allows.
     */
    public abstract void setValidState(boolean isValid);

    /**
     * 设置回调
     * @param callback 回调
     */
    public void setCallback(ValueCallback2<RestrictDictionary> callback) {
        this.callback = callback;
    }

    /**
     * 全选项列表
     * @param items 选项项列表
     */
    public void setItems(List<RestrictDictionary> items) {
        // Copies the entries, so later changes to the caller's list do not reach this one; null
        // just leaves the list empty.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }
}
