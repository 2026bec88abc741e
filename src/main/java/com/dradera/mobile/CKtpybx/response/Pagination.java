package com.dradera.mobile.CKtpybx.response;

import java.util.List;

/**
 * A page of a longer list, with the length of the whole list.
 */
public class Pagination<T> {
    private List<T> data;
    private int total;

    public List<T> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }
}
