/*
 * Lists the user's evaluations and opens web pages to start, continue or read them. requestNetData
 * fetches the evaluation list, stores the response's EvaluateUrl and feeds its Contacts into a
 * lazily built adapter. The adapter uses one of two row layouts depending on whether an option has
 * a report. onResume loads data only while the inherited isPass and isInitData flags are both
 * true, and then clears isInitData. The toEvaluationPage methods set isInitData again before
 * opening the web view, so coming back from that page triggers a fresh load.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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
import com.dradera.mobile.app.widget.ClickCallbackListener;
import com.dradera.mobile.app.widget.Custom_View;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.MultiItemTypeSupport;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.FileUtils;
import com.dradera.mobile.core.utils.JsonUtils;

/**
 * 保障了解-我的测评
 */
public class ACT_MyEvaluation extends PagedListActivity implements BackPressListener, ClickCallbackListener {

    /**
     * Title-bar button that stays hidden until a successful response brings a non-empty
     * EvaluateUrl.
     */
    TextView toEvaluationTV;
    /**
     * Stays null until the first successful response. Click handlers check it for emptiness, so
     * taps do nothing before that response arrives.
     */
    String mEvaluationUrl = null;
    /**
     * Created once, on the first qualifying onResume, and reused after that.
     */
    CommonAdapter<EvaluationItemOption> mAdapter;

    @ViewInject(R.id.ll_no_Evalution)
    Custom_View ll_no_Evalution;

