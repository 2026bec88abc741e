package com.dradera.mobile.CKtpybx.act;

import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.listener.BackPressListener;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.UserMoneyRps;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtils;

public class ACT_MyHzGolden extends BaseActivity implements BackPressListener {
    @ViewInject(value = R.id.tv_userable_golden_count)
    TextView tv_userable_golden_count;
    @ViewInject(value = R.id.tv_frost_count)
    TextView tv_frost_count;
    @ViewInject(value = R.id.tv_golden_sum_count)
    TextView tv_golden_sum_count;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_hz_golden;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.golden, null);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the counts reload whenever the user returns to this screen.
        if (isPass) {
            getAllGolden();
        }

    }

    private void getAllGolden() {
        ApiClient.getInstance(this).getUserGold(new ResponseCallback() {
            @Override
            public void onPreExecute(String methodName) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean bean) {
                // The gold response is parsed into the same UserMoneyRps type that the balance and
                // wallet screens use, and only its gold fields are read here.
                UserMoneyRps rps = JsonUtils.fromJson(bean.getData(), UserMoneyRps.class);
                if (rps != null)
                    updateView(rps);
            }

            @Override
            public void onFailed(ResponseBean bean) {
                showToast(bean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean bean) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean bean) {
            }
        });
    }

    final void updateView(UserMoneyRps rps) {
        // The three values are set as they arrive, with no money formatting, unlike the balance
        // screens.
        tv_userable_golden_count.setText(rps.UsableGold);
        tv_frost_count.setText(rps.FreezeGold);
        tv_golden_sum_count.setText(rps.TotalGold);
    }
}
