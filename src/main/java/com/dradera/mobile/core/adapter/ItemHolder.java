package com.dradera.mobile.core.adapter;

/**
 * Base of the row holders that the YunBaseAdapter subclasses create.
 */
public abstract class ItemHolder<T> implements YunViewHolder<T> {
}
