/*
 * Feedback form that shows a running character count, checks the input and submits it with device
 * details. afterTextChanged updates the counter against MAX_TEXT_COUNT. The submit button runs
 * submitData, which checks the fields, builds a FeedBackRqs and sends it through ApiClient. A
 * progress dialog covers the request, and a success closes the screen.
 */
package com.dradera.mobile.CKtpybx.act;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.request.FeedBackRqs;
import com.dradera.mobile.CKtpybx.utils.NameUtils;
import com.dradera.mobile.CKtpybx.utils.NetworkUtils;
import com.dradera.mobile.CKtpybx.utils.UrlUtils;
import com.dradera.mobile.app.widget.EditTextWithDel;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.FileUtils;

/**
 * 用户反馈
 */
public class ACT_MyFeedBack extends BaseActivity implements TextWatcher, View.OnClickListener {

    /**
     * Used only by afterTextChanged, for the counter text and the over-limit toast.
     */
    private static final int MAX_TEXT_COUNT = 300;
    @ViewInject(R.id.et_content)
    EditText et_content;

    @ViewInject(R.id.et_content_count)
    TextView et_content_count;

    @ViewInject(R.id.etwd_contact_method)
    EditTextWithDel etwd_contact_method;

    @ViewInject(R.id.btn_submit)
    Button btn_submit;

    @Override
    public void afterTextChanged(Editable s) {
        // For example, 12 characters shows "12/300". At 301 a toast appears instead, and the
        // counter keeps its previous text.
        int textLength = s.length();
        if (textLength > MAX_TEXT_COUNT) {
            showToast(R.string.feedback_outmax_length);
        } else {
            et_content_count.setText(textLength + "/" + MAX_TEXT_COUNT);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_feed_back;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.feedback2, null);
        et_content.addTextChangedListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                submitData();
                break;
        }
    }

    private void submitData() {
        String suggest = UrlUtils.getText(et_content);
        // Empty content stops submission with a toast.
        if (TextUtils.isEmpty(suggest)) {
            showToast(R.string.feedback_content_is_not_null);
            return;
        }

        String contact = etwd_contact_method.getText().toString().trim();
        // The contact field is optional. An empty value passes, but a non-empty one must pass
        // NameUtils' phone or email check.
        if (!TextUtils.isEmpty(contact)
                && !NameUtils.isPhoneNumber(contact)
                && !NameUtils.isEmail(contact)) {
            showToast("请输入正确的手机号码或者邮箱！");
            return;
        }


        // Adds app version, phone model, OS version and IP address to the user's text and contact.
        FeedBackRqs feedBackRqs = new FeedBackRqs(this);
        feedBackRqs.appVersion = FileUtils.getAppVersion(this);
        feedBackRqs.phoneModel = FileUtils.getPhoneModel();
        feedBackRqs.osVersion = FileUtils.getOsVersion();
        feedBackRqs.contact = contact;
        feedBackRqs.suggest = suggest;
        feedBackRqs.ip = NetworkUtils.getIpAddress(this);


        // The progress dialog opens in onPreExecute and closes in onFinished, which runs for both
        // outcomes. Either way the server's message is shown, and only a success closes the
        // screen.
        ApiClient.getInstance(this).submitFeedBack(new ResponseCallback() {
            @Override
            public void onPreExecute(String url) {
                toShowProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean bean) {

            }

            @Override
            public void onSuccess(ResponseBean bean) {
                showToast(bean.getMsg());
                finish(AnimType.RIGHT_OUT);
            }

            @Override
            public void onFailed(ResponseBean bean) {
                showToast(bean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean bean) {
                toCloseProgressMsg();
            }
        }, feedBackRqs);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
