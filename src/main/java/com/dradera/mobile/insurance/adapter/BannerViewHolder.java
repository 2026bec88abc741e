/*
 * Holds the banner image view and is stored as the inflated page's tag for reuse.
 */
package com.dradera.mobile.insurance.adapter;

import android.widget.ImageView;

class BannerViewHolder {
    ImageView image;
}
