/*
 * Plain holder for one filter choice: a label, a value and an enabled flag.
 */
package com.dradera.mobile.app.widget;

public class FilterOption {

    public String label;
    public String value;
    public boolean enabled;
}
