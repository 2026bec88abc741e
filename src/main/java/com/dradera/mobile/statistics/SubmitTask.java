/*
 * Uploads stored records once at least 20 rows exist; below that it does nothing and rows wait for
 * a later check. It reads the rows, wraps them in a ReqBean and builds the request text.
 * HttpSender then sends it with a SubmitCallback holding the same list, so success deletes only
 * what was sent.
 */
package com.dradera.mobile.statistics;

import android.content.Context;

import java.util.List;

import com.dradera.mobile.statistics.network.HttpSender;

class SubmitTask implements Runnable {

    final StatAgent outer;
    final Context context;

    SubmitTask(StatAgent outer, Context context) {
        this.outer = outer;
        this.context = context;
    }

    @Override
    public void run() {
        int count = StatAgent.getDbHelper(context).getCount();
        StatAgent.log("sql count=" + count);
        if (count >= 20) {
            List tmpList = StatAgent.getDbHelper(context).queryRecords();
            StatAgent.log("net submit count=" + tmpList.size());
            ReqBean reqBean = new ReqBean(context);
            reqBean.records=tmpList;
            String submitData = reqBean.buildRequest();
            StatAgent.log("submitData=" + submitData);
            HttpSender.send(submitData, new SubmitCallback(this, tmpList));
        }
    }

}
