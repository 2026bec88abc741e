package com.dradera.mobile.CKtpybx.response.prodetail;

import java.io.Serializable;

/**
 * A choice that sets a project's price (age, period, copies, ...). ctrlType "1" with the key
 * InsurantDate is chosen as a birth date, "2" with a number; sText is the choice shown.
 */
public class PriceItems implements Serializable {
    public int itemId;
    public String text;
    public String ctrlType;
    public String interactionKey;
    public String sText;
    public double mNumWdigetValue;
}
