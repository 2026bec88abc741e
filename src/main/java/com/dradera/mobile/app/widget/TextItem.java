/*
 * Holds a label, a value and an enabled flag alongside the EditTextWithDel they belong to. The
 * shorter constructor passes enabled as true, and only the field reference is final.
 */
package com.dradera.mobile.app.widget;

public class TextItem {

    public TextItem(EditTextWithDel editText,String label, String value) {
        this(editText, label, value, true);
    }

    public TextItem(EditTextWithDel editText,String label, String value, boolean enabled) {
        this.editText = editText;
        this.enabled = true;
        this.value = value;
        this.label = label;
        this.enabled = enabled;
    }

    public String value;
    public String label;
    public boolean enabled;
     final EditTextWithDel editText;
}
