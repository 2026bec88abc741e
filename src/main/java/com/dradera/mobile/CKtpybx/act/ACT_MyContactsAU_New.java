/*
 * A shared form screen that adds or edits a contact. Subclasses supply only the title text and the
 * action used for existing records, and the getter overrides hand the form widgets to
 * ACT_ContactBase. init sets up the title bar, looks up the views and installs listeners, in that
 * order. If a contact record arrives in the intent, init also fills the form with it. save builds
 * a request with checkData, posts it, and on success broadcasts refresh events, may return the new
 * contact's Id to the caller, and closes the screen. The contactDetail field links these steps:
 * its id decides whether the request carries an id and which action is sent.
 */
package com.dradera.mobile.CKtpybx.act;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.insure.ModelLite;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.request.AddContactRqsV2;
import com.dradera.mobile.CKtpybx.response.ContactDetailRpsV2;
import com.dradera.mobile.CKtpybx.widget.ClearableEditText;
import com.dradera.mobile.app.widget.LinearLayoutWithError;
import com.dradera.mobile.CKtpybx.widget.TextViewWithStar;
import com.dradera.mobile.app.widget.WithEmailHintEditText;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtils;

import java.io.Serializable;
import java.util.HashMap;

public abstract class ACT_MyContactsAU_New extends ACT_ContactBase {
    @ViewInject(id = R.id.llwe_name)
    LinearLayoutWithError llwe_name;

    @ViewInject(id = R.id.llwe_id_card)
    LinearLayoutWithError llwe_id_card;

    @ViewInject(id = R.id.llwe_birthday)
    LinearLayoutWithError llwe_birthday;

    @ViewInject(id = R.id.llwe_sex)
    LinearLayoutWithError llwe_sex;

    @ViewInject(id = R.id.llwe_ename)
    LinearLayoutWithError llwe_ename;

    @ViewInject(id = R.id.llwe_address)
    LinearLayoutWithError llwe_address;

    @ViewInject(id = R.id.llwe_address_more)
    LinearLayoutWithError llwe_address_more;

    @ViewInject(id = R.id.llwe_address_postcode)
    LinearLayoutWithError llwe_address_postcode;

    @ViewInject(id = R.id.llwe_email)
    LinearLayoutWithError llwe_email;

    @ViewInject(id = R.id.llwe_relation)
    LinearLayoutWithError llwe_relation;

    @ViewInject(id = R.id.llwe_mobile)
    LinearLayoutWithError llwe_mobile;

    @ViewInject(id = R.id.et_name)
    ClearableEditText et_name;

    @ViewInject(id = R.id.et_id_card_number)
    ClearableEditText et_id_card_number;

    @ViewInject(id = R.id.et_ename)
    ClearableEditText et_ename;

    @ViewInject(id = R.id.et_address_more)
    ClearableEditText et_address_more;

    @ViewInject(id = R.id.et_address_postcode)
    ClearableEditText et_address_postcode;

    @ViewInject(id = R.id.et_mobile)
    ClearableEditText et_mobile;

    @ViewInject(id = R.id.et_email)
    WithEmailHintEditText et_email;

    @ViewInject(id = R.id.tv_id_card_type)
    TextViewWithStar tv_id_card_type;

    @ViewInject(id = R.id.tv_birthday)
    TextView tv_birthday;

    @ViewInject(id = R.id.tv_address)
    TextView tv_address;

    @ViewInject(id = R.id.tv_relation)
    TextView tv_relation;

    @ViewInject(id = R.id.rbtn_man)
    RadioButton rbtn_man;

    @ViewInject(id = R.id.rbtn_woman)
    RadioButton rbtn_woman;

