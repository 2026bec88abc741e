/*
 * Shows the details of one RTrialItem in a bottom sheet at 75% of the screen height. setTrialItem
 * shows the item's name, clears the detail area and asks GeneSelectionManager to load the item,
 * passing a ProtectedItemViewer that holds this dialog. As a RestrictChangeExtra, the dialog
 * reloads the current item when a restriction is submitted and then clears the manager.
 */
package com.dradera.mobile.app.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.detail.RTrialItem;
import com.dradera.mobile.CKtpybx.bean.detail.RestrictRule;
import com.dradera.mobile.CKtpybx.callback.RestrictChangeExtra;
import com.dradera.mobile.CKtpybx.utils.GeneSelectionManager;

public class ProtectedDetailDialog extends Down2UpDialog implements RestrictChangeExtra {

    Context context;

    ImageView closeView;
    TextView nameView;
    LinearLayout detailLayout;

    RTrialItem trialItem;

    RestrictChangeListener listener;

    public ProtectedDetailDialog(Context context) {
        super(context);
        init(context);
    }

    private void initViews() {
        closeView = (ImageView) findViewById(R.id.iv_protected_close);
        nameView = (TextView) findViewById(R.id.tv_protected_name);
        detailLayout = (LinearLayout) findViewById(R.id.llayout_protected_detail);
        closeView.setOnClickListener(new ProtectedDetailCloseListener(this));
    }

    private void init(Context context) {
        this.context = context;
        this.setContentView(R.layout.protected_detail_dialog);
        this.getWindow().setGravity(Gravity.BOTTOM);
        this.setCanceledOnTouchOutside(true);//默认点击空白框可取消对话框
        initViews();

        Window window = getWindow();
        WindowManager windowManager = window.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = displayMetrics.widthPixels;
        // For example, a 2000-pixel-tall display gives a sheet 1500 pixels high.
        attributes.height = (int) (displayMetrics.heightPixels * 0.75);
        window.setAttributes(attributes);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Reuses the stored item, so setTrialItem must have been called first; otherwise getName runs
     * on null.
     */
    private void reloadDetail() {
        setTrialItem(trialItem);
    }

    public void setTrialItem(RTrialItem trialItem) {
        this.trialItem = trialItem;
        nameView.setText(trialItem.getName());
        // Clearing the old rows before the asynchronous load keeps a reload from stacking
        // duplicate rows.
        detailLayout.removeAllViews();
        GeneSelectionManager.getInstance().loadTrialItem(trialItem.getTrialItemId(), new ProtectedItemViewer(this));
    }

    public void setListener(RestrictChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void submitRestrict(RestrictRule restrictRule, String indexName) {
        // The reload is requested before the manager is cleared.
        reloadDetail();
        GeneSelectionManager.getInstance().clear();
    }
}
