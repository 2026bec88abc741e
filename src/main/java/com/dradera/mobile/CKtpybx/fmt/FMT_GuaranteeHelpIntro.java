/*
 * Shows the guarantee assistant introduction with two actions: the open button is forwarded to a
 * listener the host sets through setOnOpenClickListener, and the reading link starts the order
 * manager screen with an "insure_index" of 0 and a right-in animation. Beyond that listener the
 * fragment keeps no state.
 */
package com.dradera.mobile.CKtpybx.fmt;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.act.ACT_OrderManager;
import com.dradera.mobile.app.base.BaseTitleFragment;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;

/**
 * 担保助手介绍
 */
public class FMT_GuaranteeHelpIntro extends BaseTitleFragment {
    @ViewInject(id = R.id.btn_open_guarantee)
    Button btn_open_guarantee;
    @ViewInject(id = R.id.tv_read_ins)
    TextView tv_read_ins;

    /**
     * Null until the host calls setOnOpenClickListener; taps on the open button are ignored until
     * then.
     */
    View.OnClickListener mOnClickListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_guarantee_help_intro;
    }

    @Override
    public boolean isCopyParentTitle() {
        return true;
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        btn_open_guarantee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnClickListener)
                    mOnClickListener.onClick(v);
            }
        });

        tv_read_ins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is put before startActivity is called, so it is set up ahead of the
                // launch.
                putExtra("insure_index", 0);
                startActivity(ACT_OrderManager.class, AnimType.RIGHT_IN);
            }
        });
    }

    public void setOnOpenClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }
}
