package com.dradera.mobile.CKtpybx.response.projectDetail;

import java.io.Serializable;
import java.util.List;

/**
 * A product and plan a project is made of, with the lines that describe it.
 */
public class ProductList implements Serializable {
    public int ProductId;
    public int PlanId;
    public String ProductName;
    public String PlanName;
    public String ProductImage;
    public List<Option> DescriptionList;
}
