package com.dradera.mobile.insurance.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A RecyclingPagerAdapter improves upon the PagerAdapter by reusing existing
 * views once they have been removed from display on screen. This can save on
 * creating the infrastructure of each view, allowing smoother and faster
 * sliding between views as well as lighter-weight memory use.
 * 替代系统中自带的PagerAdapter
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final ViewRecycler recycler;

    public RecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    RecyclingPagerAdapter(ViewRecycler recycler) {
        this.recycler = recycler;
        // getViewTypeCount runs inside the constructor, before subclass fields are set, so
        // overrides must not depend on instance state.
        this.recycler.setViewTypeCount(getViewTypeCount());
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);

        // The detached view is kept for reuse under its position and type. Views typed
        // IGNORE_ITEM_VIEW_TYPE are dropped.
        int viewType = getItemViewType(position);
        if (viewType != android.widget.Adapter.IGNORE_ITEM_VIEW_TYPE) {
            recycler.addScrapView(view, position, viewType);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View v = null;

        int viewType = getItemViewType(position);
        if (viewType != android.widget.Adapter.IGNORE_ITEM_VIEW_TYPE) {
            // Passes a scrap view, or null when there is none, to getView as convertView. getView
            // must return a detached view, because it is added to the container here.
            View scrapView = recycler.getScrapView(position, viewType);
            v = getView(position, scrapView, container);
        } else {
            v = getView(position, null, container);
        }
        container.addView(v);

        return v;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity check is enough.
        return view == object;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void notifyDataSetChanged() {
        /*
         * This method approximates the PagerAdapter notifyDataSetChanged
         * behavior for Views that are tagged with their corresponding item
         * positions (by default ViewPager does not give you their position so
         * FragmentPagerAdapter is useless). It assumes the existing views
         * contain the same data they did previously, however it purges all the
         * views from the scrap cache in order to provoke a reload of said data
         * via a fresh call to getView().
         */
        recycler.scrapActiveViews();
        super.notifyDataSetChanged();
    }

    /**
     * Get the type of View to be used for the specified item position. Should
     * be used exactly as {@link Adapter#getItemViewType(int)}. Views of
     * different types will not be recycled.
     *
     * @param position position of the item for which the view type is asked
     */
    public int getItemViewType(int position) {
        // All pages share type 0 unless overridden. An override must return a value in
        // 0..getViewTypeCount()-1, or IGNORE_ITEM_VIEW_TYPE.
        return 0;
    }

    /**
     * Get the view to be used at the specified position. Should be used exactly
     * as {@link Adapter#getView(int, View, ViewGroup)}.
     *
     * @param position    position of the item
     * @param convertView null, or an existing View of the same type that can be
     *                    recycled
     * @param container   parent
     */
    public abstract View getView(int position, View convertView, ViewGroup container);

    /**
     * Get the number of view types for this adapter. Should be used exactly as
     * {@link Adapter#getViewTypeCount()}.
     */
    public int getViewTypeCount() {
        return 1;
    }

}
