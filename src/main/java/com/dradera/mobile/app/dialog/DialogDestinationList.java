/*
 * Shows travel destinations in a sectioned list with a letter index and a section toast,
 * optionally with Cancel and OK buttons. Callers supply the rows through setAdapter(). The button
 * row appears only after setButtonListener(), whose OK wrapper receives the given
 * DestinationSelectListener together with this dialog. A DestinationScrollListener watches
 * scrolling.
 */
package com.dradera.mobile.app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.widget.LetterIndexView;
import com.dradera.mobile.app.widget.PinnedSectionListView;
import com.dradera.mobile.core.widget.BaseDialog;

/**
 * 旅游目的地选择对话框
 */
public class DialogDestinationList extends BaseDialog {

    PinnedSectionListView listView;
    private LetterIndexView letterIndex;
    private LinearLayout titleLayout;
    private RelativeLayout sectionToastLayout;
    private Button okButton;
    private Button cancelButton;
    private LinearLayout buttonLayout;
    private Context context;
    private TextView titleView;
    TextView sectionToastText;

    public DialogDestinationList(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context mContext) {
        this.context= mContext;
        setContentView(R.layout.dialog_destination_list);
        listView = (PinnedSectionListView) findViewById(R.id.lv_dialog);
        letterIndex = (LetterIndexView) findViewById(R.id.letteriv_dialog_list);
        titleLayout = (LinearLayout) findViewById(R.id.llayout_dialog_title);
        sectionToastLayout = (RelativeLayout) findViewById(R.id.insuranceList_rl_section_toast_layout);
        sectionToastText = (TextView) findViewById(R.id.insuranceList_tv_section_toast_text);
        buttonLayout = (LinearLayout) findViewById(R.id.llayout_dialog_btn);
        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        cancelButton = (Button) findViewById(R.id.btn_dialog_cancel);
        okButton = (Button) findViewById(R.id.btn_dialog_ok);

        letterIndex.setListView(listView);
        letterIndex.setPopupViews(sectionToastText, sectionToastLayout);
        listView.setOnScrollListener(new DestinationScrollListener(this));
    }

    /**
     * 设置ListView的Adapter
     */
    public void setAdapter(ListAdapter adapter) {
        if (this.listView != null) {
            this.listView.setAdapter(adapter);
        }
    }

    public void setButtonListener(DestinationSelectListener listener) {
        // The button row stays hidden until this is called; Cancel and OK are then wired to
        // wrappers holding this dialog, and OK's wrapper also gets the listener.
        buttonLayout.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(new DestinationDismissListener(this));
        okButton.setOnClickListener(new DestinationConfirmListener(this,listener));
    }

    protected void setOldSelect(String str) {
        // Passes the letter to the index and forces a redraw so it shows.
        letterIndex.setOldSelect(str);
        letterIndex.invalidate();
    }
}
