/*
 * Renders one form field of an insurance order from a ModelItem and collects its answer as a
 * CheckAttrReqBean. bindModel reads the field name and control type and maps the name to a field
 * code through FieldUtil. updateDisplay then chooses the visible child view: picked text with a
 * dialog, an edit box, an email box, a number control, a birthday picker, or the identity period
 * block. Selections and typed text end up in the shared value field, which getResult verifies and
 * wraps with the model. Related fields exchange values through a local broadcast. bindModel reads
 * insureType, isMyselfRelation and destinationMode, so their setters only change the layout when
 * called before it.
 */
package com.dradera.mobile.app.widget;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.act.ACT_MyContacts;
import com.dradera.mobile.insurance.adapter.DialogAirportAttrAdapter;
import com.dradera.mobile.insurance.adapter.DialogDestnAttrAdapter;
import com.dradera.mobile.insurance.adapter.DialogInsureAttrAdapter;
import com.dradera.mobile.insurance.adapter.DialogJobAdapter;
import com.dradera.mobile.CKtpybx.bean.insure.Airports;
import com.dradera.mobile.CKtpybx.bean.insure.AttrReqBean;
import com.dradera.mobile.CKtpybx.bean.insure.CheckAttrReqBean;
import com.dradera.mobile.CKtpybx.bean.insure.ModelItem;
import com.dradera.mobile.CKtpybx.bean.insure.ModelLite;
import com.dradera.mobile.CKtpybx.bean.insure.RegionBaseBean;
import com.dradera.mobile.CKtpybx.bean.insure.VerifySameBean;
import com.dradera.mobile.app.dialog.AreaPickerDialog;
import com.dradera.mobile.app.dialog.DialogAirportList;
import com.dradera.mobile.app.dialog.DialogDestinationList;
import com.dradera.mobile.CKtpybx.response.prodetail.JobBaseBean;
import com.dradera.mobile.CKtpybx.utils.AppDataCache;
import com.dradera.mobile.CKtpybx.utils.DateParser;
import com.dradera.mobile.CKtpybx.utils.DateParts;
import com.dradera.mobile.CKtpybx.utils.DateUtils;
import com.dradera.mobile.CKtpybx.utils.FieldUtil;
import com.dradera.mobile.CKtpybx.utils.IdCardValidator;
import com.dradera.mobile.core.activity.BaseActivity;
import com.dradera.mobile.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One object handles clicks on its own row and picker labels and item clicks from the option
 * dialog, so onClick and onItemClick both branch on the field code and the clicked view id.
 */
