/*
 * Test screen that takes an order parameter string and opens the order confirmation screen with
 * it.
 */
package com.dradera.mobile.CKtpybx.act;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.utils.DateParser;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.MoneyUtils;

public class ACT_Test_Order extends BaseActivity {

    @ViewInject(id = R.id.et_test)
    EditText et_test;

    @ViewInject(id = R.id.btn_test)
    Button btn_test;

    @Override
    protected int getLayoutId() {
        return R.layout.act_test_order;
    }

    @Override
    public void init() {


        // A saved input is restored, fully selected and focused, so typing replaces it. With
        // nothing saved, the field starts empty.
        String orderSlip = MoneyUtils.getSavedInput(mContext);
        if (!TextUtils.isEmpty(orderSlip)) {
            et_test.setText(orderSlip);
            et_test.selectAll();
            DateParser.focusInput(this, et_test);
        }

        btn_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String params = et_test.getText().toString();

                // Non-empty text is passed under "intent_data" to ACT_ConfirmOrder; empty text
                // only shows a toast.
                if (!TextUtils.isEmpty(params)) {
                    putExtra("intent_data", params);
                    startActivity(ACT_ConfirmOrder.class, AnimType.RIGHT_IN);
                } else {
                    showToast("不为空的哦！");
                }
            }
        });

    }
}
