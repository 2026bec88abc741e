package com.dradera.mobile.CKtpybx.response.prodetail;

import com.dradera.mobile.core.utils.SelectState;

import java.io.Serializable;

/**
 * One choice of a coverage item: its id and the amount text shown for it.
 */
public class ProtectItemOption implements Serializable {
    public String id;
    public String text;
    public SelectState state = SelectState.NORMAL;
}
