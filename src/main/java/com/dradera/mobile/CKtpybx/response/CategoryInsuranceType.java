/*
 * Serializable filter option for one insurance type: its id, name and product count.
 */
package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

public class CategoryInsuranceType implements Serializable {

    //产品数量
    public int count;
    //保险类型id
    public int id;
    //保险类型名称
    public String name;
}
