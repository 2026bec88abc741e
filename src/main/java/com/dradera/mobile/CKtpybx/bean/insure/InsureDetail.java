package com.dradera.mobile.CKtpybx.bean.insure;

import java.io.Serializable;
import java.util.List;

/**
 * The insure form of a plan: its fields, the days the cover may start on, the beneficiary rule
 * (type 2 or 12 lets the applicant name beneficiaries, up to the counts of BeneficiaryModel), the
 * destination rule and the declaration the applicant accepts.
 */
public class InsureDetail implements Serializable {
    public List<ModelItem> ProductAttributeAll;
    public String FirstOfDate;
    public String TheLatestOfDate;
    public String Deadline;
    public int BeneficiaryTypeId;
    public Beneficiaries BeneficiaryModel;
    public boolean HaveDestinationCountry;
    public boolean IsOnlyCountry;
    public String InsureDeclareStr;

    /**
     * How many first- and second-order beneficiaries may be named.
     */
    public static class Beneficiaries implements Serializable {
        public int MaxBeneficiary;
        public int SecondMaxBeneficiary;
    }
}
