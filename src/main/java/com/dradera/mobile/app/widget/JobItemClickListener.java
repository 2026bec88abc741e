/*
 * Builds a hierarchical job choice one list level at a time. The first click copies the tapped
 * item into a new selectedJob, and later clicks append its Name, Id and Code after a "-" while
 * keeping only the latest Level. An item with children opens the next list, and a leaf commits the
 * choice and closes the dialog.
 */
package com.dradera.mobile.app.widget;

import android.view.View;
import android.widget.AdapterView;

import com.dradera.mobile.CKtpybx.response.prodetail.JobBaseBean;

class JobItemClickListener implements AdapterView.OnItemClickListener {

    final ModelItemWidget widget;

    JobItemClickListener(ModelItemWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JobBaseBean bean = (JobBaseBean) widget.jobAdapter.getItem(position);
        if (widget.selectedJob == null) {
            widget.selectedJob = new JobBaseBean();
            widget.selectedJob.Name = bean.Name;
            widget.selectedJob.Id = bean.Id;
            widget.selectedJob.Code = bean.Code;
            widget.selectedJob.Level = bean.Level;
        } else {
            // Example: picking "A" and then "B" gives Name "A-B", which the title shows through
            // replaceDashWithSpace.
            widget.selectedJob.Name = widget.selectedJob.Name + "-" + bean.Name;
            widget.selectedJob.Id = widget.selectedJob.Id + "-" + bean.Id;
            widget.selectedJob.Code = widget.selectedJob.Code + "-" + bean.Code;
            widget.selectedJob.Level = bean.Level;
        }
        widget.dialogList.setTitleText(widget.replaceDashWithSpace(widget.selectedJob.Name));
        // Only a leaf, one whose Childs is null or empty, sets widget.value; selectedJob is not
        // reset here.
        if (bean.Childs != null && bean.Childs.size() > 0) {
            widget.showJobList(bean.Childs);
        } else {
            widget.value = widget.selectedJob;
            widget.contentView.setText(widget.replaceDashWithSpace(widget.selectedJob.Name));
            widget.dialogList.dismiss();
        }

    }
}
