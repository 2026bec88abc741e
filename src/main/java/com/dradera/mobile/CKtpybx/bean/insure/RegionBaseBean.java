package com.dradera.mobile.CKtpybx.bean.insure;

import java.io.Serializable;
import java.util.List;

/**
 * A province, city or district, with the regions below it.
 */
public class RegionBaseBean implements Serializable {
    public String id;
    public String code;
    public String text;
    public List<RegionBaseBean> children;
}
