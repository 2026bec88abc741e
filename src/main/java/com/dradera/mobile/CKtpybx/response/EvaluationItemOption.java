/*
 * Serializable per-contact evaluation state: whether reports exist, whether the last one
 * completed, and that report's identity, time and view URL.
 */
package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

public class EvaluationItemOption implements Serializable {

    public int Id;
    public String CName;
    public boolean HasRpt;
    public boolean HasMoreRpt;
    public int EvaId;
    public boolean IsLastCompleted;
    public String LastRptIndentity;
    public String LastRptTime;
    public String LastRptViewUrl;
}
