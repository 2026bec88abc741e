/*
 * Shows one filter's options as labels that the nested FlowLayout wraps into rows, plus a second
 * FlowLayout, hidden at first, for the chosen option. Each label carries its FilterItemVoBean as
 * its tag and shares one FilterItemClickListener, and FilterResetClickListener handles the reset
 * view. getFilterResult reads the tag in the first child of selectedList, but only while that list
 * is visible. setFilterData alone sets summaryView, so hasInput, isAgeInput, getEditText and
 * setInputValues depend on it having run first.
 */
package com.dradera.mobile.app.widget;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.response.FilterItemVoBean;

import java.util.List;

/**
 * One filter of a product list with its options wrapped in rows. Choosing an option leaves only
 * that option shown; reset shows them all again. An age or days filter also takes a typed
 * number, which a chosen option clears.
 */
public class FlexboxFilterItemView extends LinearLayout {

    final Context context;
    final ViewGroup itemList;
    final ViewGroup selectedList;
    /**
     * One listener serves every label; setFilterData also calls it directly to mark the preset
     * choice.
     */
    final View.OnClickListener itemClickListener = new FilterItemClickListener(this);
    /**
     * Stays null unless a title asks for typed input; hasInput tests exactly this null.
     */
    TextView summaryView;
    private final TextView titleView;
    private Integer categoryId;

    public FlexboxFilterItemView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_flexbox_filter_item, this, true);
        titleView = (TextView) findViewById(R.id.tv_filter_title);
        findViewById(R.id.tv_filter_reset).setOnClickListener(new FilterResetClickListener(this));
        // Both lists are added after the inflated header, itemList above selectedList in this
        // vertical layout.
        itemList = new FlowLayout(context);
        selectedList = new FlowLayout(context);
        selectedList.setVisibility(GONE);
        addView(itemList);
        addView(selectedList);
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Lists the options and shows the one with the id of selected as chosen.
     */
    public void setFilterData(String title, FilterItemVoBean selected, List<FilterItemVoBean> items) {
        titleView.setText(title);
        // A title containing either of these two words gets the number field. summaryView is never
        // cleared here, so once it is set it stays set across later calls with other titles.
        if (title != null && (title.contains("年龄") || title.contains("天数"))) {
            EditText input = (EditText) findViewById(R.id.et_filter_input);
            input.setVisibility(VISIBLE);
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            summaryView = input;
        }
        // Only itemList is emptied here; selectedList is left as it was.
        itemList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        View selectedLabel = null;
        // A null items list gives no labels, because the test sits in the loop condition.
        for (int i = 0; items != null && i < items.size(); i++) {
            // With attachToRoot false the row gets itemList's layout params but is added by hand
            // below.
            View layout = inflater.inflate(R.layout.item_pro_filter, itemList, false);
            TextView label = (TextView) layout.findViewById(R.id.tv_item_filter);
            label.setText(items.get(i).name);
            label.setTag(items.get(i));
            label.setOnClickListener(itemClickListener);
            itemList.addView(layout);
            // Matched by id rather than by object; with duplicate ids the last match wins.
            if (selected != null && selected.id == items.get(i).id) {
                selectedLabel = label;
            }
        }
        if (selectedLabel != null) {
            // Replays a tap on the match, so the preset choice goes through the same listener as a
            // user tap; with no match nothing is replayed.
            itemClickListener.onClick(selectedLabel);
        }
    }

    int getChildrenCount() {
        return itemList.getChildCount();
    }

    public FilterItemVoBean getFilterResult() {
        // A hidden or empty selectedList means nothing is chosen, and null is returned.
        if (selectedList.getVisibility() != VISIBLE || selectedList.getChildCount() == 0) {
            return null;
        }
        // Expects the first child to hold a tv_item_filter label whose tag is a FilterItemVoBean,
        // as the labels built in setFilterData do.
        return (FilterItemVoBean) selectedList.getChildAt(0).findViewById(R.id.tv_item_filter).getTag();
    }

    public boolean hasInput() {
        return summaryView != null;
    }

    public boolean isAgeInput() {
        // Age is told from the current title text; a title that got the field without the first of
        // the two words counts as days.
        return hasInput() && titleView.getText().toString().contains("年龄");
    }

    public String getEditText() {
        return hasInput() ? summaryView.getText().toString() : null;
    }

    public void setInputValues(Integer days, Integer ages) {
        // Ages for an age title, days otherwise. For example, with a days title setInputValues(7,
        // 30) shows 7. A null pick, or no input field, leaves the text as it is.
        Integer value = isAgeInput() ? ages : days;
        if (hasInput() && value != null) {
            summaryView.setText(String.valueOf(value));
        }
    }

    /**
     * Lays its children out left to right, starting a new row where one does not fit.
     */
    static class FlowLayout extends ViewGroup {

        FlowLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The room inside the padding, against which rows wrap.
            int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            int x = 0;
            int y = 0;
            int rowHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                // The x > 0 test lets a child wider than the row take an empty row alone. For
                // example, with width 300 and children 120, 120 and 120, the third would reach
                // 360, so it starts row two at y = the first row's height.
                if (x > 0 && x + child.getMeasuredWidth() > width) {
                    x = 0;
                    y += rowHeight;
                    rowHeight = 0;
                }
                x += child.getMeasuredWidth();
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            }
            // Width is the spec size whatever the mode; height is the sum of the rows plus
            // padding, so no children gives just the padding.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), y + rowHeight + getPaddingTop() + getPaddingBottom());
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // Repeats onMeasure's wrapping with the measured sizes so children land in the
            // measured rows, but against the laid-out width.
            int width = r - l - getPaddingLeft() - getPaddingRight();
            int x = 0;
            int y = 0;
            int rowHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (x > 0 && x + child.getMeasuredWidth() > width) {
                    x = 0;
                    y += rowHeight;
                    rowHeight = 0;
                }
                // Children are left-aligned, and top-aligned inside a taller row.
                child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                        getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
                x += child.getMeasuredWidth();
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            }
        }
    }
}
