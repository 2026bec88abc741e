/*
 * A dialog showing a ListView whose rows and click handling come from the caller through
 * setAdapter and setItemClickListener. The constructor inflates dialog_listview and finds its
 * views. showTitle makes the title row visible, while setTitleText changes only its text, not its
 * visibility.
 */
package com.dradera.mobile.app.widget;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.core.widget.BaseDialog;

/**
 * 列表框
 */
public class DialogList extends BaseDialog {
    private LinearLayout titleLayout;
    private LinearLayout buttonLayout;
    private TextView titleView;

    private ListView listView;
    private Button cancelButton;
    private Button okButton;

    private Context context;

    public void showTitle() {
        titleLayout.setVisibility(View.VISIBLE);
    }

    public DialogList(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_listview);

        listView = (ListView) findViewById(R.id.lv_dialog);

        titleLayout = (LinearLayout) findViewById(R.id.llayout_dialog_title);
        buttonLayout = (LinearLayout) findViewById(R.id.llayout_dialog_btn);
        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        cancelButton = (Button) findViewById(R.id.btn_dialog_cancel);
        okButton = (Button) findViewById(R.id.btn_dialog_ok);

    }

    public void setItemClickListener(AdapterView.OnItemClickListener clickListener) {

        // findViewById returns null when the layout has no lv_dialog view, in which case the call
        // is skipped.
        if (listView != null) {
            listView.setOnItemClickListener(clickListener);
        }
    }


    public void setAdapter(ListAdapter adapter) {

        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }


}
