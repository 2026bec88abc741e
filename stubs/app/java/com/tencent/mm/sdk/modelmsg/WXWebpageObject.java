/*
 * Stand-in for the WeChat SDK (not served): a shared web page.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
