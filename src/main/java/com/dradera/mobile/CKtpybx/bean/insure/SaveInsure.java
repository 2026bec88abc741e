package com.dradera.mobile.CKtpybx.bean.insure;

import java.io.Serializable;
import java.util.List;

/**
 * The filled insure form of a plan, as it is saved before paying.
 */
public class SaveInsure implements Serializable {
    public String StartInsureTime;
    public int BuyCount;
    public double SumPrice;
    public double UnitPrice;
    public boolean IsMyself;
    public int BeneficiaryTypeId;
    public String InsurePassword;
    public boolean IsVerifyInsurantBuyCount;
    public List<AttrReqBean> ApplicantData;
    public List<List<AttrReqBean>> InsurantData;
    public List<AttrReqBean> OtherData;
    public List<List<AttrReqBean>> BeneficiaryData;
}
