/*
 * Serializable family member summary: relationship, evaluation state and score, valid policy count
 * and evaluation URL.
 */
package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;

public class FamilyMemberBean implements Serializable{

    public int Id;
    public String CName;
    public boolean IsEvaluate;
    public int Relationship;
    public String RelationshipText;

    public int ValidPolicyCount;
    public String EvaluateUrl;
    public int EvaluateScore;
    public boolean IsEvaluateCompleted;
}
