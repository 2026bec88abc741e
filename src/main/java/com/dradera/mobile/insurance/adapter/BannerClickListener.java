/*
 * Click handler attached to each banner image. It reads the adapter's current callback at click
 * time and forwards the click to it, or only logs when no callback is set.
 */
package com.dradera.mobile.insurance.adapter;

import android.util.Log;
import android.view.View;

class BannerClickListener implements View.OnClickListener {
    final BannerPagerAdapter adapter;

    BannerClickListener(BannerPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener == null) {
            Log.i("ImagePagerAdapter", "mButtonListener == null");
        } else {
            Log.i("ImagePagerAdapter", "mBannerListener.onClickBannerCallBack()");
            adapter.listener.onClickBannerCallBack(v);
        }
    }
}
