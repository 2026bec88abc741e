/*
 * Area-picking form field. Clicking opens an AreaChoiceDialog prefilled with the current
 * ShipAddress, and getResult returns that address, showing an error built from the hint when none
 * is set.
 */
package com.dradera.mobile.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dradera.mobile.CKtpybx.bean.pay.ShipAddress;
import com.dradera.mobile.app.dialog.AreaChoiceDialog;

/**
 * 保单属性-地区选择组件
 */
public class InsureAttrAreaWidget extends InsureAttrWidget<ShipAddress> {
    AreaChoiceDialog areaDialog;
    ShipAddress address;
    public InsureAttrAreaWidget(Context context) {
        super(context);
        this.areaDialog = null;
        this.address = null;
    }

    public InsureAttrAreaWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.areaDialog = null;
        this.address = null;
    }

    public InsureAttrAreaWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.areaDialog = null;
        this.address = null;
    }

    public void setDefaultShipAddress(ShipAddress address) {
        this.address = address;
        // address must not be null, since its text is read at once. setContext writes to
        // contentView, because the click listener installed in initEvents has already hidden the
        // edit box.
        this.setContext(address.getProvinceAndCityAndDistrict());
    }

    @Override
    void initEvents() {
        // This runs from the base constructor's init, before this class's constructor body, so it
        // may only use base-class views.
        this.setOnClickListener(new InsureAttrAreaClickListener(this));
    }

    final void showAreaDialog() {
        // The dialog is created on the first click and reused afterwards; its callback is attached
        // only once.
        if (this.areaDialog == null) {
            this.areaDialog = new AreaChoiceDialog(this.context);
            this.areaDialog.setCallback(new AreaSelectCallback(this));
        }

        // The address is pushed on every show, so the dialog always opens on the latest default.
        this.areaDialog.setAddress(this.address);
        if (!this.areaDialog.isShowing()) {
            this.areaDialog.show();
        }

    }

    @Override
    public ShipAddress getResult() {
        // The error is a fixed prefix plus the hint, and null is still returned, so callers must
        // check the result.
        if (this.address == null) {
            this.showError("请选择" + this.getHint());
        }

        return this.address;
    }
}
