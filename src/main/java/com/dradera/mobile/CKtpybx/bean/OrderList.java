/*
 * One order with its paid amount, project and policy list, plus project, payable and paid flags.
 */
package com.dradera.mobile.CKtpybx.bean;

import com.dradera.mobile.CKtpybx.response.insDetail.ProjectRps;

import java.util.List;

/**
 * <p>
 * title:OrderList
 * </p>
 *
 */
public class OrderList {
    public double ActPayMoney;

    public ProjectRps Project;

    public String ProjectId;

    public List<PolicyList> PolicyList;

    public boolean IsProject;

    public boolean IsCanPay;

    public boolean IsPay;

}
