package com.dradera.mobile.CKtpybx.bean.insure;

import java.io.Serializable;

/**
 * An insure attribute as the product defines it: its label, the field it fills (FieldName), how it is entered (ControlTypeId: 1, 2, 3, 14 choose from a list, 4, 5 type, 20 pick a date), the person it belongs to (BindEntity) and its preset value.
 */
public class Model implements Serializable {
    public int Id;
    public String Name;
    public String FieldName;
    public int ControlTypeId;
    public int SettingTypeId;
    public String BindEntity;
    public String Value;
}
