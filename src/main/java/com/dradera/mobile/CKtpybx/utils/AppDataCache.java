package com.dradera.mobile.CKtpybx.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dradera.mobile.CKtpybx.bean.detail.ProductDetail;
import com.dradera.mobile.CKtpybx.bean.insure.AttrReqBean;
import com.dradera.mobile.CKtpybx.bean.insure.CheckAttrReqBean;
import com.dradera.mobile.CKtpybx.bean.insure.CityAirportJson;
import com.dradera.mobile.CKtpybx.bean.insure.Destination;
import com.dradera.mobile.CKtpybx.bean.insure.ModelLite;
import com.dradera.mobile.CKtpybx.bean.insure.RegionBaseBean;
import com.dradera.mobile.CKtpybx.bean.insure.SaveInsure;
import com.dradera.mobile.CKtpybx.response.FilterCompanyBean;
import com.dradera.mobile.CKtpybx.response.prodetail.JobBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * What an insure form works with while it is filled: the option lists its fields choose from,
 * the birth dates the product allows, and the answers given so far, from which the order is
 * built.
 */
public class AppDataCache {

    public static ProductDetail productDetail;
    public static CalculateInfo calculateInfo;
    public static SelectedProductData selectedProductData;

    public static List<JobBaseBean> jobs;
    public static List<Destination> destinations;
    public static List<CityAirportJson> airports;
    public static List<RegionBaseBean> provinceRegions;
    public static List<RegionBaseBean> bankRegions;
    public static List<RegionBaseBean> addressRegions;

    /**
     * Earliest and latest birth date (millis) allowed for the applicant and for the insured.
     */
    public static long[] applicantBirthRange;
    public static long[] insurantBirthRange;
    public static String[] juvenileBirthdays;

    public static List<CheckAttrReqBean> applicantData;
    public static List<List<CheckAttrReqBean>> insurantData;
    public static List<CheckAttrReqBean> otherData;
    public static List<List<CheckAttrReqBean>> beneficiaryData;

    private static String startTime;

    /**
     * Insurance starting on the day: an applicant must be 18 to 100 then; when the insured is the
     * applicant the same holds for the insured.
     */
    public static void setStartTime(String startTime, boolean isMyself) {
        setStartTime(startTime);
        if (isMyself) {
            insurantBirthRange = applicantBirthRange;
        }
    }

    public static void setStartTime(String time) {
        startTime = time;
        long start = TextUtils.isEmpty(time) ? DateUtils.now() : DateUtils.parseDate(time);
        if (start == -1) {
            start = DateUtils.now();
        }
        applicantBirthRange = new long[]{DateUtils.addYears(DateUtils.toDayStamp(start), -100),
                DateUtils.addYears(DateUtils.toDayStamp(start), -18)};
    }

    /**
     * The products sold here are paid in one go, not by instalments.
     */
    public static boolean isPayupOnceProduct() {
        return true;
    }

    /**
     * The relationship of the insured to the applicant as answered, or null.
     */
    public static String getRelationship() {
        ModelLite answer = findChoice(insurantData == null || insurantData.isEmpty() ? null : insurantData.get(0), FieldUtil.RELATIONSHIP);
        return answer == null ? null : answer.Name;
    }

    /**
     * The applicant's sex as answered, or null.
     */
    public static String getSex() {
        ModelLite answer = findChoice(applicantData, FieldUtil.SEX);
        return answer == null ? null : answer.Name;
    }

    private static ModelLite findChoice(List<CheckAttrReqBean> answers, int code) {
        if (answers != null) {
            for (CheckAttrReqBean answer : answers) {
                if (answer.mCheckRec != null && answer.mCheckRec.model != null
                        && FieldUtil.getFieldValue(answer.mCheckRec.model.FieldName) == code
                        && answer.mCheckRec.result instanceof ModelLite) {
                    return (ModelLite) answer.mCheckRec.result;
                }
            }
        }
        return null;
    }

    /**
     * The order to save: the plan's numbers and every answer given.
     */
    public static SaveInsure buildSaveInsure(Context context, String startInsureTime, int buyCount, double sumPrice,
                                             double unitPrice, boolean isMyself, int beneficiaryTypeId, String password) {
        SaveInsure insure = new SaveInsure();
        insure.StartInsureTime = startInsureTime != null ? startInsureTime : startTime;
        insure.BuyCount = buyCount;
        insure.SumPrice = sumPrice;
        insure.UnitPrice = unitPrice;
        insure.IsMyself = isMyself;
        insure.BeneficiaryTypeId = beneficiaryTypeId;
        insure.InsurePassword = password;
        insure.IsVerifyInsurantBuyCount = true;
        insure.ApplicantData = records(applicantData);
        insure.InsurantData = recordGroups(insurantData);
        insure.OtherData = records(otherData);
        insure.BeneficiaryData = recordGroups(beneficiaryData);
        return insure;
    }

    private static List<AttrReqBean> records(List<CheckAttrReqBean> answers) {
        List<AttrReqBean> records = new ArrayList<>();
        if (answers != null) {
            for (CheckAttrReqBean answer : answers) {
                records.add(answer.mCheckRec);
            }
        }
        return records;
    }

    private static List<List<AttrReqBean>> recordGroups(List<List<CheckAttrReqBean>> groups) {
        List<List<AttrReqBean>> records = new ArrayList<>();
        if (groups != null) {
            for (List<CheckAttrReqBean> group : groups) {
                records.add(records(group));
            }
        }
        return records;
    }

    /**
     * The price calculation of the product the form is for.
     */
    public static class CalculateInfo {
        public CalculateInfoDto calculateInfoDto;
    }

    public static class CalculateInfoDto {
        public int BuyQuota;
    }

    /**
     * The product the form is for, with its company.
     */
    public static class SelectedProductData {
        public FilterCompanyBean CompanyInfo;
    }
}
