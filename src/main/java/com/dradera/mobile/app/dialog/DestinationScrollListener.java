/*
 * On each scroll callback, reads the Initial of the first visible Destination from the list's
 * adapter. It moves the letter index highlight to that initial unless the index view is active,
 * and shows the initial in the section toast text.
 */
package com.dradera.mobile.app.dialog;

import android.text.TextUtils;
import android.widget.AbsListView;

import com.dradera.mobile.CKtpybx.bean.insure.Destination;
import com.dradera.mobile.app.widget.LetterIndexView;
import com.dradera.mobile.core.adapter.YunBaseAdapter;

/**
 * 目的地列表滚动监听器
 * 列表滚动时显示首字母，并同步索引选中状态
 */
class DestinationScrollListener implements AbsListView.OnScrollListener {

    final DialogDestinationList destinationDialog;

    DestinationScrollListener(DialogDestinationList destinationDialog) {
        this.destinationDialog = destinationDialog;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (destinationDialog.listView.getAdapter() != null) {
            String initial =
                    ((Destination) ((YunBaseAdapter) destinationDialog.listView.getAdapter()).getItem(firstVisibleItem)).Initial;
            // Skipped while the static LetterIndexView.isIndexing flag is set, so the highlight is
            // left to the index view during that time.
            if (!LetterIndexView.isIndexing) {
                destinationDialog.setOldSelect(initial);
            }
            // A null or empty initial leaves the toast text as it was.
            if (!TextUtils.isEmpty(initial)) {
                destinationDialog.sectionToastText.setText(initial);
            }
        }
    }

}
