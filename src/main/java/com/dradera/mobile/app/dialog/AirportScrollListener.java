/*
 * Keeps DialogAirportList's letter index and section toast in step with its list while it scrolls.
 * On each scroll it reads the FirstLetter of the first visible airport item, passes it to the
 * owner's setOldSelect unless the shared LetterIndexView.isIndexing flag is set, and shows the
 * letter in the toast when it is not empty.
 */
package com.dradera.mobile.app.dialog;

import android.text.TextUtils;
import android.widget.AbsListView;

import com.dradera.mobile.CKtpybx.bean.insure.CityAirportJson;
import com.dradera.mobile.app.widget.LetterIndexView;
import com.dradera.mobile.core.adapter.YunBaseAdapter;

class AirportScrollListener implements AbsListView.OnScrollListener {
    final DialogAirportList owner;

    AirportScrollListener(DialogAirportList owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Skips lists with no adapter or no rows; the cast below assumes a YunBaseAdapter whose
        // items are CityAirportJson.
        if (owner.listView.getAdapter() != null && owner.listView.getAdapter().getCount() > 0) {
            CityAirportJson city = (CityAirportJson) ((YunBaseAdapter) owner.listView.getAdapter()).getItem(firstVisibleItem);
            String key = city.FirstLetter;
            // While the static isIndexing flag is set, the owner's selected letter is left as it
            // is and only the toast text can change.
            if (!LetterIndexView.isIndexing) owner.setOldSelect(key);
            // A null or empty letter leaves the toast text as it was.
            if (!TextUtils.isEmpty(key)) {
                owner.sectionToastText.setText(key);
            }
        }
    }
}