    /**
     * 保存
     */
    @ViewInject(id = R.id.btn_save)
    Button btn_save;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_contact_au_new;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(getTitleName(), null);
        // The title-bar Save text and btn_save both call save(), so either one starts the same
        // request.
        addRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        // initView must run before initListener, because initListener dereferences btn_save,
        // et_name and the ID type view that initView looks up.
        initView();
        initListener();
        Intent intent = getIntent();
        // Only a ContactDetailRpsV2 in intent_data prefills the form and sets contactDetail; any
        // other extra leaves contactDetail null, and save then sends no id.
        if (intent.hasExtra("intent_data")) {
            Serializable b = intent.getSerializableExtra("intent_data");
            if (b != null && b instanceof ContactDetailRpsV2) {
                contactDetail = (ContactDetailRpsV2) b;
                if (contactDetail != null) {
                    fillData(contactDetail);
                }
            }
        }


    }


    @Override
    public void initListener() {
        super.initListener();
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });

        // The setup in this block, a duplicate-name check on focus loss and a default ID type,
        // runs only when the subclass's action method compares equal to the save action;
        // ACT_MyContactsU returns the modify action, so it skips the block.
        if (getActionMethod() == "api/my/contact/save") {
            et_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // b is false when the name field loses focus; checkCName filters the name
                    // first, so a rejected name sends no request.
                    if (!b) {
                        String cName = et_name.getText().toString();
                        if (checkCName(cName)) {
                            //匹配是否已存在
                            checkContactNameExists(cName);
                        }
                    }
                }
            });

            // 默认证件类型
            ModelLite ml = new ModelLite(0, "身份证", "1");
            // The ModelLite is kept as the view's tag and its label is shown. Its Value "1" is
            // parsed to 1 for updateCardTypeView. This step is skipped when the ID type view is
            // null.
            if (getIDCardTypeView() != null) {
                getIDCardTypeView().setTag(ml);
                setText(getIDCardTypeView(), "身份证");
                updateCardTypeView(Integer.parseInt(ml.Value));
            }
        }

    }

    /**
     * Holds the record being edited, set from intent_data in init, and stays null for a plain add.
     * save copies its id into the request when positive, and onSuccess treats a non-null record
     * with id 0 or less as an add whose new Id is returned to the caller.
     */
    ContactDetailRpsV2 contactDetail;

    /**
     * Asks the server whether a contact with this name exists, passing 0 as the last argument.
     * Only a data string exactly equal to "true" marks the name row with an error; a failure or
     * any other reply changes nothing on screen.
     */
    final void checkContactNameExists(String name) {
        ApiClient.getInstance(mContext).checkContactName(new ResponseCallback() {
            @Override
            public void onPreExecute(String actionMethod) {

            }

            @Override
            public void onSuccess(ResponseBean rb) {
                if ("true".equals(rb.getData())) {
                    llwe_name.showError("此联系人已存在！");
                }

            }

            @Override
            public void onFailed(ResponseBean rb) {

            }

            @Override
            public void onFinished(ResponseBean rb) {

            }

            @Override
            public void onAsyncParse(ResponseBean rb) {

            }
        }, name, 0);
    }

    //保存、修改
    final void save() {
        // checkData returns null when the form cannot be sent, and then nothing happens here.
        AddContactRqsV2 addContactRqs = checkData();
        if (addContactRqs != null) {
            // Copies the id only for an existing record. For example, editing id 42 sets
            // addContactRqs.id to 42, which selects getActionMethod() below, while id 0 keeps the
            // save action.
            if (contactDetail != null && contactDetail.id > 0) {
                addContactRqs.id = contactDetail.id;
            }

            ApiClient.getInstance(this).request(new ResponseCallback() {
                @Override
                public void onPreExecute(String actionMethod) {
                    toShowProgressMsg();
                }

                @Override
                public void onSuccess(ResponseBean rb) {

                    showToast(rb.getMsg());
                    // Every successful save broadcasts action_contact_refresh first;
                    // ACT_MyContactsDetail listens for it and refetches its contact.
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("action_contact_refresh"));

                    //添加联系人的情况要特殊处理一下--------------
                    boolean isWhole = contactDetail != null && contactDetail.id <= 0;
                    // The save counts as an add when the caller passed an add_person extra with
                    // that same value, or when isWhole is true, meaning a record with id 0 or less
                    // was passed in.
                    if ("add_person".equals(getIntent().getStringExtra("add_person"))
                            || isWhole
                            ) {
                        //添加联系人
                        Intent intent = new Intent("action_contact_add");
                        if (rb.getData() != null) {
                            // The reply data is read as a JSON map of Integer values. Its Id
                            // entry, when present, goes into intent_data of the broadcast Intent,
                            // which for isWhole is also the result Intent.
                            HashMap<String, Integer> map = (HashMap<String, Integer>) JsonUtils.fromJson(rb.getData(), new TypeToken<HashMap<String, Integer>>() {
                            });
                            if (map != null && map.containsKey("Id")) {
                                intent.putExtra("intent_data", map.get("Id"));
                            }
                        }
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        // Only isWhole sets RESULT_OK with the Id; a caller that passed just
                        // add_person gets the action_contact_add broadcast but no result from
                        // here.
                        if (isWhole) {
                            setResult(Activity.RESULT_OK, intent);
                        }
                    } else {
                        //修改联系人的情况要特殊处理一下--------------
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("action_contact_refresh"));
                    }

                    // The screen closes only after a successful reply; onFailed keeps it open and
                    // shows the server message.
                    finish(AnimType.RIGHT_OUT);
                }

                @Override
                public void onFailed(ResponseBean rb) {
                    showToast(rb.getMsg());
                }

                @Override
                public void onFinished(ResponseBean rb) {
                    // Closes the progress dialog opened in onPreExecute.
                    toCloseProgressMsg();
                }

                @Override
                public void onAsyncParse(ResponseBean rb) {
                }

            }, addContactRqs, (addContactRqs != null && addContactRqs.id > 0)
                    ? getActionMethod()
                    : "api/my/contact/save");

        }
    }

    /**
     * Action used when the request carries an existing id; ACT_MyContactsU returns the modify
     * action.
     */
    protected abstract String getActionMethod();

    /**
     * Text that init places in the title bar.
     */
    protected abstract String getTitleName();

    /**
     * Looks up every widget again by id, overwriting the annotated fields, and turns on the email
     * hint.
     */
    public void initView() {
        llwe_name = (LinearLayoutWithError) findViewById(R.id.llwe_name);
        llwe_id_card = (LinearLayoutWithError) findViewById(R.id.llwe_id_card);
        llwe_birthday = (LinearLayoutWithError) findViewById(R.id.llwe_birthday);
        llwe_sex = (LinearLayoutWithError) findViewById(R.id.llwe_sex);
        llwe_ename = (LinearLayoutWithError) findViewById(R.id.llwe_ename);
        llwe_address = (LinearLayoutWithError) findViewById(R.id.llwe_address);
        llwe_address_more = (LinearLayoutWithError) findViewById(R.id.llwe_address_more);
        llwe_address_postcode = (LinearLayoutWithError) findViewById(R.id.llwe_address_postcode);
        llwe_email = (LinearLayoutWithError) findViewById(R.id.llwe_email);
        llwe_relation = (LinearLayoutWithError) findViewById(R.id.llwe_relation);
        llwe_mobile = (LinearLayoutWithError) findViewById(R.id.llwe_mobile);

        et_name = (ClearableEditText) findViewById(R.id.et_name);
        et_id_card_number = (ClearableEditText) findViewById(R.id.et_id_card_number);
        et_ename = (ClearableEditText) findViewById(R.id.et_ename);
        et_address_more = (ClearableEditText) findViewById(R.id.et_address_more);
        et_address_postcode = (ClearableEditText) findViewById(R.id.et_address_postcode);
        et_mobile = (ClearableEditText) findViewById(R.id.et_mobile);
        et_email = (WithEmailHintEditText) findViewById(R.id.et_email);
        et_email.setShowEmailHint(true);

        tv_id_card_type = (TextViewWithStar) findViewById(R.id.tv_id_card_type);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_relation = (TextView) findViewById(R.id.tv_relation);

        rbtn_man = (RadioButton) findViewById(R.id.rbtn_man);
        rbtn_woman = (RadioButton) findViewById(R.id.rbtn_woman);

        btn_save = (Button) findViewById(R.id.btn_save);
    }

    /**
     * Maps an input widget to the row that shows its error. The ID type and ID number share
     * llwe_id_card, sex errors go through rbtn_man only, and rbtn_woman, null or unlisted views
     * give null.
     */
    @Override
    LinearLayoutWithError getErrorView(View view) {
        if (view != null)
            switch (view.getId()) {
                case R.id.et_name:
                    return llwe_name;
                case R.id.tv_id_card_type:
                    return llwe_id_card;
                case R.id.et_id_card_number:
                    return llwe_id_card;
                case R.id.tv_birthday:
                    return llwe_birthday;
                case R.id.rbtn_man:
                    return llwe_sex;
                case R.id.et_ename:
                    return llwe_ename;
                case R.id.tv_address:
                    return llwe_address;
                case R.id.et_address_more:
                    return llwe_address_more;
                case R.id.et_address_postcode:
                    return llwe_address_postcode;
                case R.id.tv_relation:
                    return llwe_relation;
                case R.id.et_email:
                    return llwe_email;
                case R.id.et_mobile:
                    return llwe_mobile;
            }
        return null;
    }

    /**
     * These getters hand the form widgets to ACT_ContactBase; if the layout lacks an id,
     * findViewById leaves the field null and the getter returns null.
     */
    @Override
    EditText getNameView() {
        return et_name;
    }

    @Override
    TextView getBirthdayView() {
        return tv_birthday;
    }

    @Override
    EditText getENameView() {
        return et_ename;
    }

    @Override
    TextView getIDCardTypeView() {
        return tv_id_card_type;
    }

    @Override
    EditText getIDCardNumView() {
        return et_id_card_number;
    }

    @Override
    EditText getMobileView() {
        return et_mobile;
    }

    @Override
    TextView getAreaTextView() {
        return tv_address;
    }

    @Override
    EditText getAddressView() {
        return et_address_more;
    }

    @Override
    EditText getPostcodeView() {
        return et_address_postcode;
    }

    @Override
    TextView getRelationView() {
        return tv_relation;
    }

    @Override
    RadioButton getSexManView() {
        return rbtn_man;
    }

    @Override
    RadioButton getSexWomanView() {
        return rbtn_woman;
    }

    @Override
    WithEmailHintEditText getEmailView() {
        return et_email;
    }

    /**
     * Marks five required inputs: name, ID type, ID number, birthday and the male radio standing
     * for sex. Every other view, and null, counts as optional.
     */
    @Override
    boolean isNotNullWidget(View view) {
        if (view != null)
            switch (view.getId()) {
                case R.id.et_name:
                case R.id.tv_id_card_type:
                case R.id.et_id_card_number:
                case R.id.tv_birthday:
                case R.id.rbtn_man:
                    return true;

            }
        return false;
    }
}
