/*
 * Shows the evaluation reports of a single contact, whose name arrives as the "intent_data" extra.
 * requestNetData calls getEvaluationList with that name and puts the returned Contacts into a
 * single-layout adapter. Tapping a row opens the report if it is completed, or the continue page
 * otherwise. Reloading follows the same rule as the main list: onResume loads while isPass and
 * isInitData are both true, and toEvaluationPage re-arms isInitData.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.PagedListActivity;
import com.dradera.mobile.CKtpybx.listener.BackPressListener;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.EvaluationItem;
import com.dradera.mobile.CKtpybx.response.EvaluationItemOption;
import com.dradera.mobile.CKtpybx.utils.DateUtils;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.utils.FileUtils;
import com.dradera.mobile.core.utils.JsonUtils;

/**
 * 保障了解-我的测评
 */
public class ACT_MyEvaluationResult extends PagedListActivity implements BackPressListener {

    CommonAdapter<EvaluationItemOption> mAdapter;
    /**
     * Read from the intent in initView; without it the activity finishes at once.
     */
    String cName;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_evaluation;
    }

    @Override
    public int getPullListViewId() {
        return R.id.pulllist;
    }

    @Override
    public void hideNoDataView() {

    }

    @Override
    public void initView() {
        // A missing extra shows a toast and finishes. Otherwise the title is whoes_test_report
        // formatted with the name.
        cName = getIntent().getStringExtra("intent_data");
        if (cName != null) {
            showBackBtn(AnimType.RIGHT_OUT);
            addLeftTextView(getString(R.string.whoes_test_report, cName), null);
        } else {
            showToast("数据错误");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads only while both inherited flags are true. Clearing isInitData limits loading to
        // once per arming.
        if (isPass && isInitData) {
            isInitData = false;
            if (mAdapter == null) {
                // Single-layout constructor: every row uses adatper_item_evaluation_result, unlike
                // the two-type list screen.
                mAdapter = new CommonAdapter<EvaluationItemOption>(this, R.layout.adatper_item_evaluation_result) {
                    @Override
                    protected void convert(ViewHolder holder, final EvaluationItemOption option) {
                        holder.setText(R.id.tv_eva_name, option.CName);
                        holder.setText(R.id.tv_eva_time, DateUtils.formatDate(option.LastRptTime));
                        // The tick icon shows for a completed last evaluation; the continue
                        // overlay shows otherwise.
                        if (!option.IsLastCompleted) {
                            holder.setVisible(R.id.iv_evaluation_ok, false);
                            holder.setVisible(R.id.flayout_continue_evaluation, true);
                        } else {
                            holder.setVisible(R.id.iv_evaluation_ok, true);
                            holder.setVisible(R.id.flayout_continue_evaluation, false);
                        }
                        holder.getView(R.id.rlayout_eva_to_report).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A completed report opens straight away without re-arming a
                                // reload. An unfinished one goes through toEvaluationPage, which
                                // re-arms it.
                                if (option.IsLastCompleted) {
                                    String url = getString(R.string.guarantee_report_url, option.LastRptViewUrl,
                                            FileUtils.encode(UserManager.getInstance(mContext).getUserId()));
                                    ACT_EvaluateWebView.startHere(ACT_MyEvaluationResult.this,
                                            getString(R.string.whoes_test_report, option.CName),
                                            url, true);
                                } else if (!TextUtils.isEmpty(option.LastRptViewUrl)) {
                                    toEvaluationPage(getString(R.string.guarantee_test), option.LastRptViewUrl);
                                }
                            }
                        });
                    }
                };
                setAdapter(mAdapter);
            }
            autoRefresh();
        }
    }

    @Override
    public void requestNetData() {
        // The contact name is the request argument that narrows the list to this person.
        ApiClient.getInstance(mContext).getEvaluationList(new ResponseCallback() {
            @Override
            public void onPreExecute(String url) {

            }

            @Override
            public void onAsyncParse(ResponseBean bean) {

            }

            @Override
            public void onSuccess(ResponseBean bean) {
                EvaluationItem item = JsonUtils.fromJson(bean.getData(), EvaluationItem.class);
                // A non-null item with null Contacts is passed on with a count of 0. A null item
                // calls showNoDataView, which does nothing in this class.
                if (item != null) {
                    notifyDataSetChanged(item.Contacts, item.Contacts != null ? item.Contacts.size() : 0);
                } else {
                    showNoDataView();
                }
            }

            @Override
            public void onFailed(ResponseBean bean) {
                setPullFailed(bean);
            }

            @Override
            public void onFinished(ResponseBean bean) {
                setPullOver();
            }
        }, cName);
    }

    @Override
    public void showNoDataView() {

    }

    /**
     * 查看报告地址
     */
    public void toEvaluationPage(String title, String html) {
        // Sets isInitData so onResume reloads on return, broadcasts "action_contact_refresh"
        // locally, then opens guarantee_report_url built from the page and the encoded user id.
        isInitData = true;
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("action_contact_refresh"));
        ACT_EvaluateWebView.startHere(ACT_MyEvaluationResult.this, title,
                getString(R.string.guarantee_report_url, html, FileUtils.encode(UserManager.getInstance(mContext).getUserId())), true);
    }
}
