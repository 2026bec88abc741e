/*
 * Shows an OptionsPicker of RegionBaseBean items inside a dialog and returns the chosen region.
 * setOptions() supplies the province list and setSelected() preselects an entry. Pressing OK reads
 * the picker's selection, passes it to the OptionsSelectListener if one is set, and closes the
 * dialog.
 */
package com.dradera.mobile.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.insure.RegionBaseBean;
import com.dradera.mobile.CKtpybx.utils.OptionsPicker;
import com.dradera.mobile.CKtpybx.utils.OptionsSelectListener;
import com.dradera.mobile.core.widget.BaseDialog;

import java.util.List;

/**
 * 用于选择省市区的Dialog。
 */
public class AreaPickerDialog extends BaseDialog implements View.OnClickListener {

    TextView titleView;
    TextView summaryView;
    Button okButton;
    Context context;
    private OptionsSelectListener listener;
    OptionsPicker picker;


    public AreaPickerDialog(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_picker_area);
        titleView = (TextView) findViewById(R.id.tv_area_picker_title);
        summaryView = (TextView) findViewById(R.id.tv_area_picker_summary);
        okButton = (Button) findViewById(R.id.btn_area_picker_ok);
        // The picker view is looked up in the window's decor view, which holds the layout only
        // after setContentView().
        initPickerView(this.getWindow().getDecorView());
        okButton.setOnClickListener(this);
    }

    private void initPickerView(View view) {
        View optionspicker = view.findViewById(R.id.optionspicker);
        //初始化
        picker = new OptionsPicker(optionspicker);

        picker.setListener(new AreaPickerListener(this));
    }

    final String normalize(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Every hyphen becomes a space, e.g. "A-B-C" gives "A B C"; null and empty strings
            // come back unchanged.
            str = str.replaceAll("-", " ");
        }
        return str;
    }

    //设置选中的item位置
    public void setSelected(RegionBaseBean selected) {
        picker.setSelected(selected);
    }

    public void setOnOptionsSelectListener(OptionsSelectListener listener) {
        this.listener = listener;
    }

    public void setTitleText(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public void setOptions(List<RegionBaseBean> provinces) {
        picker.setOptions(provinces);
    }



    @Override
    public void onClick(View v) {
        if (listener != null) {
            RegionBaseBean tx = picker.getSelected();
            listener.onOptionsSelect(tx);
        }
        // The dialog closes on OK even when no listener is registered.
        this.dismiss();
    }

}
