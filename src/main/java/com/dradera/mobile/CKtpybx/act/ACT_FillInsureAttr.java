/*
 * Activity that builds an insurance-details form from a serialized list of ModelItem objects
 * passed in the intent and hands the entered values back to the caller. init reads the extras,
 * creates one ModelItemWidget row per item, and adds an auto-renewal agreement block when any item
 * is an auto-renewal field. It then restores previously saved values and, for some insure types,
 * loads up to three quick-pick contacts whose details can prefill the rows. A local broadcast
 * receiver shows or hides the renewal-dependent rows as the renewal choice changes. save validates
 * only the visible rows, and finish always returns RESULT_OK with the bean under "data".
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.bean.insure.CheckAttrReqBean;
import com.dradera.mobile.CKtpybx.bean.insure.ModelItem;
import com.dradera.mobile.CKtpybx.bean.insure.ModelLite;
import com.dradera.mobile.CKtpybx.bean.insure.ToFillInsureAttrBean;
import com.dradera.mobile.CKtpybx.bean.insure.VerifySameBean;
import com.dradera.mobile.app.dialog.AutoRenewalDialog;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.ContactDetailRps;
import com.dradera.mobile.CKtpybx.response.ContactListItemRps;
import com.dradera.mobile.CKtpybx.response.ContactListRps;
import com.dradera.mobile.CKtpybx.utils.AppDataCache;
import com.dradera.mobile.CKtpybx.utils.Field2Json;
import com.dradera.mobile.CKtpybx.utils.FieldUtil;
import com.dradera.mobile.CKtpybx.utils.NameUtils;
import com.dradera.mobile.app.widget.ModelItemWidget;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtils;
import com.dradera.mobile.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 填写投保信息.
 */
public class ACT_FillInsureAttr extends BaseActivity {

    /**
     * Form rows in display order, filled by init. The receiver, the validation, the contact fill
     * and the default fill all read this list; onDestroy clears it and sets it to null.
     */
    List<ModelItemWidget> mAllItemWidget;

    /**
     * Opens the full contact list. It is made visible only when the server reports more than three
     * contacts.
     */
    @ViewInject(R.id.tv_select_contact_all)
    TextView tv_select_contact_all;
    /**
     * Quick-pick contact slots. getConacteList stores each slot's contact Id in its tag, and the
     * click listener and fillContactData read it back as an int.
     */
    @ViewInject(R.id.llayout_select_contact_1)
    LinearLayout llayout_select_contact_1;
    @ViewInject(R.id.llayout_select_contact_2)
    LinearLayout llayout_select_contact_2;
    @ViewInject(R.id.llayout_select_contact_3)
    LinearLayout llayout_select_contact_3;
    @ViewInject(R.id.tv_select_contact_1)
    TextView tv_select_contact_1;
    @ViewInject(R.id.tv_select_contact_2)
    TextView tv_select_contact_2;
    @ViewInject(R.id.tv_select_contact_3)
    TextView tv_select_contact_3;

