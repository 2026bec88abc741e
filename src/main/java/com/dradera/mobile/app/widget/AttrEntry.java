/*
 * Plain holder that pairs a label and a value with an enabled flag, tied to the
 * InsureAttrEditWidget that owns it.
 */
package com.dradera.mobile.app.widget;

public class AttrEntry{

    public String label;
    public String value;
    public boolean enabled;

    final InsureAttrEditWidget widget;

    public AttrEntry(InsureAttrEditWidget widget, String label, String value)
    {
        // Entries built without an explicit flag start enabled.
        this(widget, label, value, true);
    }

    public AttrEntry(InsureAttrEditWidget widget, String label, String value, boolean enabled)
    {
        this.widget = widget;
        this.enabled = true;
        this.value = value;
        this.label = label;
        this.enabled = enabled;
    }
}
