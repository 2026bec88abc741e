/*
 * Shows clause titles grouped by product, from a list of ProjectClause read from the "intent_data"
 * extra, and opens a tapped clause's text in ACT_WebView. For each product that has clauses, init
 * adds a name label, a divider and an AbsListView of titles to the vertical container. All these
 * lists share onItemClickListener, which passes the tapped clause's Id to toDetail. toDetail
 * requests the clause detail and, on success, hands its title and text to the web view screen.
 */
package com.dradera.mobile.CKtpybx.act;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.net.ProductApi;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.prodetail.ProClauseBean;
import com.dradera.mobile.CKtpybx.response.projectDetail.ProjectClause;
import com.dradera.mobile.CKtpybx.widget.AbsListView;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtils;

import java.util.ArrayList;

/**
 * 产品条款List
 */

public class ACT_ProjectClauseList extends BaseActivity {
    @ViewInject(id = R.id.llayout_project_clause)
    LinearLayout llayout_project_clause;

    private ArrayList<ProjectClause> mProjectClauseList = null;

    @Override
    protected int getLayoutId() {
        return R.layout.act_project_clause_list;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.pro_detail_clause, null);
        // The cast is unchecked. If the extra is missing, the screen keeps only its header and
        // back button.
        mProjectClauseList = (ArrayList<ProjectClause>) getIntent().getSerializableExtra("intent_data");

        if (mProjectClauseList == null) return;

        for (final ProjectClause projectClause : mProjectClauseList) {
            // A product with a null or empty clause list gets no label, divider or list, so it is
            // left out of the screen.
            if (projectClause.ClauseList == null || projectClause.ClauseList.size() <= 0) {
                continue;
            }

            TextView textView = (TextView) mInflater.inflate(R.layout.tv_28_black, null);
            textView.setText(projectClause.ProductName);
            llayout_project_clause.addView(textView);

            View lineView = mInflater.inflate(R.layout.line_common_hor, null);
            // The divider fills the width and is one pixel high.
            ViewGroup.LayoutParams lineParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            llayout_project_clause.addView(lineView, lineParams);

            AbsListView listView = new AbsListView(mContext);
            // 去掉 ListView 下划线
            listView.setDivider(null);
            listView.setAdapter(new CommonAdapter<ProClauseBean>(mContext, R.layout
                    .item_project_clause, projectClause.ClauseList) {
                @Override
                protected void convert(ViewHolder holder, ProClauseBean item) {
                    holder.setText(R.id.tv_title, item.Title);
                }
            });

            listView.setOnItemClickListener(onItemClickListener);
            llayout_project_clause.addView(listView);
        }
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Each product has its own list and adapter, so position indexes that product's
            // ClauseList.
            ProClauseBean clauseBean = (ProClauseBean) parent.getItemAtPosition(position);
            // The clause's own Id is passed as toDetail's argument.
            toDetail(clauseBean.Id);
        }
    };

    public void toDetail(int productId) {
        // The progress message is shown in onPreExecute and closed in onFinished, so it is
        // dismissed after both success and failure.
        ProductApi.getInstance(mContext).getClauseDetail(new ResponseCallback() {
            @Override
            public void onAsyncParse(ResponseBean mData) {

            }

            @Override
            public void onFailed(ResponseBean mData) {
                showToast(mData.getMsg());
            }

            @Override
            public void onFinished(ResponseBean mData) {
                toCloseProgressMsg();
            }

            @Override
            public void onPreExecute(String where) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean mData) {
                // The parsed Title is stored as "wb_title" and the Text as "intent_data". Both are
                // put before startActivity for the web view.
                ProClauseBean clauseBean = JsonUtils.fromJson(mData.getData(), ProClauseBean.class);
                putExtra("wb_title", clauseBean.Title);
                putExtra("intent_data", clauseBean.Text);
                startActivity(ACT_WebView.class);
            }
        }, productId);
    }
}
