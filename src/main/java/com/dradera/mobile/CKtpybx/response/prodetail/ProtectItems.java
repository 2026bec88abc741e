package com.dradera.mobile.CKtpybx.response.prodetail;

import java.io.Serializable;
import java.util.List;

/**
 * A protected item of a project with its amounts to choose from; sText is the one shown.
 */
public class ProtectItems implements Serializable {
    public int id;
    public String text;
    public String remark;
    public String sText;
    public List<ProtectItemOption> option;
}
