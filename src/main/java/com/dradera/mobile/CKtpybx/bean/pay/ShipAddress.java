/*
 * Holds a postal address, with a code and a name for province, city and district, and builds
 * display strings from the names only. Because it is Serializable, it can be put in a Bundle or
 * Intent extra.
 */
package com.dradera.mobile.CKtpybx.bean.pay;

import java.io.Serializable;

/**
 * Where a paper policy is sent.
 */
public class ShipAddress implements Serializable {
    public String name;
    public String mobileNo;
    public String provinceCode;
    public String provinceName;
    public String cityCode;
    public String cityName;
    public String districtCode;
    public String districtName;
    public String address;

    public String getProvinceAndCityAndDistrict() {
        StringBuilder builder = new StringBuilder();
        // Null parts are skipped and no separator is added, so 浙江省, null, 西湖区 gives 浙江省西湖区.
        for (String part : new String[]{provinceName, cityName, districtName}) {
            if (part != null) {
                builder.append(part);
            }
        }
        return builder.toString();
    }

    public String getFullAddress() {
        return getProvinceAndCityAndDistrict() + (address == null ? "" : address);
    }
}
