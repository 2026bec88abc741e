/*
 * Stand-in for the WeChat SDK (not served): the answer to a WeChat Pay order.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public String prepayId;
}
