/*
 * Shows the job levels under one chosen group as a single list. The group arrives as a serialized
 * JobBaseBean, and its name becomes the title. Its children and their children are flattened into
 * one list for JobAdapter, which picks each row's layout and type through multiItemTypeSupport.
 * Without the bean the screen finishes at once.
 */
package com.dradera.mobile.CKtpybx.act;

import android.text.TextUtils;

import com.dradera.mobile.insurance.adapter.JobAdapter;
import com.dradera.mobile.CKtpybx.response.prodetail.JobBaseBean;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.app.widget.PinnedSectionListView;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.adapter.MultiItemTypeSupport;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.CKtpybx.R;

import java.util.ArrayList;

/**
 * 工种列表
 */
public class ACT_ProDetailJob2 extends BaseActivity {

    @ViewInject(id = R.id.listview_job)
    PinnedSectionListView listview_job;

    JobBaseBean mJobBaseBean;
    MultiItemTypeSupport<JobBaseBean> multiItemTypeSupport = new MultiItemTypeSupport<JobBaseBean>() {

        @Override
        public int getLayoutId(int itemType, JobBaseBean item) {
            // Rows with no Level use item_job_1 and the others use item_job_2; getItemViewType
            // splits on the same test.
            return TextUtils.isEmpty(item.Level) ? R.layout.item_job_1 : R.layout.item_job_2;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position, JobBaseBean item) {
            return TextUtils.isEmpty(item.Level) ? 1:2;
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.act_pro_detail_job_2;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);

        mJobBaseBean = (JobBaseBean) getIntent().getSerializableExtra("intent_data");
        if (mJobBaseBean != null) {
            addLeftTextView(mJobBaseBean.Name, null);

            ArrayList<JobBaseBean> dataList = new ArrayList<JobBaseBean>();

            // Walks exactly two levels in order, with each child followed by its own children; for
            // example, groups A(a1, a2) and B(b1) give A, a1, a2, B, b1. Deeper children are not
            // added.
            for (JobBaseBean mBaseBean : mJobBaseBean.Childs) {
                dataList.add(mBaseBean);
                for (JobBaseBean item : mBaseBean.Childs) {
                    dataList.add(item);
                }
            }

            listview_job.setAdapter(new JobAdapter(mContext,dataList,multiItemTypeSupport));
        } else {
            finish();
        }
    }

}
