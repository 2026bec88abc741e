package com.dradera.mobile.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The tabs of a picker with levels (province, city, district): one tab per level chosen so far,
 * the last one current. Tapping a tab goes back to that level.
 */
public class GeneAreaTitle extends HorizontalScrollView {

    IndexSelectListener selectListener;
    private final LinearLayout tabs;
    private final int padding;

    public GeneAreaTitle(Context context) {
        this(context, null);
    }

    public GeneAreaTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
    }

    public void setOnTabClickEvent(IndexSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * One tab per text; the last becomes current, and the listener is told so, as for a tap.
     */
    public void setTextList(List<String> texts) {
        tabs.removeAllViews();
        for (int i = 0; i < texts.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(texts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTag(i);
            tab.setOnClickListener(new GeneAreaTitleClickListener(this));
            tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        setSelectIndex(texts.size() - 1);
        if (selectListener != null && !texts.isEmpty()) {
            selectListener.onIndexSelected(texts.size() - 1);
        }
    }

    public void setSelectIndex(int index) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setSelected(i == index);
            tab.setTextColor(i == index ? Color.parseColor("#FFFF6600") : Color.parseColor("#FF333333"));
        }
    }
}
