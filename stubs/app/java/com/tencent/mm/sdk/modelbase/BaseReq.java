/*
 * Stand-in for the WeChat SDK (a sign-in, share and payment service, not served): a request to
 * the WeChat client.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
