package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

/**
 * A member privilege: its type (1-based, picks the icon), its text and whether the user has it.
 */
public class PrivilegeRps implements Serializable {
    public int Type;
    public String Text;
    public int State; // 1 已拥有
}
