/*
 * Runs a one-line text ticker. start schedules AutoScrollTask on a daemon Timer at each interval,
 * and the handler runs SwitcherMessageCallback on the main looper. texts, index, counter and
 * textColor are package fields, so those helper classes and TextViewFactory can reach them.
 */
package com.dradera.mobile.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextSwitcher;

import com.dradera.mobile.CKtpybx.R;

import java.util.List;
import java.util.Timer;

/**
 * A one-line ticker: every interval the next of its texts slides in from below.
 */
public class AutoScrollTextSwitcher extends TextSwitcher {

    List<String> texts;
    int index;
    int counter;
    int textColor = Color.DKGRAY;
    /**
     * Bound to the main looper, so its callback runs on the UI thread whichever thread sends to
     * it.
     */
    final Handler handler = new Handler(Looper.getMainLooper(), new SwitcherMessageCallback(this));
    private long interval = 3000;
    private Timer timer;

    public AutoScrollTextSwitcher(Context context) {
        this(context, null);
    }

    public AutoScrollTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(new TextViewFactory(this));
        setInAnimation(context, R.anim.from_down_in);
        setOutAnimation(context, R.anim.ticker_out);
    }

    public AutoScrollTextSwitcher setTexts(List<String> texts) {
        this.texts = texts;
        return this;
    }

    public AutoScrollTextSwitcher setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    /**
     * Starts the ticker again from the first text.
     */
    public void start() {
        // Cancelling first means repeated calls never leave two timers ticking.
        if (timer != null) {
            timer.cancel();
        }
        counter = 0;
        // A daemon timer does not keep the process alive; a delay of 0 runs the first tick at
        // once, then every interval ms (3000 by default).
        timer = new Timer(true);
        timer.schedule(new AutoScrollTask(this), 0, interval);
    }

    public int getCurIndex() {
        return index;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops the ticking; start must be called again to resume it.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
