/*
 * Response holding an order count, the order list, and a separate list of orders that are not yet
 * effective.
 */
package com.dradera.mobile.CKtpybx.response;

import com.dradera.mobile.CKtpybx.bean.OrderList;

import java.util.List;

public class BaoZhangInsRps {


	public int Count;
	public List<OrderList> OrderList;

	/**
	 * 未生效的列表
	 */
	public List<OrderList> UnEffectiveList;
}
