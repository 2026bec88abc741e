/*
 * Wraps one inflated list row. The constructor inflates the layout and stores the holder in the
 * row's tag. get reuses a recycled row's holder only when its layout id matches. getView caches
 * each child view by id, so findViewById runs once per id per row. Every setter looks its view up
 * through that cache and returns the holder, so calls chain. setImage, loadImage and
 * setBackgroundRes forward to the fuller setters.
 */
package com.dradera.mobile.core.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dradera.mobile.core.image.ImageLoaderHolder;

/**
 * One row of a CommonAdapter: its views found once by id, and setters for them.
 */
public class ViewHolder {
    /**
     * Child views by id. An id that finds no view is stored as null, which reads back as missing,
     * so it is searched again on the next call.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    public final int layoutId;
    /**
     * Set by get on each fetch, so a reused holder reports the position it was last fetched for,
     * not the one it was created for.
     */
    int position;

    ViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.layoutId = layoutId;
        // With attachToRoot false the row comes back unattached; parent only supplies its layout
        // params, and the list attaches the row itself.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get finds this holder again when the list hands the row back for reuse.
        convertView.setTag(this);
    }

    /**
     * The row's holder: the recycled one when it has this layout, else a new one.
     */
    static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHolder holder;
        // A recycled row from another layout fails the layoutId check and a fresh row is inflated.
        // A row tagged with layout A but asked for layout B gets a new holder; one asked for A
        // keeps its holder and cache.
        if (convertView != null && convertView.getTag() instanceof ViewHolder
                && ((ViewHolder) convertView.getTag()).layoutId == layoutId) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder(context, parent, layoutId);
        }
        holder.position = position;
        return holder;
    }

    /**
     * The cast is unchecked, so asking for the wrong view type throws ClassCastException where the
     * caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public <V extends View> V findView(int viewId) {
        return getView(viewId);
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageUrl(int viewId, String url) {
        // Loading goes to the shared image loader instance; the view must be an ImageView or the
        // cast throws here.
        ImageLoaderHolder.obtainInstance().displayImage(url, (ImageView) getView(viewId));
        return this;
    }

    /**
     * The image at url, with defaultImage while it loads and errorImage when it cannot.
     */
    public ViewHolder setImageUrl(int viewId, String url, int defaultImage, int errorImage) {
        ImageLoaderHolder.obtainInstance().showImage((ImageView) getView(viewId), url, defaultImage, errorImage);
        return this;
    }

    public ViewHolder setImage(int viewId, String url) {
        return setImageUrl(viewId, url);
    }

    public ViewHolder setImage(int viewId, String url, int defaultImage, int errorImage) {
        return setImageUrl(viewId, url, defaultImage, errorImage);
    }

    public ViewHolder loadImage(int viewId, String url, int defaultImage, int errorImage) {
        return setImageUrl(viewId, url, defaultImage, errorImage);
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        // false uses GONE, so the hidden view also gives up its space in the layout, unlike
        // INVISIBLE.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setEnabled(int viewId, boolean enabled) {
        getView(viewId).setEnabled(enabled);
        return this;
    }

    public ViewHolder setSelected(int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
        return this;
    }

    public ViewHolder setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public ViewHolder setBackgroundResource(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int resId) {
        return setBackgroundResource(viewId, resId);
    }

    public ViewHolder setDrawableRight(int viewId, int resId) {
        TextView view = getView(viewId);
        // Sets only the right drawable, at its intrinsic size; the 0 for the other sides clears
        // any left, top or bottom drawable the view had.
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        return this;
    }

    public ViewHolder setRating(int viewId, float rating) {
        RatingBar view = getView(viewId);
        view.setRating(rating);
        return this;
    }
}
