package com.dradera.mobile.insurance;

/**
 * The wave view's attribute array, declared in res/values/attrs.xml in the order WaveView reads it.
 */
public final class Styleable {
    public static final int[] WaveView = R.styleable.WaveView;
}
