/*
 * The signed-in account as the server returns it, with contact bindings, password and safety
 * levels, member growth and privileges.
 */
package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in user's account.
 */
public class UserInfoRps implements Serializable {
    public int Id;
    public String LoginName;
    public String Nickname;
    public String Avatar;
    public String Mobile;
    public boolean AuthMobile;
    public String Email;
    public boolean AuthEmail;
    public boolean HasPassword;
    public int PasswordSafeLevel;
    public int AccountSafeLevel;
    public int Level;
    public int Growth;
    public int LevelMaxGrowth;
    /**
     * A privilege with State 1 is one the user has.
     */
    public List<PrivilegeRps> Privilege;
    public String VerifyCodeKey;
}
