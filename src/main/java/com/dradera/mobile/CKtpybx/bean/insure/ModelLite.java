package com.dradera.mobile.CKtpybx.bean.insure;

import java.io.Serializable;

/**
 * One option of an insure attribute: what is shown and the code that is sent.
 */
public class ModelLite implements Serializable {
    public int Id;
    public String Name;
    public String Value;

    public ModelLite() {
    }

    public ModelLite(int id, String name, String value) {
        Id = id;
        Name = name;
        Value = value;
    }
}
