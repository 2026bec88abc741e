/*
 * Lists a product's job groups and opens the chosen one's detail. init sets up an adapter that
 * shows each item's Name without line breaks, reads the product id from the intent and calls
 * refresh. refresh requests the list by that id and fills the adapter. A tap passes the selected
 * JobBaseBean to ACT_ProDetailJob2 under "intent_data".
 */
package com.dradera.mobile.CKtpybx.act;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtils;
import com.dradera.mobile.CKtpybx.response.prodetail.JobBaseBean;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.net.ProductApi;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 工种列表
 */
public class ACT_ProDetailJob1 extends BaseActivity {

    @ViewInject(id = R.id.listview_clause)
    ListView mListView;
    @ViewInject(id = R.id.llayout_no_data)
    LinearLayout llayout_no_data;

    int proId;
    CommonAdapter<JobBaseBean> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.act_pro_clause_list;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.major_group, null);

        mAdapter = new CommonAdapter<JobBaseBean>(mContext, R.layout.item_pro_clause) {
            @Override
            protected void convert(ViewHolder viewHolder, JobBaseBean item) {
                // Removing "\n" keeps a multi-line name on a single line in the row.
                viewHolder.setText(R.id.tv_pro_clause_title, item.Name.replace("\n", ""));
            }
        };
        mListView.setAdapter(mAdapter);

        // Defaults to 0 when the extra is missing; the request is still sent with that id.
        proId = getIntent().getIntExtra("intent_data", 0);

        refresh();
    }

    @Override
    protected void refresh() {
        super.refresh();

        ProductApi.getInstance(mContext).requestClauses(new ResponseCallback() {
            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                // On failure the response message is shown and the empty-state layout is made
                // visible.
                showToast(responseBean.getMsg());
                llayout_no_data.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
            }

            @Override
            public void onPreExecute(String msg) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                List<JobBaseBean> dataList = JsonUtils.fromJson(responseBean.getData(), new TypeToken<List<JobBaseBean>>() {
                });
                // A null result means the data did not parse into a list; an empty but non-null
                // list is still passed to the adapter and hides the empty-state layout.
                if (dataList != null) {
                    mAdapter.set(dataList);
                    llayout_no_data.setVisibility(View.GONE);
                } else {
                    llayout_no_data.setVisibility(View.VISIBLE);
                }
            }
        }, proId);

        // Set again on every refresh, each call replacing the previous listener on the same list
        // view.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same key that ACT_ProDetailJob2 reads back with getSerializableExtra.
                putExtra("intent_data", mAdapter.getItem(position));
                startActivity(ACT_ProDetailJob2.class);
            }
        });

    }
}
