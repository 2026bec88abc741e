/*
 * Shows the user's account balance on its own screen. Each time the activity resumes and isPass is
 * true, getBlance asks ApiClient for the user's money data and shows a progress message until the
 * request finishes. On success it writes the formatted Balance into tv_blance, and on failure it
 * shows the server message as a toast.
 */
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
import com.dradera.mobile.core.utils.FileUtils;
import com.dradera.mobile.core.utils.JsonUtils;

public class ACT_MyHzBalance extends BaseActivity implements BackPressListener {
    @ViewInject(value = R.id.tv_blance)
    TextView tv_blance;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_hz_balance;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.blance, null);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch runs on every resume, not only the first, so coming back from another screen
        // reloads the balance.
        if (isPass) {
            getBlance();
        }
    }

    private void getBlance() {
        ApiClient.getInstance(this).getUserMoney(new ResponseCallback() {
            @Override
            public void onPreExecute(String methodName) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean bean) {
                UserMoneyRps rps = JsonUtils.fromJson(bean.getData(), UserMoneyRps.class);
                // If the response data does not parse, the previous text stays on screen.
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
        // Balance goes through formatMoney first and is then inserted into the R.string.element
        // format resource as its only argument.
        tv_blance.setText(getString(R.string.element, FileUtils.formatMoney(rps.Balance)));
    }

}
