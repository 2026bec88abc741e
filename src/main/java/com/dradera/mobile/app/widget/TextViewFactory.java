/*
 * Creates the TextViews an AutoScrollTextSwitcher shows, each filling the switcher, using its text
 * color, kept to one line and cut off at the end.
 */
package com.dradera.mobile.app.widget;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

    class TextViewFactory implements ViewSwitcher.ViewFactory {

        final AutoScrollTextSwitcher switcher;

        TextViewFactory(AutoScrollTextSwitcher switcher) {
            this.switcher = switcher;
        }
        @Override
        public View makeView() {
            TextView tv = new TextView(this.switcher.getContext());
            // The switcher's textColor is read when each view is created, so a later change does
            // not reach views already made.
            tv.setTextColor(this.switcher.textColor);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tv.setLayoutParams(lp);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setSingleLine(true);
            return tv;

        }
    }
