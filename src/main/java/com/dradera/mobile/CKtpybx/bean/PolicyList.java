/*
 * Flat record of one policy inside an OrderList, with PascalCase fields for product, plan,
 * company, partner, order numbers, dates, prices, people and many state flags. Dates and deadlines
 * are kept as strings and prices as doubles.
 */
package com.dradera.mobile.CKtpybx.bean;

/**
 * <p>
 * title:PolicyList
 * </p>
 *
 */
public class PolicyList {
    public int Id;
    public int UserId;
    public int ProductId;

    public String ProductName;
    public String ProductUrl;
    public int PlanId;

    public String PlanName;
    public int CompanyId;
    public String CompanyName;

    public String CompanyLogo;
    public int PartnerId;
    public String PartnerName;

    public String InsureNum;
    public String OrderNum;
    public int SendState;

    public int PolicyCount;
    public int TotalNum;
    public String DesOrderNum;

    public String DesNum;
    public boolean IsPay;
    public boolean IsRealTimePolicy;

    public String CreateTime;
    public String StartDate;
    public String EndDate;

    public double BuySinglePrice;
    public double TotalPrice;
    public String Applicant;

    public String Insurant;
    public String Deadline;
    public String RealTimeDeadline;

    /**
     * Kept as a string rather than a boolean, so it has to be compared as text.
     */
    public String IsRenewal;
    public String LastEndDate;
    public String LastPayTime;

    public boolean IsVisaInsure;
    public boolean IsCanDownLoadPolicy;

    public boolean IsAp;
    public boolean IsQHXXB;
    public boolean IsSerial;

    public boolean CanVisitDetail;
    public boolean IsSupportShoppingCart;
    public int ProductPublished;

    public boolean IsRequireLogin;
    /**
     * Typed as Object, so its contents have no fixed shape and must be inspected or cast before
     * use.
     */
    public Object InsureBankWithholding;
    public int PolicyType;

    public int QHREYXZT;
    public int PolicyState;
    public int FirstOfDate;

    public String OfDeadline;
    public int TheLatestOfDate;
    public String PolicyStateText;

    public int ProjectId;
    public int EffectiveState;
    public int IssueState;


}
