/*
 * Keeps a list of widget lists, one per beneficiary block, in step with the block views in
 * llayout_beneficiary_list; every add and every remove changes both. The host sets the minimum
 * first and then the maximum, because setMaxBeneficiaryCount is what creates the first blocks.
 * setDefaultDate then fills the blocks from saved answers, and saveData reads them back. The add
 * button stays enabled below the maximum, or at it when a last-add listener is set.
 */
package com.dradera.mobile.CKtpybx.fmt;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.insure.CheckAttrReqBean;
import com.dradera.mobile.CKtpybx.bean.insure.ModelItem;
import com.dradera.mobile.CKtpybx.bean.insure.ToFillInsureAttrBean;
import com.dradera.mobile.app.base.BaseTitleFragment;
import com.dradera.mobile.app.widget.ModelItemWidget;
import com.dradera.mobile.core.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * One order of beneficiaries on the insure form: a block of the beneficiary fields (those the
 * screen was started with under "intent_data") per person, between the group's least and most.
 * Tapping add on a full group tells the screen, which may open the next order.
 */
public class FMT_BeneficiaryAttr extends BaseTitleFragment implements View.OnClickListener {

    @ViewInject(id = R.id.tv_beneficiary_title)
    TextView tv_beneficiary_title;
    @ViewInject(id = R.id.llayout_beneficiary_list)
    LinearLayout llayout_beneficiary_list;
    @ViewInject(id = R.id.tv_beneficiary_add)
    TextView tv_beneficiary_add;

    /**
     * The i-th entry holds the widgets of the i-th block, and a block's remove handler takes out
     * its own entry with remove(widgets).
     */
    final List<List<ModelItemWidget>> beneficiaries = new ArrayList<>();
    int minCount = 1;
    int maxCount = 1;
    int serial = 1;
    /**
     * Runs in place of adding when the group is full; while it is null, the add button turns off
     * at the maximum.
     */
    View.OnClickListener onLastAdd;

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_beneficiary_attr;
    }

    @Override
    public boolean isCopyParentTitle() {
        return true;
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tv_beneficiary_add.setOnClickListener(this);
    }

    public void setTitle(String title) {
        tv_beneficiary_title.setText(title);
    }

    public void setBeneficiarySerial(int serial) {
        this.serial = serial;
    }

    public void setMinBeneficiaryCount(int count) {
        minCount = count;
    }

    /**
     * Uses the minimum already set and adds blocks up to the smaller of the two counts: min 2 and
     * max 5 start two blocks, min 2 and max 1 start one. Lowering the maximum later removes no
     * block. It adds views and updates the button, so the layout must already be in place.
     */
    public void setMaxBeneficiaryCount(int count) {
        maxCount = count;
        while (beneficiaries.size() < Math.min(minCount, maxCount)) {
            addBeneficiary();
        }
        updateAddButton();
    }

    public void setOnLastAdd(View.OnClickListener listener) {
        onLastAdd = listener;
    }

    @SuppressWarnings("unchecked")
    List<ModelItem> fields() {
        // Read again for every new block, so each block shows the same fields the screen was
        // started with. Anything other than a List gives a block that holds only its remove
        // button.
        Object fields = getIntent().getSerializableExtra("intent_data");
        return fields instanceof List ? (List<ModelItem>) fields : new ArrayList<ModelItem>();
    }

    List<ModelItemWidget> addBeneficiary() {
        final LinearLayout block = new LinearLayout(mContext);
        block.setOrientation(LinearLayout.VERTICAL);
        final List<ModelItemWidget> widgets = new ArrayList<>();
        for (ModelItem field : fields()) {
            // Each widget shows one field, and its place in widgets matches its place in the
            // block.
            ModelItemWidget widget = new ModelItemWidget(mContext);
            widget.setData(field);
            widgets.add(widget);
            block.addView(widget);
        }
        TextView remove = (TextView) mInflater.inflate(R.layout.item_beneficiary_remove, block, false);
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap at the minimum does nothing, so this button never takes the group below
                // minCount: with min 1 and one block, that block stays.
                if (beneficiaries.size() > minCount) {
                    beneficiaries.remove(widgets);
                    llayout_beneficiary_list.removeView(block);
                    updateAddButton();
                }
            }
        });
        block.addView(remove);
        beneficiaries.add(widgets);
        llayout_beneficiary_list.addView(block);
        return widgets;
    }

    void updateAddButton() {
        // With max 2, two blocks and no listener, the button turns off; once a listener is set, it
        // stays on.
        tv_beneficiary_add.setEnabled(beneficiaries.size() < maxCount || onLastAdd != null);
    }

    @Override
    public void onClick(View v) {
        // Adds a block while there is room; once the group is full, the tap goes to the host's
        // listener if one is set.
        if (beneficiaries.size() < maxCount) {
            addBeneficiary();
            updateAddButton();
        } else if (onLastAdd != null) {
            onLastAdd.onClick(v);
        }
    }

    /** Fills one block per saved person, adding blocks as needed. */
    public void setDefaultDate(ArrayList<ToFillInsureAttrBean> saved) {
        if (saved == null) {
            return;
        }
        // Stops at maxCount, so saved people beyond it are dropped. Blocks that already exist are
        // reused before new ones are added.
        for (int i = 0; i < saved.size() && i < maxCount; i++) {
            List<ModelItemWidget> widgets = i < beneficiaries.size() ? beneficiaries.get(i) : addBeneficiary();
            for (CheckAttrReqBean answer : saved.get(i).getData()) {
                for (ModelItemWidget widget : widgets) {
                    // An answer goes to the first widget whose fieldCode equals the code FieldUtil
                    // gives for the answer's field name. An answer with no mCheckRec, or with no
                    // matching widget, is skipped.
                    if (answer.mCheckRec != null && widget.fieldCode
                            == com.dradera.mobile.CKtpybx.utils.FieldUtil.getFieldValue(answer.mCheckRec.model.FieldName)) {
                        widget.setDefaultData(answer);
                        break;
                    }
                }
            }
        }
        updateAddButton();
    }

    /** Each person's answers, or null when a field is wrong or fewer than the least are named. */
    public ArrayList<ToFillInsureAttrBean> saveData(int order) {
        // Checked before any widget is read, so too few blocks give null without checking any
        // field.
        if (beneficiaries.size() < minCount) {
            return null;
        }
        ArrayList<ToFillInsureAttrBean> people = new ArrayList<>();
        boolean ok = true;
        for (List<ModelItemWidget> widgets : beneficiaries) {
            ToFillInsureAttrBean person = new ToFillInsureAttrBean();
            for (ModelItemWidget widget : widgets) {
                CheckAttrReqBean answer = widget.getResult();
                // One failed answer makes ok false for good, but the loop still reads every
                // widget. Any failure makes the whole result null.
                ok &= answer.isCheckOK;
                person.addSingeData(answer);
            }
            person.isSave = true;
            people.add(person);
        }
        return ok ? people : null;
    }
}
