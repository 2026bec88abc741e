/*
 * Measures views with no limit from a parent, giving the size their content asks for, so rows of
 * labels can be packed before layout. The width and height helpers and their aliases all run the
 * same measure pass. Also builds the customer service dial dialog.
 */
package com.dradera.mobile.CKtpybx.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.dialog.DialCallback;
import com.dradera.mobile.app.dialog.DialDialog;
import com.dradera.mobile.core.utils.FileUtils;

/**
 * Sizes of views before they are laid out (for rows of labels that wrap), and the dialog that
 * calls customer service.
 */
public class ViewMeasureUtils {

    /**
     * Size 0 is ignored in UNSPECIFIED mode; e.g. a label reports the width of its whole text on
     * one line.
     */
    private static final int UNSPECIFIED = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

    public static int measureWidth(View view) {
        // Overwrites any measured size the view already had from layout.
        view.measure(UNSPECIFIED, UNSPECIFIED);
        return view.getMeasuredWidth();
    }

    public static int measureHeight(View view) {
        view.measure(UNSPECIFIED, UNSPECIFIED);
        return view.getMeasuredHeight();
    }

    public static int getMeasuredWidth(View view) {
        return measureWidth(view);
    }

    public static int getMeasuredHeight(View view) {
        return measureHeight(view);
    }

    public static int getViewWidth(View view) {
        return measureWidth(view);
    }

    public static int getViewHeight(View view) {
        return measureHeight(view);
    }

    /**
     * Asks whether to call customer service, and calls when the user agrees.
     */
    public static Dialog createServiceDialog(final Context context) {
        final String tel = context.getString(R.string.service_tel);
        // The context has to be an Activity, or this cast throws ClassCastException.
        DialDialog dialog = new DialDialog((Activity) context);
        dialog.setMessage(context.getString(R.string.call_service_hint, tel));
        dialog.setListener(new DialCallback() {
            @Override
            public void onClickButtonCallBack() {
                // Dials the same number that the message shows.
                FileUtils.callPhone(context, tel);
            }
        });
        return dialog;
    }

    public static Dialog getServiceDialog(Context context) {
        return createServiceDialog(context);
    }
}