    /**
     * Contact bar, shown with a slide-in animation only when the contact request returns at least
     * one entry.
     */
    @ViewInject(R.id.llayout_contact)
    LinearLayout llayout_contact;
    @ViewInject(R.id.tv_insrue_save)
    private TextView tv_insrue_save;
    @ViewInject(R.id.llayout_insrue_attr)
    private LinearLayout llayout_insrue_attr;
    /**
     * Rebuilt by each checkAllItemResult call with one result per shown widget; save and finish
     * pass it to mAttrBean.
     */
    private ArrayList<CheckAttrReqBean> mResultList;
    /**
     * Form state passed in and returned under "data". It may be null on entry, in which case save
     * or finish creates it. isSave marks a completed save.
     */
    private ToFillInsureAttrBean mAttrBean;
    private List<ModelItem> mModelItemList;
    private ArrayList<VerifySameBean> verifyArray;
    private int haveDestinationCountry;
    /**
     * Defaults to 10. The values 10, 20 and 30 enable the contact bar, and the value also selects
     * which data getCurrentContact returns.
     */
    private int insureType;
    /**
     * Set only by save. When true, finish does not collect the rows again.
     */
    private boolean mIsSaveAllItemOK = false;
    private boolean isOnlyCountry = false; //是否只有国家
    private boolean isMyselfRelation = false;
    /**
     * Value of the model item that FieldUtil marks as the forced renewal introduction. That item
     * gets no row; its text is shown in tv_renewal_declare instead.
     */
    private String forceRenewalIntroduc = null;
    private View autoRenewalLayout = null;
    LinearLayout llayout_auto_renewal_intro = null;
    /**
     * Set when any item is an auto-renewal field. It gates the intro block, the receiver
     * registration and the receiver's unregistration in onDestroy.
     */
    private boolean isAutoRenewal = false;//是否显示续保说明
    /**
     * While false, the first broadcast that selects "是" ticks the agreement box once.
     * setDefaultData sets it to false only when restoring a saved auto-renewal form.
     */
    boolean isInitAutoRenewalState = false;

    /**
     * Formatted insurant name, used as the default for the renewal payer-name row.
     */
    private String mInsurantName = null;
    TextView tv_read_renewal_state;
    private TextView tv_renewal_desc;
    private TextView tv_renewal_declare;
    AutoRenewalDialog mInstrutionDialog;

