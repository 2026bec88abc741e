/*
 * Shows one web page inside fl_container, titled with the caller's "intent_title" extra. It copies
 * the "intent_data" extra into a FMT_WebView's arguments, with is_url set to true.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.fmt.FMT_WebView;
import com.dradera.mobile.core.activity.AnimType;

public class ACT_MyAboutHZLink extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.act_my_about_hz_like;
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(intent.getStringExtra("intent_title"), null);
        FMT_WebView fmt = new FMT_WebView();
        Bundle args = new Bundle();
        args.putString("intent_data", intent.getStringExtra("intent_data"));
        args.putBoolean("is_url", true);
        fmt.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_container, fmt);
        // commitAllowingStateLoss lets the replace go through even after state has been saved,
        // though the change may then be lost when the activity is restored.
        transaction.commitAllowingStateLoss();
    }
}
