/*
 * Callback receiving a form Model and its new value, which may come with a null Model.
 */
package com.dradera.mobile.app.widget;

import com.dradera.mobile.CKtpybx.bean.insure.Model;

public interface DataChangeListener {

	public void onDataChange(Model model, Object valueObj);

}
