/*
 * Shows the user's invite code and lets them share it or open the rebate rules, reloading the
 * invite data from the server each time the screen resumes. getData drives the state: onPreExecute
 * shows progress and hides the right-bar link, and onSuccess hides the error view, stores the code
 * and the two URLs, drops any built share dialog and shows the link when the server flag is set.
 * onFailed shows a tap-to-retry error view, and onFinished closes the progress. The share button
 * and the rules link read the fields stored by the latest successful load.
 */
package com.dradera.mobile.CKtpybx.act;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.bean.ShareInfo;
import com.dradera.mobile.CKtpybx.listener.BackPressListener;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.app.widget.ClickCallbackListener;
import com.dradera.mobile.app.widget.Custom_View;
import com.dradera.mobile.app.widget.ShareDialog;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的邀请返利
 *
 */
public class ACT_MyInviteRebate extends BaseActivity implements BackPressListener, ClickCallbackListener {

    @ViewInject(id = R.id.btn_share_code)Button btn_share_code;

    @ViewInject(id = R.id.tv_invite_code) TextView tv_invite_code;
    @ViewInject(id = R.id.tv_invite_more) TextView tv_invite_more;

    @ViewInject(id = R.id.ll_no_data) Custom_View ll_no_data;

    /**
     * Null until the first successful load, then replaced by each later success.
     */
    String inviteCode;
    String inviteMoreInfoUrl;

    /**
     * Hidden at start and at the start of every request, and shown only when a load reports
     * IsGetRedEnvelope as true.
     */
    TextView replacementTV;

    String RulesURL;

    ShareDialog mShareDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_invite_rebate;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.invite_rebate, null);
        replacementTV = addRightTextView(R.string.replacement_package, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ACT_ReplacementPackage.class, AnimType.RIGHT_IN);
            }
        });
        // Stays hidden until the server says the user has received a red envelope.
        replacementTV.setVisibility(View.GONE);
        tv_invite_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens whatever rules URL the last successful load stored.
                ACT_WebView.startHere(ACT_MyInviteRebate.this, getString(R.string.rebate_rule), RulesURL, true);
            }
        });

        btn_share_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built once per successful getData, so it keeps the invite code and
                // link of the latest load.
                if(mShareDialog==null){
                    ShareInfo info=new ShareInfo();
                    info.setClickLink(inviteMoreInfoUrl);
                    info.setContent(getString(R.string.invite_share_content,inviteCode));
                    info.setTitle(getString(R.string.invite_share_title));
                    info.setImageUrl("drawable://"+R.drawable.icon_wechat_share);
                    mShareDialog=new ShareDialog(mContext,info);
                }
                if(!mShareDialog.isShowing())
                    mShareDialog.show();
                // The same event key goes to both analytics calls on every share click, whether or
                // not the dialog was already showing.
                mobClickEvent("WD_YQFL-YQHYZC");
                DraderaClickEvent("WD_YQFL-YQHYZC");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the data after returning from the replacement or
        // rules screens.
        getData();
    }

    /**
     * Turns the empty-state view into an error prompt with image and text but no button; a tap
     * anywhere on it retries the request.
     */
    public void noData(){
        ll_no_data.setVisibility(View.VISIBLE);
        ll_no_data.setImageVisible(true);
        ll_no_data.setTextViewVisible(true);
        ll_no_data.setButtonVisible(false);
        ll_no_data.setImageResource(R.drawable.prompt_img_aberrant_normal_red_package2x);
        ll_no_data.setTextViewText(R.string.load_error_and_refresh);
        ll_no_data.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getData();
            }

        });
    }

    public void youData(){
        ll_no_data.setVisibility(View.GONE);
    }

    final void getData() {
        ApiClient.getInstance(mContext).getInviteInfo(new ResponseCallback() {

            @Override
            public void onSuccess(ResponseBean responseBean) {
                try {
                    // The error view is hidden before parsing, so a JSONException leaves it hidden
                    // and is only printed.
                    youData();
                    JSONObject jsonObj = new JSONObject(responseBean.getData());
                    // opt gives null for a missing key, so absent fields leave these values null.
                    inviteCode = (String) jsonObj.opt("InviteCode");
                    inviteMoreInfoUrl = (String) jsonObj.opt("RegisterUrl");
                    RulesURL = (String) jsonObj.opt("RedEnvelopeRuleUrl");
                    // Clearing the dialog makes the next share click build a new one from the
                    // values just loaded.
                    mShareDialog = null;
                    // optBoolean gives false when the key is absent, so the link stays hidden
                    // then.
                    boolean isGetRedEnvelope = jsonObj.optBoolean("IsGetRedEnvelope");
                    tv_invite_code.setText(inviteCode);
                    if(isGetRedEnvelope)
                        replacementTV.setVisibility(View.VISIBLE);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPreExecute(String action) {
                toShowProgressMsg();
                if (replacementTV != null) {
                    replacementTV.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinished(ResponseBean bean) {
                toCloseProgressMsg();
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                // Shows the retry view and the server's message; progress is closed separately in
                // onFinished.
                noData();
                showToast(responseBean.getMsg());
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }
        });
    }

    @Override
    public void onClickButtonCallBack() {

    }
}
