/*
 * Runs the shared logic of a screen for entering or editing a contact. Subclasses supply each
 * widget through abstract getters, and any getter may return null to leave that field out. This
 * class attaches listeners, pick dialogs and validation to whichever widgets exist. Relation, card
 * type and area choices are fetched through ApiClient on first use into static lists, then shown
 * in dialogs built on demand, with the chosen item stored as the view's tag. A valid ID number
 * typed into the card number field fills birthday and sex. fillData loads an existing contact into
 * the widgets and tags, and checkData reads them back into an AddContactRqsV2 request, or returns
 * null after flagging the first invalid field.
 */
package com.dradera.mobile.CKtpybx.act;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.app.dialog.AreaPickerDialog;
import com.dradera.mobile.app.widget.DatePickerDialog;
import com.dradera.mobile.app.widget.DialogList;
import com.dradera.mobile.app.widget.LinearLayoutWithError;
import com.dradera.mobile.app.widget.OkClickCallback;
import com.dradera.mobile.app.widget.WithEmailHintEditText;
import com.dradera.mobile.CKtpybx.bean.insure.CheckAttrReqBean;
import com.dradera.mobile.CKtpybx.bean.insure.ModelLite;
import com.dradera.mobile.CKtpybx.bean.insure.RegionBaseBean;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.request.AddContactRqsV2;
import com.dradera.mobile.CKtpybx.response.ContactDetailRpsV2;
import com.dradera.mobile.CKtpybx.utils.DateParser;
import com.dradera.mobile.CKtpybx.utils.DateParts;
import com.dradera.mobile.CKtpybx.utils.DateUtils;
import com.dradera.mobile.CKtpybx.utils.FieldUtil;
import com.dradera.mobile.CKtpybx.utils.IdCardValidator;
import com.dradera.mobile.CKtpybx.utils.NameUtils;
import com.dradera.mobile.CKtpybx.utils.OptionsSelectListener;
import com.dradera.mobile.CKtpybx.utils.UrlUtils;
import com.dradera.mobile.core.utils.JsonUtils;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.insurance.adapter.DialogInsureAttrAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Hints, the default card type, the picker click listeners and the card number watcher exist only
 * after initListener has run. Until then, taps on the picker fields and edits to the number do
 * nothing here.
 */
public abstract class ACT_ContactBase extends BaseActivity {
    /**
     * These caches are static, so every instance of every subclass shares them. While a cache is
     * non-null, the show methods reuse it instead of fetching again, so a successful fetch
     * outlives the screen that made it.
     */
    static List<ModelLite> mRelationList;
    static List<ModelLite> mCardTypeList;
    private DialogInsureAttrAdapter mRelationAdapter;
    private DialogInsureAttrAdapter mCardTypeAdapter;

    /**
     * Built on the first showAreaDialog call that finds contactArea cached, and then kept. Its
     * options are contactArea as it was at that moment.
     */
    AreaPickerDialog mAreaPickerDialog;

    DialogList mRelationListview;
    DialogList mCardTypeListview;

    /**
     * Holds the last region picked in the area dialog. checkData reads the area view's tag, not
     * this field.
     */
    RegionBaseBean areaBean = null;

    /**
     * Public static cache of the region tree filled by getProvinceOrCity; null means it has not
     * been fetched yet.
     */
    public static ArrayList<RegionBaseBean> contactArea;
    private DatePickerDialog mDatePickerDialog;

    /**
     * Decides whether a field is required. checkData reports an empty value only when this returns
     * true, while non-empty values still go through the format checks.
     */
    abstract boolean isNotNullWidget(View v);

    abstract TextView getBirthdayView();

    abstract TextView getIDCardTypeView();

    abstract EditText getIDCardNumView();

    abstract TextView getAreaTextView();

    abstract EditText getPostcodeView();

    abstract EditText getAddressView();

    abstract EditText getMobileView();

    abstract TextView getRelationView();

    abstract EditText getNameView();

    abstract EditText getENameView();

    abstract WithEmailHintEditText getEmailView();

    abstract RadioButton getSexManView();

    abstract RadioButton getSexWomanView();

    /**
     * Returns the error container under a field. It may be null, in which case showErrorView and
     * the number watcher skip the message.
     */
    abstract LinearLayoutWithError getErrorView(View v);

