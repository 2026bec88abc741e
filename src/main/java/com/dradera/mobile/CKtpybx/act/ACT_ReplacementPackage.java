/*
 * Shows a red packet exchange form: tapping the button checks that the invite code field is
 * non-empty and then sends the code through ApiClient.exchangeRedPackage. On success it opens
 * ACT_ReplacementSuccess and closes itself, and on failure it shows the server message, with a
 * progress dialog open while the request runs.
 */
package com.dradera.mobile.CKtpybx.act;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.app.widget.EditTextWithDel;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;

/**
 * 兑换红包
 *
 */
public class ACT_ReplacementPackage extends BaseActivity {

    @ViewInject(id = R.id.btn_replacement)
    Button btn_replacement;
    @ViewInject(id = R.id.etwd_invite_code)
    EditTextWithDel etwd_invite_code;

    @Override
    protected int getLayoutId() {
        return R.layout.act_replacement_package;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.replacement_package, null);

        btn_replacement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = etwd_invite_code.getText();
               // Empty or null text shows an inline error and sends nothing.
               if(TextUtils.isEmpty(code)){
                   etwd_invite_code.showError("请输入邀请码");
               }
                else{
                   ApiClient.getInstance(mContext).exchangeRedPackage(new ResponseCallback() {
                       @Override
                       public void onPreExecute(String url) {
                           toShowProgressMsg();
                       }

                       @Override
                       public void onAsyncParse(ResponseBean bean) {

                       }

                       @Override
                       public void onSuccess(ResponseBean bean) {
                           // Finishing after starting the success screen removes this form from
                           // the back stack, so pressing back does not return to it.
                           startActivity(ACT_ReplacementSuccess.class, AnimType.RIGHT_IN);
                           finish(AnimType.RIGHT_OUT);

                       }

                       @Override
                       public void onFailed(ResponseBean bean) {
                           showToast(bean.getMsg());
                       }

                       @Override
                       public void onFinished(ResponseBean bean) {
                           // Closing the dialog here covers both the success and the failure
                           // paths.
                           toCloseProgressMsg();
                       }
                   }, code);
               }
            }
        });
    }
}
