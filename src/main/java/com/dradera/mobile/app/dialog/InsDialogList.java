/*
 * Shows a dialog with a title above a ListView; the caller supplies the adapter and the item-click
 * listener, and the close icon gets its own listener that holds this dialog.
 */
package com.dradera.mobile.app.dialog;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.core.widget.BaseDialog;

public class InsDialogList extends BaseDialog {
    private Context context;

    private ListView listView;
    /**
     * 标题
     */
    private TextView titleView;

    public InsDialogList(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        this.setContentView(R.layout.dialog_ins_listview);
        this.listView = (ListView) findViewById(R.id.lv_dialog);
        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.findViewById(R.id.iv_dialog_close).setOnClickListener(new InsDialogListCloseClickListener(this));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        // Guarded because listView is null if the layout lacks lv_dialog; setTitle has no such
        // guard.
        if (listView != null) {
            listView.setOnItemClickListener(onItemClickListener);
        }
    }

    public void setAdapter(ListAdapter adapter) {
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    /**
     * This is an overload taking a String, so String arguments set the layout's own title view
     * rather than the window title.
     */
    public void setTitle(String title) {
        this.titleView.setText(title);
    }
}
