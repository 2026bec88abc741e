/*
 * Serializable filter option made of only an integer id and a display name.
 */
package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

public class FilterItemVoBean implements Serializable {
	public int id;
	public String name;
}