    /**
     * Registered in init on "local_brodercast_auto_renewal". The "value" extra carries the renewal
     * row's current result. Choosing "是" shows the intro block and every row that FieldUtil marks
     * as renewal-dependent, and any other choice hides them. checkAllItemResult then skips the
     * hidden rows.
     */
    private BroadcastReceiver mAutoRenewalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            CheckAttrReqBean attrBean = (CheckAttrReqBean) intent.getSerializableExtra("value");
            LogUtils.log(this, "mAutoRenewalReceiver");
            if (attrBean != null && attrBean.mCheckRec != null && attrBean.mCheckRec.result != null) {


                // The result is cast to a ModelLite option and compared by its Name.
                boolean isAutoRenewalProject = "是".equals(((ModelLite) attrBean.mCheckRec.result).Name);
                if (isAutoRenewalProject) { //如果是显示续保状态的时候，其他联动项目控制显示隐藏
                    LogUtils.log(this, "mAutoRenewalReceiver=show");
                    llayout_auto_renewal_intro.setVisibility(View.VISIBLE);
                } else {
                    LogUtils.log(this, "mAutoRenewalReceiver=gone");
                    llayout_auto_renewal_intro.setVisibility(View.GONE);
                }

                // Only the first qualifying broadcast may tick the box, so later choices never
                // reselect it after the user has cleared it.
                if (!isInitAutoRenewalState) {
                    isInitAutoRenewalState = true;
                    if (isAutoRenewalProject) {
                        tv_read_renewal_state.setSelected(true);
                    }
                }

                /**
                 *  监听联动的续保说明项目，其他项目根据参数显示隐藏.
                 */
                for (ModelItemWidget res : mAllItemWidget) {
                    if (FieldUtil.isAutoRenewalProject(res.fieldCode)) {
                        if (isAutoRenewalProject) {
                            res.setVisibility(View.VISIBLE);
                        } else {
                            res.setVisibility(View.GONE);
                        }
                    }
                }

            }

        }
    };

    /**
     * The "all" view opens ACT_MyContacts with request code 2, which onActivityResult handles. A
     * slot view fetches details for the contact Id stored in its tag.
     */
    OnClickListener mSelectListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_select_contact_all) {
                putExtra("intent_data", true);
                startActivityForResult(ACT_MyContacts.class, 2);
            } else {
                getContactDetail((Integer) v.getTag());
            }
        }
    };


    /**
     * The widgets must exist before setDefaultData can match saved results to them. The receiver
     * is registered before the default renewal option is applied.
     */
    @Override
    public void init() {

        String pageTitle = getIntent().getStringExtra("title");
        // Used without a null check, so the caller must always supply this list.
        mModelItemList = (List<ModelItem>) getIntent().getSerializableExtra("intent_data");
        mAttrBean = (ToFillInsureAttrBean) getIntent().getSerializableExtra("data");
        insureType = getIntent().getIntExtra("insure_type", 10);
        haveDestinationCountry = getIntent().getIntExtra("have_destination_country", 0);
        isMyselfRelation = getIntent().getBooleanExtra("relation", false);
        isOnlyCountry = getIntent().getBooleanExtra("is_only_country", false);
        mInsurantName = getIntent().getStringExtra("insurant_name");
        // Normalized once here, then used as the default for the renewal payer-name row.
        mInsurantName = NameUtils.formatName(mInsurantName);
        verifyArray = (ArrayList<VerifySameBean>) getIntent().getSerializableExtra("verify_data");
        String ins_brithday = getIntent().getStringExtra("insBirthday");
        isInitAutoRenewalState = false;

        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(pageTitle, null);
        addRightTextView(R.string.save, new OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        tv_insrue_save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams bottomLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        // One horizontal inset drives both the divider's left margin and the last row's bottom
        // margin.
        lineLp.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.act_space_hor);
        bottomLP.bottomMargin = lineLp.leftMargin;

        mAllItemWidget = new ArrayList<ModelItemWidget>();

        ModelItemWidget identifyTypeView = null;
        ModelItemWidget autoRenewalView = null;
        int idx = 0;
        // Counts only the items that get a row, so the last added row can be recognized. For
        // example, 5 items including one forced-introduction item give widgetCount 4.
        int widgetCount = mModelItemList.size();
        for (ModelItem res : mModelItemList) {
            if (FieldUtil.isForceRenewalIntroduc(res.Model.FieldName)) {
                widgetCount--;
            }
        }
        for (ModelItem res : mModelItemList) {
            if (FieldUtil.isForceRenewalIntroduc(res.Model.FieldName)) {
                // If several items match, the last one's Value is kept.
                forceRenewalIntroduc = res.Model.Value;
            } else {
                ModelItemWidget iv = new ModelItemWidget(mContext);
                iv.setIsMyselfRelation(isMyselfRelation);
                iv.setDestinationMode(haveDestinationCountry, isOnlyCountry);
                iv.setInsureType(insureType);
                mAllItemWidget.add(iv);
                iv.setData(res);
                // The birthday is applied only when the caller passed "insBirthday".
                if (ins_brithday != null && FieldUtil.isBirthField(iv.fieldCode)) {
                    iv.setInsBirthday(ins_brithday);
                }
                if (FieldUtil.isIdentifyTypeField(iv.fieldCode)) {
                    // If several identity-type rows exist, the last one is the one preselected
                    // later.
                    identifyTypeView = iv;
                }
                if (FieldUtil.isAutoRenewal(res.Model.FieldName)) {
                    isAutoRenewal = true;
                    autoRenewalView = iv;
                }
                if (FieldUtil.isTxtRenewalPayName(iv.fieldCode)) {
                    iv.setDefaultDataByName(mInsurantName);
                }

                if (FieldUtil.isCNameField(iv.fieldCode) || FieldUtil.isIdentifyNumberField(iv.fieldCode)
                        || FieldUtil.isProportionFieldName(iv.modelFieldName)) {
                    // Name, identity-number and proportion rows receive the shared verify data
                    // passed in under "verify_data".
                    iv.setVerifySame(verifyArray);
                }

                // With widgetCount 4, rows with idx 0 to 2 are each followed by a 1px divider, and
                // the row with idx 3 gets the bottom margin and no divider.
                if (idx == widgetCount - 1) {
                    llayout_insrue_attr.addView(iv, bottomLP);
                } else {
                    llayout_insrue_attr.addView(iv, lp);
                    View line = mInflater.inflate(R.layout.line_common_hor, null);
                    llayout_insrue_attr.addView(line, lineLp);
                }
                idx++;
            }
        }


        if (identifyTypeView != null) {
            // Preselects the first identity type so that row never starts empty.
            identifyTypeView.selectFirstChild();
        }

        if (isAutoRenewal) {
            autoRenewalLayout = mInflater.inflate(R.layout.auto_renewal_intro, null);
            llayout_insrue_attr.addView(autoRenewalLayout, lp);
            llayout_auto_renewal_intro = (LinearLayout) autoRenewalLayout.findViewById(R.id.llayout_auto_renewal_intro);
            tv_read_renewal_state = (TextView) autoRenewalLayout.findViewById(R.id.tv_read_renewal_state);
            tv_renewal_desc = (TextView) autoRenewalLayout.findViewById(R.id.tv_renewal_desc);
            tv_renewal_declare = (TextView) autoRenewalLayout.findViewById(R.id.tv_renewal_declare);
            // Stays empty text when no forced-introduction item was present.
            tv_renewal_declare.setText(forceRenewalIntroduc);

            tv_read_renewal_state.setOnClickListener(new OnClickListener() {//同意续保说明的选择状态
                @Override
                public void onClick(final View v) {
                    tv_read_renewal_state.setSelected(!tv_read_renewal_state.isSelected());
                }
            });

            String declareStr = tv_renewal_desc.getText().toString().trim();
            tv_renewal_desc.setText(Html.fromHtml("<a href=\"http://www.insurer.example\">" + declareStr + "</a>"));
            tv_renewal_desc.setOnClickListener(new OnClickListener() { //续保说明
                @Override
                public void onClick(final View v) {
                    showForceRenewalIntroducDialog();
                }
            });

            // The box starts cleared and is ticked only when reopening a form that was saved
            // before.
            tv_read_renewal_state.setSelected(false);
            if (mAttrBean != null && mAttrBean.isSave) {
                tv_read_renewal_state.setSelected(true);
            }

            registerAutoRenewalLocalBrodercast();
            //按照默认续保状态显示
            if (autoRenewalView != null) {
                // The default renewal choice is the option named "否" when it exists; otherwise the
                // first option is selected.
                ModelLite m = autoRenewalView.findChildByName("否");
                if (m == null) {
                    autoRenewalView.selectFirstChild();
                } else {
                    autoRenewalView.selectOption(m);
                }
            }
        }

        setDefaultData();

        // Only these three insure types fetch contacts. For other types the contact bar keeps its
        // layout visibility.
        if (insureType == 10
                || insureType == 20
                || insureType == 30) {
            getConacteList();
        }
    }


    /**
     * Highlights the slot whose tag equals bean.Id; none is highlighted when the contact is not
     * one of the three slots. Each row's modelFieldName is mapped through Field2Json to a key in
     * the contact map for insureType, and that value, which may be null, is passed to the row.
     * Both the detail request and onActivityResult call this.
     */
    final void fillContactData(ContactDetailRps bean) {
        if (bean != null) {
            llayout_select_contact_1.setSelected(false);
            llayout_select_contact_2.setSelected(false);
            llayout_select_contact_3.setSelected(false);
            if (bean.Id == (int) llayout_select_contact_1.getTag()) {
                llayout_select_contact_1.setSelected(true);
            } else if (bean.Id == (int) llayout_select_contact_2.getTag()) {
                llayout_select_contact_2.setSelected(true);
            } else if (bean.Id == (int) llayout_select_contact_3.getTag()) {
                llayout_select_contact_3.setSelected(true);
            }

            Map<String, Object> contactMap = bean.getCurrentContact(insureType);
            for (ModelItemWidget mw : mAllItemWidget) {
                mw.setDefaultDataByResult(contactMap.get(Field2Json.getFieldValue(mw.modelFieldName)));
            }
        }
    }

    private void getConacteList() {

        ApiClient.getInstance(mContext).getContactList(new ResponseCallback() {


            @Override
            public void onSuccess(ResponseBean responseBean) {

                // A failed request, or an empty or unparsable list, leaves the bar hidden.
                ContactListRps mRps = JsonUtils.fromJson(responseBean.getData(), ContactListRps.class);
                if (mRps != null && mRps.DataList != null && mRps.DataList.size() > 0) {
                    llayout_contact.setVisibility(View.VISIBLE);
                    Animation aniUp = AnimationUtils.loadAnimation(mContext, R.anim.from_up_in);
                    llayout_contact.startAnimation(aniUp);
                    int idx = 0;
                    // Total is compared with 3 because only three slots exist. The switch ignores
                    // entries after the third.
                    if (mRps.Total > 3) {
                        tv_select_contact_all.setVisibility(View.VISIBLE);
                    }
                    for (ContactListItemRps res : mRps.DataList) {
                        switch (idx) {
                            case 0:
                                llayout_select_contact_1.setTag(res.Id);
                                llayout_select_contact_1.setVisibility(View.VISIBLE);
                                tv_select_contact_1.setText(res.CName);
                                break;
                            case 1:
                                llayout_select_contact_2.setTag(res.Id);
                                llayout_select_contact_2.setVisibility(View.VISIBLE);
                                tv_select_contact_2.setText(res.CName);
                                break;
                            case 2:
                                llayout_select_contact_3.setTag(res.Id);
                                llayout_select_contact_3.setVisibility(View.VISIBLE);
                                tv_select_contact_3.setText(res.CName);
                                break;
                        }
                        idx++;
                    }

                    llayout_select_contact_1.setOnClickListener(mSelectListener);
                    llayout_select_contact_2.setOnClickListener(mSelectListener);
                    llayout_select_contact_3.setOnClickListener(mSelectListener);
                    tv_select_contact_all.setOnClickListener(mSelectListener);
                }
            }


            @Override
            public void onFailed(ResponseBean responseBean) {

            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }

            @Override
            public void onPreExecute(String url) {
            }

            @Override
            public void onFinished(ResponseBean responseBean) {

            }
        }, 1, 3, 1);

    }

    /**
     * Shows a progress indicator from request start to finish. On failure it toasts the server
     * message and leaves the rows unchanged.
     */
    final void getContactDetail(int id) {

        ApiClient.getInstance(mContext).getContactDetail(new ResponseCallback() {

            @Override
            public void onPreExecute(String url) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                ContactDetailRps mRps = JsonUtils.fromJson(responseBean.getData(), ContactDetailRps.class);

                fillContactData(mRps);
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                showToast(responseBean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }
        }, id);

    }

    /**
     * Marks the bean saved and closes only when every shown row passes and the agreement, if
     * shown, is ticked. Otherwise the page stays open.
     */
    final void save() {
        mIsSaveAllItemOK = checkAllItemResult();
        if (mIsSaveAllItemOK) {
            if (mAttrBean == null) {
                mAttrBean = new ToFillInsureAttrBean();
            }
            mAttrBean.isSave = true;
            mAttrBean.setData(mResultList);
            finish();
        }
    }

    /**
     * Only shown rows are collected and validated, so rows hidden by the renewal choice are
     * neither checked nor returned. Every row loses focus. The result is false if any shown row
     * fails, or if the intro block is visible and the box is not ticked; in that case a toast asks
     * the user to agree.
     */
    public boolean checkAllItemResult() {
        boolean isOk = true;
        mResultList = new ArrayList<CheckAttrReqBean>();
        for (ModelItemWidget res : mAllItemWidget) {
            if (res.isShown()) {
                CheckAttrReqBean resReq = res.getResult();
                mResultList.add(resReq);
                if (!resReq.isCheckOK) {
                    isOk = false;
                }
            }
            res.clearFocus();
        }

        if (llayout_auto_renewal_intro != null && llayout_auto_renewal_intro.isShown()) {
            if (!tv_read_renewal_state.isSelected()) {
                isOk = false;
                showToast(R.string.agree_auto_renewal_intro);
            }
        }

        return isOk;
    }

    /**
     * Always returns RESULT_OK. When leaving without a successful save, a bean never saved gets
     * the current entries without regard to validity, and isSave stays false. A bean saved earlier
     * keeps its earlier data.
     */
    @Override
    public void finish() {
        if (!mIsSaveAllItemOK) {
            if (mAttrBean == null) {
                mAttrBean = new ToFillInsureAttrBean();
            }
            if (!mAttrBean.isSave) {
                checkAllItemResult();
                mAttrBean.setData(mResultList);
            }
        }
        Intent intent = new Intent();
        intent.putExtra("data", mAttrBean);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        finish(AnimType.RIGHT_OUT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_fill_insure_attr;
    }

    /**
     * Request code 2 matches the one used by the "all" contacts view.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // The picked contact comes back under "intent_data" and fills the rows just as a
                // slot click does.
                ContactDetailRps bean = (ContactDetailRps) data.getSerializableExtra("intent_data");
                fillContactData(bean);
            }
        }
    }

    /**
     * Unregisters each row's receiver, and this activity's receiver only when isAutoRenewal shows
     * it was registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (ModelItemWidget m : mAllItemWidget) {
            m.unregisterReceiver2();
        }

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);

        if (isAutoRenewal) {
            localBroadcastManager.unregisterReceiver(mAutoRenewalReceiver);//注销接收广播
        }

        mAllItemWidget.clear();
        mAllItemWidget = null;
    }

    public void registerAutoRenewalLocalBrodercast() {
        IntentFilter intentFilter = new IntentFilter("local_brodercast_auto_renewal");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mAutoRenewalReceiver, intentFilter);
    }

    /**
     * The first broadcast may tick the agreement only when a saved auto-renewal form is being
     * restored. Saved results are reapplied when present.
     */
    public void setDefaultData() {
        if (isAutoRenewal && mAttrBean != null && mAttrBean.isSave) {
            isInitAutoRenewalState = false;
        } else {
            isInitAutoRenewalState = true;
        }
        if (mAttrBean != null && mAttrBean.getData() != null) {
            setDefaultData(mAttrBean.getData());
        }
    }

    /**
     * Each saved result goes to the first row whose fieldCode matches the code FieldUtil derives
     * from the saved field name. Results with no matching row are dropped.
     */
    public void setDefaultData(ArrayList<CheckAttrReqBean> defaultDataList) {
        if (defaultDataList != null) {
            for (CheckAttrReqBean ca : defaultDataList) {
                for (ModelItemWidget m : mAllItemWidget) {
                    if (m.fieldCode == FieldUtil.getFieldValue(ca.mCheckRec.model.FieldName)) {
                        m.setDefaultData(ca);
                        break;
                    }
                }
            }
        }
    }

    /**
     * The company name is read from the global product cache; any exception leaves it empty. The
     * dialog is built once with the text from the first call and later reused, and it is shown
     * only when not already showing.
     */
    public void showForceRenewalIntroducDialog() {
        String companyName = "";
        try {
            companyName = AppDataCache.selectedProductData.CompanyInfo.SimpName;
        } catch (Exception e) {

        }
        String content = getString(R.string.auto_renewal_intro_content, companyName, companyName);
        if (mInstrutionDialog == null) {
            mInstrutionDialog = new AutoRenewalDialog(this);
            mInstrutionDialog.setRenewalInstruction(content);
        }

        if (!mInstrutionDialog.isShowing()) {
            mInstrutionDialog.show();
        }
    }

}
