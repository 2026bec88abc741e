/*
 * Parses a payment order's JSON into fields and copies them into a WeChat PayReq. parser must run
 * before toPayReq, because the app id is kept in a static field that all beans share.
 */
package com.dradera.mobile.CKtpybx.bean;

import com.tencent.mm.sdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A WeChat Pay order as the payment gateway hands it to the app (its appClientData). The app id
 * is the same for every order.
 */
public class WeixinPayBean {
    public static String appid = "";
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String packageValue;
    public String sign;

    public static WeixinPayBean parser(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        WeixinPayBean bean = new WeixinPayBean();
        // optString keeps the app id already stored when the JSON has none, so the last app id
        // parsed serves every later request.
        appid = object.optString("appid", appid);
        // getString throws JSONException when this key is missing, so no bean is returned, though
        // appid may already have been replaced.
        bean.partnerid = object.getString("partnerid");
        bean.prepayid = object.getString("prepayid");
        bean.noncestr = object.getString("noncestr");
        bean.timestamp = object.getString("timestamp");
        // The package value falls back to "Sign=WXPay" when the JSON omits it.
        bean.packageValue = object.optString("package", "Sign=WXPay");
        bean.sign = object.getString("sign");
        return bean;
    }

    public PayReq toPayReq() {
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.packageValue = packageValue;
        req.sign = sign;
        return req;
    }
}
