/*
 * Serializable category record carrying audit fields, a parent id for nesting, a sort value, and a
 * question/answer pair.
 */
package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

public class CategoryBean implements Serializable {
	public int id;
	public String name;
	public String createTime;
	public String createUserName;
	public String updateTime;
	public String updateUserName;
	public Short platform;
	public Integer oldId;
	public Integer parentId;
	public String summary; // 介绍
	public String number; // 编号
	public Byte type;
	public Integer sort;
	public String question;
	public String answer;

	/**
	 * Starts as 0 rather than null, so a response that omits the field still reads as 0.
	 */
	public Byte deleted = 0;

}
