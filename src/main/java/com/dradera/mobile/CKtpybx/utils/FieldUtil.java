/*
 * Maps the field names used by insure forms and saved contacts to small integer codes, and keys
 * the rest of the class on those codes. A screen first turns a field's name into its code with
 * getFieldValue, then asks the is... predicates what kind of control to build. For a typed input
 * it uses getHintText and initEditText, and on submit it calls VerifyText to get a
 * CheckAttrReqBean that says whether the answer passes and, if not, why. All state is static: the
 * name table is filled once when the class loads and is only read afterwards.
 */
package com.dradera.mobile.CKtpybx.utils;

import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.dradera.mobile.CKtpybx.bean.insure.CheckAttrReqBean;
import com.dradera.mobile.CKtpybx.bean.insure.ModelLite;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * What the app knows of the insure attribute fields: the code of each field name the products
 * use, what kind of field each code is, and how an answer to it is typed, hinted and checked.
 */
public class FieldUtil {

    /**
     * Codes start at 1 so that 0, which getFieldValue returns for an unknown name, never matches a
     * real field.
     */
    public static final int C_NAME = 1;
    public static final int E_NAME = 2;
    public static final int SEX = 3;
    public static final int IDENTIFY_NUMBER = 4;
    public static final int IDENTIFY_TYPE = 5;
    public static final int BIRTHDAY = 6;
    public static final int RELATIONSHIP = 7;
    public static final int JOB = 8;
    public static final int PROVINCE = 9;
    public static final int IDENTIFY_PERIOD = 10;
    public static final int ADDRESS = 11;
    public static final int POSTCODE = 12;
    public static final int DESTINATION = 13;
    public static final int AIRPORT = 14;
    public static final int BANK_PROVINCE = 15;
    public static final int PROPERTY_ADDRESS = 16;
    public static final int MOBILE = 17;
    public static final int PROFIT_RECEIVE_WAY = 18;
    public static final int RECEIVER_PROVINCE_AND_CITY = 19;
    public static final int EMAIL = 20;
    public static final int RENEWAL_PAY_NAME = 21;
    public static final int AUTO_RENEWAL = 22;

    /**
     * The identity type value of the resident identity card.
     */
    public static final int ID_CARD = 1;

    /**
     * Several names share a code, such as the three address names and the three postcode names, so
     * code equality is what shows that two fields ask the same thing; a name missing here gets
     * code 0.
     */
    private static final Map<String, Integer> CODES = new HashMap<>();

    static {
        // The field names are those of a saved contact (ContactDetailRps), so that a contact can
        // fill a form; the special controls carry their own names.
        CODES.put("CName", C_NAME);
        CODES.put("EName", E_NAME);
        CODES.put("Sex", SEX);
        CODES.put("CardNumber", IDENTIFY_NUMBER);
        CODES.put("CardType", IDENTIFY_TYPE);
        CODES.put("Birthdate", BIRTHDAY);
        CODES.put("Relationship", RELATIONSHIP);
        CODES.put("Job", JOB);
        CODES.put("Area", PROVINCE);
        CODES.put("CardPeriod", IDENTIFY_PERIOD);
        CODES.put("ContactAddress", ADDRESS);
        CODES.put("HomeAddress", ADDRESS);
        CODES.put("OfficeAddress", ADDRESS);
        CODES.put("ContactPost", POSTCODE);
        CODES.put("HomePost", POSTCODE);
        CODES.put("OfficePost", POSTCODE);
        CODES.put("Destination", DESTINATION);
        CODES.put("Airport", AIRPORT);
        CODES.put("BankArea", BANK_PROVINCE);
        CODES.put("PropertyAddress", PROPERTY_ADDRESS);
        CODES.put("Mobile", MOBILE);
        CODES.put("ProfitReceiveWay", PROFIT_RECEIVE_WAY);
        CODES.put("ddlReceiverProvinceAndCity", RECEIVER_PROVINCE_AND_CITY);
        CODES.put("Email", EMAIL);
        CODES.put("TxtRenewalPayName", RENEWAL_PAY_NAME);
        CODES.put("AutoRenewal", AUTO_RENEWAL);
        // the policy's mailing form (ACT_SendPolicy)
        CODES.put("txtInsureCName", C_NAME);
        CODES.put("txtInsureMobile", MOBILE);
        CODES.put("txtInsureConnectAddress", ADDRESS);
    }

