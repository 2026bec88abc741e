package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

/**
 * An entry of a tab page the server configures: its name, icon and note, and the page it opens for a signed-in user and for a guest.
 */
public class LinkRps implements Serializable {
    public String name;
    public String icon;
    public String desc;
    public String loginLink;
    public String notLoginLink;
}
