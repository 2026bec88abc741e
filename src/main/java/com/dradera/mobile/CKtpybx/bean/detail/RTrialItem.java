package com.dradera.mobile.CKtpybx.bean.detail;

import java.io.Serializable;

/**
 * One protected item of a plan with its trial amount, e.g. "意外身故" with "10" "万元".
 */
public class RTrialItem implements Serializable {
    public int trialItemId;
    public String name;
    public String fullPremium;
    public String unit;
    public String description;
    public String icon;
    /** An additional cover, shown apart from the main ones. */
    public boolean additional;

    public int getTrialItemId() {
        return trialItemId;
    }

    public String getName() {
        return name;
    }

    public String getFullPremium() {
        return fullPremium;
    }

    public String getFullPremiumWithUnit() {
        if (fullPremium == null) {
            return "";
        }
        return unit == null ? fullPremium : fullPremium + unit;
    }
}
