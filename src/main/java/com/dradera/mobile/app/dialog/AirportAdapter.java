/*
 * Binds a list of Airports into the airport dialog's rows, with convert passing each item to
 * bindAirport, which puts the airport's name into the row's text view.
 */
package com.dradera.mobile.app.dialog;

import android.content.Context;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.insure.Airports;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;

import java.util.List;

/**
 * 机场选择列表适配器
 */
class AirportAdapter extends CommonAdapter {

    final DialogAirportList airportDialog;

    AirportAdapter(DialogAirportList airportDialog, Context context, int layoutId, List<Airports> list) {
        super(context, layoutId, list);
        this.airportDialog = airportDialog;
    }

    //绑定机场数据
    protected void bindAirport(ViewHolder holder, Airports airport) {
        holder.setText(R.id.tv_dialog_list, airport.AirportName);
    }

    @Override
    protected void convert(ViewHolder holder, Object o) {
        // The cast assumes every item in the list is an Airports; an item of any other type throws
        // ClassCastException.
        bindAirport(holder, (Airports) o);
    }

}