@SuppressLint("NewApi")
public class ModelItemWidget extends LinearLayout implements OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Kept from construction. openContacts casts it to BaseActivity, so the contact button only
     * works when the widget sits inside one.
     */
    private Context context;
    /**
     * Hidden by showIdentifyPeriod when the two-date block replaces the normal row.
     */
    LinearLayout modelLayout;
    private TextView titleView;
    /**
     * Read-only label for a picked option, region, job, airport or date. onItemClick compares its
     * text to decide whether a choice is new.
     */
    TextView contentView;
    /**
     * Free-text box used for control types 4 and 5 unless the field is an email field.
     */
    private EditText editView;
    private WithEmailHintEditText emailEditView;
    private NumberFormWdiget numberView;
    /**
     * Shown by setErrorView and hidden by hideError. onClick hides it at the start of every click.
     */
    private TextView errorView;
    private ImageView iconView;
    /**
     * Shows a percent suffix for proportion fields.
     */
    private TextView remarkView;
    /**
     * Instruction block that header clicks toggle, only for profit receive way fields.
     */
    private LinearLayout instructionLayout;
    private LinearLayout contentLayout;
    private TextView expandView;
    private LinearLayout headLayout;


    /**
     * Serves both the birthday picker of control type 20 and the start date of the identity
     * period. setDatePickerRange, setDatePickerLimit, setMaxDate and setMinDate all act on it, and
     * it is null until initBirthPicker or showIdentifyPeriod creates it.
     */
    private DatePickerDialog startDatePicker;// 开始时间
    /**
     * Only created by showIdentifyPeriod.
     */
    private DatePickerDialog endDatePicker;// 结束时间
    /**
     * These four views are looked up only in showIdentifyPeriod and stay null for every other
     * field. onClick therefore tests periodLayout for null before reading them.
     */
    LinearLayout periodLayout;// identify id date area
    TextView periodTypeView;// long term
    TextView periodStartView;// start date
    TextView periodEndView;// end date

    /**
     * Created by setupRelationDialog for option fields, or lazily by showJobPicker for job fields.
     * The last branch of onClick shows it only when it is not null.
     */
    DialogList dialogList;
    private DialogInsureAttrAdapter insureAttrAdapter;
    DialogJobAdapter jobAdapter;
    private DialogDestinationList destinationDialog;
    DialogDestnAttrAdapter destinationAdapter;
    private DialogAirportList airportDialog;
    private DialogAirportAttrAdapter airportAdapter;

    /**
     * Built on the first showAreaPicker call with that call's region list and reused afterwards.
     */
    AreaPickerDialog areaPicker;

    /**
     * Stored by bindModel even when null. Most other methods read modelItem.Model or
     * modelItem.Childs without a null check.
     */
    ModelItem modelItem;
    /**
     * Derived by FieldUtil.getFieldValue from the model's FieldName. Almost every branch in this
     * class chooses its behaviour by testing this code.
     */
    public int fieldCode;
    /**
     * Copied from Model.ControlTypeId. 1, 2, 3 and 14 show picked text, 4 and 5 show an edit box,
     * and 20 shows a date picker. showBirthdayInput forces it to 20.
     */
    int controlType;
    public String modelFieldName;// modelBean.FieldName
    /**
     * Passed to FieldUtil.isIDCard and VerifyText. initView sets it to 0.
     */
    int sourceType;// 0 default
    /**
     * The text validateInput checks. It starts empty, so validateInput does nothing on the ID-card
     * path until the text is filled in.
     */
    String inputText;


    // field flags
    boolean needSendBroadcast = false;
    /**
     * Set by readBroadcastFlags, or by setupRelationDialog for insurant relationship fields.
     * unregisterReceiver2 unregisters only while it is true.
     */
    private boolean needReceiveBroadcast = false;
    /**
     * The current answer. Its type depends on the field: ModelLite for options, String for typed
     * text and dates, JobBaseBean, RegionBaseBean or Airports for pickers, and a CharSequence or
     * String for the identity period.
     */
    Object value = null;
    /**
     * 10 selects the applicant birth range and 20 the insurant birth range. 30 allows any date
     * from the earliest time up to now. -1 and any other value apply no birthday limit.
     */
    int insureType = -1;// insure product type
    private boolean autoSelectFirst = false;
    /**
     * Set by updateDisplay from the cached sex. When present, getResult rejects any other option
     * and validateInput rejects an ID number whose sex differs.
     */
    private String sexLimit = null;
    private boolean requestFocusOnClick = false;
    /**
     * When above 0, destination fields use the destination dialog and contentView instead of the
     * edit box.
     */
    private int destinationMode = 0;
    private boolean singleDestination = false;// show destination in single mode
    /**
     * Together with insureType 20, makes updateDisplay prefill the sex field from the cached sex.
     */
    private boolean isMyselfRelation;// 是否本人关系
    /**
     * Set by setInsBirthday. checkBirthday then requires the formatted date to equal it exactly.
     */
    private String insBirthday = null;


    /**
     * Result of the latest verification. validateInput, getResult and checkSameIdCard all read and
     * modify this field.
     */
    CheckAttrReqBean checkResult;
    /**
     * Entries for other people on the same order. A match turns a passing name or ID check into a
     * failure with that entry's message.
     */
    private ArrayList<VerifySameBean> verifySameList;

    /**
     * Passed to initWithDateString each time initBirthPicker builds the birthday picker.
     */
    private String pickerDefaultDate;// default date time
    /**
     * Notified only from selectOption, after the value and broadcasts are updated.
     */
    DataChangeListener dataChangeListener;// data change listener

    /**
     * Reset to null every time showJobPicker opens the job list.
     */
    JobBaseBean selectedJob = null;
    /**
     * Built once from modelItem.Childs by filterRelations and reused on later calls.
     */
    private List<ModelLite> filteredRelations;

    /**
     * Item listener for the job list. onItemClick serves only the option dialog.
     */
    private AdapterView.OnItemClickListener jobItemClickListener = new JobItemClickListener(this);

    // [联系人]
    private OnClickListener contactClickListener = new ModelItemClickListener(this);

    /**
     * Attached only to edit boxes of ID number fields, in updateDisplay.
     */
    public TextWatcher textWatcher = new IdentifyNumberWatcher(this);

    // focus change listener
    private OnFocusChangeListener focusChangeListener = new FieldFocusListener(this);

    /**
     * All three constructors hand over to initView after the LinearLayout setup.
     */
    public ModelItemWidget(Context context) {
        super(context);
        initView(context);
    }

    public ModelItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ModelItemWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Resets the per-field state, inflates the row layout and caches its child views. The
     * findViewById lookups search this widget's own tree, so they must come after addView.
     */
    private void initView(Context context) {
        this.context = context;
        sourceType = 0;
        inputText = "";
        sexLimit = null;

        LayoutInflater infl = LayoutInflater.from(this.context);
        // The layout is inflated without a parent, so it carries no layout params of its own. The
        // explicit full-width, wrap-height params below supply them.
        View rootView = infl.inflate(R.layout.model_item_view, null);
        addView(rootView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        modelLayout = (LinearLayout) findViewById(R.id.llayout_model);
        titleView = (TextView) findViewById(R.id.tv_model_title);
        contentView = (TextView) findViewById(R.id.tv_model_content);
        editView = (EditText) findViewById(R.id.et_model_content);
        emailEditView = (WithEmailHintEditText) findViewById(R.id.weet_model_content);
        numberView = (NumberFormWdiget) findViewById(R.id.number_model_content);
        iconView = (ImageView) findViewById(R.id.iv_model_icon);
        errorView = (TextView) findViewById(R.id.tv_model_error);
        remarkView = (TextView) findViewById(R.id.tv_model_remark);
        instructionLayout = (LinearLayout) findViewById(R.id.ProfitReceiveWayFieldInstructions);
        contentLayout = (LinearLayout) findViewById(R.id.ll_fill_content);
        expandView = (TextView) findViewById(R.id.tv_model_expand);
        headLayout = (LinearLayout) findViewById(R.id.ll_model_head);
    }

    /**
     * Checks that a dash-separated id path still exists in a region tree, level by level. For
     * example "11-1101" first needs id 11 in the top list and then 1101 among that region's
     * children. A null path or a null tree counts as valid, and any missing level returns false.
     */
    private boolean checkRegionPath(String path, List<RegionBaseBean> options) {
        if (path == null || options == null) {
            return true;
        }

        String[] ids = path.split("-");

        if (ids != null && ids.length > 0) {
            for (String id : ids) {
                RegionBaseBean tmp = findRegionById(id, options);

                if (tmp == null) {
                    return false;
                } else {
                    // Descends one level, so the next id is matched only among the children of the
                    // region just found.
                    options = tmp.children;
                }
            }
        }

        return true;
    }

    /**
     * Same walk as checkRegionPath, but over the cached job tree and its Childs lists. A null path
     * or an unloaded tree passes.
     */
    private boolean checkJobPath(String path) {
        if (path == null || AppDataCache.jobs == null) {
            return true;
        }

        String[] ids = path.split("-");

        if (ids != null && ids.length > 0) {
            List<JobBaseBean> options = AppDataCache.jobs;

            for (String id : ids) {
                JobBaseBean tmp = findJobById(id, options);

                if (tmp == null) {
                    return false;
                } else {
                    options = tmp.Childs;
                }
            }
        }

        return true;
    }

    /**
     * Only birth fields get a limit, and insureType picks the range. With any other insure type
     * the picker keeps the range it already had.
     */
    private void updateBirthLimit() {
        if (FieldUtil.isBirthField(fieldCode)) {
            if (insureType == 10) {
                setDatePickerLimit(AppDataCache.applicantBirthRange);
            } else if (insureType == 20) {
                setDatePickerLimit(AppDataCache.insurantBirthRange);
            } else if (insureType == 30) {
                // Type 30 allows any date from DateUtils' earliest time up to the current moment.
                long min = DateUtils.getEarliestTime();
                long max = DateUtils.now();
                setDatePickerLimit(new long[]{min, max});
            }
        }
    }

    /**
     * Builds the option dialog with all child options. For relationship fields it then either
     * listens for the insurant's value (type 20) or, when a cached relationship exists and is not
     * self, narrows the list to father and mother options.
     */
    private void setupRelationDialog() {
        dialogList = new DialogList(context);
        dialogList.setTitleText(modelItem.Model.Name);
        insureAttrAdapter = new DialogInsureAttrAdapter(context);
        loadChildOptions();

        if (FieldUtil.isRelationshipField(fieldCode)) {
            if (insureType == 20) {
                // Setting the flag here lets unregisterReceiver2 release this registration later.
                needReceiveBroadcast = true;
                registerReceiver2();
            } else {
                String insurantRelationship = AppDataCache.getRelationship();
                if (!TextUtils.isEmpty(insurantRelationship)) {
                    if (!DateUtils.isSelfRelation(insurantRelationship)) {
                        filterRelations();
                    }
                }
            }
        }

        // bindModel runs updateDisplay first, so a sex limit found there reduces the dialog to the
        // single preselected option.
        if (!TextUtils.isEmpty(sexLimit)) {
            List<ModelLite> list = new ArrayList<ModelLite>();
            list.add((ModelLite) value);
            insureAttrAdapter.set(list);
        }

        dialogList.setAdapter(insureAttrAdapter);
        dialogList.setItemClickListener(this);
        // The whole row opens the dialog through onClick.
        setOnClickListener(this);
    }

    /**
     * Builds the destination dialog over the cached destinations. Its button listener writes the
     * chosen value back into this widget, and the row click opens it.
     */
    private void setupDestinationDialog() {
        destinationDialog = new DialogDestinationList(context);
        destinationAdapter = new DialogDestnAttrAdapter(context);
        destinationAdapter.setSingleMode(singleDestination);
        destinationAdapter.setItems(AppDataCache.destinations);
        destinationDialog.setAdapter(destinationAdapter);
        destinationDialog.setButtonListener(new ModelItemValueListener(this));
        setOnClickListener(this);
    }

    /**
     * Handles text typed into an ID-related field. With an ID-card source, an ID number field is
     * verified and checked for duplicates, while sex and birth fields are derived from a valid ID
     * number and then locked. With any other source only ID number fields are verified, and the
     * row is re-enabled.
     */
    final void validateInput() {
        LogUtils.log(this, "updateBroder");

        if (FieldUtil.isIDCard(sourceType)) {
            // Empty input returns early and leaves both the error view and the enabled state as
            // they were.
            if (TextUtils.isEmpty(inputText)) {
                return;
            }

            if (FieldUtil.isIdentifyNumberField(fieldCode)) {
                checkResult = FieldUtil.VerifyText(fieldCode, controlType, inputText, sourceType);
                // Can turn a passing check into a failure when another person on the order has the
                // same card.
                checkSameIdCard(checkResult, sourceType, inputText);

                if (checkResult.isCheckOK) {
                    // Only successful checks are broadcast. sendValueBroadcast calls getResult,
                    // which verifies the field once more.
                    sendValueBroadcast();
                    hideError();
                } else {
                    setErrorView(checkResult.mCheckMsg);
                }
            } else if ((FieldUtil.isSexField(fieldCode) || FieldUtil.isBirthField(fieldCode))
                    && IdCardValidator.getInstance().isValid(inputText)) {
                boolean updateLayout = true;
                // Sex and birth fields take their value from the parts of the valid ID number
                // instead of asking the user.
                DateParts mIDParts = DateParser.parse(inputText);

                if (FieldUtil.isBirthField(fieldCode)) {
                    // The month is passed one lower than parsed, so a parsed month of 5 goes to
                    // toTimeMillis as 4.
                    long birthday = DateUtils.toTimeMillis(mIDParts.getYear(), mIDParts.getMonth() - 1, mIDParts.getDay());
                    // Null or empty means the date passed every birthday rule. Otherwise the text
                    // is the message to show.
                    String text = checkBirthday(birthday);

                    if (TextUtils.isEmpty(text)) {
                        String date = DateUtils.formatDate(birthday);
                        contentView.setText(date);
                        value = date;

                        if (needSendBroadcast) {
                            sendValueBroadcast();
                        }
                        // updateLayout stays true only when an error must remain visible: a failed
                        // birthday or a sex that breaks the limit.
                        updateLayout = false;
                    } else {
                        setErrorView(text);
                        contentView.setText("");
                        value = "";
                    }
                } else {
                    if (FieldUtil.isSexField(fieldCode)) {
                        if (!TextUtils.isEmpty(sexLimit) && !mIDParts.getSex().equals(sexLimit)) {
                            String text = context.getString(R.string.insure_sex_is_error, sexLimit, sexLimit);
                            contentView.setText("");
                            value = null;
                            setErrorView(text);
                        } else {
                            contentView.setText(mIDParts.getSex());

                            // Picks the option whose name equals the derived sex. When none
                            // matches, value keeps whatever it held before.
                            for (ModelLite option : modelItem.Childs) {
                                if (mIDParts.getSex().equals(option.Name)) {
                                    value = option;
                                    break;
                                }
                            }
                            updateLayout = false;
                        }
                    } else {
                        updateLayout = false;
                    }
                }

                if (!updateLayout) {
                    hideError();
                }

                // Any valid ID number locks the row, even when an error is shown, because the
                // value now comes from the ID.
                setEnabled(false);// can not modify
            }
        } else {
            // Outside the ID-card path only non-empty ID number fields are verified.
            if (!TextUtils.isEmpty(inputText) && FieldUtil.isIdentifyNumberField(fieldCode)) {
                checkResult = FieldUtil.VerifyText(fieldCode, controlType, inputText, sourceType);
                checkSameIdCard(checkResult, sourceType, inputText);

                if (checkResult.isCheckOK) {
                    sendValueBroadcast();
                    hideError();
                } else {
                    setErrorView(checkResult.mCheckMsg);
                }
            }

            // Unlocks rows that an earlier ID-card source had disabled.
            setEnabled(true);
        }
    }

    /**
     * Marks the hosting activity's next start with an extra, then opens the contacts screen for a
     * result under request code 2.
     */
    final void openContacts() {
        ((BaseActivity) context).putExtra("intent_data", true);
        ((BaseActivity) context).startActivityForResult(ACT_MyContacts.class, 2);
    }

    /**
     * Built once. The airport list is read from the cache at that moment, so later changes to the
     * cache do not reach an existing dialog.
     */
    private void showAirportDialog() {
        if (airportDialog == null) {
            airportDialog = new DialogAirportList(context);
            airportAdapter = new DialogAirportAttrAdapter(context);
            airportAdapter.setItems(AppDataCache.airports);
            airportDialog.setAdapter(airportAdapter);
            airportDialog.setAirportListener(new AirportSelectCallback(this));
            airportDialog.setTitle("请选择");
        }

        airportDialog.show();
    }

    /****************************************************************
     * All public code
     ****************************************************************/


    public JobBaseBean findJobById(String id, List<JobBaseBean> options) {
        // Searches a single level of the tree by Id. A null list or no match returns null. id must
        // not be null, because equals is called on it.
        if (options != null) {
            for (JobBaseBean rs : options) {
                if (id.equals(rs.Id)) {
                    return rs;
                }
            }
        }

        return null;
    }

    /**
     * Returns null when the birthday is acceptable, otherwise the message to show. -1 marks an
     * unparsable date. Range bounds are inclusive, and a date outside them still passes when it
     * formats to the same day as either bound. For example, a bound at noon and a birthday at
     * 15:00 that same day give equal date strings, so the birthday is accepted.
     */
    public String checkBirthday(long birthday) {
        String text = null;

        if (birthday == -1) {
            text = "年龄格式不对";
        } else {
            if (!TextUtils.isEmpty(insBirthday)) {
                String date = DateUtils.formatDate(birthday);

                // A fixed insured birthday wins over every range check and returns at once.
                if (!insBirthday.equals(date)) {
                    return context.getString(R.string.ins_birthday_is_error);
                }
            }

            if (insureType == 10) {
                if (AppDataCache.applicantBirthRange != null) {
                    // Both ends are inclusive. Index 0 is the earliest and index 1 the latest
                    // allowed time.
                    if (birthday <= AppDataCache.applicantBirthRange[1] && birthday >= AppDataCache.applicantBirthRange[0]) {
                        // is ok
                    } else {
                        String date = DateUtils.formatDate(birthday);

                        // Compares whole days, so time-of-day differences at the bounds do not
                        // cause a rejection.
                        if (date.equals(DateUtils.formatDate(AppDataCache.applicantBirthRange[1])) || date.equals(DateUtils.formatDate(AppDataCache.applicantBirthRange[0]))) {
                            // is ok
                        } else {
                            text = "投保人未满18周岁，或不在本产品承保年龄范围";
                        }
                    }
                }
            } else if (insureType == 20) {
                if (AppDataCache.insurantBirthRange != null) {
                    if (birthday <= AppDataCache.insurantBirthRange[1] && birthday >= AppDataCache.insurantBirthRange[0]) {
                        // is ok
                    } else {
                        String date = DateUtils.formatDate(birthday);

                        if (date.equals(DateUtils.formatDate(AppDataCache.insurantBirthRange[1])) || date.equals(DateUtils.formatDate(AppDataCache.insurantBirthRange[0]))) {
                            // is ok
                        } else {
                            text = "不在本产品承保年龄范围";
                        }
                    }
                }
            }
        }

        return text;
    }

    /**
     * Used for display of job and region names, for example "A-B-C" becomes "A B C". Null or empty
     * text is returned unchanged.
     */
    public String replaceDashWithSpace(String text) {
        if (!TextUtils.isEmpty(text)) {
            return text.replaceAll("-", " ");
        }

        return text;
    }

    /**
     * Replaces the normal row with the identity period block. The type view starts selected, which
     * stands for long term, so the end date is disabled. The end picker covers today to 100 years
     * ahead. The start picker defaults to yesterday and covers 100 years back up to the end of
     * yesterday.
     */
    public void showIdentifyPeriod() {
        periodLayout = (LinearLayout) findViewById(R.id.llayout_identify_period);
        periodTypeView = (TextView) findViewById(R.id.tv_identify_period_type);
        periodStartView = (TextView) findViewById(R.id.tv_identify_period_start);
        periodEndView = (TextView) findViewById(R.id.tv_identify_period_end);
        periodLayout.setVisibility(VISIBLE);
        modelLayout.setVisibility(GONE);
        // Selected means long term, and getResult then stores only the start text.
        periodTypeView.setSelected(true);
        periodEndView.setEnabled(false);

        periodTypeView.setOnClickListener(this);
        periodStartView.setOnClickListener(this);
        periodEndView.setOnClickListener(this);

        // 初始化结束时间
        endDatePicker = new DatePickerDialog(context);
        long currentTime = DateUtils.now();
        endDatePicker.initWithDateString(null, new ModelItemTextCallback(this));
        // End dates can be no earlier than the current moment.
        endDatePicker.setDateRange(currentTime, DateUtils.addYears(currentTime, 100));

        // 开始时间
        startDatePicker = new DatePickerDialog(context);
        // The start date cannot be later than the end of yesterday, so a card cannot start today
        // or in the future.
        startDatePicker.init(DateUtils.addDays(currentTime, -1),
                new ModelItemOkListener(this), DateUtils.addYears(currentTime, -100),
                DateUtils.endOfDay(DateUtils.addDays(currentTime, -1)));
    }

    /****************************************************************
     * All various
     ****************************************************************/


    public void setNumRange(int min, int max) {
        // Only meaningful after showNumberInput has made the number control visible.
        numberView.setRange(min, max);
    }

    /**
     * Read by bindModel and updateDisplay, so it has to be set before the model is bound.
     */
    public void setDestinationMode(int mode, boolean single) {
        destinationMode = mode;
        singleDestination = single;
    }

    /**
     * Acts on startDatePicker, which is null until a birthday picker or the identity period has
     * been set up.
     */
    public void setDatePickerRange(long min, long max) {
        startDatePicker.setDateRange(min, max);
    }

    /**
     * The gate reads isCheckOK of the checkResult field, while the failure is written to the
     * parameter. Every call in this class passes that same field, so both refer to one object.
     */
    public void checkSameIdCard(CheckAttrReqBean checkResult, int sourceType, String inputText) {
        if (this.checkResult.isCheckOK && FieldUtil.isIdentifyNumberField(fieldCode)) {
            if (verifySameList != null && verifySameList.size() > 0) {
                for (VerifySameBean verify : verifySameList) {
                    // The first matching entry decides the message, and later entries are not
                    // checked.
                    if (verify.isSameCard(sourceType, inputText)) {
                        checkResult.isCheckOK = false;
                        checkResult.mCheckMsg = verify.getCardErrMsg();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Like checkSameIdCard, but only for Chinese name fields. It compares the name with every
     * entry, and the first match fails the check with that entry's name message.
     */
    public void checkSameName(CheckAttrReqBean checkResult, String inputText) {
        if (checkResult.isCheckOK && FieldUtil.isCNameField(fieldCode)) {
            if (verifySameList != null && verifySameList.size() > 0) {
                for (VerifySameBean verify : verifySameList) {
                    if (verify.isSameCName(inputText)) {
                        checkResult.isCheckOK = false;
                        checkResult.mCheckMsg = verify.getCNameMsg();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Order matters: the field code comes first, then the identity period short-circuit, then
     * updateDisplay, then click wiring, and broadcast flags last. flag true preselects the first
     * child option for option fields.
     */
    public void bindModel(ModelItem modelBean, boolean flag) {
        modelItem = modelBean;

        if (modelBean == null || modelBean.Model == null) {
            return;
        }

        modelFieldName = modelBean.Model.FieldName;
        controlType = modelBean.Model.ControlTypeId;
        fieldCode = FieldUtil.getFieldValue(modelBean.Model.FieldName);

        // Returns before readBroadcastFlags, so the identity period neither sends nor receives
        // broadcasts.
        if (FieldUtil.isIdentifyPeriod(fieldCode)) {
            showIdentifyPeriod();
            return;
        }

        updateDisplay();

        // These fields build their pickers on demand in onClick, so only the click listener is
        // needed here.
        if (FieldUtil.isJobField(fieldCode) || FieldUtil.isProvinceField(fieldCode) || FieldUtil.isInsurantPropertyAddress(fieldCode) || FieldUtil.isBankProvince(fieldCode) || FieldUtil.isAirportField(fieldCode)) {
            setOnClickListener(this);
        } else if (FieldUtil.isDestinationField(fieldCode) && destinationMode > 0) {
            setupDestinationDialog();
        } else if (modelBean.Childs != null && modelBean.Childs.size() > 0) {
            iconView.setVisibility(VISIBLE);
            setupRelationDialog();

            if (flag) {
                contentView.setText(modelBean.Childs.get(0).Name);
                value = modelBean.Childs.get(0);
            }
        }

        readBroadcastFlags();
    }

    /**
     * Ignores null. The value is stored before any broadcast, because sendValueBroadcast reads it
     * through getResult. Listeners run after the value and the broadcasts are updated.
     */
    public void selectOption(ModelLite itemObj) {
        if (itemObj != null) {
            contentView.setText(itemObj.Name);
            value = itemObj;

            if (needSendBroadcast) {
                sendValueBroadcast();
            }

            if (FieldUtil.isAutoRenewal(modelFieldName)) {
                sendAutoRenewalBroadcast();
            }

            if (dataChangeListener != null) {
                dataChangeListener.onDataChange(modelItem.Model, value);
            }
        }
    }

    /**
     * Empty content shows a fixed hint in place of text. flag false hides the arrow icon but keeps
     * its space.
     */
    public void showPlainText(CharSequence title, String content, boolean flag) {
        titleView.setText(title);
        editView.setVisibility(GONE);
        numberView.setVisibility(GONE);

        if (TextUtils.isEmpty(content)) {
            contentView.setHint("必填");
        } else {
            contentView.setText(content);
        }

        if (!flag) {
            iconView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Swaps the row for the number control and hands its range and change listener to that
     * control.
     */
    public void showNumberInput(String title, int min, int max, NumChangeListener listener) {
        titleView.setText(title);
        iconView.setVisibility(INVISIBLE);
        contentView.setVisibility(GONE);
        editView.setVisibility(GONE);
        numberView.setVisibility(VISIBLE);
        numberView.setRange(min, max);
        numberView.setOnNumChangeListener(listener);
    }

    /**
     * Forcing control type 20 makes onClick open the birthday picker and makes getResult run
     * checkBirthday. The hint is looked up with whatever field code is current.
     */
    public void showBirthdayInput(String title, String content) {
        controlType = 20;

        titleView.setText(title);
        numberView.setVisibility(GONE);
        emailEditView.setVisibility(GONE);
        editView.setVisibility(GONE);

        iconView.setImageResource(R.drawable.ico_tili);

        if (TextUtils.isEmpty(content)) {
            contentView.setHint(FieldUtil.getHintText(fieldCode, controlType));
        } else {
            contentView.setText(content);
        }

        setOnClickListener(this);
        initBirthPicker();
    }

    /**
     * Relies on dialogList and jobAdapter, which showJobPicker creates first.
     */
    public void showJobList(List<JobBaseBean> options) {
        jobAdapter.set(options);

        if (!dialogList.isShowing()) {
            dialogList.show();
        }
    }

    /**
     * Matches on display name. A null Childs list or no match gives null.
     */
    public ModelLite findChildByName(String option) {
        if (modelItem.Childs != null) {
            for (ModelLite obj : modelItem.Childs) {
                if (obj.Name.equals(option)) {
                    return obj;
                }
            }
        }

        return null;
    }

    /**
     * One level of the region tree, matched by id. A null list or no match gives null.
     */
    public RegionBaseBean findRegionById(String id, List<RegionBaseBean> choices) {
        if (choices != null) {
            for (RegionBaseBean rs : choices) {
                if (id.equals(rs.id)) {
                    return rs;
                }
            }
        }

        return null;
    }

    public void hideError() {
        errorView.setVisibility(GONE);
    }

    public void onNameChecked(CheckAttrReqBean checkResult, String inputText) {

    }

    /**
     * Options and title are fixed on first use. A later call with a different list still shows the
     * first list. When the current value is a region, it is reselected after the dialog opens.
     */
    public void showAreaPicker(List<RegionBaseBean> regions) {
        if (areaPicker == null) {
            areaPicker = new AreaPickerDialog(context);
            areaPicker.setOptions(regions);
            areaPicker.setTitleText("选择" + modelItem.Model.Name);
            areaPicker.setOnOptionsSelectListener(new RegionSelectListener(this));
        }

        if (!areaPicker.isShowing()) {
            areaPicker.show();

            if (value != null && (value instanceof RegionBaseBean)) {
                areaPicker.setSelected((RegionBaseBean) value);
            }
        }
    }

    /**
     * Matches the option's Value rather than its Name. A null list or no match gives null.
     */
    public ModelLite findChildByValue(String value) {
        if (modelItem.Childs != null) {
            for (ModelLite obj : modelItem.Childs) {
                if (obj.Value.equals(value)) {
                    return obj;
                }
            }
        }

        return null;
    }

    /**
     * Selecting goes through selectOption, so broadcasts and listeners fire. A lone option also
     * makes the row unclickable.
     */
    public void selectFirstChild() {
        if (modelItem.Childs != null && modelItem.Childs.size() > 0) {
            selectOption(modelItem.Childs.get(0));

            if (modelItem.Childs.size() == 1) {
                setClickable(false);
            }
        }
    }

    /**
     * Also clears both inner edit boxes, and makes the error view focusable in touch mode.
     */
    @Override
    public void clearFocus() {
        super.clearFocus();

        if (editView != null) {
            editView.clearFocus();
        }

        if (emailEditView != null) {
            emailEditView.clearFocus();
        }

        errorView.setFocusable(true);
        errorView.setFocusableInTouchMode(true);
    }

    /**
     * Keeps only father and mother options. The list is built once and then pushed into the dialog
     * adapter when one exists.
     */
    public void filterRelations() {
        if (filteredRelations == null) {
            filteredRelations = new ArrayList<ModelLite>();

            for (ModelLite item : modelItem.Childs) {
                if (FieldUtil.isFatherOrMotherRelationship(item.Name)) {
                    filteredRelations.add(item);
                }
            }
        }

        if (insureAttrAdapter != null) {
            insureAttrAdapter.set(filteredRelations);
        }
    }

    /**
     * Needs insureAttrAdapter, which setupRelationDialog creates just before calling this.
     */
    public void loadChildOptions() {
        insureAttrAdapter.set(modelItem.Childs);
    }

    /**
     * Creates the job dialog once, resets any half-made choice, and opens it at the top level of
     * the cached job tree.
     */
    public void showJobPicker() {
        if (dialogList == null) {
            dialogList = new DialogList(context);
            dialogList.showTitle();
            jobAdapter = new DialogJobAdapter(context);
            dialogList.setAdapter(jobAdapter);
            dialogList.setItemClickListener(jobItemClickListener);
        }

        selectedJob = null;
        dialogList.setTitleText(modelItem.Model.Name);

        showJobList(AppDataCache.jobs);
    }

    /**
     * Does nothing while the address regions have not been loaded.
     */
    public void showInsurantAddress() {
        if (AppDataCache.addressRegions != null) {
            showAreaPicker(AppDataCache.addressRegions);
        }
    }

    public String getContentText() {
        return contentView.getText().toString();
    }

    /**
     * Collects the current answer, verifies it and returns the outcome with the value attached.
     * Checks run in order: FieldUtil.VerifyText, the birthday rules for date fields, the sex
     * limit, then name and ID duplicates for string values. Any failure shows the error view, and
     * a pass hides it.
     */
    public CheckAttrReqBean getResult() {
        if (FieldUtil.isIdentifyPeriod(fieldCode)) {
            if (periodTypeView.isSelected()) {
                // Long term stores the start text alone, otherwise the value has the form
                // start|end, which setDefaultIdentifyPeriod splits again.
                value = periodStartView.getText();
            } else {
                value = periodStartView.getText() + "|" + periodEndView.getText();
            }
        } else {
            switch (controlType) {
                case 4:
                case 5:

                    if (FieldUtil.isEmailField(fieldCode)) {
                        value = emailEditView.getTextWithHint();
                    } else {
                        // Destination fields in dialog mode already hold the dialog's value, so
                        // the edit box is not read.
                        if (!(FieldUtil.isDestinationField(fieldCode) && destinationMode > 0)) {
                            FieldUtil.initEditText(fieldCode, editView);
                            value = editView.getText().toString();
                        }
                    }
                    break;

                default:
                    break;
            }
        }

        checkResult = FieldUtil.VerifyText(fieldCode, controlType, value, sourceType);

        if (controlType == 20 && FieldUtil.isBirthField(fieldCode) && checkResult.isCheckOK) {
            // Date fields hold a formatted string here, which parseDate turns back into a time for
            // checkBirthday.
            long birthday = DateUtils.parseDate((String) value);
            String text = checkBirthday(birthday);

            if (!TextUtils.isEmpty(text)) {
                checkResult.isCheckOK = false;
                checkResult.mCheckMsg = text;
            }
        }

        if (FieldUtil.isSexField(fieldCode) && !TextUtils.isEmpty(sexLimit)) {
            // Sex fields hold a ModelLite, and its name must equal the limit.
            if (value != null && !sexLimit.equals(((ModelLite) value).Name)) {
                checkResult.isCheckOK = false;
                checkResult.mCheckMsg = "被保人限制为" + sexLimit + "性";
            }
        }

        // Duplicate checks only make sense for typed text, so option and picker values skip them.
        if (value instanceof String) {
            checkSameName(checkResult, (String) value);
            onNameChecked(checkResult, (String) value);
            checkSameIdCard(checkResult, sourceType, (String) value);
        }

        if (!checkResult.isCheckOK) {
            setErrorView(checkResult.mCheckMsg);
        } else {
            hideError();
        }

        // The model is attached only when one is bound. The value is attached in every case.
        AttrReqBean reqOption = new AttrReqBean();

        if (modelItem != null) {
            reqOption.model = modelItem.Model;
        }

        reqOption.result = value;
        checkResult.mCheckRec = reqOption;
        return checkResult;
    }

    /**
     * Bank fields use the bank regions and open nothing while those are not loaded. Every other
     * field uses the province regions without that check.
     */
    public void showBankProvince() {
        if (FieldUtil.isBankProvince(fieldCode)) {
            if (AppDataCache.bankRegions != null) {
                showAreaPicker(AppDataCache.bankRegions);
            }
        } else {
            showAreaPicker(AppDataCache.provinceRegions);
        }
    }

    /**
     * Builds a fresh birthday picker on each call, replacing the previous one, then applies the
     * range for the current insure type.
     */
    public void initBirthPicker() {
        startDatePicker = new DatePickerDialog(context);
        startDatePicker.initWithDateString(pickerDefaultDate, new ModelItemInputListener(this));
        updateBirthLimit();
    }

    /**
     * Chooses the visible view for the bound field and wires its listeners. Destination fields in
     * dialog mode win over the control type. Unknown control types leave the layout as inflated.
     */
    public void updateDisplay() {
        titleView.setText(modelItem.Model.Name);
        numberView.setVisibility(GONE);
        emailEditView.setVisibility(GONE);

        String hint = FieldUtil.getHintText(fieldCode, controlType);

        if (FieldUtil.isDestinationField(fieldCode) && destinationMode > 0) {
            editView.setVisibility(GONE);
            contentView.setVisibility(VISIBLE);
            contentView.setHint(hint);
            setOnClickListener(this);
        } else {
            switch (controlType) {
                case 1:
                case 2:
                case 3:
                case 14:
                    editView.setVisibility(GONE);
                    contentView.setVisibility(VISIBLE);
                    instructionLayout.setVisibility(GONE);
                    expandView.setVisibility(GONE);
                    contentView.setHint(hint);

                    // Profit receive way fields split the click: the header toggles the
                    // instructions and the content opens the dialog. Other fields open the dialog
                    // from the whole row.
                    if (FieldUtil.isProfitReceiveWayField(fieldCode)) {
                        expandView.setVisibility(VISIBLE);
                        contentLayout.setOnClickListener(this);
                        headLayout.setOnClickListener(this);
                    } else {
                        setOnClickListener(this);
                    }

                    if (FieldUtil.isSexField(fieldCode)) {
                        // For the insurant, or when the relation is self, each option whose name
                        // occurs in the cached sex becomes both the value and the sex limit. When
                        // several match, the last one wins.
                        if (insureType == 20 || isMyselfRelation) {
                            String sex = AppDataCache.getSex();
                            if (!TextUtils.isEmpty(sex)) {
                                for (ModelLite child : modelItem.Childs) {
                                    if (sex.contains(child.Name)) {
                                        contentView.setText(child.Name);
                                        value = child;
                                        sexLimit = child.Name;
                                    }
                                }
                            }
                        }
                    }
                    break;

                case 4:
                case 5:

                    iconView.setVisibility(INVISIBLE);
                    contentView.setVisibility(GONE);
                    editView.setVisibility(VISIBLE);

                    if (FieldUtil.isEmailField(fieldCode)) {
                        editView.setVisibility(GONE);
                        emailEditView.setVisibility(VISIBLE);
                        emailEditView.setShowEmailHint(true);
                        emailEditView.sethintText(hint);
                        emailEditView.setOnFocusChangeListener(focusChangeListener);
                    } else {
                        editView.setHint(hint);
                        FieldUtil.initEditText(fieldCode, editView);
                        editView.setOnFocusChangeListener(focusChangeListener);

                        // Only ID number boxes get the text watcher.
                        if (FieldUtil.isIdentifyNumberField(fieldCode)) {
                            editView.addTextChangedListener(textWatcher);
                        }
                    }

                    if (FieldUtil.isProportionFieldName(modelFieldName)) {
                        remarkView.setVisibility(VISIBLE);
                        remarkView.setText("%");
                    }

                    // Renewal payment text is shown but cannot be edited.
                    if (FieldUtil.isTxtRenewalPayName(fieldCode)) {
                        editView.setEnabled(false);
                    }
                    break;

                // Date fields show a label with a calendar icon, and the row opens the picker
                // built just below.
                case 20:
                    editView.setVisibility(GONE);
                    contentView.setVisibility(VISIBLE);
                    iconView.setImageResource(R.drawable.ico_tili);
                    contentView.setHint(hint);
                    setOnClickListener(this);
                    initBirthPicker();
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * The flags come from the field code. Birth fields of the insurant always send, so other
     * fields can follow the insured birthday. Registration happens only when the receive flag is
     * set.
     */
    public void readBroadcastFlags() {
        needReceiveBroadcast = FieldUtil.isNeedReceiverBrodercast(fieldCode);
        needSendBroadcast = FieldUtil.isNeedSendBrodercast(fieldCode);

        if (FieldUtil.isBirthField(fieldCode)) {
            if (insureType == 20) {
                needSendBroadcast = true;
            }
        }

        if (needReceiveBroadcast) {
            registerReceiver2();
        }
    }

    /**
     * Uses the same action string as sendValueBroadcast, so each registered field receives the
     * values the others send.
     */
    public void registerReceiver2() {
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, new IntentFilter("local_brodercast_action"));
    }

    /**
     * getResult runs first and may show or hide this field's error as a side effect. The broadcast
     * carries the verified result and the insure type.
     */
    public void sendValueBroadcast() {
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent();
        intent.setAction("local_brodercast_action");
        intent.putExtra("value", getResult());
        intent.putExtra("type", insureType);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Sent on its own action, so only receivers of auto renewal changes hear it.
     */
    public void sendAutoRenewalBroadcast() {
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent();
        intent.setAction("local_brodercast_auto_renewal");
        intent.putExtra("value", getResult());
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Pairs with registerReceiver2. A receiver is only unregistered while the flag says it was
     * registered.
     */
    public void unregisterReceiver2() {
        if (needReceiveBroadcast) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Instance initializers run before the constructor body, so this receiver exists before
     * initView or any registration.
     */
    private BroadcastReceiver broadcastReceiver = new CheckAttrReceiver(this);

    /****************************************************************
     * All override
     ****************************************************************/


    @Override
    public void onClick(View v) {
        // Any click clears a previous error before the new interaction.
        hideError();

        // When the identity period block is visible, clicks are handled by the id of the period
        // view.
        if (periodLayout != null && periodLayout.isShown()) {
            switch (v.getId()) {
                case R.id.tv_identify_period_type:
                    // Toggles long term. The end date is editable only when long term is off.
                    periodTypeView.setSelected(!periodTypeView.isSelected());

                    if (periodTypeView.isSelected()) {
                        periodEndView.setEnabled(false);
                    } else {
                        periodEndView.setEnabled(true);
                    }
                    break;
                case R.id.tv_identify_period_start:
                    startDatePicker.show();
                    break;
                case R.id.tv_identify_period_end:
                    endDatePicker.show();
                    break;
                default:
                    break;
            }
        } else {
            // Date fields open the birthday picker if it has been built.
            if (controlType == 20) {
                if (startDatePicker != null) {
                    startDatePicker.show();
                }
            } else {
                // The branches are tested in order, so a field that matches several FieldUtil
                // tests gets the first matching picker.
                if (FieldUtil.isJobField(fieldCode)) {
                    showJobPicker();
                } else if (FieldUtil.isProvinceField(fieldCode) || FieldUtil.isBankProvince(fieldCode) || FieldUtil.isddlReceiverProvinceAndCity(fieldCode)) {
                    showBankProvince();
                } else if (FieldUtil.isInsurantPropertyAddress(fieldCode)) {
                    showInsurantAddress();
                } else if (FieldUtil.isDestinationField(fieldCode)) {
                    if (destinationDialog != null && !destinationDialog.isShowing()) {
                        destinationDialog.show();
                    }
                } else if (FieldUtil.isAirportField(fieldCode)) {
                    showAirportDialog();
                } else {
                    if (dialogList != null && !dialogList.isShowing()) {
                        if (FieldUtil.isProfitReceiveWayField(fieldCode)) {
                            switch (v.getId()) {
                                case R.id.ll_model_head:
                                    // The arrow is set from the state before the toggle: visible
                                    // instructions get the down arrow as they close.
                                    expandView.setBackgroundResource(instructionLayout.getVisibility() == View.VISIBLE ? R.drawable.ic_arrow_down : R.drawable.ic_arrow_up_red);
                                    instructionLayout.setVisibility(instructionLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                                    break;
                                case R.id.ll_fill_content:
                                    dialogList.show();
                                    break;
                            }
                        } else {
                            dialogList.show();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The choice is compared with the shown text, so picking the current option again fires no
        // broadcast or listener.
        String value = contentView.getText().toString();

        // Reads from insureAttrAdapter, the adapter of the option dialog, which is where this
        // listener is registered.
        if (!((ModelLite) insureAttrAdapter.getItem(position)).Name.equals(value)) {
            selectOption((ModelLite) insureAttrAdapter.getItem(position));
        }

        if (dialogList != null) {
            dialogList.dismiss();
        }

    }

    /****************************************************************
     * All set or get methods
     ****************************************************************/

    public void setContentText(String text) {
        contentView.setText(text);
    }

    public void setContentTextInputType(int type) {
        contentView.setInputType(type);
    }

    public void setContextTextColor(int color) {
        contentView.setTextColor(color);
    }

    /**
     * Binds without preselecting the first option.
     */
    public void setData(ModelItem item) {
        bindModel(item, false);
    }

    /**
     * Enables the row, then applies a [min, max] range to the birthday picker. A reversed range
     * such as {100, 50} shows a toast and disables the row, and so does any exception. Null dates
     * or a missing picker leave the row enabled.
     */
    public void setDatePickerLimit(long[] dates) {
        try {
            setClickable(true);

            if (dates != null && startDatePicker != null) {
                if (dates[0] > dates[1]) {
                    Toast.makeText(context, R.string.date_picker_is_error, Toast.LENGTH_SHORT).show();
                    setClickable(false);
                } else {
                    startDatePicker.setDateRange(dates[0], dates[1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            setClickable(false);
            Toast.makeText(context, R.string.date_picker_is_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Restores from the record inside a previous getResult outcome. A null outcome or record is
     * ignored.
     */
    public void setDefaultData(CheckAttrReqBean checkResult) {
        if (checkResult != null && checkResult.mCheckRec != null) {
            setDefaultDataByResult(checkResult.mCheckRec.result);
        }
    }

    /**
     * Restores from a plain string. Option fields look it up by name and select it; an unknown
     * name returns without any change. Text fields fill the matching box. Date fields take a
     * millisecond count.
     */
    public void setDefaultDataByName(String defaultValue) {
        switch (controlType) {
            case 1:
            case 2:
            case 3:
                ModelLite rs = findChildByName(defaultValue);

                if (rs != null) {
                    value = rs;
                    selectOption(rs);
                } else {
                    return;
                }
                break;

            case 4:
            case 5:
                value = defaultValue;

                if (FieldUtil.isEmailField(fieldCode)) {
                    emailEditView.setText((String) value);
                }else {
                    editView.setText((String) value);
                }
                break;

            case 20:
                if (!TextUtils.isEmpty(defaultValue)) {
                    try {
                        // The text must be a decimal millisecond count. A parse failure returns
                        // and skips the broadcast.
                        value = DateUtils.formatDate(Long.parseLong(defaultValue));
                        contentView.setText((String) value);
                    } catch (Exception e) {
                        return;
                    }
                }
                break;

            default:
                break;
        }

        // The broadcast is sent only after the restored value passes getResult, which also updates
        // the error view.
        if (value != null && getResult().isCheckOK && needSendBroadcast) {
            sendValueBroadcast();
        }
    }

    /**
     * Restores a value saved earlier and checks it against the current caches. Stale jobs, regions
     * and unknown options are cleared. A value of the wrong type throws inside the try, and the
     * exception is discarded; value keeps what was assigned before the throw.
     */
    public void setDefaultDataByResult(Object defaultValue) {
        try {
            hideError();
            value = defaultValue;

            if (FieldUtil.isIdentifyPeriod(fieldCode)) {
                setDefaultIdentifyPeriod((String) value);
            } else {
                switch (controlType) {
                    case 1:
                    case 2:
                    case 3:
                        if (FieldUtil.isJobField(fieldCode)) {
                            // A job whose id path no longer exists in the cached tree is cleared
                            // rather than shown.
                            if (value != null && checkJobPath(((JobBaseBean) value).Id)) {
                                contentView.setText(replaceDashWithSpace(((JobBaseBean) value).Name));
                            } else {
                                contentView.setText("");
                                value = null;
                            }
                        } else if (FieldUtil.isProvinceField(fieldCode) || FieldUtil.isBankProvince(fieldCode) || FieldUtil.isddlReceiverProvinceAndCity(fieldCode)) {
                            // Bank fields are checked against bankRegions. Province and
                            // receiver fields are checked against provinceRegions.
                            if (value != null && checkRegionPath(((RegionBaseBean) value).id, FieldUtil.isBankProvince(fieldCode) ? AppDataCache.bankRegions : AppDataCache.provinceRegions)) {
                                contentView.setText(replaceDashWithSpace(((RegionBaseBean) value).text));
                            } else {
                                contentView.setText("");
                                value = null;
                            }
                        } else if (FieldUtil.isInsurantPropertyAddress(fieldCode)) {
                            contentView.setText((String) value);
                        } else if (FieldUtil.isAirportField(fieldCode)) {
                            if (value != null) {
                                contentView.setText(((Airports) value).AirportName);
                            } else {
                                contentView.setText("");
                                value = null;
                            }
                        } else {
                            // The saved option must still exist by name. The saved object, not the
                            // one found in Childs, stays as the value.
                            boolean check = false;

                            if (value != null) {
                                ModelLite obj = findChildByName(((ModelLite) value).Name);
                                if (obj != null) {
                                    contentView.setText(((ModelLite) value).Name);
                                    check = true;
                                }
                            }

                            if (!check) {
                                contentView.setText("");
                                value = null;
                            }
                        }
                        break;

                    case 4:
                    case 5:
                        if (FieldUtil.isEmailField(fieldCode)) {
                            emailEditView.setText((String) value);
                        }

                        if (FieldUtil.isDestinationField(fieldCode) && destinationMode > 0) {
                            contentView.setText((String) value);
                        } else {
                            // An empty string leaves the edit box as it is.
                            if (!TextUtils.isEmpty((String) value)) {
                                editView.setText((String) value);
                            }
                        }
                        break;

                    case 14:
                        contentView.setText((String) value);
                        break;

                    case 20:
                        contentView.setText((String) value);
                        break;
                    default:
                        break;
                }
            }

            // Empty strings are not broadcast, while every non-string value is.
            if (needSendBroadcast && value != null) {
                if (value instanceof String) {
                    if (!TextUtils.isEmpty((String) value)) {
                        sendValueBroadcast();
                    }
                } else {
                    sendValueBroadcast();
                }
            }

            // Auto renewal fields broadcast even when value is null.
            if (FieldUtil.isAutoRenewal(modelFieldName)) {
                sendAutoRenewalBroadcast();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Like setDefaultDataByName, but option fields match on Value and set the label directly
     * without selectOption. That leaves the final check as the only broadcast.
     */
    public void setDefaultDataByValue(String defaultValue) {
        switch (controlType) {
            case 1:
            case 2:
            case 3:
                ModelLite rs = findChildByValue(defaultValue);

                if (rs != null) {
                    value = rs;
                    contentView.setText(((ModelLite) value).Name);
                } else {
                    return;
                }
                break;

            case 4:
            case 5:
                value = defaultValue;
                if (FieldUtil.isEmailField(fieldCode)) {
                    emailEditView.setText((String) value);
                }else {
                    editView.setText((String) value);
                }
                break;

            case 20:
                if (!TextUtils.isEmpty(defaultValue)) {
                    try {
                        value = DateUtils.formatDate(Long.parseLong(defaultValue));
                        contentView.setText((String) value);
                    } catch (Exception e) {
                        return;
                    }
                }
                break;

            default:
                break;
        }

        if (value != null && getResult().isCheckOK && needSendBroadcast) {
            sendValueBroadcast();
        }
    }

    /**
     * Splits the start|end form that getResult writes. The pipe is escaped because split takes a
     * regular expression. Text without a pipe fills only the start.
     */
    public void setDefaultIdentifyPeriod(String text) {
        if (!TextUtils.isEmpty(text)) {
            String[] args = text.split("\\|");

            if (args != null) {
                periodStartView.setText(args[0]);

                if (args.length > 1) {
                    periodEndView.setText(args[1]);
                }
            }
        }
    }

    public void setErrorView(String errorMessage) {
        errorView.setVisibility(VISIBLE);
        errorView.setText(errorMessage);
    }

    /**
     * Fixes the insured birthday. The row is locked and checkBirthday later demands an exact
     * match. Empty input changes nothing.
     */
    public void setInsBirthday(String birthday) {
        if (!TextUtils.isEmpty(birthday)) {
            insBirthday = birthday;
            contentView.setText(birthday);
            value = birthday;
            setEnabled(false);
            iconView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Reapplies the birthday range at once, for a picker that already exists.
     */
    public void setInsureType(int type) {
        insureType = type;
        updateBirthLimit();
    }

    public void setIsMyselfRelation(boolean isMyselfRelation) {
        this.isMyselfRelation = isMyselfRelation;
    }

    /**
     * Acts on startDatePicker and needs it to exist.
     */
    @Deprecated
    public void setMaxDate(long date) {
        startDatePicker.setMaxDate(date);
    }

    @Deprecated
    public void setMinDate(long date) {
        startDatePicker.setMinDate(date);
    }

    public void setNumData(int count) {
        numberView.setNumText(count);
    }

    /**
     * Null-safe, unlike setNumData and setNumRange.
     */
    public void setNumEnabled(boolean isEable) {

        if (numberView != null) {
            numberView.setEnabled(isEable);
        }
    }

    public void setOnDataChangeListener(DataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    /**
     * Only Chinese name fields react. Showing the icon also wires it to open contacts.
     */
    public void setShowContactSelectIcon(boolean b) {
        if (b) {
            if (FieldUtil.isCNameField(fieldCode)) {
                iconView.setVisibility(VISIBLE);
                iconView.setImageResource(R.drawable.ic_comment_man);
                iconView.setOnClickListener(contactClickListener);
            }
        } else {
            if (FieldUtil.isCNameField(fieldCode)) {
                iconView.setVisibility(INVISIBLE);
            }
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The list itself is stored, and each later name or ID check reads it.
     */
    public void setVerifySame(ArrayList<VerifySameBean> verifySameList) {
        this.verifySameList = verifySameList;
    }
}
