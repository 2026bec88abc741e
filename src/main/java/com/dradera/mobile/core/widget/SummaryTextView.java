/*
 * Row view that inflates a layout with a title, summary text, trailing image, frozen icon,
 * red-envelope label and an expandable remark. Constructors inflate and bind the children first,
 * then read XML attributes for weights, sizes, colours, icon and initial text, which setData
 * applies. After a non-empty remark is set, the title toggles the remark through
 * RemarkClickListener, and later click listeners and tags go to the summary view instead of the
 * whole row.
 */
package com.dradera.mobile.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.mobile.core.DrawableRes2;
import com.dradera.mobile.core.IdRes;
import com.dradera.mobile.core.LayoutRes;
import com.dradera.mobile.core.StyleableRes;
import com.dradera.mobile.core.utils.MoneyUtils;

public class SummaryTextView extends RelativeLayout {
    /**
     * Package-visible because RemarkClickListener reads and flips its selected state directly.
     */
    TextView titleView;
    private ImageView frozenIcon;
    private TextView redEnvelopeView;
    private ImageView nextImage;
    private TextView summaryView;
    /**
     * Shown or hidden only by RemarkClickListener following the title's selection.
     */
    TextView remarkView;
    /**
     * A non-empty value redirects setOnClickListener and setTag to the summary view; it is set
     * through setRemark.
     */
    private String remark;
    private LinearLayout summaryContainer;

    private View rootView;
    private Context context;


    /**
     * With no attribute set, applyAttributes is skipped and the children keep the values of the
     * inflated layout.
     */
    public SummaryTextView(Context context) {
        super(context);
        initViews(context);
    }

