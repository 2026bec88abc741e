package com.dradera.mobile.CKtpybx.request;

import android.content.Context;

import com.dradera.mobile.CKtpybx.net.base.RequestBean;

/**
 * Pays an order: with gold beans (分), balance (元) and a red packet, the rest online by the
 * payment id; a paper policy is sent to the express address.
 */
public class SubmitPayRqs extends RequestBean {
    public String OrderNum;
    public String InsureNum;
    public int OnlinePaymentId;
    public String SerialNum;
    public int Gold;
    public double Balance;
    public Integer RedPacketId;
    public boolean IsExpressSend;
    public String ExpressName;
    public String ExpressMobile;
    public String ExpressAddress;

    public SubmitPayRqs(Context context) {
        super(context);
    }
}
