/*
 * Serializable response model for one insurance policy as the app shows it. It carries policy,
 * plan, company and people details, dynamic display modules, and links for rescue, claims and
 * receipts. It also holds string codes that name which action buttons may appear.
 */
package com.dradera.mobile.CKtpybx.response;

import com.dradera.mobile.CKtpybx.bean.DetailItemBean;
import com.dradera.mobile.CKtpybx.bean.InsuranceProduct;
import com.dradera.mobile.CKtpybx.bean.detail.RTrialItem;

import java.io.Serializable;
import java.util.ArrayList;

public class AppInsureInfoRps implements Serializable {

    /**
     * Button codes are String values, and entries of showButtons would be matched against them, so
     * compare with equals rather than ==; the codes are not contiguous (111 follows 114 here).
     */
    public static final String BUTTON_BUY_AGAIN = "101";
    public static final String BUTTON_INSURANCE_CLAIM = "102";
    public static final String BUTTON_INSURANCE_DOWNLOAD_POLICY = "103";
    public static final String BUTTON_INSURANCE_COMMENT = "104";
    public static final String BUTTON_INSURANCE_RENEWAL_INSURANCE_NOW = "105";
    public static final String BUTTON_RESCUE = "112";
    public static final String BUTTON_VIEW_CLAIM = "114";
    public static final String BUTTON_CONFIRM_RECEIPT = "111";

    public ArrayList<String> showButtons;

    /**
     * Modules carry their own sort value; this list's order is whatever the response supplies.
     */
    public ArrayList<AppDynamicModuleInfo> appDynamicModuleInfos;
    public String projectInsuranceGroup;
    public int clientSource;
    public int productId;
    public int planId;
    public int projectId;
    public String userName;
    public String insureNum;
    public String companyLogo;
    public String policyUrl;
    public int companyId;
    public String companyName;
    public String planName;
    public String productName;
    public int totalNum;
    public String startDate;
    public String endDate;
    public String deadline;
    public ArrayList<DetailItemBean> applicantPersonInfo;
    /**
     * Nested list: each inner list is one group of detail items, so several insured people can
     * each have their own rows.
     */
    public ArrayList<ArrayList<DetailItemBean>> insuredPersonInfoList;
    // 保障内容
    public ArrayList<RTrialItem> protectTrialItemList;
    public String deallineText;
    // 续保保单号
    public long renewalInsureNum;
    public int insureinsurantType;
    /**
     * Together with the next field this gives a fill ratio; for example, 3 of 5 mandatory
     * attributes filled.
     */
    public int mandatoryAttributeFillSize;
    public int mandatoryAttributeTotalSize;

    private Byte hasRescue;
    public String rescueUrl;
    public String rescuePhone;
    public String applyClaimUrl;
    public String viewClaimUrl;
    public String receiptUrl;
    public int projectPlanId;

    // 保单当前状态
    public Integer insureStatus;

    // 试算状态
    public Boolean tryVerify;

    public String settlementUuid;
    public InsuranceProduct insuranceProduct;
    /**
     * Boxed, so it stays null when absent rather than defaulting to 0.
     */
    public Integer payAmount;
    public Integer sendType;
}
