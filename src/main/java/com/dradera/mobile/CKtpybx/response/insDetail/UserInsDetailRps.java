package com.dradera.mobile.CKtpybx.response.insDetail;

import java.io.Serializable;
import java.util.List;

/**
 * An order of the user with its policies: its state (1 unpaid, 2 paid, 3 in force, 4 ended), whether it is a project, and whether it can still be paid.
 */
public class UserInsDetailRps implements Serializable {
    public int PolicyState;
    public boolean IsProject;
    public ProjectRps Project;
    public boolean IsCanPay;
    public List<PolicyItemRps> PolicyList;
}
