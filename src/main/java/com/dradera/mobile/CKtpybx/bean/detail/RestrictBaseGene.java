package com.dradera.mobile.CKtpybx.bean.detail;

import java.io.Serializable;
import java.util.List;

/**
 * A condition of a plan's price (age, period, area, ...) by its key, its current value and the
 * choices it allows.
 */
public class RestrictBaseGene implements Serializable {
    public String key;
    public String name;
    public String defaultValue;
    public List<RestrictDictionary> dictionaryList;
}
