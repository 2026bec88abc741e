/*
 * Shows a chat with a counselor inside a web view, with the counselor's name and online state in
 * the title bar. The counselor name and two URLs arrive as intent extras. Status events from the
 * web view store a status text and rebuild the title on the UI thread. A title icon opens the
 * counselor's profile page, and activity results are forwarded to the web view.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.utils.UrlUtils;
import com.dradera.mobile.app.widget.HWebView;
import com.dradera.mobile.app.widget.HWebView.OnCounselorStatusChange.STATUS;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.FileUtils;

public class ACT_CounselorChat extends BaseActivity {

    @ViewInject(id = R.id.dradera_webview)
    HWebView dradera_webview;

    TextView mTitleTextView;

    String counselorName, mStatus, chatUrl, viewUrl;

    /**
     * Rebuilds the whole title bar each time: it clears it, re-adds the back button, then adds the
     * name with the status appended and the profile icon. Before the first status event mStatus is
     * null, so only the name shows.
     */
    final void updateTitle() {
        cleanTitleAllView();
        showBackBtn(AnimType.RIGHT_OUT);
        if (mStatus != null)
            addLeftTextView(counselorName + mStatus, null);
        else
            addLeftTextView(counselorName, null);
        addRightImageView(R.drawable.consultant_icon_identity_normal,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ACT_WebView.startHere(ACT_CounselorChat.this, null, UrlUtils.formatUrl(mContext, viewUrl),true);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_counselor_chat;
    }

    @Override
    public void init() {
        counselorName = getIntent().getStringExtra("counselor_name");
        chatUrl = getIntent().getStringExtra("chatUrl");
        viewUrl = getIntent().getStringExtra("showCounselorUrl");
        updateTitle();
        // 设置顾问在线离线状态回调
        dradera_webview.setCounselorStatusChangeListener(new HWebView.OnCounselorStatusChange() {
            @Override
            public void undateStatus(STATUS s) {
                // Any status other than online or offline leaves the previous text in place.
                if (s == STATUS.OFFlINE) {
                    mStatus = getString(R.string.counselor_offline);
                }

                if (s == STATUS.ONLINE) {
                    mStatus = getString(R.string.counselor_online);
                }
                // The status callback can come from outside the main thread, so the title views
                // are changed through a posted Runnable.
                FileUtils.runOnUiThread(ACT_CounselorChat.this, new Runnable() {
                    @Override
                    public void run() {
                        updateTitle();
                    }
                });
            }

        });

        dradera_webview.setDraderaActicity(this);

        dradera_webview.loadData(chatUrl, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the web view after the normal handling, so it can receive what
        // it started from this activity.
        dradera_webview.onActivityResult(requestCode, resultCode, data);
    }
}
