package com.dradera.mobile.CKtpybx.act;

import android.view.View;
import android.widget.LinearLayout;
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

public class ACT_MyHzMoney extends BaseActivity implements View.OnClickListener, BackPressListener {
    @ViewInject(value = R.id.ll_wallet)
    LinearLayout ll_wallet;
    @ViewInject(value = R.id.ll_golden)
    LinearLayout ll_golden;
    @ViewInject(value = R.id.ll_blance)
    LinearLayout ll_blance;
    @ViewInject(value = R.id.tv_wallet_count)
    TextView tv_wallet_count;
    @ViewInject(value = R.id.tv_golden_count)
    TextView tv_golden_count;
    @ViewInject(value = R.id.tv_blance_count)
    TextView tv_blance_count;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_hz_money;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.hz_wallet, null);
        ll_wallet.setOnClickListener(this);
        ll_golden.setOnClickListener(this);
        ll_blance.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each of the three rows opens its own screen with a right-in animation: the wallet row
        // opens ACT_MyHzRedPackage, the gold row opens ACT_MyHzGolden and the balance row opens
        // ACT_MyHzBalance.
        switch (view.getId()) {
            case R.id.ll_wallet:
                startActivity(ACT_MyHzRedPackage.class, AnimType.RIGHT_IN);
                break;
            case R.id.ll_golden:
                startActivity(ACT_MyHzGolden.class, AnimType.RIGHT_IN);
                break;
            case R.id.ll_blance:
                startActivity(ACT_MyHzBalance.class, AnimType.RIGHT_IN);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPass && isInitData) {
            // The flag is cleared before the request starts, so later resumes, such as coming back
            // from one of the child screens, do not reload; only refresh() does.
            isInitData = false;
            getAllMoney();
        }

    }

    @Override
    protected void refresh() {
        super.refresh();
        // Calls getAllMoney without checking isPass or isInitData, so every refresh sends a new
        // request.
        getAllMoney();
    }

    private void getAllMoney() {
        ApiClient.getInstance(this).getUserMoney(new ResponseCallback() {
            @Override
            public void onPreExecute(String methodName) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean bean) {
                // If the data does not parse, the previous counts stay on screen.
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
        // Only the balance goes through formatMoney; the red-envelope count and usable gold are
        // set as received.
        tv_wallet_count.setText(rps.UnusedRedEnvelopeCount);
        tv_golden_count.setText(rps.UsableGold);
        tv_blance_count.setText(FileUtils.formatMoney(rps.Balance));
    }

}
