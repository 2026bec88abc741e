/*
 * Confirms a finished red packet exchange and offers two ways onward: viewing the user's red
 * packets in ACT_MyHzRedPackage, which also closes this screen, or returning to
 * ACT_DraderaMainTabNew and opening ACT_ProFilterTypeV2 above it.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;

/**
 * 兑换红包成功
 *
 */
public class ACT_ReplacementSuccess extends BaseActivity {

    @ViewInject(id = R.id.tv_see_my_package)
    TextView tv_see_my_package;
    @ViewInject(id = R.id.tv_use_my_package)
    TextView tv_use_my_package;

    @Override
    protected int getLayoutId() {
        return R.layout.act_replacement_success;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.replacement_package, null);

        tv_see_my_package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(ACT_MyHzRedPackage.class, AnimType.RIGHT_IN);
                finish(AnimType.RIGHT_OUT);
            }
        });
        tv_use_my_package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,ACT_DraderaMainTabNew.class);
                // If a main tab instance already exists in the task, FLAG_ACTIVITY_CLEAR_TOP
                // finishes the activities above it, this screen included, and the filter screen
                // then starts on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                startActivity(ACT_ProFilterTypeV2.class);
            }
        });
    }

}
