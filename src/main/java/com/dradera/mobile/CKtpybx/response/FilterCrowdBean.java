/*
 * Serializable crowd or scene filter option: id, name, scene type, image, URL and code, plus SEO
 * title, keywords and description.
 */
package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

public class FilterCrowdBean implements Serializable {

	public int Id;
	public String Name;
	public int SceneType;
	public String SceneImg;
	public String SceneUrl;
	public String SceneCode;
	public String SEOTitle;
	public String SEOKeywords;
	public String SEODescription;
}
