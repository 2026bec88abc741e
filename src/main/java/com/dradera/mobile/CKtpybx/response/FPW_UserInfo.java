/*
 * Serializable user record for password recovery: user id, login name, email and mobile, each with
 * its verified flag.
 */
package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

public class FPW_UserInfo implements Serializable {

	public String UserId;

	public String loginName;

	public String Email;

	public boolean AuthEmail;

	public boolean AuthMobile;

	public String Mobile;

}
