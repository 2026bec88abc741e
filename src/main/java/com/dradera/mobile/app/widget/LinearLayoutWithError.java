/*
 * Layout that can show one error TextView as its last child. showError adds it or moves it to the
 * end with new text, and clearError removes it. Every touch routed through this layout clears the
 * error before normal interception runs.
 */
package com.dradera.mobile.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;

/**
 * 出错提示，出错的时候显示
 */
public class LinearLayoutWithError extends LinearLayout {
    public LinearLayoutWithError(Context context) {
        super(context);
        initView(context);
    }

    public LinearLayoutWithError(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LinearLayoutWithError(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    TextView errorView;

    public void clearError() {
        if (errorView != null) {
            removeView(errorView);
        }
    }

    public void initView(Context context) {
        // Inflated once with no parent and reused by every showError call.
        errorView = (TextView) LayoutInflater.from(context).inflate(R.layout.tv_error, null);
    }

    public void showError(String error) {
        if (errorView != null) {
            // Removing before adding moves the view to the end. It also avoids adding a view that
            // already has a parent, which would throw IllegalStateException.
            removeView(errorView);
            addView(errorView);
            errorView.setText(error);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Clears on every intercepted event, and then interception proceeds unchanged.
        clearError();
        return super.onInterceptTouchEvent(event);
    }
}
