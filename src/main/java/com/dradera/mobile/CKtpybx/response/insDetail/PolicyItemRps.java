package com.dradera.mobile.CKtpybx.response.insDetail;

import com.dradera.mobile.CKtpybx.bean.DetailItemBean;
import java.util.ArrayList;

import java.io.Serializable;
import java.util.List;

/**
 * A policy of an order with the details it was bought with, group by group.
 */
public class PolicyItemRps implements Serializable {
    public PolicyModelRps PolicyModel;
    public ArrayList<DetailItemBean> ProductInfo;
    public ArrayList<DetailItemBean> ApplicantInfo;
    public ArrayList<ArrayList<DetailItemBean>> InsurantInfo;
    public ArrayList<DetailItemBean> BeneficiaryInfo;
}
