package com.dradera.mobile.core;

/**
 * The core screens' transition animations. The resources come with the app; aapt gives the core package its own R with their ids.
 */
public final class AnimRes {
    public static final int from_down_in = R.anim.from_down_in;
    public static final int from_left_in = R.anim.from_left_in;
    public static final int from_left_out = R.anim.from_left_out;
    public static final int from_right_in = R.anim.from_right_in;
    public static final int from_right_out = R.anim.from_right_out;
    public static final int from_up_out = R.anim.from_up_out;
    public static final int none = R.anim.none;
}
