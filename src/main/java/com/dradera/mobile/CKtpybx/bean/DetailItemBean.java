/*
 * A node in a tree of labelled detail values; child starts as an empty list, so a newly built leaf
 * needs no null check.
 */
package com.dradera.mobile.CKtpybx.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DetailItemBean implements Serializable {
    public int sort;
    public String keyCode;
    public String cName;
    public String value;
    public ArrayList<DetailItemBean> child = new ArrayList<DetailItemBean>();
}
