/*
 * Title bar that inflates dradera_title_view into itself and exposes its left, middle and right
 * LinearLayouts as slots. The add, replace and clear methods fill those slots with children
 * inflated from title_textview and title_imageview. Right-side items always get a fixed right
 * padding of act_space_hor. Left-side items share pendingOffset, which records whether the last
 * left image reserved a gap, so the next left item can drop its own left padding. clearAll empties
 * all three slots and resets that offset; the right-only clear methods leave it untouched.
 */
package com.dradera.mobile.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;

/**
 * Title bar with left, middle and right LinearLayout slots, all inflated from dradera_title_view.
 */
public class DraderaTitleView extends RelativeLayout {
    private LayoutInflater inflater;
    private RelativeLayout rootLayout;
    private LinearLayout leftLayout;
    private LinearLayout middleLayout;
    private LinearLayout rightLayout;
    private Context context;
    /**
     * Pixel size of act_space_hor, read once in init and used as the unit for every horizontal
     * padding here.
     */
    private int spacing;
    /**
     * Only ever 0 or spacing. It equals spacing when the most recent left image was added with gap
     * or reserve set to true.
     */
    private int pendingOffset;

    public DraderaTitleView(Context context) {
        super(context);
        init(context);
    }

    public DraderaTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DraderaTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        spacing = this.context.getResources().getDimensionPixelSize(R.dimen.act_space_hor);
        inflater = LayoutInflater.from(this.context);
        // Inflated without a parent, so the XML root's layout params are dropped; the addView
        // below supplies MATCH_PARENT in both directions.
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.dradera_title_view, null);
        this.addView(rootLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // The three slot lookups search rootLayout, so they must run after it is inflated; each
        // cast requires the id to be a LinearLayout.
        leftLayout = (LinearLayout) findChildView(R.id.llayout_left);
        middleLayout = (LinearLayout) findChildView(R.id.llayout_middle);
        rightLayout = (LinearLayout) findChildView(R.id.llayout_right);
    }

    public View findChildView(int id) {
        return rootLayout.findViewById(id);
    }

    public ImageView addLeftImage(int resId) {
        return appendLeftImage(resId, false);
    }

    /**
     * When the previous left image reserved a gap, the text takes no left padding and consumes
     * that reservation. Otherwise it gets a left padding of spacing. Text never reserves a right
     * gap itself.
     */
    public TextView addLeftText(Object content) {
        TextView textView = createTextView(content);
        // This local shadows the field; this.spacing is the field.
        int spacing;
        if (pendingOffset == this.spacing) {
            spacing = pendingOffset = 0;
        } else {
            spacing = this.spacing;
        }
        textView.setPadding(spacing, 0, 0, 0);
        leftLayout.addView(textView);
        return textView;
    }

    /**
     * With spacing 24: appendLeftImage(a, true) pads a as (24,0,24,0) and sets pendingOffset to
     * 24. Next, appendLeftImage(b, false) pads b as (0,0,24,0), because its left padding is
     * dropped while the old reservation carries over as its right padding, and it resets
     * pendingOffset to 0. Then appendLeftImage(c, false) pads c as (24,0,0,0).
     */
    public ImageView appendLeftImage(int resId, boolean gap) {
        ImageView imageView = createImageView(resId);
        // 右侧留白默认沿用上一次保留的间距
        int left, right = pendingOffset;
        if (pendingOffset == this.spacing) {
            left = pendingOffset = 0;
        } else {
            left = this.spacing;
        }
        if (gap) {
            right = pendingOffset = this.spacing;
        } else {
            pendingOffset = 0;
        }

        imageView.setPadding(left, 0, right, 0);
        // Width wraps the icon and height fills the bar, so every left image spans the full title
        // height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        leftLayout.addView(imageView, params);
        return imageView;
    }

    public ImageView replaceLeftImage(int index, int resId) {
        return replaceLeftImage(index, resId, false);
    }

    /**
     * Uses the same padding and pendingOffset rules as appendLeftImage, then swaps the new image
     * in at index.
     */
    public ImageView replaceLeftImage(int index, int resId, boolean reserve) {
        ImageView imageView = createImageView(resId);
        // 右侧留白默认沿用上一次保留的间距
        int left, right = pendingOffset;
        if (pendingOffset == spacing) {
            left = pendingOffset = 0;
        } else {
            left = this.spacing;
        }
        if (reserve) {
            right = pendingOffset = this.spacing;
        } else {
            pendingOffset = 0;
        }

        imageView.setPadding(left, 0, right, 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The old child is fetched before inserting, because addView at index pushes it to index +
        // 1; removing it by reference then deletes the right view.
        View child = leftLayout.getChildAt(index);
        leftLayout.addView(imageView, index, params);
        leftLayout.removeView(child);
        return imageView;
    }

    /**
     * Right images ignore pendingOffset and always pad only on the right.
     */
    public ImageView replaceRightImage(int index, int resId) {
        ImageView imageView = createImageView(resId);
        imageView.setPadding(0, 0, spacing, 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        View child = rightLayout.getChildAt(index);
        rightLayout.addView(imageView, index, params);
        rightLayout.removeView(child);
        return imageView;
    }

    public TextView addMiddleText(Object content) {
        TextView textView = createTextView(content);
        middleLayout.addView(textView);
        return textView;
    }

    public void addMiddleView(View view) {
        middleLayout.addView(view);
    }

    public TextView addRightText(Object content) {
        TextView textView = createTextView(content);
        // Forces the right text size to font_size_30 in pixels, overriding whatever title_textview
        // sets.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font_size_30));
        textView.setPadding(0, 0, spacing, 0);
        rightLayout.addView(textView);

        return textView;
    }

    public ImageView addRightImage(int resId) {
        ImageView imageView = createImageView(resId);
        imageView.setPadding(0, 0, spacing, 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rightLayout.addView(imageView, params);
        return imageView;
    }

    /**
     * An Integer is taken as a string resource id through setText(int). Any other type, null
     * included, leaves the text from the layout unchanged.
     */
    public TextView createTextView(Object content) {
        TextView textView = (TextView) inflater.inflate(R.layout.title_textview, null);
        if (content instanceof CharSequence) {
            textView.setText((CharSequence) content);
        } else if (content instanceof String) {
            textView.setText((String) content);
        } else if (content instanceof Integer) {
            textView.setText((int) content);
        }

        return textView;
    }

    public ImageView createImageView(int resId) {
        ImageView imageView = (ImageView) inflater.inflate(R.layout.title_imageview, null);
        imageView.setImageResource(resId);
        return imageView;
    }

    /**
     * Identical to clearRightChildren; neither resets pendingOffset, which only affects the left
     * slot.
     */
    public void clearRightItems() {
        rightLayout.removeAllViews();
    }

    /**
     * Removes the item added last on the right.
     */
    public void removeLastRightView() {
        // The guard makes the call a no-op on an empty right slot, instead of removing at index
        // -1.
        if (rightLayout.getChildCount() > 0) {
            rightLayout.removeViewAt(rightLayout.getChildCount() - 1);
        }
    }

    public void clearRightChildren() {
        rightLayout.removeAllViews();
    }

    public void clearAll() {
        leftLayout.removeAllViews();
        middleLayout.removeAllViews();
        rightLayout.removeAllViews();
        // Resetting here means the next left item starts with the normal left padding.
        pendingOffset = 0;
    }

    /**
     * 获取标题栏左侧布局
     *
     * @return LinearLayout
     */
    public LinearLayout getLeftLayout() {
        return leftLayout;
    }

    /**
     * 获取标题栏中间布局
     *
     * @return LinearLayout
     */
    public LinearLayout getMiddletLayout() {
        return middleLayout;
    }

    /**
     * 设置背景
     *
     * @param resId
     */
    public void setTitleBackground(int resId) {
        rootLayout.setBackgroundResource(resId);
    }

    /**
     * 设置背景颜色
     *
     * @param color
     */
    public void setTitleBackgroundColor(int color) {
        rootLayout.setBackgroundColor(color);
    }
}
