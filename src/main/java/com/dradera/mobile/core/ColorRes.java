package com.dradera.mobile.core;

/**
 * The core views' colours. The resources come with the app; aapt gives the core package its own R with their ids.
 */
public final class ColorRes {
    public static final int holo_blue = R.color.holo_blue;
}