    /**
     * Chooses the row kind from HasRpt. An option with a report gets type 1 and
     * adatper_item_evaluation; one without gets type 2 and adatper_item_no_evaluaion.
     * getViewTypeCount must stay 2 to match these two types.
     */
    MultiItemTypeSupport<EvaluationItemOption> multiItemTypeSupport = new MultiItemTypeSupport<EvaluationItemOption>() {
        @Override
        public int getItemViewType(int position, EvaluationItemOption evaluationItemOption) {
            return evaluationItemOption.HasRpt ? 1 : 2;
        }

        @Override
        public int getLayoutId(int itemType, EvaluationItemOption evaluationItemOption) {
            return evaluationItemOption.HasRpt ? R.layout.adatper_item_evaluation : R.layout.adatper_item_no_evaluaion;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_evaluation;
    }

    @Override
    public int getPullListViewId() {
        return R.id.pulllist;
    }

    /**
     * Shows the opposite views to showNoDataView. INVISIBLE hides the empty-state view but keeps
     * its layout space.
     */
    @Override
    public void hideNoDataView() {
        getPullListView().setVisibility(View.VISIBLE);
        ll_no_Evalution.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initView() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.evaluation, null);
        toEvaluationTV = addRightTextView(R.string.pingce, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title-bar entry opens the evaluation page with id 0, while rows without a
                // report pass their own option Id.
                if (!TextUtils.isEmpty(mEvaluationUrl))
                    toEvaluationPage(0, getString(R.string.guarantee_test), mEvaluationUrl);
            }
        });
        toEvaluationTV.setVisibility(View.GONE);
    }

    @Override
    public void onClickButtonCallBack() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both inherited flags must be true. Clearing isInitData stops later resumes from
        // reloading until toEvaluationPage sets it again.
        if (isPass && isInitData) {
            isInitData = false;
            if (mAdapter == null) {
                // Starts with no data; rows arrive through notifyDataSetChanged in requestNetData.
                mAdapter = new CommonAdapter<EvaluationItemOption>(this, null, multiItemTypeSupport) {
                    @Override
                    protected void convert(ViewHolder holder, final EvaluationItemOption option) {

                        // holder.layoutId is the layout picked by
                        // multiItemTypeSupport.getLayoutId, so each case binds the views of one
                        // row kind.
                        switch (holder.layoutId) {
                            case R.layout.adatper_item_evaluation:
                                holder.setText(R.id.tv_eva_name, option.CName);
                                holder.setText(R.id.tv_eva_time, DateUtils.formatDate(option.LastRptTime));
                                holder.setVisible(R.id.llayout_eva_read_more, option.HasMoreRpt);
                                // A completed last evaluation shows the tick icon; an unfinished
                                // one shows the continue overlay instead.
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
                                        // A completed report opens directly with
                                        // guarantee_report_url, filled with LastRptViewUrl and the
                                        // encoded user id. This path does not set isInitData, so
                                        // returning does not reload. An unfinished one goes
                                        // through toEvaluationPage, which does set it and also
                                        // broadcasts.
                                        if (option.IsLastCompleted) {
                                            String url = getString(R.string.guarantee_report_url, option.LastRptViewUrl,
                                                    FileUtils.encode(UserManager.getInstance(mContext).getUserId()));
                                            ACT_EvaluateWebView.startHere(ACT_MyEvaluation.this,
                                                    getString(R.string.whoes_test_report, option.CName),
                                                    url, true);
                                        } else if (!TextUtils.isEmpty(option.LastRptViewUrl)) {
                                            toEvaluationPage(getString(R.string.guarantee_test), option.LastRptViewUrl);
                                        }
                                    }
                                });
                                holder.getView(R.id.llayout_eva_read_more).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The contact name is passed as "intent_data", which
                                        // ACT_MyEvaluationResult reads in initView and sends with
                                        // its list request.
                                        putExtra("intent_data", option.CName);
                                        startActivity(ACT_MyEvaluationResult.class);
                                    }
                                });
                                break;
                            case R.layout.adatper_item_no_evaluaion:
                                holder.setText(R.id.tv_eva_name, option.CName);
                                holder.getView(R.id.llayout_no_evaluation).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The option's Id becomes the third format argument of
                                        // guarantee_test_url.
                                        if (!TextUtils.isEmpty(mEvaluationUrl))
                                            toEvaluationPage(option.Id, getString(R.string.guarantee_test), mEvaluationUrl);
                                    }
                                });
                                break;
                        }
                    }
                };
                setAdapter(mAdapter);
            }
            // Runs on every qualifying resume, including ones where the adapter already exists.
            autoRefresh();
        }
    }

    @Override
    protected void refresh() {
        super.refresh();
        autoRefresh();
    }

    @Override
    public void requestNetData() {
        // The second argument is null here; the per-contact result screen passes a contact name
        // instead.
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
                if (item != null) {
                    // The URL is stored even when empty. The button is only ever made visible
                    // here, never hidden again.
                    mEvaluationUrl = item.EvaluateUrl;
                    if (!TextUtils.isEmpty(mEvaluationUrl)) {
                        toEvaluationTV.setVisibility(View.VISIBLE);
                    }
                    // A null Contacts shows the empty state. An empty but non-null list goes
                    // through notifyDataSetChanged with a count of 0. A null item changes nothing.
                    if (item.Contacts != null) {
                        hideNoDataView();
                        notifyDataSetChanged(item.Contacts, item.Contacts != null ? item.Contacts.size() : 0);
                    } else {
                        showNoDataView();
                    }
                }
            }

            @Override
            public void onFailed(ResponseBean bean) {
                // Failure is handed to setPullFailed, and onFinished then ends the pull state
                // whatever the outcome.
                setPullFailed(bean);
            }

            @Override
            public void onFinished(ResponseBean bean) {
                setPullOver();
            }
        }, null);
    }

    @Override
    public void showNoDataView() {
        // The list is hidden and the empty-state view shows an image and text but no button.
        getPullListView().setVisibility(View.INVISIBLE);
        ll_no_Evalution.setVisibility(View.VISIBLE);
        ll_no_Evalution.setImageVisible(true);
        ll_no_Evalution.setTextViewVisible(true);
        ll_no_Evalution.setButtonVisible(false);
        ll_no_Evalution.setImageResource(R.drawable.prompt_img_aberrant_normal_no_evalution2x);
        ll_no_Evalution.setTextViewText(R.string.text_evalution);
    }

    /**
     * 重新测评或继续测评
     */
    public void toEvaluationPage(int id, String title, String html) {
        // Marks data for reload on the next onResume after the web view closes. It also sends a
        // local "action_contact_refresh" broadcast, then fills guarantee_test_url with the page,
        // the encoded user id and the id.
        isInitData = true;
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("action_contact_refresh"));
        ACT_EvaluateWebView.startHere(ACT_MyEvaluation.this, title,
                getString(R.string.guarantee_test_url, html, FileUtils.encode(UserManager.getInstance(mContext).getUserId()), id), true);
    }

    /**
     * 查看报告地址
     */
    public void toEvaluationPage(String title, String html) {
        // Same reload flag and broadcast as the three-argument form, but builds
        // guarantee_report_url from only the page and the encoded user id.
        isInitData = true;
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("action_contact_refresh"));
        ACT_EvaluateWebView.startHere(ACT_MyEvaluation.this, title,
                getString(R.string.guarantee_report_url, html, FileUtils.encode(UserManager.getInstance(mContext).getUserId())), true);
    }
}
