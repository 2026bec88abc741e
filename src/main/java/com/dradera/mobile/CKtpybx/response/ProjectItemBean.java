package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

/**
 * A project plan in the collect and footprint lists.
 */
public class ProjectItemBean implements Serializable {
    public int projectId;
    public int projectPlanId;
    public String projectName;
    public String projectPlanName;
    public long planPrice; // 分
}
