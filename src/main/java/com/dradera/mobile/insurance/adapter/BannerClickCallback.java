/*
 * Callback the banner pager invokes with the clicked banner image view.
 */
package com.dradera.mobile.insurance.adapter;

import android.view.View;

public interface BannerClickCallback {

    void onClickBannerCallBack(View view);
}
