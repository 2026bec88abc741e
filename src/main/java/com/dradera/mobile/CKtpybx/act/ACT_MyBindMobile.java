/*
 * Shows the bind-mobile screen in one of two states, chosen from the extras sent by
 * ACT_MyAccountSafety: the bound number, or a prompt view with an image, text and a bind button.
 * Pressing that button starts the binding flow. It goes through the identity check in
 * ACT_MyBindMobile2 first when UserManager requires it, or straight to ACT_MyBindMobile3
 * otherwise.
 */
package com.dradera.mobile.CKtpybx.act;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.app.widget.ClickCallbackListener;
import com.dradera.mobile.app.widget.Custom_View;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;

/**
 * 绑定手机号
 */
public class ACT_MyBindMobile extends BaseActivity implements View.OnClickListener, ClickCallbackListener {

    @ViewInject(R.id.yes_Bind_Mobile_View)
    LinearLayout ll_yes_Bind_Mobile;

    @ViewInject(R.id.show_bind_mobile)
    TextView show_bind_mobile;

    @ViewInject(R.id.ll_no_Bind_Mobile)
    Custom_View ll_no_Bind_Mobile;

    @ViewInject(R.id.tv_title)
    TextView tv_title;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_bind_mobile;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.bind_mobile, null);

        initListener();

        // A missing "intent_data" extra counts as false, so the unbound state is shown; the number
        // in "intent_data2" is only read for the bound state.
        if (getIntent().getBooleanExtra("intent_data", false)) {
            yesBind(getIntent().getStringExtra("intent_data2"));
        } else {
            unBind();
        }
    }

    private void unBind() {
        tv_title.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the hidden layout's space in the screen.
        ll_yes_Bind_Mobile.setVisibility(View.INVISIBLE);
        ll_no_Bind_Mobile.setVisibility(View.VISIBLE);
        ll_no_Bind_Mobile.setImageVisible(true);
        ll_no_Bind_Mobile.setTextViewVisible(true);
        ll_no_Bind_Mobile.setButtonVisible(true);
        ll_no_Bind_Mobile.setImageResource(R.drawable.prompt_img_aberrant3_normal_bind_mobile2x);
        ll_no_Bind_Mobile.setTextViewText(R.string.unbind_mobile_content_introduce);
        ll_no_Bind_Mobile.setButtonText(R.string.ok_bind_mobile);
    }

    private void yesBind(String mobile) {
        // In the bound state the header text is removed entirely (GONE), while the prompt view is
        // only made invisible.
        tv_title.setVisibility(View.GONE);
        ll_yes_Bind_Mobile.setVisibility(View.VISIBLE);
        ll_no_Bind_Mobile.setVisibility(View.INVISIBLE);
        // The number is inserted into the bind_mobile_number format string; if the extra is
        // missing it is formatted as null.
        show_bind_mobile.setText(getString(R.string.bind_mobile_number, mobile));
    }

    private void initListener() {
        // This registers the activity as the prompt view's callback, which is the path that
        // reaches onClickButtonCallBack.
        ll_no_Bind_Mobile.setCurrentListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onClickButtonCallBack() {
        // verify identity first when required, otherwise go straight to binding
        if (UserManager.getInstance(mContext).needCheckIdentity()) {
            startActivity(ACT_MyBindMobile2.class, AnimType.RIGHT_IN);
        } else {
            startActivity(ACT_MyBindMobile3.class, AnimType.RIGHT_IN);
        }
    }
}
