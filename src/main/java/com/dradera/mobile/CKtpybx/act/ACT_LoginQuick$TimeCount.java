/*
 * Countdown for the quick-login auth-code button: each tick keeps it disabled and shows the
 * seconds left, and finishing restores its label and enables it.
 */
package com.dradera.mobile.CKtpybx.act;

import android.os.CountDownTimer;

import com.dradera.mobile.CKtpybx.R;

class TimeCount extends CountDownTimer {
        final ACT_LoginQuick activity;

        public TimeCount(ACT_LoginQuick activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.activity = activity;
        }

        @Override
        public void onFinish() {
            activity.mGetAuthCodeBtn.setText(R.string.get_auth_code);
            activity.mGetAuthCodeBtn.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            activity.mGetAuthCodeBtn.setEnabled(false);
            // Dividing by countDownInterval and then by 10 gives seconds when the interval is 100
            // ms: 59,900 / 100 / 10 = 59.
            activity.mGetAuthCodeBtn.setText("重新获取(" + millisUntilFinished / activity.countDownInterval / 10 + "秒)");
        }
    }
