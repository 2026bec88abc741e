/*
 * Serializable evaluation entry: the contacts that can be evaluated and the URL of the evaluation
 * page.
 */
package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;
import java.util.List;

public class EvaluationItem implements Serializable {

    public List<EvaluationItemOption> Contacts;
    public String EvaluateUrl;
}
