/*
 * Shows the clause titles for one product and opens a chosen clause's text in a web view. The
 * product id comes from the "intent_data" extra. refresh fetches the clause list and adds the main
 * clauses, then the additional ones, to the adapter. Tapping a row fetches that clause's detail
 * and starts ACT_WebView with its title and text.
 */
package com.dradera.mobile.CKtpybx.act;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.net.ProductApi;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.prodetail.ProClauseBean;
import com.dradera.mobile.CKtpybx.response.prodetail.ProClauseList;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtils;

/**
 * 产品条款列表
 */

public class ACT_ProClauseList extends BaseActivity {

    @ViewInject(value = R.id.listview_clause)
    ListView listview_clause;
    @ViewInject(value = R.id.llayout_no_data)
    LinearLayout llayout_no_data;

    int proId;

    CommonAdapter<ProClauseBean> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.act_pro_clause_list;
    }

    @Override
    public void init() {
        // Defaults to 0 when the extra is missing, and the list is still requested with that id.
        proId = getIntent().getIntExtra("intent_data", 0);
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.pro_detail_clause, null);

        // Each row shows only the clause Title; the Id is read on click.
        mAdapter = new CommonAdapter<ProClauseBean>(this, R.layout.item_pro_clause) {
            @Override
            protected void convert(ViewHolder holder, ProClauseBean item) {
                holder.setText(R.id.tv_pro_clause_title, item.Title);
            }
        };
        listview_clause.setAdapter(mAdapter);
        // The list is requested once the adapter is attached, so results have somewhere to go.
        refresh();

        listview_clause.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, final long id) {
                Object obj = parent.getItemAtPosition(position);
                // The row object is checked before casting, and anything that is not a
                // ProClauseBean shows a data-error toast.
                if (obj instanceof ProClauseBean) {
                    toDetail(((ProClauseBean) obj).Id);
                } else {
                    showToast("数据错误");
                }
            }
        });
    }

    @Override
    protected void refresh() {
        // The base refresh runs first, before the list request is made.
        super.refresh();
        ProductApi.getInstance(mContext)
                .getClauseList(new ResponseCallback() {
                    @Override
                    public void onAsyncParse(ResponseBean response) {

                    }

                    @Override
                    public void onFailed(ResponseBean response) {
                        showToast(response.getMsg());
                    }

                    @Override
                    public void onFinished(ResponseBean response) {
                        toCloseProgressMsg();
                    }

                    @Override
                    public void onPreExecute(String apiName) {
                        toShowProgressMsg();
                    }

                    @Override
                    public void onSuccess(ResponseBean response) {
                        // If parsing yields null, no rows are added and no message is shown.
                        ProClauseList result = JsonUtils.fromJson(response.getData(), ProClauseList.class);
                        if(result != null){
                            // Main clauses are added before additional clauses, so they appear
                            // first in the list.
                            mAdapter.addAll(result.MainClause);
                            mAdapter.addAll(result.AdditionalClause);
                        }
                    }
                }, proId);
    }

    //查询条款详情
    public void toDetail(int clauseId){
        ProductApi.getInstance(mContext)
                .getClauseDetail(new ResponseCallback() {
                    @Override
                    public void onAsyncParse(ResponseBean response) {

                    }

                    @Override
                    public void onFailed(ResponseBean response) {
                        showToast(response.getMsg());
                    }

                    @Override
                    public void onFinished(ResponseBean response) {
                        toCloseProgressMsg();
                    }

                    @Override
                    public void onPreExecute(String apiName) {
                        toShowProgressMsg();
                    }

                    @Override
                    public void onSuccess(ResponseBean response) {
                        // A response that cannot be parsed shows a data-error toast and nothing
                        // opens.
                        ProClauseBean result = JsonUtils.fromJson(response.getData(), ProClauseBean.class);
                        if (result == null) {
                            showToast("数据错误");
                            return;
                        }
                        // The title and clause text are put under wb_title and intent_data before
                        // ACT_WebView is started.
                        putExtra("wb_title", result.Title);
                        putExtra("intent_data", result.Text);
                        startActivity(ACT_WebView.class);
                    }
                }, clauseId);
    }
}
