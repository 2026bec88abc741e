/*
 * Exposes a list as counted, indexed wheel items, a null list counting as empty.
 */
package com.dradera.mobile.core.widget.pickerview.adapter;

import java.util.ArrayList;

/**
 * A wheel's items from a list.
 */
public class ArrayWheelAdapter<T> {
    private final ArrayList<T> items;

    public ArrayWheelAdapter(ArrayList<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int index) {
        // An index outside 0 to count - 1 gives null instead of throwing.
        return index >= 0 && index < getItemsCount() ? items.get(index) : null;
    }
}
