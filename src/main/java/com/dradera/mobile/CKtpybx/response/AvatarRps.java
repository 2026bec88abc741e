package com.dradera.mobile.CKtpybx.response;

/**
 * 头像
 */
public class AvatarRps {
	/**
	 * http头像url
	 */
	public String FileUri;

	/**
	 * 头像文件名称
	 */
	public String FileName;
}
