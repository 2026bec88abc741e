/*
 * Edits two groups of beneficiaries in two FMT_BeneficiaryAttr fragments and returns both lists to
 * the caller. init finds the fragments, numbers them 1 and 2, reads the maximum counts and hides
 * the second group. The second group is shown only when the first group's last-add action fires
 * and its maximum is above zero. The first onResume applies titles, maximums and any earlier lists
 * from the "data" extra. save stores the lists for finish to return.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.bean.insure.ToFillInsureAttrBean;
import com.dradera.mobile.CKtpybx.fmt.FMT_BeneficiaryAttr;
import com.dradera.mobile.core.activity.AnimType;

import java.util.ArrayList;

public class ACT_BeneficiaryAttr extends BaseActivity {
    FMT_BeneficiaryAttr fmt_beneficiary_one;
    FMT_BeneficiaryAttr fmt_beneficiary_two;
    ArrayList<ArrayList<ToFillInsureAttrBean>> mResultList;
    int maxOne, maxTwo;
    /**
     * Set only by a complete save, so leaving with back returns no result.
     */
    boolean mIsSaveAllItemOK = false;

    @Override
    public void finish() {
        // Placed in finish so that the result is attached however the screen closes.
        if (mIsSaveAllItemOK) {
            Intent intent = new Intent();
            intent.putExtra("data", mResultList);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_beneficiary_attr;
    }

    /**
     * Makes the setup in onResume run only once, since onResume runs on every return to the
     * foreground.
     */
    private boolean isInit = false;

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView("受益人信息", null);
        addRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        fmt_beneficiary_one = (FMT_BeneficiaryAttr) getSupportFragmentManager().findFragmentById(R.id.fmt_beneficiary_one);
        fmt_beneficiary_two = (FMT_BeneficiaryAttr) getSupportFragmentManager().findFragmentById(R.id.fmt_beneficiary_two);
        // The second group may be left empty.
        fmt_beneficiary_two.setMinBeneficiaryCount(0);
        fmt_beneficiary_one.setBeneficiarySerial(1);
        fmt_beneficiary_two.setBeneficiarySerial(2);
        // A missing extra gives 0, and a second-group maximum of 0 means the last-add action never
        // reveals that group.
        maxOne = getIntent().getIntExtra("max_one_beneficiary_count", 0);
        maxTwo = getIntent().getIntExtra("max_two_beneficiary_count", 0);
        ft.hide(fmt_beneficiary_two);
        ft.commitAllowingStateLoss();
        fmt_beneficiary_one.setOnLastAdd(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (maxTwo > 0) {
                    showTowBeneficiary();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!this.isInit) {
            this.isInit = true;
            fmt_beneficiary_one.setTitle(getString(R.string.beneficiary_one_title));
            fmt_beneficiary_two.setTitle(getString(R.string.beneficiary_two_title));
            fmt_beneficiary_one.setMaxBeneficiaryCount(maxOne);
            fmt_beneficiary_two.setMaxBeneficiaryCount(maxTwo);

            mResultList = (ArrayList<ArrayList<ToFillInsureAttrBean>>) getIntent().getSerializableExtra("data");
            if (mResultList != null) {
                int i = 0;
                for (ArrayList<ToFillInsureAttrBean> item : mResultList) {
                    // The first list always goes to group one. Later lists go to group two only
                    // when non-empty, which also reveals it; for example [[a], []] leaves group
                    // two hidden.
                    if (i++ == 0) {
                        fmt_beneficiary_one.setDefaultDate(item);
                    } else {
                        if (item != null && item.size() > 0) {
                            fmt_beneficiary_two.setDefaultDate(item);
                            showTowBeneficiary();
                        }
                    }

                }
            }
        }
    }

    public void save() {
        ArrayList<ToFillInsureAttrBean> items1 = fmt_beneficiary_one.saveData(1);
        ArrayList<ToFillInsureAttrBean> items2 = fmt_beneficiary_two.saveData(2);
        // A null from either fragment leaves the screen open, with no result.
        if (items1 != null && items2 != null) {
            mIsSaveAllItemOK = true;
            mResultList = new ArrayList<ArrayList<ToFillInsureAttrBean>>();
            mResultList.add(items1);
            mResultList.add(items2);
            finish();
        }
    }

    public void showTowBeneficiary() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.show(fmt_beneficiary_two);
        // Allows state loss, matching the hide done in init.
        ft.commitAllowingStateLoss();
    }
}
