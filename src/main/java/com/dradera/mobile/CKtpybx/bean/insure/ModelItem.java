package com.dradera.mobile.CKtpybx.bean.insure;

import java.io.Serializable;
import java.util.List;

/**
 * An insure attribute with the options to choose it from.
 */
public class ModelItem implements Serializable {
    public Model Model;
    public List<ModelLite> Childs;
}
