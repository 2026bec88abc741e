/*
 * Serializable evaluation report detail: risk-resistance score, beat ratio as a double, view,
 * share and evaluate URLs, and insurance proposals.
 */
package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;
import java.util.List;

public class EvaluationRptDetail implements Serializable {

    public int AntiRiskAbilityScores;
    public String ViewUrl;
    public String ShareUrl;
    public double BeatTheRatio;
    public String CreateTime;
    public String EvaluateUrl;
    public List<InsureProposals> InsureProposals;
}
