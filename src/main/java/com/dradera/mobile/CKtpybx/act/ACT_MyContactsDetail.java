/*
 * Shows one contact's details read-only and keeps them current. init accepts three kinds of
 * intent_data or a user_id extra, then either renders what it was given or fetches the record from
 * the server. updateView fills the fields and stores the record, so the Edit button passes the
 * latest copy to ACT_MyContactsU. The screen refetches on a result from that editor, on an
 * action_contact_refresh local broadcast and on refresh(). The receiver is registered in init and
 * unregistered in onDestroy.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.ContactDetailRpsV2;
import com.dradera.mobile.CKtpybx.response.FamilyMemberBean;
import com.dradera.mobile.CKtpybx.response.PersonRps;
import com.dradera.mobile.CKtpybx.utils.DateUtils;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtils;
import com.dradera.mobile.core.utils.LogUtils;

import java.io.Serializable;

public class ACT_MyContactsDetail extends BaseActivity {

    /**
     * Request code for the edit screen; onActivityResult acts only on results that carry this
     * code.
     */
    private final static int REQUEST_CODE_MODIFY = 100;
    public static final String ID = "id";

    @ViewInject(id = R.id.tv_postcode)
    TextView tv_postcode;

    @ViewInject(id = R.id.tv_lable)
    TextView tv_lable; //关系

    @ViewInject(id = R.id.tv_name)
    TextView tv_name;

    @ViewInject(id = R.id.tv_ename)
    TextView tv_ename;

    @ViewInject(id = R.id.tv_gender)
    TextView tv_gender;

    @ViewInject(id = R.id.tv_birthday)
    TextView tv_birthday;

    @ViewInject(id = R.id.tv_mobile)
    TextView tv_mobile;

    @ViewInject(id = R.id.tv_email)
    TextView tv_email;

    @ViewInject(id = R.id.tv_province_city)
    TextView tv_province_city;

    @ViewInject(id = R.id.tv_card_type)
    TextView tv_card_type;

    @ViewInject(id = R.id.sv)
    View sv;

    /**
     * Starts as an empty record, so the FamilyMemberBean and PersonRps branches of init can write
     * single fields into it.
     */
    ContactDetailRpsV2 contactDetail = new ContactDetailRpsV2();
    TextView middleTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_contacts_detail;
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        Serializable b = intent.getSerializableExtra("intent_data");
        // A FamilyMemberBean contributes only its Id and triggers a fetch. A ContactDetailRpsV2
        // replaces the whole record. A PersonRps sets only the relationship text on the empty
        // record, which is then rendered as it is.
        if (b instanceof FamilyMemberBean) {
            contactDetail.id = ((FamilyMemberBean) b).Id;
        }
        if (b instanceof ContactDetailRpsV2) {
            contactDetail = (ContactDetailRpsV2) b;
        }
        if (b instanceof PersonRps) {
            contactDetail.relationshipText = ((PersonRps) b).RelationShipStr;
        }

        showBackBtn(AnimType.RIGHT_OUT);
        middleTextView = addLeftTextView("", null);
        addRightTextView(R.string.edit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                putExtra("intent_data", contactDetail);
                startActivityForResult(ACT_MyContactsU.class, REQUEST_CODE_MODIFY, AnimType.RIGHT_IN);
            }
        });

        LocalBroadcastManager.getInstance(this).registerReceiver(refreshDataReceiver, new IntentFilter("action_contact_refresh"));

        // With intent_data, contactId takes the record's id, which is 0 for a PersonRps. Without
        // it, the user_id extra is fetched, defaulting to -1; with neither extra, the screen shows
        // a data-error toast and finishes.
        if (b != null) {
            contactId = contactDetail.id;
            if (b instanceof FamilyMemberBean) {
                getContactDetail(contactId);
            } else {
                updateView(contactDetail);
            }
        } else if (intent.hasExtra("user_id")) {
            contactId = intent.getIntExtra("user_id", -1);
            getContactDetail(contactId);
        } else {
            showToast("数据错误");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The editor's result carries the contact Id as an int in intent_data; a value of 0 or a
        // missing extra skips the refetch.
        if (requestCode == REQUEST_CODE_MODIFY && resultCode == RESULT_OK && data != null) {
            int cid = data.getIntExtra("intent_data", 0);
            if (cid > 0) {
                getContactDetail(cid);
            }
        }
    }

    /**
     * Id used by refresh and the broadcast receiver to refetch; it stays 0 until init assigns it.
     */
    int contactId = 0;

    /**
     * 获取联系人
     *
     * @param cid 联系人id
     */
    final void getContactDetail(int cid) {
        // The current user's id is sent along with the contact id; a reply that does not parse to
        // a record leaves the screen unchanged.
        int userId = UserManager.getInstance(mContext).getUserId();
        ApiClient.getInstance(mContext).requestContactDetail(new ResponseCallback() {
            @Override
            public void onPreExecute(String actionMethod) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean rb) {
                ContactDetailRpsV2 cd = JsonUtils.fromJson(rb.getData(), ContactDetailRpsV2.class);
                if (cd != null)
                    updateView(cd);
            }

            @Override
            public void onFailed(ResponseBean rb) {
                showToast(rb.getMsg());
            }

            @Override
            public void onFinished(ResponseBean rb) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean rb) {

            }
        }, cid, userId);
    }

    final void updateView(ContactDetailRpsV2 cd) {
        // Stored first, so a later Edit tap sends this record rather than the one from the intent.
        this.contactDetail = cd;
        middleTextView.setText(cd.cName);
        tv_name.setText(cd.cName);
        tv_ename.setText(cd.eName);

        // The relationship label is hidden when the text is null or empty.
        if (TextUtils.isEmpty(cd.relationshipText)) {
            tv_lable.setVisibility(View.GONE);

        } else {
            tv_lable.setVisibility(View.VISIBLE);
            tv_lable.setText(cd.relationshipText);
        }

        // 性别
        tv_gender.setText(cd.sex ? "男" : "女");
        // 生日
        if (cd.birthdate != null) {
            // getBrithDay returns null when formatting fails, which leaves the birthday text
            // unchanged; otherwise the string is rendered as HTML.
            String birthdayText = getBrithDay(cd.birthdate);
            if (birthdayText != null)
                tv_birthday.setText(Html.fromHtml(birthdayText));
        }

        tv_mobile.setText(cd.mobile);
        tv_email.setText(cd.email);

        // Province/city text and street address are joined with two spaces, so "A" and "B" give "A
        // B"; a null part is left out.
        StringBuilder addressSb = new StringBuilder();
        if (cd.provCityText != null) {
            addressSb.append(cd.provCityText).append("  ");
        }
        if (cd.contactAddress != null) {
            addressSb.append(cd.contactAddress);
        }
        tv_province_city.setText(addressSb.toString());

        tv_postcode.setText(cd.contactPost);

        // The card line is set only when both the type name and the number exist; name T and
        // number 123 show "T  (123)".
        if (cd.cardTypeName != null && !TextUtils.isEmpty(cd.cardNumber)) {
            tv_card_type.setText(cd.cardTypeName + "  (" + cd.cardNumber + ")");
        }

        //正确显示结果
        sv.setVisibility(View.VISIBLE);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshDataReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshDataReceiver);
        }
    }

    @Override
    protected void refresh() {
        super.refresh();
        // refresh refetches only once a positive id is known, whereas the receiver fetches with
        // whatever contactId holds.
        if (contactId > 0) {
            getContactDetail(contactId);
        }
    }

    BroadcastReceiver refreshDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.logDebug(this, "联系人详情，刷新界面数据");
            getContactDetail(contactId);

        }
    };

    /**
     * Formats the date with DateUtils, then fills contact_brithday with the age and the formatted
     * date; any exception yields null.
     */
    private String getBrithDay(String birthday) {
        String strStroesName = null;
        try {
            birthday = DateUtils.formatDate(birthday);
            strStroesName = getString(R.string.contact_brithday, DateUtils.getAge(birthday), birthday);
        } catch (Exception e) {

        }
        return strStroesName;
    }

}