    public SummaryTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        applyAttributes(context, attrs);
    }

    public SummaryTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        applyAttributes(context, attrs);
    }

    public void showFrozenIcon() {
        frozenIcon.setVisibility(View.VISIBLE);
    }

    public void initViews(Context context) {
        this.context = context;
        // attachToRoot is true, so the inflated views become children of this view and the
        // findViewById calls below find them.
        rootView = LayoutInflater.from(context).inflate(LayoutRes.summary_textview, this, true);

        titleView = (TextView) findViewById(IdRes.tv_name);
        frozenIcon = (ImageView) findViewById(IdRes.iv_unlockFrozen);
        redEnvelopeView = (TextView) findViewById(IdRes.tv_active_RedEnvelope);
        nextImage = (ImageView) findViewById(IdRes.iv_next);
        summaryView = (TextView) findViewById(IdRes.tv_summary);
        this.remarkView = (TextView) findViewById(IdRes.tv_remark);
        summaryContainer = (LinearLayout) findViewById(IdRes.llayout_summary);
    }

    public void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableRes.SummaryTextView);

        // -1 stands for "not set" here. Colours are checked with hasValue instead, since -1 is
        // opaque white.
        int title_textSize = ta.getDimensionPixelSize(StyleableRes.SummaryTextView_title_textSize, -1);
        int title_textColor = ta.getColor(StyleableRes.SummaryTextView_title_textColor, -1);
        int summary_textSize = ta.getDimensionPixelSize(StyleableRes.SummaryTextView_summary_textSize, -1);
        int summary_textColor = ta.getColor(StyleableRes.SummaryTextView_summary_textColor, -1);
        int summary_gravity = ta.getInt(StyleableRes.SummaryTextView_summary_gravity, -1);
        int title_weight = ta.getInt(StyleableRes.SummaryTextView_title_weight, -1);
        int summary_weight = ta.getInt(StyleableRes.SummaryTextView_summary_weight, -1);

        // Width 0 with a weight lets the title and summary container share the parent row's spare
        // width. For example, weights 1 and 2 split it 1:2 when no other child is weighted.
        if (title_weight != -1) {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,
                    title_weight);
            titleView.setLayoutParams(param);
        }

        if (summary_weight != -1) {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,
                    summary_weight);
            summaryContainer.setLayoutParams(param);
        }

        if (summary_gravity != -1) {
            summaryView.setGravity(summary_gravity);
        }

        // Values are applied as pixels because getDimensionPixelSize has already converted them; 0
        // or an unset size leaves the layout's size.
        if (title_textSize > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_textSize);
        }

        if (summary_textSize > 0) {
            summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, summary_textSize);
        }

        if (ta.hasValue(StyleableRes.SummaryTextView_title_textColor)) {
            titleView.setTextColor(title_textColor);
        }

        if (ta.hasValue(StyleableRes.SummaryTextView_summary_textColor)) {
            summaryView.setTextColor(summary_textColor);
        }

        Drawable drawable = ta.getDrawable(StyleableRes.SummaryTextView_icon_src);
        if (drawable != null) {
            nextImage.setImageDrawable(drawable);
        }

        String title_text = ta.getString(StyleableRes.SummaryTextView_title_text);
        String summary_text = ta.getString(StyleableRes.SummaryTextView_summary_text);
        // The image stays visible when the attribute is absent.
        int iconVisible = ta.getInt(StyleableRes.SummaryTextView_icon_visible, View.VISIBLE);

        // The array is recycled only after every value has been read; setData needs nothing from
        // it.
        ta.recycle();
        setData(title_text, summary_text, iconVisible);
    }

    public void addChildView(View view, RelativeLayout.LayoutParams params) {
        // rootView is assigned in initViews, so nothing is added before inflation.
        if (rootView == null)
            return;
        addView(view, params);

    }

    /**
     * Each text passes through MoneyUtils.toText. An empty result hides the title as GONE and the
     * summary as INVISIBLE.
     */
    public void setData(Object titleText, Object summaryText, int nextImageVisible) {
        setTitleText(titleText);
        setSummaryText(summaryText);
        setNextImageVisibility(nextImageVisible);
    }

    public void hideFrozenIcon() {
        frozenIcon.setVisibility(View.GONE);
    }

    public void showRedEnvelope() {
        redEnvelopeView.setVisibility(View.VISIBLE);
    }

    public void hideRedEnvelope() {
        redEnvelopeView.setVisibility(View.GONE);
    }

    public void setImageViewSelect(boolean enable) {
        nextImage.setSelected(enable);
    }

    public void setNextImageResource(int resid) {
        nextImage.setImageResource(resid);
    }

    public void setNextImageVisibility(int visibility) {
        nextImage.setVisibility(visibility);
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        // Order matters: once a remark is set, only the summary view gets the listener, but a
        // listener set before setRemark stays on the row.
        if (TextUtils.isEmpty(remark)) {
            super.setOnClickListener(l);
        } else {
            summaryView.setOnClickListener(l);
        }
    }

    public void setRemark(final String remark) {
        this.remark = remark;

        // An empty or null remark is stored only. Otherwise the title starts unselected, so the
        // first click selects it and shows the remark.
        if (!TextUtils.isEmpty(remark)) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(
                    DrawableRes2.ico_arrow_up_down), null);
            titleView.setSelected(false);
            remarkView.setText(remark);
            titleView.setOnClickListener(new RemarkClickListener(this));
        }
    }

    public void setSummaryText(Object summaryText) {
        CharSequence textStr = MoneyUtils.toText(context, summaryText);
        if (TextUtils.isEmpty(textStr)) {
            // INVISIBLE keeps the summary's space in the row, unlike the GONE used for an empty
            // title.
            summaryView.setVisibility(View.INVISIBLE);
        } else {
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setText(textStr);
        }
    }

    public void setSummaryViewVisible(boolean visible) {
        // This only hides the summary; passing true does nothing, so setSummaryText is what makes
        // it visible again.
        if (!visible)
            summaryView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setTag(Object tag) {
        // Like setOnClickListener, this depends on whether setRemark has already run with a
        // non-empty remark.
        if (TextUtils.isEmpty(remark)) {
            super.setTag(tag);
        } else {
            this.summaryView.setTag(tag);
        }

        // The icon, image and red-envelope views get the same tag whatever the remark state.
        frozenIcon.setTag(tag);
        nextImage.setTag(tag);
        redEnvelopeView.setTag(tag);
    }

    public void setTitleText(Object titleText) {
        CharSequence textStr = MoneyUtils.toText(context, titleText);
        if (TextUtils.isEmpty(textStr)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(textStr);
        }
    }

}