    /**
     * The length bounds of the two name patterns, 2 to 15 characters and 2 to 50 characters, match
     * the length filters that initEditText sets, so a filtered input can still reach a valid
     * length.
     */
    private static final Pattern CHINESE_NAME = Pattern.compile("^[\\u4e00-\\u9fa5·]{2,15}$");
    private static final Pattern ENGLISH_NAME = Pattern.compile("^[A-Za-z][A-Za-z ]{0,48}[A-Za-z]$");
    /**
     * Eleven digits starting with 1, the same length that the mobile input's filter allows.
     */
    private static final Pattern MOBILE_NUMBER = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL_ADDRESS = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern POST_CODE = Pattern.compile("^\\d{6}$");
    /**
     * Used for identity numbers whose type is not the identity card; its upper bound of 30 matches
     * the identity number input filter.
     */
    private static final Pattern OTHER_CARD = Pattern.compile("^[A-Za-z0-9]{3,30}$");

    /**
     * The code of a field name, 0 for a field the app does not know.
     */
    public static int getFieldValue(String fieldName) {
        // Unboxing happens only after the null test, so an unknown name yields 0 instead of a
        // NullPointerException.
        Integer code = fieldName == null ? null : CODES.get(fieldName);
        return code == null ? 0 : code;
    }

    public static boolean isCNameField(int code) {
        return code == C_NAME;
    }

    public static boolean isSexField(int code) {
        return code == SEX;
    }

    public static boolean isIdentifyNumberField(int code) {
        return code == IDENTIFY_NUMBER;
    }

    public static boolean isIdentifyTypeField(int code) {
        return code == IDENTIFY_TYPE;
    }

    public static boolean isBirthField(int code) {
        return code == BIRTHDAY;
    }

    public static boolean isRelationshipField(int code) {
        return code == RELATIONSHIP;
    }

    /**
     * Name overloads like this one go through getFieldValue, so every name that maps to the code
     * counts, and an unknown or null name gives false.
     */
    public static boolean isRelationshipField(String fieldName) {
        return isRelationshipField(getFieldValue(fieldName));
    }

    public static boolean isJobField(int code) {
        return code == JOB;
    }

    public static boolean isProvinceField(int code) {
        return code == PROVINCE;
    }

    public static boolean isIdentifyPeriod(int code) {
        return code == IDENTIFY_PERIOD;
    }

    public static boolean isDestinationField(int code) {
        return code == DESTINATION;
    }

    public static boolean isAirportField(int code) {
        return code == AIRPORT;
    }

    public static boolean isBankProvince(int code) {
        return code == BANK_PROVINCE;
    }

    public static boolean isInsurantPropertyAddress(int code) {
        return code == PROPERTY_ADDRESS;
    }

    public static boolean isInsurantPropertyAddress(String fieldName) {
        return isInsurantPropertyAddress(getFieldValue(fieldName));
    }

    public static boolean isEmailField(int code) {
        return code == EMAIL;
    }

    public static boolean isProfitReceiveWayField(int code) {
        return code == PROFIT_RECEIVE_WAY;
    }

    public static boolean isddlReceiverProvinceAndCity(int code) {
        return code == RECEIVER_PROVINCE_AND_CITY;
    }

    public static boolean isTxtRenewalPayName(int code) {
        return code == RENEWAL_PAY_NAME;
    }

    public static boolean isTxtRenewalPayName(String fieldName) {
        return isTxtRenewalPayName(getFieldValue(fieldName));
    }

    public static boolean isAutoRenewalProject(int code) {
        return code == AUTO_RENEWAL;
    }

    public static boolean isAutoRenewal(String fieldName) {
        return getFieldValue(fieldName) == AUTO_RENEWAL;
    }

    /**
     * Compares the raw name because this field has no code in the table.
     */
    public static boolean isForceRenewalIntroduc(String fieldName) {
        return "ForceRenewalIntroduce".equals(fieldName);
    }

    /**
     * Matches any name ending in the suffix, whatever its code; null gives false.
     */
    public static boolean isProportionFieldName(String fieldName) {
        return fieldName != null && fieldName.endsWith("Proportion");
    }

    public static boolean isAdditionField(String fieldName) {
        return fieldName != null && fieldName.startsWith("addition");
    }

    public static boolean isPayupOnce(String bindEntity) {
        return "PayupOnce".equals(bindEntity);
    }

    /**
     * Also true for txtInsureCName, which shares the Chinese name code.
     */
    public static boolean isInsureCNameField(String fieldName) {
        return getFieldValue(fieldName) == C_NAME;
    }

    public static boolean isNameField(String fieldName) {
        int code = getFieldValue(fieldName);
        return code == C_NAME || code == E_NAME;
    }

    public static boolean isFatherOrMotherRelationship(String relation) {
        return "父亲".equals(relation) || "母亲".equals(relation) || "父母".equals(relation);
    }

    public static boolean isMyselfRelationship(String relation) {
        return "本人".equals(relation);
    }

    /**
     * Whether the identity type is the resident identity card.
     */
    public static boolean isIDCard(int identifyType) {
        // Identity types use their own number space, so ID_CARD sharing the value 1 with C_NAME
        // means nothing; only identity types belong here.
        return identifyType == ID_CARD;
    }

