package com.dradera.mobile.core;

/**
 * The core views' layouts. The resources come with the app; aapt gives the core package its own R with their ids.
 */
public final class LayoutRes {
    public static final int layout_basepickerview = R.layout.layout_basepickerview;
    public static final int pull_to_load_footer = R.layout.pull_to_load_footer;
    public static final int pull_to_refresh_header = R.layout.pull_to_refresh_header;
    public static final int summary_textview = R.layout.summary_textview;
}
