package com.dradera.mobile.CKtpybx.response.projectDetail;

import java.io.Serializable;

/**
 * A named text of a project: a question and its answer, a step of a claim story, a line of a
 * product's description.
 */
public class Option implements Serializable {
    public String Key;
    public String Value;
}
