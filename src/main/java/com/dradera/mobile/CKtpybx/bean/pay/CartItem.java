package com.dradera.mobile.CKtpybx.bean.pay;

import android.content.Context;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.InsuranceStatus;
import com.dradera.mobile.CKtpybx.utils.KeyedListMap;

import java.util.List;

/**
 * One policy waiting to be paid in the cart.
 */
public class CartItem {
    public Long insureNum;
    public String productName;
    public String productPlanName;
    public long productPlanId;
    public long premium; // 分
    public int totalNum;
    public List<String> insurantNames;
    /**
     * The policy forms the plan offers, as InsuranceStatus codes: 1 e-mail, 2 paper, 3 card, and
     * their digits joined for several (12, 13, 23, 123).
     */
    public Integer insuranceForm;

    public static byte getEmailInsuranceValue() {
        return 1;
    }

    /**
     * A plan that offers any form besides the e-mailed one can be sent by post.
     */
    public boolean isSupportSend() {
        return insuranceForm != null && insuranceForm != getEmailInsuranceValue();
    }

    /**
     * The offered forms in the order of their digits, each with its name.
     */
    public KeyedListMap<Byte, String> getInsuranceFormNameList(Context context) {
        KeyedListMap<Byte, String> forms = new KeyedListMap<>();
        if (insuranceForm != null) {
            for (char digit : String.valueOf(insuranceForm).toCharArray()) {
                byte form = (byte) (digit - '0');
                String name = InsuranceStatus.getNameByValue(form);
                if (name != null) {
                    forms.put(form, name);
                }
            }
        }
        return forms;
    }

    /**
     * ["A","B","C"] shows as "A等3人".
     */
    public String getInsurantName(Context context) {
        if (insurantNames == null || insurantNames.isEmpty()) {
            return "";
        }
        if (insurantNames.size() == 1) {
            return insurantNames.get(0);
        }
        return context.getString(R.string.insurant_name_more, insurantNames.get(0), insurantNames.size());
    }
}
