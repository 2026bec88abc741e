package com.dradera.mobile.core;

/**
 * The core views' texts. The resources come with the app; aapt gives the core package its own R with their ids.
 */
public final class StringRes {
    public static final int pull_to_refresh_header_hint_loading = R.string.pull_to_refresh_header_hint_loading;
    public static final int pull_to_refresh_header_hint_normal = R.string.pull_to_refresh_header_hint_normal;
    public static final int pull_to_refresh_header_hint_normal2 = R.string.pull_to_refresh_header_hint_normal2;
    public static final int pull_to_refresh_header_hint_ready = R.string.pull_to_refresh_header_hint_ready;
    public static final int pushmsg_center_load_more_ongoing_text = R.string.pushmsg_center_load_more_ongoing_text;
    public static final int xsearch_loading = R.string.xsearch_loading;
}
