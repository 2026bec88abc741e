/*
 * An insurance scheme as one row of a scheme list shows it.
 */
package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

/**
 * An insurance scheme in a scheme list.
 */
public class ProjectListBean implements Serializable {
    public int ProjectId;
    public int Type;
    public String ProjectName;
    public String ProjectImage;
    public String CoverageArea;
    public String RecommendReason;
    /**
     * A double, unlike the long fen prices elsewhere.
     */
    public double ProjectPrice;
}
