/*
 * Holds layout view ids as int constants read from the package's R, so core code can name a view
 * as IdRes.x instead of R.id.x. Each value is taken from R when the class is first loaded, and
 * each field name matches its resource name.
 */
package com.dradera.mobile.core;

/**
 * The ids in the core views' layouts. The resources come with the app; aapt gives the core package its own R with their ids.
 */
public final class IdRes {
    /**
     * Renaming an id in a layout means renaming the R reference here, and the field with every use
     * of it if the names are to keep matching.
     */
    public static final int content_container = R.id.content_container;
    public static final int div = R.id.div;
    public static final int footView_fl = R.id.footView_fl;
    public static final int iv_next = R.id.iv_next;
    public static final int iv_pull_to_load_footer_progressbar = R.id.iv_pull_to_load_footer_progressbar;
    public static final int iv_unlockFrozen = R.id.iv_unlockFrozen;
    public static final int llayout_summary = R.id.llayout_summary;
    public static final int lr_findMore = R.id.lr_findMore;
    /**
     * The fields named pull_to_load_footer and pull_to_refresh_header sit together in groups by
     * those prefixes; keep new ones beside their group.
     */
    public static final int pull_to_load_footer_content = R.id.pull_to_load_footer_content;
    public static final int pull_to_load_footer_hint_textview = R.id.pull_to_load_footer_hint_textview;
    public static final int pull_to_refresh_header_content = R.id.pull_to_refresh_header_content;
    public static final int pull_to_refresh_header_hint_textview = R.id.pull_to_refresh_header_hint_textview;
    public static final int pull_to_refresh_header_left_progress = R.id.pull_to_refresh_header_left_progress;
    public static final int pull_to_refresh_header_left_progress_content = R.id.pull_to_refresh_header_left_progress_content;
    public static final int pull_to_refresh_header_time = R.id.pull_to_refresh_header_time;
    public static final int pull_to_refresh_last_update_time_text = R.id.pull_to_refresh_last_update_time_text;
    public static final int tv_active_RedEnvelope = R.id.tv_active_RedEnvelope;
    public static final int tv_name = R.id.tv_name;
    public static final int tv_remark = R.id.tv_remark;
    public static final int tv_summary = R.id.tv_summary;
}
