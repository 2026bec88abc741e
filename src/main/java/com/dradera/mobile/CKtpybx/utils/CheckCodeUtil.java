package com.dradera.mobile.CKtpybx.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.Random;

/**
 * A check code drawn on the phone: swap rolls the shown code through a few random ones and
 * settles on a new one, then tells the listener; checkCode compares typed digits with it.
 */
public class CheckCodeUtil {
    static final int ROLLS = 10;
    static final int ROLL_MILLIS = 50;

    private final SwapOverListener listener;
    private final TextView codeView;
    private final Random random = new Random();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String code = "";

    public CheckCodeUtil(SwapOverListener listener, TextView codeView) {
        this.listener = listener;
        this.codeView = codeView;
    }

    public void swap() {
        for (int i = 1; i <= ROLLS; i++) {
            final boolean last = i == ROLLS;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    StringBuilder digits = new StringBuilder();
                    for (int d = 0; d < 4; d++) {
                        digits.append(random.nextInt(10));
                    }
                    code = digits.toString();
                    codeView.setText(code);
                    if (last && listener != null) {
                        listener.swapOver();
                    }
                }
            }, i * ROLL_MILLIS);
        }
    }

    public boolean checkCode(String typed) {
        return typed != null && !code.isEmpty() && code.equals(typed.trim());
    }
}
