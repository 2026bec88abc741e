/*
 * Serializable result of posting a comment: whether it succeeded, and the growth and gold counts
 * awarded, alongside fixed award constants.
 */
package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

public class CommentResultDtoRps implements Serializable {

	/**
	 * Fixed version id keeps previously serialized instances readable while fields stay
	 * compatible.
	 */
	public static final long serialVersionUID = 1L;

	public static final int COMMENT_GIVE_GOLDENCOUNT_TEN = 10;
	public static final int COMMENT_GIVE_GOLDENCOUNT_HUNDRED = 100;
	public static final int COMMENT_DEFAULT_GROWTHCOUNT = 5;

	public static final int OPERATION_TYPE_BYCOMMENT = 6;

	public int growthCount;
	
	public boolean resultStatus;

	public int goldenCount;


}
