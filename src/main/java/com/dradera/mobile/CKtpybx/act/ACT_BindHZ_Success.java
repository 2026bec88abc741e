/*
 * Counts down three seconds on the success page, writing the remaining whole seconds into tv_time
 * every 100 ms, then shows a toast and closes the page. The timer is created lazily, and
 * stopTimeCount both cancels it and drops the reference, so onFinish and onDestroy share one
 * teardown path.
 */
package com.dradera.mobile.CKtpybx.act;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.R;

public class ACT_BindHZ_Success extends BaseActivity {

    @ViewInject(value = R.id.tv_time)
    TextView tv_time;
    private long millisInFuture = 3000L;
    private TimeCount timeCount;
    long countDownInterval = 100L;

    private void startTimeCount() {
        if (timeCount == null) {
            timeCount = new TimeCount(millisInFuture, countDownInterval);
        }
        //开启定时
        timeCount.start();
    }

    final void stopTimeCount() {
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps onTick and onFinish from touching views after the page is gone.
        stopTimeCount();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_bind_hz_success;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.union_bind_hz_success, null);
        startTimeCount();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            //millisInFuture总时长,countDownInterval时间间隔
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            //停止定时器
            stopTimeCount();
            //设置倒计时结束之后的显示
            tv_time.setText("0s");
            showToast("正在登录");
            //关闭当前页面
            finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //设置倒计时中的剩余秒数
            long sec = millisUntilFinished / countDownInterval / 10;
            tv_time.setText(sec + "s");
        }
    }
}
