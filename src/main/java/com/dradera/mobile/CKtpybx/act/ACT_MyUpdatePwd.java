/*
 * Screen for changing the password, or for creating one when the launching intent's boolean
 * intent_data is false, in which case the current password field and its divider are hidden. Each
 * field gets a not-empty rule and a 6 to 20 length rule, and the new password's strength label is
 * refreshed as it is typed. Pressing the button checks the fields, sends old and new passwords
 * through ApiClient, and on success either stores the new password and opens the main tab or
 * broadcasts that a password was bound and closes.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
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

public class ACT_MyUpdatePwd extends BaseActivity implements View.OnClickListener {
    @ViewInject(id = R.id.etwd_cur_pwd)
    EditTextWithDel etwd_cur_pwd;
    @ViewInject(id = R.id.etwd_new_pwd)
    EditTextWithDel etwd_new_pwd;
    @ViewInject(id = R.id.etwd_confirm_new_pwd)
    EditTextWithDel etwd_confirm_new_pwd;

    @ViewInject(id = R.id.tv_confirm_pw_desc)
    TextView tv_confirm_pw_desc;

    @ViewInject(id = R.id.btn_over)
    Button btn_over;

    @ViewInject(id = R.id.line_cur_pwd)
    View line_cur_pwd;

    /**
     * True when changing an existing password, false when creating one; read once in init,
     * defaulting to true.
     */
    boolean hasCurPwd;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_update_pwd;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        hasCurPwd = getIntent().getBooleanExtra("intent_data", true);
        if (hasCurPwd) {
            addLeftTextView(R.string.update_pwd, null);
        } else {
            addLeftTextView(R.string.create_pwd, null);
        }

        if (!hasCurPwd) {
            etwd_cur_pwd.setVisibility(View.GONE);
            line_cur_pwd.setVisibility(View.GONE);
        }


        initRule();
        initListener();
    }

    private void initRule() {
        // Each rule pairs a pattern string resource with an error message; the length pattern
        // resource is formatted with 6 and 20.
        etwd_cur_pwd.addRule(getString(R.string.reg_exp_isNotNull),
                getString(R.string.reg_exp_isNotNull_error_text,
                        etwd_cur_pwd.getHint()));
        etwd_cur_pwd.addRule(getString(R.string.reg_exp_length, 6, 20),
                getString(R.string.error_password));
        etwd_new_pwd.addRule(getString(R.string.reg_exp_isNotNull),
                getString(R.string.reg_exp_isNotNull_error_text,
                        etwd_new_pwd.getHint()));
        etwd_new_pwd.addRule(getString(R.string.reg_exp_length, 6, 20),
                getString(R.string.error_password));
        etwd_confirm_new_pwd.addRule(getString(R.string.reg_exp_isNotNull),
                getString(R.string.reg_exp_isNotNull_error_text,
                        etwd_confirm_new_pwd.getHint()));
        etwd_confirm_new_pwd.addRule(getString(R.string.reg_exp_length, 6, 20),
                getString(R.string.error_password));


        etwd_new_pwd.setTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // null comes back only for empty input, which puts back the default description
                // text.
                String confirmDescString = getPWRank(etwd_new_pwd.getValidText(false));
                if (confirmDescString == null) {
                    tv_confirm_pw_desc.setText(R.string.confirm_password_desc);

                } else {
                    tv_confirm_pw_desc.setText(Html.fromHtml(confirmDescString));
                }


            }
        });
    }

    /**
     * Ranks the parameter phone by how many character classes it uses: digits, ASCII letters, and
     * specials, meaning anything else including underscore, which is listed beside \W because \W
     * does not match it. One class gives the low rank, two the middle, three the high. For example
     * abc123 fails every single-class pattern but matches letters plus digits, so middle; abc12!
     * matches no pair pattern, so high. Returns null for null or empty input.
     */
    public String getPWRank(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            // 纯数字
            if (matcher("^[0-9]*$", phone) ||
                    // 纯字符
                    matcher("^[A-Za-z]+$", phone) ||
                    // 纯特殊符号
                    matcher("^[_\\W]+$", phone))
            {
                return getString(R.string.confirm_password_rank, "低");
            } else if (
            // 数字+字符
                    matcher("^[A-Za-z0-9]+$", phone) ||
                            // 数字+特殊符号
                            matcher("^[0-9_\\W]+$", phone) ||
                            // 字符+特殊符号
                            matcher("^[a-zA-Z_\\W]+$", phone))
            {
                return getString(R.string.confirm_password_rank, "中");
            } else
            // 数字+字符+特殊符号
            {
                return getString(R.string.confirm_password_rank, "高");
            }
        }

        return null;

    }

    /**
     * Compiles the pattern on every call and requires the whole string to match, not just a part.
     */
    public boolean matcher(String zhengze, String str) {
        Pattern pattern = Pattern.compile(zhengze);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    private void initListener() {
        btn_over.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_over:
                updatePwd();
                break;
        }
    }

    private void updatePwd() {
        String oldPwd = etwd_cur_pwd.getText();

        final String newPwd = etwd_new_pwd.getText();

        String newTrueName = etwd_confirm_new_pwd.getText();


        // The current password is required only while its field is shown; in create mode an empty
        // oldPwd is still sent.
        if (etwd_cur_pwd.getVisibility() == View.VISIBLE && TextUtils.isEmpty(oldPwd)) {
            return;
        }


        // Empty new or confirm fields return silently, with no message.
        if (TextUtils.isEmpty(newPwd)) {
            return;
        } else if (TextUtils.isEmpty(newTrueName)) {
            return;
        }

        // Comparison is exact, so the same password with a trailing space counts as different.
        if (!newPwd.equals(newTrueName)) {
            etwd_confirm_new_pwd.showError("两次输入的密码不一致");
            return;
        }


        ApiClient.getInstance(this).updatePassword(new ResponseCallback() {
            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }

            @Override
            public void onPreExecute(String tag) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {

                // Change mode stores the new password locally before moving on; create mode only
                // broadcasts and closes this screen.
                if (hasCurPwd) {
                    showToast(responseBean.getMsg());

                    UserManager.getInstance(mContext).setPassword(newPwd);

                    // The flag is put before the start call that opens the main tab, and
                    // bro_close_slid is broadcast afterwards.
                    putExtra("intent_flag", "flag_login");
                    startActivity(ACT_DraderaMainTabNew.class, AnimType.RIGHT_IN);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("bro_close_slid"));
                } else {
                    showToast("设置密码成功");
                    Intent intent = new Intent("com.dradera.mobile.ACTION_UPDATE_USER_INFO");
                    intent.putExtra("bind_pwd_success", true);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    finish();
                }


            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                // The server's message is shown and the fields keep their text for another try.
                showToast(responseBean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
            }


        }, oldPwd, newPwd);

    }

}
