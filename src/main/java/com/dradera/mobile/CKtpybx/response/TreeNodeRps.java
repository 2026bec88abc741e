package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of the product category tree: its id and name, its icon, a page that stands in for its
 * product list, the filter items that select its products, and the nodes below it.
 */
public class TreeNodeRps implements Serializable {
    public String id;
    public String text;
    public String icon;
    public String otherLink;
    public List<Integer> filterIds;
    public ArrayList<TreeNodeRps> children;
}
