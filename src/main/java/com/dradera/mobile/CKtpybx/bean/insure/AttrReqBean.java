package com.dradera.mobile.CKtpybx.bean.insure;

import java.io.Serializable;

/**
 * An insure attribute with the answer given to it.
 */
public class AttrReqBean implements Serializable {
    public Model model;
    public Object result;
}
