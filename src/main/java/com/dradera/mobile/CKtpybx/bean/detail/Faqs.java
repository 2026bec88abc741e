package com.dradera.mobile.CKtpybx.bean.detail;

import java.io.Serializable;

/**
 * A question about a plan and its answer, as HTML.
 */
public class Faqs implements Serializable {
    public String question;
    public String answer;
}
