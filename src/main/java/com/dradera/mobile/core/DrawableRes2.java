package com.dradera.mobile.core;

/**
 * The core views' drawables. The resources come with the app; aapt gives the core package its own R with their ids.
 */
public final class DrawableRes2 {
    public static final int an_load_over = R.drawable.an_load_over;
    public static final int ico_arrow_up_down = R.drawable.ico_arrow_up_down;
    public static final int load2 = R.drawable.load2;
    public static final int pull_left_ima = R.drawable.pull_left_ima;
}
