package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the red envelopes of the user.
 */
public class RedPackageRps implements Serializable {
    public List<RedPackageItemRps> DataList;
    public int TotalCount;
}
