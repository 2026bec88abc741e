/*
 * Holds one plan of a product as read from the server, with the texts, images and lists that its
 * detail pages show.
 */
package com.dradera.mobile.CKtpybx.bean.detail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A plan of a product, with what its detail pages show.
 */
public class PlanDto implements Serializable {
    /**
     * Integer fields stay null when the data lacks them, so they need a null check before
     * unboxing.
     */
    public Integer productId;
    public Integer planId;
    public Integer basePlanId;
    public String planName;
    public String bigProductImg;
    /**
     * 卖点
     */
    public List<String> labelList;
    public ArrayList<String> productReadingList;
    public ArrayList<String> insuranceInstructionList;
    public String masterProvision;
    public String additionalProvision;
    public String claimsRatio;
    public Integer claimId;
    public String pictureNotify;
    public String picturePolicy;
    public String pictureRateTable;
    public String cashValue;
    public String specialAgreement;
    /**
     * Settlement, Benefit and Faqs entries carry HTML text.
     */
    public ArrayList<Settlement> flowsheetList;
    public ArrayList<Benefit> benefitList;
    public ArrayList<Faqs> faqsList;
    public String caseDesc;
    public String notice;
}
