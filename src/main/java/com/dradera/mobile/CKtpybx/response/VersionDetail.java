package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

/**
 * The newest version of the app, and whether updating to it is a must.
 */
public class VersionDetail implements Serializable {
    public int VersionCode;
    public String VersionName;
    public String UpdateContent;
    public String DownloadUrl;
    public boolean ForcedUpdate;
}
