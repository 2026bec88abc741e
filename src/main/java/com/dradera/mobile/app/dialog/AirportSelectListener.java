/*
 * Callback through which a chosen Airports value is handed to the caller.
 */
package com.dradera.mobile.app.dialog;

import com.dradera.mobile.CKtpybx.bean.insure.Airports;

/**
 * 机场选择监听器
 */
public interface AirportSelectListener {

    void onAirportSelected(Airports airport);

}
