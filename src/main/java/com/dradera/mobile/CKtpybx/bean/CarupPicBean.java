/*
 * Serializable holder for a picture-upload size limit, a function name and a related message.
 */
package com.dradera.mobile.CKtpybx.bean;

import java.io.Serializable;

public class CarupPicBean implements Serializable {
    public int maxSize;
    public String functionName;
    public String maxMsg;
}
