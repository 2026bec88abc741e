/*
 * Shows a family member's latest protection evaluation: the member comes from the intent, and
 * every resume fetches the report detail and fills the score ring, beat ratio, test dates and a
 * grid of coverage recommendations. mPersonRps is set in init and read by refresh and the click
 * handlers. eveDetail stays null until a fetch succeeds, so sharing, the time dialog, the report
 * link and re-evaluation do nothing or show a toast until data arrives. A failed or empty response
 * closes the screen.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.bean.ShareInfo;
import com.dradera.mobile.app.dialog.DialogClickListener;
import com.dradera.mobile.app.dialog.HzBaseDialog;
import com.dradera.mobile.app.dialog.SimpleDialog;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.EvaluationRptDetail;
import com.dradera.mobile.CKtpybx.response.FamilyMemberBean;
import com.dradera.mobile.CKtpybx.response.InsureProposals;
import com.dradera.mobile.CKtpybx.utils.DateUtils;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.CKtpybx.widget.FullGridView;
import com.dradera.mobile.app.widget.HoloCircularProgressBar;
import com.dradera.mobile.app.widget.ShareDialog;
import com.dradera.mobile.insurance.widget.wave.WaveView;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.FileUtils;
import com.dradera.mobile.core.utils.JsonUtils;

import java.util.List;

@SuppressWarnings("unchecked")
public class ACT_GuaranteeGrade extends BaseActivity implements View.OnClickListener {
    /**
     * Sent as the last argument of getRptDetail; nothing in this class assigns it, so it is null
     * unless another caller sets it.
     */
    public String rptIndentity = null;
    /**
     * The member whose report is shown; its CName keys the request and fills the titles.
     */
    public FamilyMemberBean mPersonRps = null;
    @ViewInject(id = R.id.iv_grade_time_toast) ImageView iv_grade_time_toast;
    @ViewInject(id = R.id.tv_grade_name) TextView tv_grade_name;
    @ViewInject(id = R.id.llayout_grade_report) LinearLayout llayout_grade_report;
    @ViewInject(id = R.id.llayout_grade_read_more_result) LinearLayout llayout_grade_read_more_result;
    @ViewInject(id = R.id.btn_evaluate_again) Button btn_evaluate_again;
    @ViewInject(id = R.id.tv_grade_time) TextView tv_grade_time;
    @ViewInject(id = R.id.tv_grade_test_time) TextView tv_grade_test_time;
    @ViewInject(id = R.id.hcprogress_grade) HoloCircularProgressBar hcprogress_grade;
    @ViewInject(id = R.id.tv_grade_circular) TextView tv_grade_circular;
    @ViewInject(id = R.id.tv_grade_circular_text) TextView tv_grade_circular_text;
    @ViewInject(id = R.id.fgv_grade) FullGridView fgv_grade;
    /**
     * Kept between taps so a second tap while the dialog is open does not stack another one.
     */
    ShareDialog mShareDialog;
    /**
     * Latest report, replaced on each successful refresh; null until the first one succeeds.
     */
    EvaluationRptDetail eveDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.act_guarantee_grade;
    }

    @Override
    public void init() {
        // A missing extra gives null, which is handled just below.
        mPersonRps = (FamilyMemberBean) this.getIntent().getSerializableExtra("intent_data");
        showBackBtn(AnimType.RIGHT_OUT);
        // Stops setup before any listener is registered, because everything later dereferences the
        // member.
        if (mPersonRps == null) {
            showToast("数据错误");
            finish();
            return;
        }

        addLeftTextView(getString(R.string.whoes_evaluation, mPersonRps.CName), null);
        addRightImageView(R.drawable.ic_share, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eveDetail != null && eveDetail.ShareUrl != null) {
                    // The dialog is rebuilt from the current report whenever it is not already
                    // showing, so its link follows the latest refresh.
                    if (mShareDialog == null || !mShareDialog.isShowing()) {
                        ShareInfo shareInfo = new ShareInfo();
                        shareInfo.setTitle(getString(R.string.guarantee_test));
                        // The share text uses the member's EvaluateScore, not the report's
                        // AntiRiskAbilityScores.
                        String content = getString(R.string.share_guarantee_grade_content, mPersonRps.EvaluateScore);
                        shareInfo.setContent(content);
                        shareInfo.setImageUrl(getString(R.string.evaluate_share_image_url));
                        shareInfo.setClickLink(eveDetail.ShareUrl);
                        mShareDialog = new ShareDialog(mContext, shareInfo);
                    }
                    if (!mShareDialog.isShowing()) {
                        mShareDialog.show();
                    }
                } else {
                    showToast("数据加载中，请稍后……");
                }
            }
        });
        iv_grade_time_toast.setOnClickListener(this);
        btn_evaluate_again.setOnClickListener(this);
    }

    /**
     * Does nothing while eveDetail is null, so the screen keeps its layout defaults until data
     * arrives.
     */
    final void updateView() {
        if (eveDetail != null) {
            // The same formatted creation date fills both time labels.
            String string = getString(R.string.test_time, DateUtils.formatDate(eveDetail.CreateTime));
            //设置最近评测时间
            tv_grade_time.setText(string);
            tv_grade_test_time.setText(string);
            iv_grade_time_toast.setVisibility(View.VISIBLE);

            //设置评分与占比
            hcprogress_grade.setProgressTextView(tv_grade_circular);
            // The ring takes a fraction, so a score of 75 becomes 0.75.
            hcprogress_grade.setProgressWithAnimate(eveDetail.AntiRiskAbilityScores / 100.0F);
            // The int cast truncates the ratio, so 83.6 is shown as 83. The resource string is
            // parsed as HTML for its markup.
            tv_grade_circular_text.setText(Html.fromHtml(getString(R.string.beat_the_ratio, (int) eveDetail.BeatTheRatio)));

            //设置联系人
            tv_grade_name.setText(mPersonRps.CName);

            //设置点击监听
            llayout_grade_report.setOnClickListener(this);
            llayout_grade_read_more_result.setOnClickListener(this);

            //设置推荐
            fgv_grade.setAdapter(new CommonAdapter<InsureProposals>(mContext, R.layout.item_guarantee_wave_widget, eveDetail.InsureProposals) {
                @Override
                protected void convert(ViewHolder holder, final InsureProposals proposals) {
                    ((WaveView) holder.getView(R.id.wave_test_recommend)).setProgress((int) (proposals.HaveCoverage / proposals.DemandCoverage * 100.0));
                    holder.setText(R.id.tv_test_recommend_content, getString(R.string.test_result_recommend, (int) proposals.HaveCoverage, (int) proposals.NeedCoverage));
                    holder.setRating(R.id.rating_bar_test_recommend, (float) proposals.DegreeOfDemand);
                    holder.setText(R.id.tv_test_recommend_name, proposals.CategoryTypeName);
                    holder.setOnClickListener(R.id.flayout_test_recommend, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each tile opens its own proposal's ViewUrl.
                            ACT_WebView.startHere(ACT_GuaranteeGrade.this, getString(R.string.guarantee_recommend), proposals.ViewUrl, true);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_grade_time_toast://时间说明
                if (eveDetail != null) {
                    // Unlike the labels, this message shows the raw CreateTime without DateUtils
                    // formatting.
                    SimpleDialog simpleDialog = SimpleDialog.createWithColor(mContext, "本结果基于" + eveDetail.CreateTime + "时的评测，若保障发生变化，请您重新评测", getString(R.string.i_know), R.color.app_yellow_new, new DialogClickListener() {
                        @Override
                        public void onClick(HzBaseDialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    simpleDialog.show();
                }
                break;

            case R.id.llayout_grade_report://报告
                if (eveDetail != null) {
                    // The report URL fills the resource template with the report's ViewUrl and the
                    // encoded login token.
                    String reportUrl=getString(R.string.guarantee_report_url, eveDetail.ViewUrl, FileUtils.encode(UserManager.getInstance(mContext).getToken()));
                    ACT_EvaluateWebView.startHere(this, getString(R.string.whoes_test_report, mPersonRps.CName), reportUrl, true);
                }
                break;

            case R.id.llayout_grade_read_more_result://评测结果
                // Passes only the member's name as a String under the same "intent_data" key, not
                // the member bean.
                putExtra("intent_data", mPersonRps.CName);
                startActivity(ACT_MyEvaluationResult.class);
                break;

            case R.id.btn_evaluate_again://重新评测
                // Required because toEvaluationPage reads eveDetail.EvaluateUrl.
                if (eveDetail != null) {
                    toEvaluationPage(mPersonRps.Id, getString(R.string.guarantee_test));
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume means a screen left for re-evaluation shows the new result on
        // return.
        refresh();
    }

    @Override
    protected void refresh() {
        super.refresh();
        // The request is keyed by the member's CName and rptIndentity.
        ApiClient.getInstance(mContext).getRptDetail(new ResponseCallback() {
            @Override
            public void onFailed(ResponseBean responseBean) {
                // Any failure shows the server message and closes the screen, not just this load.
                showToast(responseBean.getMsg());
                finish();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // The data is parsed as a list, but only the first element is used.
                List<EvaluationRptDetail> list = JsonUtils.parseList(responseBean.getData(), new TypeToken<List<EvaluationRptDetail>>() {
                });
                // Both a null parse and an empty list count as bad data and close the screen.
                if (list != null && list.size() > 0) {
                    eveDetail = list.get(0);
                    updateView();
                } else {
                    showToast("数据错误");
                    finish();
                }
            }

            @Override
            public void onPreExecute(String tag) {
                // A progress message is shown for the request's whole duration and closed in
                // onFinished.
                toShowProgressMsg();
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }
        }, mPersonRps.CName, rptIndentity);
    }

    /**
     * 启动风险测评
     */
    public void toEvaluationPage(final int id, final String title) {
        // Notifies local receivers registered for "action_contact_refresh" in this app before
        // leaving the screen.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("action_contact_refresh"));

        // Fills the template with the report's EvaluateUrl, the encoded token and the member id.
        // Callers must ensure eveDetail is non-null first.
        String url=getString(R.string.guarantee_test_url, eveDetail.EvaluateUrl, FileUtils.encode(UserManager.getInstance(mContext).getToken()), id);
        ACT_EvaluateWebView.startHere(this,title, url , true);
    }
}
