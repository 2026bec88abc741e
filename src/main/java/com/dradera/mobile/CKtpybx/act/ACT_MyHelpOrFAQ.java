/*
 * Help screen that loads a fixed help page into an HWebView, with a feedback button over it that
 * opens ACT_MyFeedBack.
 */
package com.dradera.mobile.CKtpybx.act;

import android.view.View;
import android.widget.LinearLayout;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.app.widget.HWebView;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;

/**
 * 我的帮助与FAQ
 */
public class ACT_MyHelpOrFAQ extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.dradera_web_view)
    HWebView dradera_web_view;
    @ViewInject(R.id.ll_feedback)
    LinearLayout ll_feedback;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_help_or_faq;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.feedback, null);

        // The web view is given this activity before it loads the page.
        dradera_web_view.setDraderaActicity(this);
        dradera_web_view.loadData("https://m.insurance.example/help", true);

        ll_feedback.setOnClickListener(this);
        // setAlpha takes 0 to 255, so 0xCD (205) leaves the button background about 80% opaque.
        ll_feedback.getBackground().setAlpha(0xCD);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_feedback:
                startActivity(ACT_MyFeedBack.class, AnimType.RIGHT_IN);
                break;
        }
    }
}