    /**
     * Fields whose answer the other fields of the same person follow.
     */
    public static boolean isNeedSendBrodercast(int code) {
        return code == IDENTIFY_NUMBER || code == IDENTIFY_TYPE || code == BIRTHDAY;
    }

    /**
     * Fields that follow the answers of the fields above.
     */
    public static boolean isNeedReceiverBrodercast(int code) {
        // BIRTHDAY and IDENTIFY_NUMBER appear in both this set and the previous one, so one of
        // those fields can be on both sides.
        return code == SEX || code == BIRTHDAY || code == IDENTIFY_NUMBER || code == RELATIONSHIP;
    }

    /**
     * Named fields get a fixed hint whatever the control. The others fall back on a hint picked by
     * controlType: 4 and 5 share one wording and every other value gets the other, the same split
     * that VerifyText uses for an empty answer.
     */
    public static String getHintText(int code, int controlType) {
        switch (code) {
            case C_NAME:
                return "请输入中文姓名";
            case E_NAME:
                return "请输入姓名拼音";
            case IDENTIFY_NUMBER:
                return "请输入证件号码";
            case MOBILE:
                return "请输入手机号码";
            case EMAIL:
                return "请输入电子邮箱";
            case ADDRESS:
            case PROPERTY_ADDRESS:
                return "请输入详细地址";
            case POSTCODE:
                return "请输入邮政编码";
            default:
                return controlType == 4 || controlType == 5 ? "请输入" : "请选择";
        }
    }

    /**
     * The keyboard and the longest answer of a typed field.
     */
    public static void initEditText(int code, EditText input) {
        // setFilters replaces the input's whole filter array, so any filter set earlier on this
        // EditText is dropped for these codes; codes not listed leave the input untouched.
        switch (code) {
            case MOBILE:
                input.setInputType(InputType.TYPE_CLASS_PHONE);
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                break;
            case POSTCODE:
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                break;
            case EMAIL:
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            // Keeps its current input type because identity numbers can carry letters, as the X
            // check character and the other-card pattern allow.
            case IDENTIFY_NUMBER:
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                break;
            case C_NAME:
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                break;
            case E_NAME:
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                break;
            default:
                break;
        }
    }

    /**
     * Checks an answer: every field must be answered, and a typed answer must have the field's
     * form (an identity card number is checked as one when the identity type says so).
     */
    public static CheckAttrReqBean VerifyText(int code, int controlType, Object value, int identifyType) {
        // The same bean is returned on success and, through fail, on failure; a pass leaves it as
        // the constructor made it.
        CheckAttrReqBean result = new CheckAttrReqBean();
        // A ModelLite answer is judged by its Name without trimming, and any other object by its
        // trimmed string. So an answer of only spaces counts as empty, and a mobile number typed
        // with spaces around it still passes.
        String text = value instanceof ModelLite ? ((ModelLite) value).Name : value == null ? null : value.toString().trim();
        if (TextUtils.isEmpty(text)) {
            return fail(result, controlType == 4 || controlType == 5 ? "请填写此项" : "请选择此项");
        }
        // Only a String is checked against its field's form; a chosen answer such as a ModelLite
        // passes once it is not empty.
        if (!(value instanceof String)) {
            return result;
        }
        switch (code) {
            case C_NAME:
                return CHINESE_NAME.matcher(text).matches() ? result : fail(result, "姓名需为2-15个汉字");
            case E_NAME:
                return ENGLISH_NAME.matcher(text).matches() ? result : fail(result, "请输入正确的姓名拼音");
            case IDENTIFY_NUMBER:
                // identifyType decides which rule applies: with the card type the full date and
                // check character test runs, and with any other type the answer only needs to be 3
                // to 30 letters and digits.
                if (isIDCard(identifyType)) {
                    return IdCardValidator.getInstance().isValid(text) ? result : fail(result, "身份证号码不正确");
                }
                return OTHER_CARD.matcher(text).matches() ? result : fail(result, "证件号码格式不正确");
            case MOBILE:
                return MOBILE_NUMBER.matcher(text).matches() ? result : fail(result, "手机号码格式不正确");
            case EMAIL:
                return EMAIL_ADDRESS.matcher(text).matches() ? result : fail(result, "电子邮箱格式不正确");
            case POSTCODE:
                return POST_CODE.matcher(text).matches() ? result : fail(result, "邮政编码为6位数字");
            case ADDRESS:
            case PROPERTY_ADDRESS:
                // Counts characters after trimming, so a four-character address fails and a
                // five-character one passes.
                return text.length() >= 5 ? result : fail(result, "请填写详细地址");
            default:
                return result;
        }
    }

    /**
     * Mutates and returns the given bean so that each case can fail in a single expression.
     */
    private static CheckAttrReqBean fail(CheckAttrReqBean result, String message) {
        result.isCheckOK = false;
        result.mCheckMsg = message;
        return result;
    }
}
