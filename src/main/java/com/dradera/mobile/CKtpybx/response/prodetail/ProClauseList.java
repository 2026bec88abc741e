package com.dradera.mobile.CKtpybx.response.prodetail;

import java.io.Serializable;
import java.util.List;

/**
 * A product's main and additional clauses.
 */
public class ProClauseList implements Serializable {
    public List<ProClauseBean> MainClause;
    public List<ProClauseBean> AdditionalClause;
}
