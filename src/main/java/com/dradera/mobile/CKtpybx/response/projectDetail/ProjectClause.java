package com.dradera.mobile.CKtpybx.response.projectDetail;

import com.dradera.mobile.CKtpybx.response.prodetail.ProClauseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The clauses of one product of a project.
 */
public class ProjectClause implements Serializable {
    public String ProductName;
    public List<ProClauseBean> ClauseList;
}
