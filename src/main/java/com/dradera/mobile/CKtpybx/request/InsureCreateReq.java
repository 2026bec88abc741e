package com.dradera.mobile.CKtpybx.request;

import android.content.Context;

import com.dradera.mobile.CKtpybx.net.base.RequestBean;

import java.util.List;

/**
 * Starts insuring a plan with the chosen genes; a renewal names the policy it renews.
 */
public class InsureCreateReq extends RequestBean {
    public Long userId;
    public String userName;
    public Integer planId;
    public Long renewalInsureNum;
    public List<GeneParam> genes;

    public InsureCreateReq(Context context) {
        super(context);
    }
}
