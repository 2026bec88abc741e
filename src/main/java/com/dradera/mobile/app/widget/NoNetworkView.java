/*
 * Inflates the no-network layout into itself and hands reload taps to NoNetworkClickListener,
 * which can reach the package field buttonListener; this class has no setter for that field, which
 * starts null.
 */
package com.dradera.mobile.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dradera.mobile.CKtpybx.R;

/**
 * The page shown when the network is down, with its reload button.
 */
public class NoNetworkView extends LinearLayout {

    NoNetworkReloadListener buttonListener;

    public NoNetworkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_no_network, this, true);
        findViewById(R.id.bt_reload_again).setOnClickListener(new NoNetworkClickListener(this));
    }
}
