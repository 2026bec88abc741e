/*
 * Searches a product's occupations by part of their name. init sets up the list adapter and a text
 * watcher, then asks ProductApi for the occupation tree of the "productId" extra, which is 0 when
 * the extra is absent. On success, addLeaves flattens the tree into the shared jobs list and
 * search runs again with the text already typed. Each keystroke calls search, which filters jobs
 * by substring and replaces the adapter's rows, so text typed before the tree arrives matches
 * nothing until then.
 */
package com.dradera.mobile.CKtpybx.act;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.net.ProductApi;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.prodetail.JobBaseBean;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds an occupation among those of a product ("productId") by a word of its name, and shows
 * where it stands in the occupation tree and its risk level.
 */
public class ACT_JobSearch extends BaseActivity {

    @ViewInject(id = R.id.et_job_search)
    EditText et_job_search;
    @ViewInject(id = R.id.lv_job_search)
    ListView lv_job_search;
    @ViewInject(id = R.id.tv_job_search_empty)
    TextView tv_job_search_empty;

    /**
     * Flat list of leaf occupations, filled only by addLeaves from the request callback and read
     * by search; each entry's Name is its full path, e.g. "Office > Clerk".
     */
    final List<JobBaseBean> jobs = new ArrayList<>();
    CommonAdapter<JobBaseBean> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.act_job_search;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.job_search, null);
        // Created before the watcher and the request are set up, because both of them end in
        // search, which calls mAdapter.set.
        mAdapter = new CommonAdapter<JobBaseBean>(mContext, R.layout.item_job_2) {
            @Override
            protected void convert(ViewHolder viewHolder, JobBaseBean item) {
                viewHolder.setText(R.id.tv_job_2_name, item.Name.replace("\n", ""));
                viewHolder.setText(R.id.tv_job_2_value, item.Level + "类");
            }
        };
        lv_job_search.setAdapter(mAdapter);
        et_job_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
        ProductApi.getInstance(mContext).requestClauses(new ResponseCallback() {
            @Override
            public void onPreExecute(String method) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean response) {
                List<JobBaseBean> tree = JsonUtils.fromJson(response.getData(), new TypeToken<List<JobBaseBean>>() {
                });
                jobs.clear();
                if (tree != null) {
                    addLeaves(tree, "");
                }
                // Filters again with the current text, so words typed while the request was
                // running show their matches once the data arrives.
                search(et_job_search.getText().toString().trim());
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
            public void onAsyncParse(ResponseBean response) {
            }
        }, getIntent().getIntExtra("productId", 0));
    }

    /** Each occupation that has a level, named with the groups above it. */
    void addLeaves(List<JobBaseBean> nodes, String path) {
        // Recurses depth-first: a node with children adds jobs only through its children, even if
        // it has a level itself, and a childless node without a level is dropped. For example,
        // group "Office" holding leaf "Clerk" with level 1 yields one job named "Office > Clerk".
        for (JobBaseBean node : nodes) {
            String name = path + node.Name.replace("\n", "");
            if (node.Childs != null && !node.Childs.isEmpty()) {
                addLeaves(node.Childs, name + " > ");
            } else if (!TextUtils.isEmpty(node.Level)) {
                // A new bean is built, so the path-style name never overwrites the tree node's own
                // Name.
                JobBaseBean job = new JobBaseBean();
                job.Id = node.Id;
                job.Code = node.Code;
                job.Level = node.Level;
                job.Name = name;
                jobs.add(job);
            }
        }
    }

    void search(String word) {
        List<JobBaseBean> found = new ArrayList<>();
        // An empty word matches nothing; both callers trim it first, so a blank field empties the
        // list instead of showing every occupation.
        if (!TextUtils.isEmpty(word)) {
            for (JobBaseBean job : jobs) {
                // Case-sensitive substring match on the full path, so a group's name also matches
                // every occupation beneath it.
                if (job.Name.contains(word)) {
                    found.add(job);
                }
            }
        }
        mAdapter.set(found);
        // The empty notice shows only for a non-empty word with no match; an empty field hides it.
        tv_job_search_empty.setVisibility(!TextUtils.isEmpty(word) && found.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
