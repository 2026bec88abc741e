/*
 * Contact detail response that can be turned into a key-to-value map for filling forms.
 * getCurrentContact copies each field through setData, which drops empty strings and nulls, so
 * missing values appear as absent keys, never as null or "". Card type, sex, area and job are
 * wrapped in small bean objects, and only when their text is present. The scene type decides which
 * keys the phone numbers use.
 */
package com.dradera.mobile.CKtpybx.response;

import android.text.TextUtils;

import com.dradera.mobile.CKtpybx.bean.insure.ModelLite;
import com.dradera.mobile.CKtpybx.bean.insure.RegionBaseBean;
import com.dradera.mobile.CKtpybx.response.prodetail.JobBaseBean;
import com.dradera.mobile.CKtpybx.utils.DateUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ContactDetailRps implements Serializable {

    public int Id;
    public String CName;
    public String Birthdate;
    public String Country;
    public String CardNumber;
    public String CardTypeName;
    public int CardTypeId;
    public String CardPeriod;
    public String EName;
    public String ProvCityText;
    public String ProvCityNum;

    public String JobLevel;
    public String JobNum;
    public String HomePost;
    public String JobText;
    public String ProvCityId;
    public Boolean Sex;
    public String Tel;
    public int RelationShip;
    public String Phone;
    public String ContactPost;
    public String Mobile;
    public String OfficePost;
    public String OfficeAddress;
    public String HomeAddress;
    public String JobId;
    public String ContactAddress;
    public String Email;
    public int CountryId;
    public String RelationShipText;

    /**
     * Builds a fresh map on each call; later changes to the fields do not affect maps already
     * returned.
     */
    public Map<String, Object> getCurrentContact(int scenesType) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        setData(data, "CName", CName);
        setData(data, "EName", EName);

        if (isNotNull(CardTypeName)) {
            // Wrapped only when the card type name is non-empty; the id becomes a string, so an id
            // of 0 gives "0".
            setData(data, "CardType", new ModelLite(0, CardTypeName, CardTypeId + ""));
        }

        setData(data, "CardNumber", CardNumber);
        setData(data, "CardPeriod", CardPeriod);

        if (Sex != null) {
            // Null Sex adds no key. true maps to the pair "男"/"1" and false to "女"/"0".
            if (Sex) {
                setData(data, "Sex", new ModelLite(0, "男", "1"));
            } else {
                setData(data, "Sex", new ModelLite(0, "女", "0"));
            }
        }

        if (isNotNull(Birthdate)) {
            // Stores whatever DateUtils.parseDate returns; a null result is dropped by setData.
            setData(data, "Birthdate", DateUtils.parseDate(Birthdate));
        }

        if (isNotNull(ProvCityText)) {
            // Built when the area text is present, even if the code or id is empty.
            RegionBaseBean areaBean = new RegionBaseBean();
            areaBean.code = ProvCityNum;
            areaBean.id = ProvCityId;
            areaBean.text = ProvCityText;

            setData(data, "Area", areaBean);
        }

        setData(data, "Country", Country);

        if (isNotNull(JobText)) {
            // Built only when the job text exists; the code, id and level are copied as they are
            // and may be null.
            JobBaseBean jobBean = new JobBaseBean();
            jobBean.Code = JobNum;
            jobBean.Id = JobId;
            jobBean.Level = JobLevel;
            jobBean.Name = JobText;

            setData(data, "Job", jobBean);
        }

        setData(data, "HomeAddress", HomeAddress);
        setData(data, "HomePost", HomePost);
        setData(data, "ContactAddress", ContactAddress);
        setData(data, "ContactPost", ContactPost);
        setData(data, "OfficeAddress", OfficeAddress);
        setData(data, "OfficePost", OfficePost);


        // scene 10 keeps Mobile/Tel keys, other scenes map them to Tel/Call
        if (scenesType == 10) {
            // For example, with scene 10, Mobile "m" and Tel "t" give Mobile=m and Tel=t. Any
            // other scene gives Tel=m and Call=t, so the "Tel" key holds a different field
            // depending on the scene.
            setData(data, "Mobile", Mobile);
            setData(data, "Tel", Tel);
        } else{
            setData(data, "Tel", Mobile);
            setData(data, "Call", Tel);
        }


        setData(data, "Phone", Phone);
        setData(data, "Email", Email);

        return data;
    }

    /**
     * True only for a non-null, non-empty string; whitespace-only text counts as present.
     */
    public boolean isNotNull(String value) {
        return TextUtils.isEmpty(value) ? false : true;
    }

    /**
     * Strings are stored only when non-empty, and other values only when non-null. For example,
     * CName "" leaves no "CName" key, and an existing key is never overwritten with an empty
     * value.
     */
    public void setData(Map<String, Object> map, String key, Object value) {

        if (value instanceof String) {
            if (isNotNull((String) value)) {
                map.put(key, value);
            }
        } else if (value != null) {
            map.put(key, value);
        }
    }

}
