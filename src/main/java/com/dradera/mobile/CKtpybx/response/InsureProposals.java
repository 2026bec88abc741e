package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

/**
 * One insurance category of a risk evaluation: the cover held against the cover needed.
 */
public class InsureProposals implements Serializable {
    public String CategoryTypeName;
    public double HaveCoverage;
    public double NeedCoverage;
    public double DemandCoverage;
    public int DegreeOfDemand; // 1-5
    public String ViewUrl;
}
