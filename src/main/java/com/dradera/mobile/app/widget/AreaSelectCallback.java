/*
 * Receives the area picked in the area dialog and converts it to an address on the
 * InsureAttrAreaWidget. It then shows the province, city and district text and closes the dialog.
 */
package com.dradera.mobile.app.widget;

import com.dradera.mobile.app.dialog.ResultCallback;
import com.dradera.mobile.CKtpybx.response.AreaV2;

class AreaSelectCallback implements ResultCallback<AreaV2> {

    final InsureAttrAreaWidget areaWidget;

    AreaSelectCallback(InsureAttrAreaWidget areaWidget)
    {
        this.areaWidget = areaWidget;
    }

    @Override
    public void onResult(AreaV2 result) {

        // The address is assigned first because the next step reads it back to build the displayed
        // text.
        areaWidget.address = result.format2ShipAddress();

        // 显示地址
        areaWidget.setContext(areaWidget.address.getProvinceAndCityAndDistrict());

        //end dialog
        areaWidget.areaDialog.dismiss();
    }
}
