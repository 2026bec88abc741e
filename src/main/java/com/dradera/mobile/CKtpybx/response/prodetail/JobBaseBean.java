package com.dradera.mobile.CKtpybx.response.prodetail;

import java.io.Serializable;
import java.util.List;

/**
 * An occupation with its risk level, and the occupations below it.
 */
public class JobBaseBean implements Serializable {
    public String Id;
    public String Code;
    public String Name;
    public String Level;
    public List<JobBaseBean> Childs;
}
