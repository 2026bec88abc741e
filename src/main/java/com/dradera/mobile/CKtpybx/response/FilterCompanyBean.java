/*
 * Serializable insurance company filter entry: id, short name, memo, policy download URL, logos in
 * several sizes and contact phone numbers.
 */
package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

public class FilterCompanyBean implements Serializable {
    public int CompanyId;
    public String SimpName;
    public String CompMemo;
    public String PolicyDownloadUrl;
    public String ImgLogo;
    public String ImgSmallLogo;
    /**
     * Primitive flag, so it defaults to false when the response omits it.
     */
    public boolean IsIncludeCurrentDay;

    public String contactTel;
    public String policeTel;
    public String mobileImgLogo;
    public String mobileSmallImgLogo;
}
