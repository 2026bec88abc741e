/*
 * Lets the user pick a password, either for a new registration, an account binding or a password
 * change, and then signs them in with it. The user types the password twice; each edit of the
 * first field recomputes a low/medium/high strength label from the character classes used. Tapping
 * complete sends the password only when both fields match. A successful set or change starts a
 * login through a second callback, and the progress dialog stays open from the first request until
 * that login finishes.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.app.widget.EditTextWithDel;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ACT_ConfirmPasswrod extends BaseActivity {

    @ViewInject(id = R.id.etwd_password)
    EditTextWithDel etwd_password;

    @ViewInject(id = R.id.etwd_c_password)
    EditTextWithDel etwd_c_password;
    @ViewInject(id = R.id.btn_complete)
    Button btn_complete;

    String name;
    String loginName;
    String customerCode;
    boolean isModifyPassword = false;
    String BindingUserGuId;

    @ViewInject(id = R.id.tv_confirm_pw_desc)
    TextView tv_confirm_pw_desc;

    /**
     * Ranks by how many character classes appear: one of digits, letters or underscore/non-word
     * symbols is low, two is medium, all three is high. For example "123456" is low, "abc123" is
     * medium and "ab1_" is high; an empty or null value returns null.
     */
    public String getPWRank(String pw) {
        if (!TextUtils.isEmpty(pw)) {
            // The digit pattern also accepts an empty string, but the isEmpty check above means
            // this branch never sees one.
            if (matcher("^[0-9]*$", pw) || matcher("^[A-Za-z]+$", pw) || matcher("^[_\\W]+$", pw)) {
                return getString(R.string.confirm_password_rank, "低");
            } else if (matcher("^[A-Za-z0-9]+$", pw) || matcher("^[0-9_\\W]+$", pw) || matcher("^[a-zA-Z_\\W]+$", pw)) {
                return getString(R.string.confirm_password_rank, "中");
            } else {
                return getString(R.string.confirm_password_rank, "高");
            }
        }
        return null;
    }

    /**
     * Compiles the pattern on every call and requires the whole string to match, not just a part
     * of it.
     */
    public boolean matcher(String regex, String pw) {
        boolean result = false;
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(pw);
        result = matcher.matches();
        return result;

    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        // A non-empty binding id switches the title to the bind wording. It is also passed to
        // setPassword and decides whether the bind-success screen opens after login.
        BindingUserGuId = getIntent().getStringExtra("BindingUserGuId");
        if (TextUtils.isEmpty(BindingUserGuId))
            addLeftTextView(R.string.title_member_regist, null);
        else
            addLeftTextView(R.string.union_bind_set_psw, null);
        // When true, complete calls modifyPassword instead of setPassword.
        isModifyPassword = getIntent().getBooleanExtra("intent_data", false);
        name = getIntent().getStringExtra("name");
        loginName = getIntent().getStringExtra("login_name");
        // Login uses login_name when given, otherwise the same name sent with the password
        // request.
        if (loginName == null) loginName = name;
        customerCode = getIntent().getStringExtra("code");

        // 设置输入框规则
        etwd_password.addRule(getString(R.string.reg_exp_length, 6, 20), getString(R.string.error_password));
        etwd_password.addRule(getString(R.string.reg_exp_has_space), getString(R.string.reg_exp_has_space_error));

        etwd_password.setTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A null rank means the field is empty, so the default description is shown again.
                // Otherwise the formatted rank string is rendered as HTML.
                String rank = getPWRank(etwd_password.getValidText(false));
                if (rank == null) {
                    tv_confirm_pw_desc.setText(R.string.confirm_password_desc);
                } else {
                    tv_confirm_pw_desc.setText(Html.fromHtml(rank));
                }
            }
        });

        btn_complete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String password = etwd_password.getText();
                // A null password does nothing. A mismatch with the confirm field shows an error
                // on that field, and no request is sent.
                if (password != null) {
                    if (password.equals(etwd_c_password.getText())) {
                        if (isModifyPassword) {
                            ApiClient.getInstance(mContext).modifyPassword(mNetListener, name, password, customerCode);
                        } else {
                            ApiClient.getInstance(mContext).setPassword(mNetListener, name, password,
                                    customerCode, BindingUserGuId);
                        }
                    } else {
                        etwd_c_password
                                .showError(getString(R.string.error_confirm_password));
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_confirm_password;
    }

    /**
     * Handles the set/modify password request. It opens the progress dialog but closes it only on
     * failure; on success the dialog is left open for the login request.
     */
    ResponseCallback mNetListener = new ResponseCallback() {

        @Override
        public void onSuccess(ResponseBean responseBean) {
            showToast(responseBean.getMsg() + "，正在登录");
            // Stored user info is cleared before logging in again with the new password, read back
            // from the first field.
            UserManager.getInstance(getActivity()).setUserInfo(null);
            login(loginName, etwd_password.getText(), mLoginNetListener);
        }

        @Override
        public void onPreExecute(String requestKey) {
            toShowProgressMsg();
        }

        @Override
        public void onAsyncParse(ResponseBean responseBean) {
        }

        @Override
        public void onFinished(ResponseBean responseBean) {
        }

        @Override
        public void onFailed(ResponseBean responseBean) {
            showToast(responseBean.getMsg());
            toCloseProgressMsg();
        }
    };

    /**
     * Handles the automatic login. Its onFinished is where the dialog opened by the password
     * request is finally closed.
     */
    ResponseCallback mLoginNetListener = new ResponseCallback() {
        @Override
        public void onSuccess(ResponseBean responseBean) {
            showToast(responseBean.getMsg());
            if (!TextUtils.isEmpty(BindingUserGuId))
                startActivity(ACT_BindHZ_Success.class, AnimType.RIGHT_IN);
            finish();

        }

        @Override
        public void onPreExecute(String requestKey) {
        }

        @Override
        public void onAsyncParse(ResponseBean responseBean) {

        }

        @Override
        public void onFinished(ResponseBean responseBean) {
            toCloseProgressMsg();
        }

        @Override
        public void onFailed(ResponseBean responseBean) {
            Intent intent = new Intent(mContext, ACT_Login.class);
            // CLEAR_TOP brings an existing login activity forward and removes the activities
            // stacked above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
        }
    };
}
