/*
 * Serializable data holder that pairs a module name and a boxed sort value with the list of detail
 * items shown in that module.
 */
package com.dradera.mobile.CKtpybx.response;

import com.dradera.mobile.CKtpybx.bean.DetailItemBean;

import java.io.Serializable;
import java.util.ArrayList;

public class AppDynamicModuleInfo implements Serializable {
	public String moduleName;
	public Integer sort;
	public ArrayList<DetailItemBean> data;
}
