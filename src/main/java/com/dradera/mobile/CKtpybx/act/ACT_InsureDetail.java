/*
 * Collects everything an insurance order needs and submits it: a start date, the relation to the
 * insured person, applicant, insurant, other and house details, beneficiaries, the number of
 * copies with its price, and an optional policy password. initData reads the intent and sorts the
 * product's attributes into lists by SettingTypeId. Each row opens a fill-in screen with a request
 * code, and onActivityResult stores the answers that come back. submitSaveInsure checks the
 * sections in a fixed order, copies the answers into AppDataCache and builds a SaveInsure.
 * toSaveInsure sends it, and on success payInsure opens the payment screen. Changing the start
 * date or the relation marks the applicant and insurant answers as unsaved.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.base.DraderaApplication;
import com.dradera.mobile.CKtpybx.bean.insure.CheckAttrReqBean;
import com.dradera.mobile.CKtpybx.bean.insure.InsureDetail;
import com.dradera.mobile.CKtpybx.bean.insure.InsurePayBean;
import com.dradera.mobile.CKtpybx.bean.insure.Model;
import com.dradera.mobile.CKtpybx.bean.insure.ModelItem;
import com.dradera.mobile.CKtpybx.bean.insure.ModelLite;
import com.dradera.mobile.CKtpybx.bean.insure.SaveInsure;
import com.dradera.mobile.CKtpybx.bean.insure.ToFillInsureAttrBean;
import com.dradera.mobile.app.dialog.ButtonPosition;
import com.dradera.mobile.app.dialog.DialogButtonClickListener;
import com.dradera.mobile.app.dialog.HzBaseDialog;
import com.dradera.mobile.app.dialog.SimpleDialog;
import com.dradera.mobile.CKtpybx.net.ProductApi;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.utils.AppDataCache;
import com.dradera.mobile.CKtpybx.utils.DateParser;
import com.dradera.mobile.CKtpybx.utils.DateUtils;
import com.dradera.mobile.CKtpybx.utils.Field2Json;
import com.dradera.mobile.CKtpybx.utils.FieldUtil;
import com.dradera.mobile.app.widget.DataChangeListener;
import com.dradera.mobile.app.widget.ModelItemWidget;
import com.dradera.mobile.app.widget.NumChangeListener;
import com.dradera.mobile.app.widget.NumberFormWdiget;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtils;
import com.dradera.mobile.core.utils.LogUtils;
import com.dradera.mobile.core.utils.MoneyUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ACT_InsureDetail extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; each code
     * selects which answer field the returned "data" extra is stored in.
     */
    private static final int TO_APPLICANT = 1;
    private static final int TO_INSURANT = 2;
    private static final int TO_OTHER = 3;
    private static final int TO_ADDITION = 4;
    public static final int TO_BENEFICIARY = 5;
    public static final int TO_INSUREPASSWORD = 6;

    /**
     * Start-date picker; its change listener stores the value in startInsureTime and then calls
     * timeOrRelationIsChange.
     */
    @ViewInject(id = R.id.miw_insure_time)
    private ModelItemWidget miw_insure_time;
    /**
     * Relation picker, bound to relationshipModel in initData and hidden when the product has no
     * relationship field; isShown() then decides whether it is validated and whether its answer is
     * submitted.
     */
    @ViewInject(id = R.id.miw_insure_relation)
    private ModelItemWidget miw_insure_relation;

    /**
     * Applicant row; its title switches between "本人信息" and "投保人" when the relation changes, and
     * clicking it opens the applicant form.
     */
    @ViewInject(id = R.id.miw_insure_applicant)
    ModelItemWidget miw_insure_applicant;
    /**
     * Divider hidden together with the insurant row when the relation is the insured person
     * themself.
     */
    @ViewInject(id = R.id.line_insure_applicant)
    View line_insure_applicant;

    @ViewInject(id = R.id.miw_insure_insurant)
    ModelItemWidget miw_insure_insurant;
    /**
     * Divider shown and hidden together with miw_insure_beneficiary_info.
     */
    @ViewInject(id = R.id.line_insure_beneficiary)
    View line_insure_beneficiary;

    @ViewInject(id = R.id.miw_insure_other)
    private ModelItemWidget miw_insure_other;
    @ViewInject(id = R.id.line_insure_other)
    private View line_insure_other;

    @ViewInject(id = R.id.miw_insure_addition)
    private ModelItemWidget miw_insure_addition;
    @ViewInject(id = R.id.line_insure_addition)
    private View line_insure_addition;

    /**
     * Copies picker; initData limits it to 1..BuyQuota (100 by default) and disables it when the
     * intent already fixes buyCount.
     */
    @ViewInject(id = R.id.miw_insure_number)
    private ModelItemWidget miw_insure_number;
    @ViewInject(id = R.id.miw_insure_unit_price)
    private ModelItemWidget miw_insure_unit_price;
    @ViewInject(id = R.id.miw_insure_all_price)
    ModelItemWidget miw_insure_all_price;
    @ViewInject(id = R.id.tv_read_insure_state)
    TextView tv_read_insure_state;
    @ViewInject(id = R.id.btn_insure_submit_order)
    private Button btn_insure_submit_order;
    @ViewInject(id = R.id.tv_insure_desc)
    private TextView tv_insure_desc;
    @ViewInject(id = R.id.miw_insure_beneficiary)
    private ModelItemWidget miw_insure_beneficiary;
    /**
     * Beneficiary-info row; submitSaveInsure reads its visibility to decide whether beneficiary
     * answers are required and to derive BeneficiaryTypeId.
     */
    @ViewInject(id = R.id.miw_insure_beneficiary_info)
    ModelItemWidget miw_insure_beneficiary_info;

    @ViewInject(id = R.id.insure_psd)
    ModelItemWidget insure_psd;

    /**
     * Container of the policy-password row; made visible in init only when flagShowPassword was
     * set by initData.
     */
    @ViewInject(id = R.id.ll_insure_password)
    private LinearLayout ll_insure_password;

    /**
     * 投保详情数据
     */
    private InsureDetail mInsureDetail;

    private String codeForExchange;
    private int proId;
    private int planId;
    /**
     * Attribute lists filled by initData from ProductAttributeAll, split by SettingTypeId; they
     * stay null when the intent carries no detail, which is why later checks test for null.
     */
    private List<ModelItem> mApplicantAttr;
    private List<ModelItem> mInsurantAttr;
    private List<ModelItem> mAdditionAttr;
    private List<ModelItem> mOtherAttr;
    private List<ModelItem> mBeneficiaryAttr;

    private List<ModelItemWidget> mAdditionWidget;

    /**
     * Insurant fields still to be asked for, as computed by getInsurantMode; it is recomputed on
     * every relation change, and an empty list stops the insurant form from opening.
     */
    List<ModelItem> mInsurantModelList = null;
    /**
     * Snapshot of isMyselfRelationship taken in timeOrRelationIsChange and sent to the fill-in
     * forms as the "relation" extra.
     */
    private boolean isMyselfRelation = false;
    // 投保人名称
    private String applicantName;
    /**
     * Birthday from the intent, forwarded to the applicant form (only for the self relation) and
     * to the insurant form.
     */
    private String insBirthday = null;
    private String insurantName;
    /**
     * Null until the date picker reports a value; later passed to AppDataCache.setStartTime and
     * buildSaveInsure.
     */
    String startInsureTime;
    int buyCount;
    /**
     * The total kept as buyCount * unitPrice by the copies listener; initData seeds both prices
     * from the intent.
     */
    double sumPrice;
    double unitPrice;

    /**
     * Answers returned by the fill-in screens; each is null until its form returns RESULT_OK, and
     * its isSave flag decides whether submitSaveInsure accepts that section.
     */
    private ToFillInsureAttrBean mAllApplicantRes;
    private ToFillInsureAttrBean mAllInsurantRes;
    private ToFillInsureAttrBean mAllAdditionRes;
    private ToFillInsureAttrBean mAllOtherRes;
    /**
     * Nested beneficiary answers exactly as returned by ACT_BeneficiaryAttr; submitSaveInsure and
     * updateBeneficiaryContent walk both levels.
     */
    private ArrayList<ArrayList<ToFillInsureAttrBean>> mAllBeneficiaryRes;
    // 判断投保密码的标记
    private boolean flagShowPassword = false;


    @Override
    protected int getLayoutId() {
        return R.layout.act_insure_detail;
    }

    /**
     * Sets up the static rows and listeners first, then runs initData, then shows or hides the
     * password row according to what initData found.
     */
    @Override
    public void init() {
        // The title back button goes through close(), so leaving asks for confirmation just like
        // the hardware back key in onKeyDown.
        showBackBtn(AnimType.RIGHT_OUT).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                close();
            }
        });
        addLeftTextView(R.string.submit_order, null);
        // Placeholder setup only; initData calls showBirthdayInput again with the product's date
        // range and default date.
        miw_insure_time.showBirthdayInput("起保时间", (String) null);
        miw_insure_relation.showPlainText("我是被保险人的", null, true);
        miw_insure_relation.setInsureType(10);

        miw_insure_applicant.showPlainText("投保人", null, true);
        miw_insure_insurant.showPlainText("被保险人", null, true);
        miw_insure_other.showPlainText("其他信息", null, true);
        miw_insure_addition.showPlainText("房屋信息", null, true);
        miw_insure_beneficiary.showPlainText("受益人类型", "法定受益人", false);

        miw_insure_beneficiary_info.showPlainText("受益人信息", null, true);
        // Recomputes the total on each change; for example, with unitPrice 25.5 a count of 3 gives
        // sumPrice 76.5 and shows it formatted with "￥". The int cast drops any fraction of the
        // reported value.
        miw_insure_number.showNumberInput("份数", 1, 100, new NumChangeListener() {
            @Override
            public void onNumChange(NumberFormWdiget wdiget, double price) {
                buyCount = (int) price;
                sumPrice = buyCount * unitPrice;
                miw_insure_all_price.setContentText("￥" + DateParser.formatPrice(sumPrice));
            }
        });
        miw_insure_unit_price.showPlainText("单价", "￥0", false);
        miw_insure_all_price.showPlainText("总价", "￥0", false);
        miw_insure_all_price.setContextTextColor(getResources().getColor(R.color.app_yellow_new));
        // The declaration toggle starts unselected and each click flips it; submitSaveInsure
        // refuses to continue until it is selected.
        tv_read_insure_state.setSelected(false);
        tv_read_insure_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_read_insure_state.setSelected(!tv_read_insure_state.isSelected());
            }
        });

        btn_insure_submit_order.setOnClickListener(this);
        miw_insure_applicant.setOnClickListener(this);
        miw_insure_insurant.setOnClickListener(this);
        miw_insure_other.setOnClickListener(this);
        miw_insure_addition.setOnClickListener(this);

        // Stores the chosen date and calls timeOrRelationIsChange, which marks the applicant and
        // insurant answers unsaved because they may depend on age at the start date.
        miw_insure_time.setOnDataChangeListener(new DataChangeListener() {

            @Override
            public void onDataChange(Model model, Object value) {

                startInsureTime = (String) value;
                DateUtils.formatDate(startInsureTime);
                timeOrRelationIsChange();


            }
        });
        tv_insure_desc.setText(tv_insure_desc.getText().toString().trim());
        tv_insure_desc.setOnClickListener(this);

        // Must run before the flagShowPassword check below, because initData is where the flag is
        // set.
        initData();
        if (flagShowPassword) {
            //显示投保密码
            ll_insure_password.setVisibility(View.VISIBLE);
            insure_psd.showPlainText("保单密码", null, true);

            // Sends the current password text so the password screen can show it; the answer comes
            // back under TO_INSUREPASSWORD and is applied by updateInsurePSW.
            insure_psd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    putExtra("Saved_insure_psw", insure_psd.getContentText().toString());
                    startActivityForResult(ACT_Insure_PSW.class, TO_INSUREPASSWORD,
                            AnimType.RIGHT_IN);
                }
            });


        } else {
            ll_insure_password.setVisibility(View.GONE);
        }
    }


    @Override
    public void initTitle() {
        super.initTitle();
    }

    /**
     * The insurant attribute recognised as the relationship field; null when there is none, which
     * hides the relation picker. deleteJuvenilesRelation may narrow its Childs in place.
     */
    private ModelItem relationshipModel;

    /**
     * Reads the intent extras, sets the quantity and price fields, sorts the attributes into
     * per-section lists, chooses which beneficiary rows are visible, and finally wires the
     * relation picker and gives it its default.
     */
    public void initData() {
        boolean payupOnce = AppDataCache.isPayupOnceProduct();
         mInsureDetail = (InsureDetail) getIntent().getSerializableExtra("intent_data");
        codeForExchange = getIntent().getStringExtra("codeForExchange");
        proId = getIntent().getIntExtra("proId", -1);
        planId = getIntent().getIntExtra("planId", -1);
        // Default upper limit for the copies picker, replaced by the cached BuyQuota when product
        // details are cached.
        int ret = 100;
        if (AppDataCache.productDetail != null) {
            ret = AppDataCache.calculateInfo.calculateInfoDto.BuyQuota;// 购买限额
        }
        miw_insure_number.setNumRange(1, ret);
        buyCount = getIntent().getIntExtra("buyCount", 0);
        sumPrice = getIntent().getDoubleExtra("sumPrice", 0);
        insBirthday = getIntent().getStringExtra("insBirthday");
        miw_insure_all_price.setContentText("￥" + DateParser.formatPrice(sumPrice));
        // A zero count means the intent fixed no quantity, so the whole sumPrice is treated as the
        // price of one copy and the picker stays editable. Otherwise the count is locked and the
        // unit price is derived; for example, sumPrice 300 with buyCount 3 gives unitPrice 100.
        if (buyCount == 0) {
            buyCount = 1;
            unitPrice = sumPrice;
            miw_insure_unit_price.setContentText("￥" + DateParser.formatPrice(sumPrice));
        } else {
            miw_insure_number.setNumEnabled(false);
            unitPrice = sumPrice / buyCount;
            miw_insure_unit_price.setContentText("￥" + DateParser.formatPrice(unitPrice));
        }
        // 设置总价
        miw_insure_all_price.setContentText("￥" + DateParser.formatPrice(sumPrice));

        // When there is no detail or no attribute list, none of the section lists is created and
        // the beneficiary rows keep their init state.
        if ((mInsureDetail != null) && (mInsureDetail.ProductAttributeAll != null)) {
            //判断投保时是否需要输入保单密码
            for (ModelItem fields : mInsureDetail.ProductAttributeAll) {
                if (TextUtils.equals(fields.Model.BindEntity, "InsurePassword")) {
                    flagShowPassword = true;
                }
            }
            // 初始化数据
            mApplicantAttr = new ArrayList<ModelItem>();
            mInsurantAttr = new ArrayList<ModelItem>();
            mOtherAttr = new ArrayList<ModelItem>();
            mAdditionAttr = new ArrayList<ModelItem>();
            mBeneficiaryAttr = new ArrayList<>();
            // Sorts the attributes by SettingTypeId: 10 goes to the applicant, 20 to the house
            // list or the insurant list, 40 to the other list, and 30 to the beneficiaries. Any
            // other id is dropped.
            for (ModelItem item : mInsureDetail.ProductAttributeAll) {
                switch (item.Model.SettingTypeId) {
                    case 10:
                        mApplicantAttr.add(item);
                        break;
                    case 20:

                        if (FieldUtil.isAdditionField(item.Model.FieldName)) {
                            mAdditionAttr.add(item);
                            // A property-address field is followed in the house list by the
                            // synthetic detail-address field from getPropertyAddressDetail.
                            if (FieldUtil.isInsurantPropertyAddress(item.Model.FieldName)) {
                                mAdditionAttr.add(getPropertyAddressDetail());
                            }
                        } else {
                            mInsurantAttr.add(item);
                            if (FieldUtil.isRelationshipField(item.Model.FieldName)) {
                                relationshipModel = item;
                            }
                        }
                        break;
                    case 40:
                        // The password attribute is kept out of the other-info form because it has
                        // its own row; for pay-up-once products, fields FieldUtil.isPayupOnce
                        // accepts are also left out.
                        if (TextUtils.equals(item.Model.BindEntity, "InsurePassword")) {
                        } else if (payupOnce) {
                            if (!FieldUtil.isPayupOnce(item.Model.BindEntity)) {
                                mOtherAttr.add(item);
                            }
                        } else {
                            mOtherAttr.add(item);
                        }
                        break;
                    case 30:
                        mBeneficiaryAttr.add(item);
                        break;
                }
            }
            // Sections that ended up with no fields are hidden along with their dividers, and
            // submitSaveInsure then skips them because their lists are empty.
            if (mOtherAttr.size() == 0) {
                miw_insure_other.setVisibility(View.GONE);
                line_insure_other.setVisibility(View.GONE);
            }
            if (mAdditionAttr.size() == 0) {
                miw_insure_addition.setVisibility(View.GONE);
                line_insure_addition.setVisibility(View.GONE);
            }
            if (relationshipModel == null) {
                miw_insure_relation.setVisibility(View.GONE);

            }
            mInsurantModelList = getInsurantMode();
            // Gives the date picker its allowed range from TheLatestOfDate to Deadline and uses
            // FirstOfDate as the preset value.
            miw_insure_time.showBirthdayInput(DateUtils.formatDateRange(mInsureDetail.TheLatestOfDate, mInsureDetail.Deadline),
                    DateUtils.formatDate(mInsureDetail.FirstOfDate));
            AppDataCache.setStartTime(startInsureTime, isMyselfRelationship());
            AppDataCache.setStartTime(startInsureTime);
            miw_insure_number.setNumData(buyCount);

            // BeneficiaryTypeId 12 lets the user pick between the two options of
            // getBeneficiaryModel, and choosing Value "1" hides the info row. Type 2 fixes the
            // designated label. Type 1 shows the legal label only. Any other type hides all
            // beneficiary rows.
            if (mInsureDetail.BeneficiaryTypeId == 2
                    || mInsureDetail.BeneficiaryTypeId == 12) {
                if (mInsureDetail.BeneficiaryTypeId == 12) {
                    miw_insure_beneficiary.bindModel(getBeneficiaryModel(), true);

                    miw_insure_beneficiary.setOnDataChangeListener(new DataChangeListener() {
                        @Override
                        public void onDataChange(Model m, Object obj) {
                            if ("1".equals(((ModelLite) obj).Value)) {
                                miw_insure_beneficiary_info.setVisibility(View.GONE);
                                line_insure_beneficiary.setVisibility(View.GONE);
                            } else {
                                miw_insure_beneficiary_info.setVisibility(View.VISIBLE);
                                line_insure_beneficiary.setVisibility(View.VISIBLE);

                            }
                        }
                    });
                } else {
                    miw_insure_beneficiary.showPlainText("受益人类型", "指定受益人", false);
                }

                // Sets the first visibility from the label currently shown, because the listener
                // above only reacts to later changes.
                if ("指定受益人".equals(miw_insure_beneficiary.getContentText())) {
                    line_insure_beneficiary.setVisibility(View.VISIBLE);
                    miw_insure_beneficiary_info.setVisibility(View.VISIBLE);
                } else {
                    line_insure_beneficiary.setVisibility(View.GONE);
                    miw_insure_beneficiary_info.setVisibility(View.GONE);
                }

                miw_insure_beneficiary_info.setOnClickListener(this);
            } else if (mInsureDetail.BeneficiaryTypeId == 1) {
                miw_insure_beneficiary.showPlainText("受益人类型", "法定受益人", false);
            } else {
                line_insure_beneficiary.setVisibility(View.GONE);
                miw_insure_beneficiary_info.setVisibility(View.GONE);
                miw_insure_beneficiary.setVisibility(View.GONE);

            }

        }
        // Runs after the attribute loop so that relationshipModel is already found; it may remove
        // relation options before they are bound to the picker.
        deleteJuvenilesRelation();
        miw_insure_relation.setData(relationshipModel);
        // On each relation change it recomputes the insurant field list, invalidates the answers,
        // and for the self relation merges the two person rows into one "本人信息" row.
        miw_insure_relation.setOnDataChangeListener(new DataChangeListener() {

            @Override
            public void onDataChange(Model m, Object obj) {
                mInsurantModelList = getInsurantMode();
                // 起保时间和与被保险人关系有个改动，就说明页面数据变动，需要重新填写投被保医人信息
                timeOrRelationIsChange();
                if (isMyselfRelationship()) {
                    miw_insure_applicant.setTitle("本人信息");
                    miw_insure_insurant.setVisibility(View.GONE);
                    line_insure_applicant.setVisibility(View.GONE);
                } else {
                    miw_insure_applicant.setTitle("投保人");
                    miw_insure_insurant.setVisibility(View.VISIBLE);
                    line_insure_applicant.setVisibility(View.VISIBLE);
                }
            }
        });
        // Preselects "本人" by name.
        miw_insure_relation.setDefaultDataByName("本人");
    }

    /**
     * Clears the cached start time, then, when cached juvenile birthdays exist and the first one
     * is not an adult, keeps only the options FieldUtil.isFatherOrMotherRelationship accepts. The
     * list is rebuilt in place (clear, then addAll) so anything holding relationshipModel.Childs
     * sees the narrowed options.
     */
    public void deleteJuvenilesRelation() {
        AppDataCache.setStartTime((String) null);
        if (AppDataCache.juvenileBirthdays == null
                || DateUtils.isAdult(DateUtils.parseDate(AppDataCache.juvenileBirthdays[0]))) {
            return;
        }
        List<ModelLite> list = new ArrayList<>();
        for (ModelLite m : relationshipModel.Childs) {
            if (FieldUtil.isFatherOrMotherRelationship(m.Name)) {
                list.add(m);
            }
        }
        relationshipModel.Childs.clear();
        relationshipModel.Childs.addAll(list);
    }

    /**
     * Builds a local two-option picker model; the option values "1" and "2" are what the type-12
     * listener compares against.
     */
    public ModelItem getBeneficiaryModel() {
        ModelItem model = new ModelItem();
        model.Model = new Model();
        model.Model.FieldName = "ddBeneficiaryType";
        model.Model.Name = "受益人类型";
        model.Model.ControlTypeId = 1;
        model.Childs = new ArrayList<ModelLite>();
        ModelLite court = new ModelLite();
        court.Name = "法定受益人";
        court.Value = "1";
        ModelLite specified = new ModelLite();
        specified.Name = "指定受益人";
        specified.Value = "2";
        model.Childs.add(court);
        model.Childs.add(specified);
        return model;
    }

    /**
     * Builds a local free-text detail-address field, inserted right after the property-address
     * field in the house list.
     */
    public ModelItem getPropertyAddressDetail() {
        ModelItem model = new ModelItem();
        model.Model = new Model();
        model.Model.FieldName = "txtInsurantPropertyAddressDetail";
        model.Model.Name = "详细地址";
        model.Model.ControlTypeId = 4;
        return model;
    }

    /**
     * Works on a copy so that mInsurantAttr itself is never shortened. It removes the first
     * relationship field and, for the self relation, drops every insurant field whose attribute
     * Field2Json.isSameFieldAttr matches an applicant field, since the applicant form already asks
     * for it. Each removal is followed by break, which ends that iteration before the list changes
     * under the for-each loop.
     */
    public List<ModelItem> getInsurantMode() {
        List<ModelItem> list = new ArrayList<>();
        list.addAll(mInsurantAttr);
        for (ModelItem fields : list) {
            if (FieldUtil.isRelationshipField(fields.Model.FieldName)) {
                list.remove(fields);
                break;
            }
        }
        if (isMyselfRelationship()) {
            for (ModelItem fields : mApplicantAttr) {
                for (ModelItem value : list) {
                    if (Field2Json.isSameFieldAttr(fields.Model.FieldName, value.Model.FieldName)) {
                        list.remove(value);
                        break;
                    }
                }
            }
        }
        return list;
    }

    /**
     * Plain concatenation of applicant fields and, for the self relation, the remaining insurant
     * fields, with no merging of option lists.
     */
    @Deprecated
    public List<ModelItem> getApplicantMode() {
        List<ModelItem> list = new ArrayList<>();
        list.addAll(mApplicantAttr);

        if (isMyselfRelationship()) {
            list.addAll(getInsurantMode());
        }
        return list;
    }

    /**
     * For the self relation, each insurant field that matches an applicant field replaces it at
     * the same index when both have option lists and the applicant's list is longer. For example,
     * 5 applicant options against 3 insurant options keeps the 3-option item. The insurant-only
     * fields from getInsurantMode are then appended.
     */
    public List<ModelItem> getApplicantAttrMode() {
        List<ModelItem> list = new ArrayList<>();
        list.addAll(mApplicantAttr);
        if (isMyselfRelationship()) {
            for (ModelItem fields : mInsurantAttr) {
                int index = 0;
                for (ModelItem value : list) {
                    if (Field2Json.isSameFieldAttr(fields.Model.FieldName, value.Model.FieldName)) {
                        if (fields.Childs != null && value.Childs != null) {
                            if (value.Childs.size() > fields.Childs.size()) {
                                list.set(index, fields);
                            }
                        }
                        break;
                    }
                    index++;
                }
            }
            list.addAll(getInsurantMode());
        }
        return list;
    }

    /**
     * 是否填选了投与被保险人的关系信息
     */
    public boolean isRelationOK() {
        return  miw_insure_relation.isShown() ? miw_insure_relation.getResult().isCheckOK:true;
    }

    public boolean isSelectTime() {
        return miw_insure_time.getResult().isCheckOK;
    }

    /**
     * Any exception while reading or matching the picker text is treated as "not self".
     */
    public boolean isMyselfRelationship() {
        try {
            return FieldUtil.isMyselfRelationship(miw_insure_relation.getContentText());
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Each form row first requires a chosen start date and relation; passing the previous result
     * as "data" lets the form show the earlier answers.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.miw_insure_applicant:
                if (!isSelectTime() || !isRelationOK()) {
                    return;
                }
                putExtra("intent_data", getApplicantAttrMode());
                if (isMyselfRelationship()) {
                    putExtra("title", "填写本人信息");
                    putExtra("insBirthday", insBirthday);
                } else {
                    putExtra("title", "填写投保人");

                }
                putExtra("data", mAllApplicantRes);
                putExtra("insure_type", 10);
                // 加一个关系标记（主要是投保人与被保险人是同一个人使用）
                putExtra("relation", isMyselfRelation);
                startActivityForResult(ACT_FillInsureAttr.class, TO_APPLICANT, AnimType.RIGHT_IN);
                break;
            case R.id.miw_insure_insurant:
                if (!isSelectTime() || !isRelationOK()) {
                    return;
                }
                // An empty list, for example for the self relation when the applicant form covers
                // every insurant field, opens no form and shows a toast.
                if ((mInsurantModelList == null) || (mInsurantModelList.size() <= 0)) {
                    showToast("无其他信息需要填写!");
                    return;
                }
                putExtra("intent_data", mInsurantModelList);
                putExtra("title", "填写被保险人");
                putExtra("data", mAllInsurantRes);
                putExtra("insure_type", 20);
                putExtra("relation", isMyselfRelation);
                putExtra("insBirthday", insBirthday);
                startActivityForResult(ACT_FillInsureAttr.class, TO_INSURANT, AnimType.RIGHT_IN);
                break;
            case R.id.miw_insure_other:
                if (!isSelectTime() || !isRelationOK()) {
                    return;
                }
                // The other-info form opens only after the applicant answers are saved, when there
                // are applicant fields, because it needs the applicant's name.
                if ((mApplicantAttr != null) && (mApplicantAttr.size() > 0)) {
                    if ((mAllApplicantRes == null) || (mAllApplicantRes.isSave == false)) {
                        showToast("请填写投保人信息");
                        return;
                    }
                }
                putExtra("intent_data", mOtherAttr);
                putExtra("title", "填写其他信息");
                putExtra("data", mAllOtherRes);
                putExtra("insure_type", 40);
                putExtra("have_destination_country", mInsureDetail.HaveDestinationCountry);
                putExtra("is_only_country", mInsureDetail.IsOnlyCountry);
                // Takes the last applicant answer whose field FieldUtil.isInsureCNameField
                // accepts, or "" when there is none.
                String insurantName1 = "";
                if (mAllApplicantRes != null)
                for (CheckAttrReqBean c : mAllApplicantRes.getData()) {
                    insurantName1 = FieldUtil.isInsureCNameField(c.mCheckRec.model.FieldName)
                            ? (String) c.mCheckRec.result : insurantName1;

                }
                putExtra("insurant_name", insurantName1);
                // Before reopening, writes that name into any stored renewal-pay-name answer, so
                // the previous answers shown in the form agree with the applicant.
                if (mAllOtherRes != null) {
                    if (mAllOtherRes.getData().size() > 0) {
                        for (CheckAttrReqBean c1 : mAllOtherRes.getData()) {
                            if (FieldUtil.isTxtRenewalPayName(c1.mCheckRec.model.FieldName)) {
                                c1.mCheckRec.result = insurantName1;
                            }
                        }
                    }
                }
                startActivityForResult(ACT_FillInsureAttr.class, TO_OTHER, AnimType.RIGHT_IN);
                break;
            case R.id.miw_insure_addition:
                if (!isSelectTime() || !isRelationOK()) {
                    return;
                }
                // The house form is opened with insure_type 40, the same value the other-info form
                // uses.
                putExtra("intent_data", mAdditionAttr);
                putExtra("title", "填写房屋信息");
                putExtra("data", mAllAdditionRes);
                putExtra("insure_type", 40);
                putExtra("have_destination_country", mInsureDetail.HaveDestinationCountry);
                startActivityForResult(ACT_FillInsureAttr.class, TO_ADDITION, AnimType.RIGHT_IN);
                break;
            case R.id.miw_insure_beneficiary_info:
                if (!isSelectTime() || !isRelationOK()) {
                    return;
                }
                // The beneficiary screen also receives the product's two beneficiary-count limits
                // from BeneficiaryModel.
                putExtra("intent_data", mBeneficiaryAttr);
                putExtra("data", mAllBeneficiaryRes);
                putExtra("max_one_beneficiary_count",
                        mInsureDetail.BeneficiaryModel.MaxBeneficiary);
                putExtra("max_two_beneficiary_count",
                        mInsureDetail.BeneficiaryModel.SecondMaxBeneficiary);
                startActivityForResult(ACT_BeneficiaryAttr.class, TO_BENEFICIARY,
                        AnimType.RIGHT_IN);
                break;
            case R.id.tv_insure_desc:
                putExtra("wb_title", "投保申明");
                putExtra("intent_data", mInsureDetail.InsureDeclareStr);
                startActivity(ACT_WebView.class, AnimType.RIGHT_IN);
                break;
            case R.id.btn_insure_submit_order:
                submitSaveInsure();
                break;

            default:
                break;
        }
    }

    /**
     * Checks the sections in order and returns at the first gap with a toast: date and relation,
     * applicant, insurant, other, house, beneficiaries, then the declaration. It then caches the
     * answers, checks the password, derives the beneficiary type, builds saveBean and sends it.
     */
    public void submitSaveInsure() {

        if (!isSelectTime() || !isRelationOK()) {
            return;
        }
        if ((mApplicantAttr != null) && (mApplicantAttr.size() > 0)) {
            if ((mAllApplicantRes == null) || (mAllApplicantRes.isSave == false)) {
                showToast("请填写投保人信息");
                return;
            }
        }
        // For the self relation the insurant answers are built from the applicant answers and
        // marked saved, so the insurant check below passes without the insurant form ever being
        // filled.
        if (isMyselfRelationship() && mAllApplicantRes != null) {
            if (mAllInsurantRes == null) {
                mAllInsurantRes = new ToFillInsureAttrBean();
            }
            mAllInsurantRes.addInsurantData(mInsurantAttr, mAllApplicantRes.getData());
            mAllInsurantRes.isSave = true;
        }
        if ((mInsurantAttr != null) && (mInsurantAttr.size() > 0)) {
            if ((mAllInsurantRes == null) || (mAllInsurantRes.isSave == false)) {
                showToast("请填写被保险人信息");
                return;
            }
        }
        if ((mOtherAttr != null) && (mOtherAttr.size() > 0)) {
            if ((mAllOtherRes == null) || (mAllOtherRes.isSave == false)) {
                showToast("请填写其他信息");
                return;
            }
        }

        // The house data and the relation answer are added to a copy of the insurant's answers,
        // so a submit that stops below and is made again sends each of them once.
        ToFillInsureAttrBean sentInsurantRes = new ToFillInsureAttrBean();
        if (mAllInsurantRes != null) {
            sentInsurantRes.setData(mAllInsurantRes.getData());
        }
        if ((mAdditionAttr != null) && (mAdditionAttr.size() > 0)) {
            if ((mAllAdditionRes == null) || (mAllAdditionRes.isSave == false)) {
                showToast("请填写房屋信息");
                return;
            } else {
                sentInsurantRes.addData(mAllAdditionRes.getData());
            }
        }
        // Beneficiary answers are required only while the info row is visible, meaning the
        // designated type is in effect.
        if ((miw_insure_beneficiary_info.getVisibility() == View.VISIBLE)
                && (mAllBeneficiaryRes == null)) {
            showToast("请填写受益人信息");
            return;
        }
        if (!tv_read_insure_state.isSelected()) {
            showToast("请先同意\"投保申明\"");
            return;
        }
        // The relation answer is sent only when the picker is on screen, matching isRelationOK.
        if (miw_insure_relation.isShown())
            sentInsurantRes.addSingeData(miw_insure_relation.getResult());
        // The cache is written before the password check, so an empty password still leaves these
        // values in AppDataCache; the next submit overwrites them.
        if (mAllApplicantRes != null) {
            AppDataCache.applicantData = mAllApplicantRes.getData();
        }
        // The insurant data is stored as a one-element list of lists, holding the copy with the
        // house and relation answers added.
        if (mAllInsurantRes != null) {
            List<List<CheckAttrReqBean>> insurantData = new ArrayList<List<CheckAttrReqBean>>();
            insurantData.add(sentInsurantRes.getData());
            AppDataCache.insurantData = insurantData;
        }
        if (mAllOtherRes != null) {
            AppDataCache.otherData = mAllOtherRes.getData();
        }

        // Flattens both levels into one list per beneficiary answer; for example, groups holding 2
        // and 1 answers give 3 entries.
        if (miw_insure_beneficiary_info.getVisibility() == View.VISIBLE) {
            List<List<CheckAttrReqBean>> temp = new ArrayList<List<CheckAttrReqBean>>();
            Iterator<ArrayList<ToFillInsureAttrBean>> it = mAllBeneficiaryRes.iterator();
            while (it.hasNext()) {
                ArrayList<ToFillInsureAttrBean> beneficiary = it.next();
                for (ToFillInsureAttrBean res : beneficiary) {
                    temp.add(res.getData());
                }
            }
            AppDataCache.beneficiaryData = temp;
        }

        // An empty required password shows an inline error and nothing is sent.
        if (flagShowPassword && TextUtils.isEmpty(insure_psd.getContentText().toString())) {
            insure_psd.setErrorView("保单密码不能为空");

        } else {
            insure_psd.hideError();
            String insure_password = insure_psd.getContentText().toString();

            // Derived from visibility: selector and info row shown gives 2, selector alone gives
            // 1, and a hidden selector gives 0.
            int BeneficiaryTypeId;
            if (miw_insure_beneficiary.getVisibility() == View.VISIBLE) {
                if (miw_insure_beneficiary_info.getVisibility() == View.VISIBLE) {
                    BeneficiaryTypeId = 2;
                } else {
                    BeneficiaryTypeId = 1;
                }
            } else {
                //不显示受益人信息
                BeneficiaryTypeId = 0;

            }
            // The password is passed as null when the product needs none, and as the entered text
            // otherwise.
            if (!flagShowPassword) {
                //不需要输入投保密码
                saveBean = AppDataCache.buildSaveInsure(mContext, startInsureTime, buyCount,
                        sumPrice, unitPrice, isMyselfRelationship(), BeneficiaryTypeId, null);
            } else {
                //需要输入投保密码
                saveBean = AppDataCache.buildSaveInsure(mContext, startInsureTime, buyCount,
                        sumPrice, unitPrice, isMyselfRelationship(), BeneficiaryTypeId, insure_password);
            }

            toSaveInsure();
        }
    }

    /**
     * Applies the password returned by the password screen; a missing "insure_psw" extra leaves
     * the row unchanged, otherwise the input type is set before the text and the error is cleared.
     */
    public void updateInsurePSW(Intent data) {
        Bundle bundle = data.getExtras();
        String insurePSW = bundle.getString("insure_psw");
        if (insurePSW == null)
            return;
        insure_psd.setContentTextInputType(129);
        insure_psd.setContentText(insurePSW);
        insure_psd.hideError();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so backing out of a form keeps the earlier
        // answers.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TO_APPLICANT:
                    LogUtils.logEvent(this, "TO_APPLICANT");
                    mAllApplicantRes = (ToFillInsureAttrBean) data
                            .getSerializableExtra("data");
                    initApplicantWidget();
                    // When the other-info answers are already saved, the applicant's name is
                    // compared with every renewal-pay-name answer; on a mismatch the other section
                    // is marked unsaved and its row cleared, so it has to be filled again. The
                    // break only leaves the innermost loop.
                    if (mAllOtherRes != null && mAllOtherRes.isSave) {
                        for (CheckAttrReqBean c : mAllApplicantRes.getData()) {
                            if (FieldUtil.isInsureCNameField(c.mCheckRec.model.FieldName)) {
                                for (CheckAttrReqBean c1 : mAllOtherRes.getData()) {
                                    if (FieldUtil.isTxtRenewalPayName(c1.mCheckRec.model.FieldName)) {
                                        if (!c.mCheckRec.result.equals(c1.mCheckRec.result)) {
                                            showToast(R.string.insurename_payname_notequal_error);
                                            mAllOtherRes.isSave = false;
                                            miw_insure_other.setContentText(null);
                                            break;
                                        }

                                    }
                                }
                            }
                        }
                    }

                    break;

                case TO_INSURANT:
                    LogUtils.logEvent(this, "TO_INSURANT");
                    mAllInsurantRes = (ToFillInsureAttrBean) data
                            .getSerializableExtra("data");
                    initInsurantWidget();
                    break;

                case TO_OTHER:
                    LogUtils.logEvent(this, "TO_OTHER");
                    mAllOtherRes = (ToFillInsureAttrBean) data
                            .getSerializableExtra("data");
                    // The row shows "已填写" only for a saved result and is not cleared when a
                    // returned result is unsaved.
                    if (mAllOtherRes.isSave) {
                        miw_insure_other.setContentText("已填写");
                    }
                    break;

                case TO_ADDITION:
                    LogUtils.logEvent(this, "TO_ADDITION");
                    mAllAdditionRes = (ToFillInsureAttrBean) data
                            .getSerializableExtra("data");
                    if (mAllAdditionRes.isSave) {
                        miw_insure_addition.setContentText("已填写");
                    }
                    break;
                case TO_BENEFICIARY:
                    LogUtils.logEvent(this, "TO_BENEFICIARY");
                    mAllBeneficiaryRes = (ArrayList<ArrayList<ToFillInsureAttrBean>>) data
                            .getSerializableExtra("data");
                    updateBeneficiaryContent();
                    break;
                case TO_INSUREPASSWORD:
                    LogUtils.logEvent(this, "TO_INSUREPASSWORD");
                    updateInsurePSW(data);
                    break;
            }
        }
    }

    /**
     * Shows up to two names, each passed through MoneyUtils.truncate with 4, joined by "、", and
     * appends "等" when a third exists. For example, names A, B, C show "A、B等", two names show
     * "A、B", and no names leave the row empty. The local insurantName hides the field of the same
     * name.
     */
    public void updateBeneficiaryContent() {
        String insurantName;
        ArrayList<String> nameList = new ArrayList<>();
        Iterator<ArrayList<ToFillInsureAttrBean>> it = mAllBeneficiaryRes.iterator();
        while (it.hasNext()) {
            ArrayList<ToFillInsureAttrBean> beneficiary = it.next();
            for (ToFillInsureAttrBean res : beneficiary) {
                insurantName = getName(res);
                if (!TextUtils.isEmpty(insurantName)) {
                    nameList.add(MoneyUtils.truncate(insurantName, 4));
                }
            }
        }

        String nameDesc = "";
        int i = 0;
        for (String name : nameList) {
            if (i == 2) {
                nameDesc += "等";
                break;
            }
            nameDesc += (i == 0 ? "" : "、") + name;
            i++;
        }

        miw_insure_beneficiary_info.setContentText(nameDesc);
    }

    /**
     * Shows the applicant's name once the answers are saved; for the self relation with no
     * insurant fields left, the same name fills the insurant row. Unsaved answers clear the row.
     */
    private void initApplicantWidget() {
        if ((mAllApplicantRes != null) && (mAllApplicantRes.isSave)) {
            applicantName = getName(mAllApplicantRes);
            if (!TextUtils.isEmpty(applicantName)) {
                miw_insure_applicant.setContentText(applicantName);
                if (isMyselfRelationship()) {
                    // 本人关系并且被保险人一个都没有的情况下自动设置被保险人
                    if (mInsurantModelList.size() == 0) {
                        miw_insure_insurant.setContentText(applicantName);
                    }
                }
            }
        } else {
            miw_insure_applicant.setContentText("");
        }
    }

    /**
     * Returns the last answer whose field FieldUtil.isNameField accepts; any exception, for
     * instance from null answers, leaves whatever was found so far, possibly null.
     */
    private String getName(ToFillInsureAttrBean list) {
        String name = null;
        try {
            for (CheckAttrReqBean c : list.getData()) {
                name = FieldUtil.isNameField(c.mCheckRec.model.FieldName) ? (String) c.mCheckRec.result
                        : name;
            }
        } catch (Exception e) {
        }
        return name;
    }

    /**
     * For the self relation the name shown comes from the applicant answers, since the insurant
     * answers are copies of them.
     */
    private void initInsurantWidget() {
        if (mAllInsurantRes != null && mAllInsurantRes.isSave) {
            if (isMyselfRelationship()) {
                insurantName = getName(mAllApplicantRes);
            } else {
                insurantName = getName(mAllInsurantRes);
            }
            if (!TextUtils.isEmpty(insurantName)) {
                miw_insure_insurant.setContentText(insurantName);
            }
        } else {
            miw_insure_insurant.setContentText("");
        }
    }

    /**
     * 起保时间或与被保险人的关系有个改动，就需要重新检查被保人信息是否受年龄影响;
     */
    final void timeOrRelationIsChange() {
        if (mAllApplicantRes != null) {
            mAllApplicantRes.isSave = false;
        }
        if (mAllInsurantRes != null) {
            mAllInsurantRes.isSave = false;
        }
        isMyselfRelation = isMyselfRelationship();
        initApplicantWidget();
        initInsurantWidget();
        AppDataCache.setStartTime(startInsureTime, isMyselfRelation);
        AppDataCache.setStartTime(startInsureTime);
    }

    /**
     * Built by submitSaveInsure and reused unchanged, apart from IsVerifyInsurantBuyCount, when
     * the confirmation dialog resends it.
     */
    SaveInsure saveBean;

    /**
     * 保存投保对象
     */
    final void toSaveInsure() {
        // On success the returned data is used as the order passed to payInsure and is stored in
        // InsureDetail_insureNum for the pay screen.
        ProductApi.getInstance(mContext).saveInsure(new ResponseCallback() {
            @Override
            public void onPreExecute(String TID) {
                toShowProgressMsg();
            }

            @Override
            public void onFinished(ResponseBean result) {

            }

            @Override
            public void onAsyncParse(ResponseBean result) {
            }

            @Override
            public void onSuccess(ResponseBean result) {
                payInsure(result.getData());// 支付接口
                InsureDetail_insureNum = result.getData();

            }

            @Override
            public void onFailed(ResponseBean result) {
                // State 2002 shows a confirmation dialog with the server's message. It is created
                // once and reused with each new message. Its left button clears
                // IsVerifyInsurantBuyCount and sends the same saveBean again, and the right button
                // just dismisses it. Other failures only show a toast. The progress indicator is
                // closed in both cases.
                if (result.getState() == 2002) {
                    toCloseProgressMsg();
                    if (mSubmitInsureAgainDialog == null) {
                        mSubmitInsureAgainDialog = SimpleDialog.createWithButton(mContext,
                                result.getMsg(), getString(R.string.sure),
                                getString(R.string.cancel2), new DialogButtonClickListener() {
                                    @Override
                                    public void onClick(HzBaseDialog dialog, ButtonPosition position) {
                                        if (position == ButtonPosition.LEFT) {
                                            saveBean.IsVerifyInsurantBuyCount = false;
                                            toSaveInsure();
                                            mSubmitInsureAgainDialog.dismiss();

                                        } else {
                                            mSubmitInsureAgainDialog.dismiss();
                                        }

                                    }
                                });
                    }
                    mSubmitInsureAgainDialog.setContent(result.getMsg());
                    if (!mSubmitInsureAgainDialog.isShowing()) {
                        mSubmitInsureAgainDialog.show();
                    }
                } else {
                    showToast(result.getMsg());
                }
                toCloseProgressMsg();
            }
        }, saveBean);

    }

    SimpleDialog mSubmitInsureAgainDialog;
    /**
     * Order number from a successful save, forwarded to ACT_InsurePay as "PayinsureNum".
     */
    String InsureDetail_insureNum = null;

    /**
     * Asks before leaving; only the right-hand "确定" button finishes the screen, and either button
     * dismisses the dialog.
     */
    public void close() {
        SimpleDialog.createWithButton(mContext, "订单尚未提交，返回将放弃填写？", "取消", "确定",
                new DialogButtonClickListener() {
                    @Override
                    public void onClick(HzBaseDialog dialog, ButtonPosition position) {
                        dialog.dismiss();
                        if (position == ButtonPosition.RIGHT) {
                            finish(AnimType.RIGHT_OUT);
                        }
                    }
                }).show();

    }

    /**
     * Requests payment for the saved order. On success it broadcasts the save-success action,
     * parses the response into an InsurePayBean and opens ACT_InsurePay with it and the stored
     * order number. onFinished closes the progress indicator.
     */
    public void payInsure(String InsureOrder) {
        ProductApi.getInstance(mContext).payOrder(new ResponseCallback() {
            @Override
            public void onPreExecute(String TID) {
                toShowProgressMsg();
            }

            @Override
            public void onFinished(ResponseBean result) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean result) {
            }

            @Override
            public void onSuccess(ResponseBean result) {
                DraderaApplication.sendBroadcast(new Intent(
                        "com.dradera.mobile.ACTION_SAVE_INSURE_SUCCESS"));
                InsurePayBean bean = JsonUtils.fromJson(result.getData(), InsurePayBean.class);
                //跳转到保单支付页面
                putExtra("intent_data", bean);
                putExtra("PayinsureNum", InsureDetail_insureNum);
                startActivity(ACT_InsurePay.class);

            }

            @Override
            public void onFailed(ResponseBean result) {
                showToast(result.getMsg());
            }
        }, InsureOrder);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key goes to the leave confirmation unless a dialog is already showing, and
        // returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isDialogShowing()) {
            close();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
