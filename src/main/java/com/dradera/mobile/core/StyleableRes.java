/*
 * Republishes the SummaryTextView styleable from the package's R: one array of attribute ids and,
 * beside it, the position of each attribute in that array, as aapt lays them out.
 */
package com.dradera.mobile.core;

/**
 * The core views' attributes. The resources come with the app; aapt gives the core package its own R with their ids.
 */
public final class StyleableRes {
    /**
     * The field refers to R's own array, not a copy, so writing into it would change R too; pass
     * it to obtainStyledAttributes as it is.
     */
    public static final int[] SummaryTextView = R.styleable.SummaryTextView;
    /**
     * These ints are indexes into SummaryTextView for the TypedArray getters, not attribute ids.
     */
    public static final int SummaryTextView_icon_src = R.styleable.SummaryTextView_icon_src;
    public static final int SummaryTextView_icon_visible = R.styleable.SummaryTextView_icon_visible;
    public static final int SummaryTextView_summary_gravity = R.styleable.SummaryTextView_summary_gravity;
    public static final int SummaryTextView_summary_text = R.styleable.SummaryTextView_summary_text;
    public static final int SummaryTextView_summary_textColor = R.styleable.SummaryTextView_summary_textColor;
    public static final int SummaryTextView_summary_textSize = R.styleable.SummaryTextView_summary_textSize;
    public static final int SummaryTextView_summary_weight = R.styleable.SummaryTextView_summary_weight;
    public static final int SummaryTextView_title_text = R.styleable.SummaryTextView_title_text;
    public static final int SummaryTextView_title_textColor = R.styleable.SummaryTextView_title_textColor;
    public static final int SummaryTextView_title_textSize = R.styleable.SummaryTextView_title_textSize;
    public static final int SummaryTextView_title_weight = R.styleable.SummaryTextView_title_weight;
}
