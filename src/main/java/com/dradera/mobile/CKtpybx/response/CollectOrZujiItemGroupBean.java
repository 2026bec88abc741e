/*
 * Serializable group in a favourites or footprint list: one project item and its product items,
 * with timestamps.
 */
package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectOrZujiItemGroupBean implements Serializable {

    /**
     * A flag that tells a product entry apart from a project entry.
     */
    public boolean product;


	public ProjectItemBean projectItem;

	public ArrayList<ProductItemBean> productItems;
	public int footStepId;
	public String createTime;
	public String updateTime;

}
