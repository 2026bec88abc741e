package com.dradera.mobile.CKtpybx.request;

import android.content.Context;

import com.dradera.mobile.CKtpybx.net.base.RequestBean;

import java.util.List;

/**
 * A page of products filtered by category, company, filter items, age and days, sorted.
 */
public class ProductFilterParamRequest extends RequestBean {
    public Integer insureCategoryId;
    public List<Integer> cateList;
    public Integer companyId;
    public List<Integer> filterItemIdList;
    public Integer age;
    public Integer days;
    public Integer sortType;
    public String sortValue;
    public int pageNum = 1;
    public int pageSize = 10;

    public ProductFilterParamRequest(Context context) {
        super(context);
    }
}
