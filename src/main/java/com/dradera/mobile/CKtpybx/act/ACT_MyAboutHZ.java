/*
 * Shows an about screen with the installed version name and five tappable rows. Four rows open
 * ACT_MyAboutHZLink, passing a fixed web address in the "intent_data" extra and a title in
 * "intent_title". The fifth row asks the server for its latest version through CommonApi, parses
 * the reply into VersionDetail and lets UpgradeHelper compare version codes. A newer version opens
 * ACT_UpgradeEmpty; otherwise a toast says the app is current. init has to run before any click,
 * because it attaches the listeners and creates mCommonApi.
 */
package com.dradera.mobile.CKtpybx.act;

import android.view.View;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.net.CommonApi;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.VersionDetail;
import com.dradera.mobile.CKtpybx.utils.UpgradeHelper;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.FileUtils;
import com.dradera.mobile.core.utils.JsonUtils;

public class ACT_MyAboutHZ extends BaseActivity implements View.OnClickListener {
    /**
     * Created at the end of init; check_upgrade dereferences it, so it must be set before that
     * method runs.
     */
    private CommonApi mCommonApi;
    @ViewInject(id = R.id.tv_version)
    TextView tv_version;
    @ViewInject(id = R.id.tv_hz_introduce)
    TextView tv_hz_introduce;
    @ViewInject(id = R.id.tv_contact_hz)
    TextView tv_contact_hz;
    @ViewInject(id = R.id.tv_server_clause)
    TextView tv_server_clause;
    @ViewInject(id = R.id.tv_check_upgrade)
    TextView tv_check_upgrade;
    @ViewInject(id = R.id.tv_gzhzgzh)
    TextView tv_gzhzgzh;

    /**
     * Every row shares the one onClick below, which tells the rows apart by view id.
     */
    private void initListener() {
        tv_check_upgrade.setOnClickListener(this);
        tv_gzhzgzh.setOnClickListener(this);
        tv_hz_introduce.setOnClickListener(this);
        tv_contact_hz.setOnClickListener(this);
        tv_server_clause.setOnClickListener(this);
    }

    private void check_upgrade() {
       // onPreExecute shows a progress message and onFinished closes it, so the request is
       // bracketed by the progress message.
       mCommonApi.getVersion(new ResponseCallback() {

            @Override
            public void onFailed(ResponseBean response) {
               // A failure only shows the server's message; nothing is retried.
               showToast(response.getMsg());
               }

            @Override
            public void onSuccess(ResponseBean response) {
                // A null response does nothing, not even the up-to-date toast.
                if (response != null) {

                    // If parsing gives null, the else branch runs and reports the app as current,
                    // the same as when no upgrade is needed.
                    VersionDetail vd = JsonUtils.fromJson(response.getData(), VersionDetail.class);
                    //比较versionCode
                    if (vd != null && UpgradeHelper.isNeedUpgrade(vd.VersionCode)) {
                        //更新
                        ACT_UpgradeEmpty.start(vd);
                    } else {
                        //最新
                        showToast(R.string.new_version);
                    }
                }
               }

            @Override
            public void onAsyncParse(ResponseBean response) {
               }

            @Override
            public void onFinished(ResponseBean response) {
               toCloseProgressMsg();
                 }

            @Override
            public void onPreExecute(String url) {
                toShowNetProgressMsg(null);
            }

        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_about_hz;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.about_hz, null);
        initListener();

        // app_version is a format string that takes the version name read by FileUtils, for
        // example "1.2.0".
        tv_version.setText(getString(R.string.app_version, FileUtils.getVersionName(this)));
        mCommonApi = new CommonApi(this);
    }

    @Override
    public void onClick(View v) {
        // Each link case sets both extras before starting ACT_MyAboutHZLink, which reads them back
        // from its intent; an id with no case does nothing.
        switch (v.getId()) {
            case R.id.tv_check_upgrade:
                check_upgrade();
                break;
            case R.id.tv_gzhzgzh:
                putExtra("intent_data", "https://m.company.example/about/weixin.html");
                putExtra("intent_title", getString(R.string.gzhzgzh));
                startActivity(ACT_MyAboutHZLink.class, AnimType.RIGHT_IN);
                break;
            case R.id.tv_hz_introduce:
                putExtra("intent_data", "https://m.company.example/about/about-about.html");
                putExtra("intent_title", getString(R.string.hz_introduce));
                startActivity(ACT_MyAboutHZLink.class, AnimType.RIGHT_IN);
                break;
            case R.id.tv_contact_hz:
                putExtra("intent_data", "https://m.company.example/about/contact.html");
                putExtra("intent_title", getString(R.string.contact_hz));
                startActivity(ACT_MyAboutHZLink.class, AnimType.RIGHT_IN);
                break;
            case R.id.tv_server_clause:
                putExtra("intent_data", "https://m.company.example/Protocol");
                putExtra("intent_title", getString(R.string.server_clause));
                startActivity(ACT_MyAboutHZLink.class, AnimType.RIGHT_IN);
                break;
        }
    }
}
