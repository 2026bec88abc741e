/*
 * Collects a shipping address, or edits the one passed in under the "intent_data" extra, and sends
 * it to the server. When the extra is present, init titles the screen for editing and initDate
 * fills the widgets from it. The submit button reads every widget, and only a valid name with a
 * non-empty mobile, address and city result reaches submitShipAddress. After a successful request,
 * finishWithResult returns the submitted address to the caller with RESULT_OK.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.bean.pay.ShipAddress;
import com.dradera.mobile.CKtpybx.net.RequestManager;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.utils.NameUtils;
import com.dradera.mobile.app.widget.InsureAttrAreaWidget;
import com.dradera.mobile.app.widget.InsureAttrEditWidget;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;

public class ACT_AddShipAddress extends BaseActivity {

    @ViewInject(R.id.attr_widget_name)
    InsureAttrEditWidget attr_widget_name;

    @ViewInject(R.id.attr_widget_city)
    InsureAttrAreaWidget attr_widget_city;

    @ViewInject(R.id.attr_widget_address)
    InsureAttrEditWidget attr_widget_address;

    @ViewInject(R.id.attr_widget_mobile)
    InsureAttrEditWidget attr_widget_mobile;

    @ViewInject(R.id.btn_submit)
    Button btn_submit;

    ShipAddress mCurShipAddress;

    /**
     * Returns mCurShipAddress, which submitShipAddress has replaced with the bean just sent, under
     * the same key that init reads.
     */
    final void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("intent_data", mCurShipAddress);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.act_add_ship_adress;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        // Null when the screen is opened to add an address; a non-null value puts it in edit mode.
        mCurShipAddress = (ShipAddress) getIntent().getSerializableExtra("intent_data");
        if (mCurShipAddress != null) {
            addLeftTextView("修改寄送地址");
            initDate();
        } else {
            addLeftTextView("添加寄送地址");
        }
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String name = attr_widget_name.getResult();
                if (!NameUtils.isValidName(name)) {
                    attr_widget_name.showError("姓名只能为2-50个字符");
                    // Clearing the name makes the guard below skip submission, while the remaining
                    // fields are still read.
                    name = null;
                }
                String mobile = attr_widget_mobile.getResult();

                // The city widget supplies the ShipAddress object itself, and the other fields are
                // written into it, so a null here blocks submission.
                ShipAddress shipAddress = attr_widget_city.getResult();
                String address = attr_widget_address.getResult();


                if (!TextUtils.isEmpty(name) &&
                        !TextUtils.isEmpty(mobile) &&
                        !TextUtils.isEmpty(address)
                        && shipAddress != null) {
                    shipAddress.name = name;
                    shipAddress.address = address;
                    shipAddress.mobileNo = mobile;
                    submitShipAddress(shipAddress);
                }
            }
        });
        // The mobile field accepts at most 11 characters and must match the mobile pattern from
        // resources.
        attr_widget_mobile.setContextMaxLength(11);
        attr_widget_mobile.addRule(getString(R.string.reg_exp_mobile), getString(R.string.error_mobile));

        // The length pattern is formatted from a resource with 6 and 255 as its arguments.
        attr_widget_address.setFormatRule(getString(R.string.reg_exp_length, 6, 255), "请输入3个字符以上");
    }

    void initDate() {
        if (mCurShipAddress != null) {
            attr_widget_name.setContext(mCurShipAddress.name);
            attr_widget_mobile.setContext(mCurShipAddress.mobileNo);
            attr_widget_city.setDefaultShipAddress(mCurShipAddress);
            attr_widget_address.setContext(mCurShipAddress.address);
        }
    }


    public void submitShipAddress(ShipAddress bean) {
        // Stored before the request so that finishWithResult can return this bean on success.
        mCurShipAddress = bean;
        RequestManager.getInstance(mContext).saveShipAddress(new ResponseCallback() {
            @Override
            public void onAsyncParse(ResponseBean result) {

            }

            @Override
            public void onFailed(final ResponseBean responseBean) {
                // A failure only shows the server's message, so the form stays open for
                // correction.
                showToast(responseBean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean result) {
                toCloseProgressMsg();
                // The screen closes with RESULT_OK only from onSuccess; onFailed keeps it open.
            }

            @Override
            public void onPreExecute(String url) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                finishWithResult();
            }

        }, bean);
    }
}
