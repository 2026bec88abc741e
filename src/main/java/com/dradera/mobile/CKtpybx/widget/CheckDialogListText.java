package com.dradera.mobile.CKtpybx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;

/**
 * A row of a choice dialog: selected, it shows a check mark and the app's colour.
 */
public class CheckDialogListText extends TextView {

    public CheckDialogListText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(getResources().getColorStateList(R.color.text_check_filter));
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, selected ? R.drawable.ic_dialog_list_checked : 0, 0);
    }
}
