package com.dradera.mobile.app.base;

import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.widget.DraderaTitleView;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.inject.ActivityCollector;

/**
 * The app's screens: a DraderaTitleView as the title bar, the @ViewInject fields bound as soon as
 * the layout is set, and the title helpers the screens and their fragments use.
 */
public abstract class BaseActivity extends com.dradera.mobile.core.activity.BaseActivity {
    /**
     * The title bar the title helpers work on: the action bar's, or one a screen or fragment
     * names in its own layout.
     */
    public DraderaTitleView mTitleView;

    /**
     * The tag of the requests this screen sends, cancelled when it is left.
     */
    public String methodName;

    @Override
    public void initTitle() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            mTitleView = new DraderaTitleView(this);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setCustomView(mTitleView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ActivityCollector.injectView(this, view);
    }

    public DraderaTitleView getTitleView() {
        return mTitleView;
    }

    public ImageView showBackBtn(AnimType animType) {
        return addLeftImageView(R.drawable.ic_title_back, new BackClickListener(this, animType));
    }

    public ImageView addLeftImageView(int resId, View.OnClickListener listener) {
        ImageView imageView = mTitleView.addLeftImage(resId);
        imageView.setOnClickListener(listener);
        return imageView;
    }

    public TextView addLeftTextView(Object text, View.OnClickListener listener) {
        TextView textView = mTitleView.addLeftText(text);
        textView.setOnClickListener(listener);
        return textView;
    }

    public TextView addMiddleTextView(Object text, View.OnClickListener listener) {
        TextView textView = mTitleView.addMiddleText(text);
        textView.setOnClickListener(listener);
        return textView;
    }

    public void addMiddleView(View view) {
        mTitleView.addMiddleView(view);
    }

    public ImageView addRightImageView(int resId, View.OnClickListener listener) {
        ImageView imageView = mTitleView.addRightImage(resId);
        imageView.setOnClickListener(listener);
        return imageView;
    }

    public TextView addRightTextView(Object text, View.OnClickListener listener) {
        TextView textView = mTitleView.addRightText(text);
        textView.setOnClickListener(listener);
        return textView;
    }

    public ImageView replaceLeftImageView(int index, int resId, View.OnClickListener listener) {
        ImageView imageView = mTitleView.replaceLeftImage(index, resId);
        imageView.setOnClickListener(listener);
        return imageView;
    }

    public ImageView replaceRightImageView(int index, int resId, View.OnClickListener listener) {
        ImageView imageView = mTitleView.replaceRightImage(index, resId);
        imageView.setOnClickListener(listener);
        return imageView;
    }

    public void cleanTitleAllView() {
        mTitleView.clearAll();
    }

    public void toShowProgressMsg() {
        toShowProgressMsg(getString(R.string.loading));
    }
}
