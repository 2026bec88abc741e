/*
 * List adapter for job entries. It fills one of two row layouts from a JobBaseBean, and the
 * MultiItemTypeSupport given to CommonAdapter picks the layout. Layout item_job_1 shows only the
 * name, while item_job_2 also shows the level followed by 类.
 */
package com.dradera.mobile.insurance.adapter;

import android.content.Context;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.response.prodetail.JobBaseBean;
import com.dradera.mobile.app.widget.SectionListAdapter;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.MultiItemTypeSupport;
import com.dradera.mobile.core.adapter.ViewHolder;

import java.util.ArrayList;

public class JobAdapter extends CommonAdapter implements SectionListAdapter {

    public JobAdapter(Context context, ArrayList list, MultiItemTypeSupport multiItemTypeSupport) {
        super(context, list, multiItemTypeSupport);
    }

    protected void convertJob(ViewHolder viewHolder, JobBaseBean jobBaseBean) {
        switch (viewHolder.layoutId) {
            case R.layout.item_job_1:
                // Newlines in Name are removed before it is displayed.
                viewHolder.setText(R.id.tv_job_1_name, jobBaseBean.Name.replace("\n", ""));
                break;
            case R.layout.item_job_2:
                viewHolder.setText(R.id.tv_job_2_name, jobBaseBean.Name.replace("\n", ""));
                viewHolder.setText(R.id.tv_job_2_value, jobBaseBean.Level + "类");
                break;
        }
    }


    @Override
    public boolean isSectionItem(int position) {
        // Only position 1 is reported as a section item to SectionListAdapter consumers.
        return position == 1;
    }

    @Override
    protected void convert(ViewHolder viewHolder, Object item) {
        convertJob(viewHolder, (JobBaseBean) item);
    }
}
