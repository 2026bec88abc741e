/*
 * Forwards a tapped title to its GeneAreaTitle: the view's Integer tag is the index, which is
 * first applied as the selection and then reported to the select listener.
 */
package com.dradera.mobile.app.widget;

import android.view.View;

class GeneAreaTitleClickListener implements View.OnClickListener {

    final GeneAreaTitle areaTitle;

    GeneAreaTitleClickListener(GeneAreaTitle areaTitle)
    {
        this.areaTitle = areaTitle;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, a tap changes nothing, not even the selected index.
        if(areaTitle.selectListener != null){
            areaTitle.setSelectIndex((Integer) view.getTag());
            areaTitle.selectListener.onIndexSelected((Integer) view.getTag());
        }
    }
}
