/*
 * Serializable banner or advert entry holding its name, type, description, image, link URL and new
 * flag.
 */
package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

public class BannerBean implements Serializable {

	public int Id;
	public String AdName;
	public int AdType;
	public String Description;
	public String ImgUrl;

	public String LinkUrl;
	public boolean IsNew;
	public String SpTitle;
}
