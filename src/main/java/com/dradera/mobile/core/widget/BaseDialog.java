package com.dradera.mobile.core.widget;

import android.app.Dialog;
import android.content.Context;

import com.dradera.mobile.core.R;

/**
 * A dialog without the platform frame: no title, a transparent window and a dimmed screen
 * behind it. Subclasses set their own content.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.simpleDialog);
    }
}
