/*
 * Serializable filter option for one insurance company: its id, short name and product count.
 */
package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

public class CategoryInsuranceCompany implements Serializable {

    //产品数量
    public int count;
    //保险公司id
    public int companyId;
    //保险公司名称
    public String companySimpName;
}
