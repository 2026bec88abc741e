/*
 * Custom View whose constructors only pass through to View, and whose onDraw adds nothing beyond
 * what View itself draws, so on screen it shows only what View itself renders.
 */
package com.dradera.mobile.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class InstrumentPanelView extends View {
    public InstrumentPanelView(Context context) {
        super(context);
    }

    public InstrumentPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InstrumentPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }
}
