package com.dradera.mobile.CKtpybx.bean.insure;

import java.io.Serializable;

/**
 * Whether an answer to an insure attribute passed its checks, why not, and the answer.
 */
public class CheckAttrReqBean implements Serializable {
    public boolean isCheckOK = true;
    public String mCheckMsg;
    public AttrReqBean mCheckRec;
}
