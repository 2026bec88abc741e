package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

/**
 * The answer to a login. OtherLoginBranch 1: a third-party account not yet bound, to be bound as
 * BindingUserGuId; 2: signed in, with the profile still to complete; otherwise signed in.
 */
public class LoginRps implements Serializable {
    public String Session;
    public UserInfoRps UserInfo;
    public int OtherLoginBranch;
    public String BindingUserGuId;
}