    /**
     * Sets up only the widgets the subclass provides: FieldUtil input rules and hints, click
     * listeners that open the pickers, the default card type and the card number watcher.
     */
    public void initListener() {
        if (getNameView() != null) {
            // Each widget gets its own FieldUtil code in initEditText and getHintText. The second
            // argument to getHintText is 5 for every field.
            FieldUtil.initEditText(1, getNameView());
            getNameView().setHint(FieldUtil.getHintText(1, 5));
        }

        if (getENameView() != null) {
            FieldUtil.initEditText(2, getENameView());
            getENameView().setHint(FieldUtil.getHintText(2, 5));
        }

        if (getEmailView() != null) {
            FieldUtil.initEditText(20, getEmailView());
            getEmailView().sethintText(FieldUtil.getHintText(20, 5));
        }

        if (getMobileView() != null) {
            FieldUtil.initEditText(17, getMobileView());
            getMobileView().setHint(FieldUtil.getHintText(17, 5));
        }

        if (getAreaTextView() != null) {
            getAreaTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAreaDialog();
                }
            });
        }

        if (getRelationView() != null) {
            getRelationView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRelationDialog();
                }
            });
        }

        if (getBirthdayView() != null) {
            // Default card type, set before the user picks one, so afterTextChanged and checkData
            // always find a tag. It is created only when a birthday view and a card type view exist.
            if (getIDCardTypeView() != null) {
                ModelLite modelLite = new ModelLite(0, "身份证", String.valueOf(1));
                // Later code parses the tag rather than the text, using Integer.parseInt on Value,
                // which here is "1".
                getIDCardTypeView().setTag(modelLite);
                getIDCardTypeView().setText(modelLite.Name);
            }

            getBirthdayView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showDatePicker();
                }
            });
        }

        if (getIDCardTypeView() != null) {
            getIDCardTypeView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCradTypeDialog();
                }
            });
        }

        if (getIDCardNumView() != null) {
            FieldUtil.initEditText(4, getIDCardNumView());
            getIDCardNumView().setHint(FieldUtil.getHintText(4, 5));
            // Re-derives birthday and sex on every edit, so typing or pasting the last character
            // of a valid number fills them at once.
            getIDCardNumView().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clears any earlier error under the number field before the new value is
                    // examined.
                    LinearLayoutWithError numErrorView = getErrorView(getIDCardNumView());
                    if (numErrorView != null) {
                        numErrorView.clearError();
                    }
                    if (s != null && getIDCardTypeView() != null) {
                        ModelLite cardTypeLite = (ModelLite) getIDCardTypeView().getTag();
                        if (cardTypeLite != null) {
                            // Value holds the card type id as a numeric string; the default tag
                            // gives 1.
                            int cardType = Integer.parseInt(cardTypeLite.Value);
                            String idNum = s.toString();
                            // Partial numbers are harmless here, because linkageIdCard returns
                            // early unless the length is 15 or 18.
                            linkageIdCard(cardType, idNum);
                        }
                    }
                }
            });
        }

        if (getPostcodeView() != null) {
            FieldUtil.initEditText(12, getPostcodeView());
            getPostcodeView().setHint(FieldUtil.getHintText(12, 5));
        }

        if (getAddressView() != null) {
            FieldUtil.initEditText(11, getAddressView());
            getAddressView().setHint(FieldUtil.getHintText(11, 5));
        }
    }

    /**
     * Builds the date picker once, capped at the current time so no future date can be chosen, and
     * reuses it on later taps.
     */
    public void showDatePicker() {
        if (mDatePickerDialog == null) {
            mDatePickerDialog = new DatePickerDialog(mContext);
            mDatePickerDialog.setMaxDate(System.currentTimeMillis());
            mDatePickerDialog.initWithDateString(null, new OkClickCallback() {
                @Override
                public void onOkClickListener(String date) {
                    // The picked string goes to updateBirthday, which sets both the text and the
                    // tag; checkData later reads the tag.
                    updateBirthday(date);
                }
            });
        }
        if (!mDatePickerDialog.isShowing()) {
            mDatePickerDialog.show();
        }
    }

    /**
     * The first call builds the dialog and its item handler. If card types are not cached yet, it
     * only starts getCardType, whose success callback calls this method again to open the list.
     */
    public void showCradTypeDialog() {
        if (mCardTypeListview == null) {
            mCardTypeListview = new DialogList(mContext);
            mCardTypeAdapter = new DialogInsureAttrAdapter(mContext);
            mCardTypeListview.setAdapter(mCardTypeAdapter);
            mCardTypeListview.setItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    Object item = parent.getAdapter().getItem(position);
                    if (item instanceof ModelLite) {
                        ModelLite lite = (ModelLite) item;
                        int cardType = Integer.valueOf(lite.Value);

                        // Both the text and the tag are updated, and the tag is what checkData and
                        // the number watcher read.
                        getIDCardTypeView().setText(lite.Name);
                        getIDCardTypeView().setTag(lite);

                        String idNum = getIDCardNumView().getText().toString();
                        // Runs the derivation on the number already entered, so switching to the
                        // ID card type fills birthday and sex from an existing valid number.
                        // updateCardTypeView then decides whether those fields stay clickable.
                        linkageIdCard(cardType, idNum);
                        updateCardTypeView(cardType);

                        if (mCardTypeListview != null) {
                            mCardTypeListview.dismiss();
                        }
                    }
                }
            });
        }

        // A fetched list that is empty is still cached but not shown by the callback. A later tap
        // finds it non-null and opens the dialog with no rows.
        if (mCardTypeList == null) {
            getCardType();
        } else {
            mCardTypeAdapter.set(mCardTypeList);
            if (!mCardTypeListview.isShowing()) {
                mCardTypeListview.show();
            }
        }
    }

    /**
     * For the ID card type, the birthday view and both sex buttons stop responding to clicks
     * because their values come from the number. Any other type makes them clickable again.
     */
    protected void updateCardTypeView(int cardType) {
        if (FieldUtil.isIDCard(cardType)) {
            if (getBirthdayView() != null) getBirthdayView().setClickable(false);
            if (getSexManView() != null) getSexManView().setClickable(false);
            if (getSexWomanView() != null) getSexWomanView().setClickable(false);
        } else {
            if (getBirthdayView() != null) getBirthdayView().setClickable(true);
            if (getSexManView() != null) getSexManView().setClickable(true);
            if (getSexWomanView() != null) getSexWomanView().setClickable(true);
        }
    }

    /**
     * Shows a progress message from onPreExecute until onFinished. On failure it only shows a
     * toast with the server message and the cache stays null, so the next tap fetches again.
     */
    private void getCardType() {

        ApiClient.from(this).fetchCardTypes(new ResponseCallback() {
            @Override
            public void onPreExecute(String msg) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean result) {
                // The result is stored in the static cache before the size check, so it is kept
                // even when the dialog is not reopened.
                mCardTypeList = JsonUtils.fromJson(result.getData(), new TypeToken<List<ModelLite>>() {
                });
                if (mCardTypeList != null && mCardTypeList.size() > 0) {
                    showCradTypeDialog();
                }
            }

            @Override
            public void onFailed(ResponseBean result) {
                showToast(result.getMsg());
            }

            @Override
            public void onAsyncParse(ResponseBean result) {
            }

            @Override
            public void onFinished(ResponseBean result) {
                toCloseProgressMsg();
            }
        });


    }

    /**
     * Follows the same pattern as showCradTypeDialog: build the dialog once, fetch relations if
     * they are not cached, and show the list when the callback re-enters this method.
     */
    public void showRelationDialog() {
        if (mRelationListview == null) {
            mRelationListview = new DialogList(mContext);
            mRelationAdapter = new DialogInsureAttrAdapter(mContext);
            mRelationListview.setAdapter(mRelationAdapter);
            mRelationListview.setItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {

                    Object item = parent.getAdapter().getItem(position);
                    if (item instanceof ModelLite) {
                        ModelLite lite = (ModelLite) item;
                        // Picking a relation sets only the text and the tag; checkData turns the
                        // tag's Value into contact.relationship.
                        getRelationView().setText(lite.Name);
                        getRelationView().setTag(lite);
                        if (mRelationListview != null) {
                            mRelationListview.dismiss();
                        }
                    }
                }
            });
        }

        if (mRelationList == null) {
            getRelationData();
        } else {
            mRelationAdapter.set(mRelationList);
            if (!mRelationListview.isShowing()) {
                mRelationListview.show();
            }
        }
    }

    /**
     * Loads the region tree into contactArea. A success with a non-empty list re-enters
     * showAreaDialog to open the picker.
     */
    private void getProvinceOrCity() {
        ApiClient.from(this).fetchAreas(new ResponseCallback() {
            @Override
            public void onPreExecute(String msg) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean result) {
                contactArea = JsonUtils.fromJson(result.getData(), new TypeToken<ArrayList<RegionBaseBean>>() {
                });
                if (contactArea != null && contactArea.size() > 0) {
                    showAreaDialog();
                }
            }

            @Override
            public void onFailed(ResponseBean result) {
                showToast(result.getMsg());
            }

            @Override
            public void onAsyncParse(ResponseBean result) {
            }

            @Override
            public void onFinished(ResponseBean result) {
                toCloseProgressMsg();
            }
        });
    }

    /**
     * Follows the same flow as getCardType but for relations, passing an extra argument of 0 to
     * fetchRelations.
     */
    private void getRelationData() {
        ApiClient.from(this).fetchRelations(new ResponseCallback() {
            @Override
            public void onPreExecute(String msg) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean result) {
                mRelationList = JsonUtils.fromJson(result.getData(), new TypeToken<List<ModelLite>>() {
                });
                if (mRelationList != null && mRelationList.size() > 0) {
                    showRelationDialog();
                }

            }

            @Override
            public void onFailed(ResponseBean result) {
                showToast(result.getMsg());
            }

            @Override
            public void onAsyncParse(ResponseBean result) {
            }

            @Override
            public void onFinished(ResponseBean result) {
                toCloseProgressMsg();
            }
        }, 0);
    }

    /**
     * Opens only when contactArea is cached; otherwise it fetches, and the success callback calls
     * back here.
     */
    public void showAreaDialog() {
        if (contactArea == null) {
            getProvinceOrCity();
        } else {

            if (mAreaPickerDialog == null) {
                mAreaPickerDialog = new AreaPickerDialog(mContext);
                mAreaPickerDialog.setOptions(contactArea);
                mAreaPickerDialog.setTitleText("选择居住省市");
                mAreaPickerDialog.setOnOptionsSelectListener(new OptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(RegionBaseBean region) {
                        // The displayed text has its dashes turned into spaces, while the tag
                        // keeps the whole bean for checkData and for preselection.
                        areaBean = region;
                        if (areaBean != null) {
                            getAreaTextView().setText(getMultilevelTitle(areaBean.text));
                            getAreaTextView().setTag(areaBean);
                        }
                        mAreaPickerDialog.dismiss();
                    }
                });
            }
            if (!mAreaPickerDialog.isShowing()) {
                mAreaPickerDialog.show();

                // After showing, the dialog is moved to the region stored in the tag, so an
                // earlier pick or a region restored by fillData appears selected.
                Object tag = getAreaTextView().getTag();
                if (tag != null && tag instanceof RegionBaseBean) {
                    RegionBaseBean areaBean = (RegionBaseBean) tag;
                    mAreaPickerDialog.setSelected(areaBean);
                }
            }
        }
    }

    /**
     * Replaces every dash with a space, so "A-B-C" becomes "A B C". Empty or null input is
     * returned unchanged.
     */
    final String getMultilevelTitle(String oldTitle) {
        if (!TextUtils.isEmpty(oldTitle)) {
            oldTitle = oldTitle.replaceAll("-", " ");
        }
        return oldTitle;
    }

    /**
     * Skips null views, so fillData can write to fields a subclass does not have.
     */
    public void setText(TextView view, String text) {
        if (view != null)
            view.setText(text);
    }

    /**
     * An empty name fails only when the name field is required. A non-empty name must pass the
     * Chinese-or-English name check, and the message appears under the name field.
     */
    public boolean checkCName(String cName) {
        boolean isOK = true;
        if ((isNotNullWidget(getNameView())) && TextUtils.isEmpty(cName)) {
            showErrorView(getErrorView(getNameView()), getString(R.string.reg_exp_isNotNull_error_text, ""));
            isOK = false;
        } else if (!TextUtils.isEmpty(cName) && !NameUtils.isValidChineseOrEnglishName(cName)) {
            showErrorView(getErrorView(getNameView()), "姓名只能为2位以上汉字或英文字母");
            isOK = false;
        }
        return isOK;
    }

    /**
     * Checks fields in a fixed order: name, card type, card number, birthday, sex, English name,
     * relation, email, mobile, area, address, postcode. The first failure shows its message and
     * ends the chain, either by returning null at once or by setting contact to null so the nested
     * else branches are skipped. Later fields are then neither checked nor flagged.
     */
    protected AddContactRqsV2 checkData() {

        AddContactRqsV2 contact = new AddContactRqsV2(this);
        String cName = UrlUtils.getText(getNameView());
        if (!checkCName(cName)) {
            contact = null;
        } else {
            contact.cName = cName;

            if (getIDCardTypeView() != null) {
                // The card type comes from the tag. Without a tag, the method stops before the
                // number check, because cardTypeId is passed to VerifyText below.
                ModelLite typeLite = (ModelLite) getIDCardTypeView().getTag();
                if (typeLite == null) {
                    showErrorView(getErrorView(getIDCardTypeView()), getString(R.string.reg_exp_isNotNull_error_text, ""));
                    return null;
                }
                contact.cardTypeId = Integer.parseInt(typeLite.Value);
            }

            String identity = UrlUtils.getText(getIDCardNumView());
            if ((isNotNullWidget(getIDCardNumView())) && TextUtils.isEmpty(identity)) {
                showErrorView(getErrorView(getIDCardNumView()), getString(R.string.reg_exp_isNotNull_error_text, ""));
                contact = null;
            } else {
                // The number goes through VerifyText with the chosen card type whenever it is
                // non-empty or the field is not required. An empty, optional number is judged
                // there too.
                CheckAttrReqBean tipsBean = FieldUtil.VerifyText(4,
                        5, identity,
                        contact.cardTypeId);
                if (!tipsBean.isCheckOK) {
                    showErrorView(getErrorView(getIDCardNumView()), tipsBean.mCheckMsg);
                    contact = null;
                } else {
                    contact.cardNumber = identity;

                    if (getBirthdayView() != null) {
                        // The birthday is read from the tag, which updateBirthday sets along with
                        // the text, so a date from the ID derivation or from the picker is what
                        // gets sent.
                        String birthday = (String) getBirthdayView().getTag();
                        if ((isNotNullWidget(getBirthdayView())) && TextUtils.isEmpty(birthday)) {
                            showErrorView(getErrorView(getBirthdayView()), getString(R.string.reg_exp_isNotNull_error_text, ""));
                            return null;
                        } else
                            contact.birthdate = birthday;
                    }

                    // Sex is checked only when both buttons exist. One of them must be checked,
                    // and contact.sex is true for the man button.
                    if (getSexManView() != null && getSexWomanView() != null) {
                        if (!getSexManView().isChecked() && !getSexWomanView().isChecked()) {
                            showErrorView(getErrorView(getSexManView()), "请选择性别");
                            return null;
                        }
                        contact.sex = getSexManView().isChecked();
                    }

                    String englishName = UrlUtils.getText(getENameView());
                    if ((isNotNullWidget(getENameView())) && TextUtils.isEmpty(englishName)) {
                        showErrorView(getErrorView(getENameView()), getString(R.string.reg_exp_isNotNull_error_text, ""));
                        contact = null;
                    } else if (!TextUtils.isEmpty(englishName) && !NameUtils.isValidEnglishName(englishName)) {
                        showErrorView(getErrorView(getENameView()), "请输入2-38位英文字母");
                        contact = null;
                    } else {
                        contact.eName = englishName;
                        if (getRelationView() != null) {
                            //聯系人關係
                            ModelLite modelLite = (ModelLite) getRelationView().getTag();
                            // A missing relation fails only when the field is required. A present
                            // relation whose Value parses to zero or less is always rejected as
                            // empty.
                            if ((isNotNullWidget(getRelationView())) && modelLite == null) {
                                showErrorView(getErrorView(getRelationView()), getString(R.string.reg_exp_isNotNull_error_text, ""));
                                return null;
                            } else if (modelLite != null) {
                                contact.relationship = Integer.parseInt(modelLite.Value);
                                if (contact.relationship <= 0) {
                                    showErrorView(getErrorView(getRelationView()), getString(R.string.reg_exp_isNotNull_error_text, ""));
                                    return null;
                                }
                            }
                        }

                        if (getEmailView() != null) {
                            String email = getEmailView().getTextWithHint();
                            if ((isNotNullWidget(getEmailView())) && TextUtils.isEmpty(email)) {
                                showErrorView(getErrorView(getEmailView()), getString(R.string.reg_exp_isNotNull_error_text, ""));
                                return null;
                            } else if (!TextUtils.isEmpty(email) && !NameUtils.isValidEmail(email)) {
                                showErrorView(getErrorView(getEmailView()), "请输入正确的电子邮箱（例***@***.**）");
                                return null;
                            } else {
                                contact.email = email;
                            }
                        }


                        // Mobile uses its own message for an empty value instead of the shared
                        // not-null string.
                        String phoneNum = UrlUtils.getText(getMobileView());
                        if ((isNotNullWidget(getMobileView())) && TextUtils.isEmpty(phoneNum)) {
                            showErrorView(getErrorView(getMobileView()), "请输入手机号码");
                            contact = null;
                        } else if (!TextUtils.isEmpty(phoneNum) && !NameUtils.isValidMobile(phoneNum)) {
                            showErrorView(getErrorView(getMobileView()), "请输入正确的手机号码");
                            contact = null;
                        } else {
                            contact.mobile = phoneNum;

                            if (getAreaTextView() != null) {
                                // The region comes from the area tag, and its id, text and code
                                // are copied into the request. A tag built by fillData carries
                                // only text and id.
                                RegionBaseBean areaBean = (RegionBaseBean) getAreaTextView().getTag();
                                if (isNotNullWidget(getAreaTextView()) && areaBean == null) {
                                    showErrorView(getErrorView(getAreaTextView()), getString(R.string.reg_exp_isNotNull_error_text, ""));
                                    return null;
                                } else if (areaBean != null) {
                                    contact.provCityId = areaBean.id;
                                    contact.provCityText = areaBean.text;
                                    contact.provCityNum = areaBean.code;
                                }
                            }
                            String address = UrlUtils.getText(getAddressView());
                            if (isNotNullWidget(getAddressView()) && TextUtils.isEmpty(address)) {
                                showErrorView(getErrorView(getAddressView()), getString(R.string.reg_exp_isNotNull_error_text, ""));
                                contact = null;
                            } else if (!TextUtils.isEmpty(address) && !NameUtils.isValidLength(address, 5, 50)) {
                                showErrorView(getErrorView(getAddressView()), "详细地址应为5-50字");
                                contact = null;
                            } else {
                                contact.contactAddress = address;
                                // The postcode is checked last, and only after the address has
                                // passed; a non-empty value must satisfy isValidPostcode.
                                String postcode = UrlUtils.getText(getPostcodeView());
                                if (isNotNullWidget(getPostcodeView()) && TextUtils.isEmpty(postcode)) {
                                    showErrorView(getErrorView(getPostcodeView()),
                                            getString(R.string.reg_exp_isNotNull_error_text, ""));
                                    contact = null;
                                } else if (!TextUtils.isEmpty(postcode)
                                        && !NameUtils.isValidPostcode(postcode)) {
                                    showErrorView(getErrorView(getPostcodeView()), "邮政编码只能为6位数字");
                                    contact = null;
                                } else {
                                    contact.contactPost = postcode;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Returns either a filled request or null. Null means validation failed, and the message
        // has already been shown.
        return contact;
    }

    /**
     * Writes an existing contact into the widgets and their tags so that checkData can read the
     * same values back. Null input leaves the screen unchanged.
     */
    protected void fillData(ContactDetailRpsV2 oldRps) {
        if (oldRps == null) {
            return;
        }

        setText(getNameView(), oldRps.cName);
        setText(getENameView(), oldRps.eName);

        if (getSexManView() != null && getSexWomanView() != null) {
            // A sex value of true maps to the man button, the same mapping checkData uses for
            // contact.sex.
            if (oldRps.sex) {
                getSexManView().setChecked(true);
            } else {
                getSexWomanView().setChecked(true);
            }
        }

        String birthday = oldRps.birthdate;
        if (birthday != null && !TextUtils.isEmpty(birthday)) {
            // The stored birthdate passes through DateUtils.formatDate and is then set as both
            // text and tag.
            updateBirthday(DateUtils.formatDate(birthday));
        }

        String area = oldRps.provCityText;
        if (!TextUtils.isEmpty(oldRps.provCityText)) {
            // Here dashes are removed rather than turned into spaces as in getMultilevelTitle, so
            // "A-B" is shown as "AB".
            area = oldRps.provCityText.replaceAll("-", "");
            setText(getAreaTextView(), area);

            if (getAreaTextView() != null) {
                // The rebuilt bean keeps the raw text and id so that checkData and the picker's
                // preselection can use it; code is not set here.
                RegionBaseBean provinceAndCityBean = new RegionBaseBean();
                provinceAndCityBean.text = oldRps.provCityText;
                provinceAndCityBean.id = oldRps.provCityId;
                getAreaTextView().setTag(provinceAndCityBean);
            }
        }

        if (oldRps.contactAddress != null)
            setText(getAddressView(), oldRps.contactAddress);

        if (oldRps.contactPost != null)
            setText(getPostcodeView(), oldRps.contactPost);

        // A contact with no card type name falls back to the default entry with id 1, the same
        // default initListener sets, and this change is written into oldRps itself.
        if (TextUtils.isEmpty(oldRps.cardTypeName)) {
            oldRps.cardTypeName = "身份证";
            oldRps.cardTypeId = 1;
        }
        setText(getIDCardTypeView(), oldRps.cardTypeName);
        ModelLite typeModelLite = new ModelLite(0, oldRps.cardTypeName, String.valueOf(oldRps.cardTypeId));
        if (getIDCardTypeView() != null) {
            getIDCardTypeView().setTag(typeModelLite);
            // The tag is set before the card number below. If the watcher is already attached,
            // setting the number then re-derives birthday and sex using this card type.
            updateCardTypeView(oldRps.cardTypeId);
        }

        if (oldRps.cardNumber != null)
            setText(getIDCardNumView(), oldRps.cardNumber);

        if (oldRps.mobile != null)
            setText(getMobileView(), oldRps.mobile);

        if (oldRps.email != null)
            setText(getEmailView(), oldRps.email);

        if (oldRps.relationshipText != null) {
            // A relation is restored only when it has both a text and a positive id, the same rule
            // checkData enforces.
            if (oldRps.relationship > 0) {
                setText(getRelationView(), oldRps.relationshipText);

                ModelLite modelLite = new ModelLite(0, oldRps.relationshipText, String.valueOf(oldRps.relationship));
                if (getRelationView() != null) {
                    getRelationView().setTag(modelLite);
                }
            }
        }
    }

   /**
    * Ignores a null container, so fields without an error view fail validation without a visible
    * message.
    */
   public void showErrorView(LinearLayoutWithError errorView, String errorText) {
        if (errorView != null) {
            errorView.showError(errorText);
        }
    }

    /**
     * Fills birthday and sex from a valid ID card number.
     */
    final boolean linkageIdCard(int cardType, String idCard) {
        // Returns true only when birthday and sex were filled. Any other card type, a blank
        // number, a length other than 15 or 18, a failed IdCardValidator check or an unparsable
        // date returns false before anything is written.
        boolean isIdCard = FieldUtil.isIDCard(cardType);
        if (!isIdCard)
            return false;
        if (TextUtils.isEmpty(idCard.trim())
                || (idCard.length() != 15 && idCard.length() != 18)) {
            return false;
        }
        boolean isOK = IdCardValidator.getInstance().isValid(idCard);
        if (!isOK)
            return false;

        DateParts birthdy = DateParser.parseIdCard(idCard);
        if (birthdy != null) {
            // The date parts are not zero-padded: year 1990, month 3 and day 7 give "1990-3-7",
            // stored as both text and tag.
            updateBirthday(String.format("%d-%d-%d", birthdy.getYear(), birthdy.getMonth(),
                    birthdy.getDay()));
        } else
            return false;

        // An odd gender code checks the man button and tags it "1"; an even code checks the woman
        // button and tags it "0". For example, code 3 gives man and code 4 gives woman.
        int sex = birthdy.getGenderCode();
        if (sex % 2 == 0) {
            getSexWomanView().setChecked(true);
            getSexWomanView().setTag("0");
        } else {
            getSexManView().setChecked(true);
            getSexManView().setTag("1");
        }
        return true;
    }

    /**
     * Writes the same string to the text and the tag, since checkData reads the tag. It does
     * nothing when the subclass has no birthday view.
     */
    final void updateBirthday(String temp) {
        if (getBirthdayView() != null) {
            getBirthdayView().setText(temp);
            getBirthdayView().setTag(temp);
        }
    }

}
