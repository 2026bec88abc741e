/*
 * Serializable contact detail with camel-case field names. It holds the same data as the other
 * contact response plus marital state, height, weight, family-member and medical flags, without
 * any map-building logic.
 */
package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

public class ContactDetailRpsV2 implements Serializable {

    public int id;
    public int userId;
    public String cName;
    public String relationshipText;
    public String eName;
    public String provCityText;
    public String phone;

    public String jobLevel;
    public String tel;
    public int relationship;
    public String contactAddress;
    /**
     * Primitive, so a missing value reads as false; the next Boolean fields can instead be null.
     */
    public boolean sex;
    public String jobNum;
    public String officePost;
    public String contactPost;
    public String mobile;
    public int countryId;
    public int cardTypeId;
    public String email;
    public String provCityId;
    public int marryState;
    public String country;
    public Boolean isFamilyMember;
    public String height;
    public String cardTypeName;
    public String jobText;
    public String officeAddress;
    public String homeAddress;
    public String birthdate;
    public String cardPeriod;
    public String weight;
    public String homePost;
    public String jobId;
    public String cardNumber;
    public String provCityNum;
    public Boolean haveMedical;

}
