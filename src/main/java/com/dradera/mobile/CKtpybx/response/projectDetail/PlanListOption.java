package com.dradera.mobile.CKtpybx.response.projectDetail;

import java.io.Serializable;

/**
 * Another plan of the same project, opened as its own project.
 */
public class PlanListOption implements Serializable {
    public int ProjectId;
    public String PlanName;
}
