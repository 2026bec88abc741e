/*
 * Handles the result of one upload. On success it deletes exactly the rows that were sent, so rows
 * inserted during the upload remain. On failure it does nothing, leaving the rows for a later
 * submit check.
 */
package com.dradera.mobile.statistics;

import java.util.List;

import com.dradera.mobile.statistics.network.ResponseCallback;

class SubmitCallback extends ResponseCallback {

        final SubmitTask outer;
        final List list;

        SubmitCallback(SubmitTask outer, List list) {
            this.outer = outer;
            this.list = list;
        }

        @Override
        public void onSuccess() {
            StatAgent.getDbHelper(outer.context).deleteRecords(list);
        }

        @Override
        public void onFailure() {

        }


}
