/*
 * Lets the user choose whether a printed policy is posted, and if so collects the recipient's
 * name, mobile number and address before returning the edited InsurePayBean to the caller. The
 * bean arrives under the "intent_data" extra and seeds the checkbox and the three fields. It goes
 * back under the same key with RESULT_OK when the screen finishes. A ticked box routes finishing
 * through checkData, which keeps the screen open until all three fields pass. Contact data
 * returned by another activity refills the fields.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.bean.insure.CheckAttrReqBean;
import com.dradera.mobile.CKtpybx.bean.insure.InsurePayBean;
import com.dradera.mobile.CKtpybx.bean.insure.Model;
import com.dradera.mobile.CKtpybx.bean.insure.ModelItem;
import com.dradera.mobile.CKtpybx.response.ContactDetailRps;
import com.dradera.mobile.app.widget.ModelItemWidget;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;

public class ACT_SendPolicy extends BaseActivity {

    /**
     * Holds the three recipient fields and is visible only while the checkbox is selected.
     */
    @ViewInject(id = R.id.llayout_send_policy)
    LinearLayout llayout_send_policy;
    @ViewInject(id = R.id.iv_send_policy_check)
    ImageView iv_send_policy_check;
    @ViewInject(id = R.id.stv_send_policy_name)
    ModelItemWidget stv_send_policy_name;
    @ViewInject(id = R.id.stv_send_policy_mobile)
    ModelItemWidget stv_send_policy_mobile;
    @ViewInject(id = R.id.stv_send_policy_addr)
    ModelItemWidget stv_send_policy_addr;

    /**
     * Read from the intent in init and sent back in finish; init and checkData read and write its
     * Expre fields.
     */
    InsurePayBean bean;

    @Override
    protected int getLayoutId() {
        return R.layout.act_send_policy;
    }

    @Override
    public void init() {

        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.send_policy, null);

        // The listener is attached before the bean is read, so the performClick below runs it and
        // reveals the form.
        iv_send_policy_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_send_policy_check.setSelected(!iv_send_policy_check.isSelected());
                if (iv_send_policy_check.isSelected()) {
                    llayout_send_policy.setVisibility(View.VISIBLE);
                } else {
                    llayout_send_policy.setVisibility(View.GONE);
                }
            }
        });
        bean = (InsurePayBean) getIntent().getSerializableExtra("intent_data");
        // A prior choice or a mandatory post both start with the box ticked. When NeedPost is set
        // the box is also disabled, so the user cannot untick it.
        if (bean.isSelectSendPolicy || bean.NeedPost) {
            iv_send_policy_check.performClick();
            if (bean.NeedPost)
                iv_send_policy_check.setEnabled(false);
        } else {
            llayout_send_policy.setVisibility(View.GONE);
        }

        // Each widget is driven by a ModelItem from getNameItem, whose field name ties it to the
        // bean value it stands for.
        stv_send_policy_name.setData(getNameItem("收件人", "txtInsureCName"));
        stv_send_policy_name.setShowContactSelectIcon(true);
        stv_send_policy_mobile.setData(getNameItem("手机号码", "txtInsureMobile"));
        stv_send_policy_addr.setData(getNameItem("联系地址", "txtInsureConnectAddress"));

        // Stored values are applied only when non-empty, so blank bean fields leave the widgets as
        // they are.
        if (!TextUtils.isEmpty(bean.ExpreName)) {
            stv_send_policy_name.setDefaultDataByName(bean.ExpreName);
        }
        if (!TextUtils.isEmpty(bean.ExpreTelephone)) {
            stv_send_policy_mobile.setDefaultDataByName(bean.ExpreTelephone);
        }
        if (!TextUtils.isEmpty(bean.ExpreAddress)) {
            stv_send_policy_addr.setDefaultDataByName(bean.ExpreAddress);
        }
    }

    /**
     * Builds a new ModelItem with its own Model on each call, setting the label, control type id 4
     * and the field name.
     */
    public ModelItem getNameItem(String name, String fieldName) {
        ModelItem item = new ModelItem();
        item.Model = new Model();
        item.Model.Name = name;
        item.Model.ControlTypeId = 4;
        item.Model.FieldName = fieldName;
        return item;
    }

    @Override
    public void finish() {
        Intent intent = new Intent();

        // Returning without super.finish keeps the screen open when any field fails. An unticked
        // box clears the flag and finishes with the other bean fields unchanged.
        if (iv_send_policy_check.isSelected()) {
            if (!checkData())
                return;
        } else {
            bean.isSelectSendPolicy = false;
        }

        intent.putExtra("intent_data", bean);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    public boolean checkData() {
        boolean result = false;
        // Each widget checks its own input, and all three must report isCheckOK, or nothing in the
        // bean changes.
        CheckAttrReqBean resultName = stv_send_policy_name.getResult();
        CheckAttrReqBean resultMobile = stv_send_policy_mobile.getResult();
        CheckAttrReqBean resultAddr = stv_send_policy_addr.getResult();

        boolean checkNameResult = resultName.isCheckOK;
        boolean checkMobileResult = resultMobile.isCheckOK;
        boolean checkAddrResult = resultAddr.isCheckOK;

        if (!(checkNameResult && checkMobileResult && checkAddrResult))
            return false;

        // Values are copied only after all three checks pass; the flag then marks the post option
        // as chosen.
        bean.ExpreName = (String) resultName.mCheckRec.result;
        bean.ExpreTelephone = (String) resultMobile.mCheckRec.result;
        bean.ExpreAddress = (String) resultAddr.mCheckRec.result;
        bean.isSelectSendPolicy = true;
        return !result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            ContactDetailRps contact = (ContactDetailRps) data.getSerializableExtra("intent_data");
            if (contact != null) {
                String address = null;
                if (!TextUtils.isEmpty(contact.CName)) {
                    stv_send_policy_name.setDefaultDataByName(contact.CName);
                }
                if (!TextUtils.isEmpty(contact.Mobile)) {
                    stv_send_policy_mobile.setDefaultDataByName(contact.Mobile);
                }
                // Later checks overwrite earlier ones, so ContactAddress wins over HomeAddress,
                // which wins over OfficeAddress. With only office and home set, home is used. If
                // all three are empty, the address field keeps its value.
                if (!TextUtils.isEmpty(contact.OfficeAddress)) {
                    address = contact.OfficeAddress;
                }
                if (!TextUtils.isEmpty(contact.HomeAddress)) {
                    address = contact.HomeAddress;
                }
                if (!TextUtils.isEmpty(contact.ContactAddress)) {
                    address = contact.ContactAddress;
                }
                if (null != address) {
                    stv_send_policy_addr.setDefaultDataByName(address);
                }
            }
        }
    }
}
