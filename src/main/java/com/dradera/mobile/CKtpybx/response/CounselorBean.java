/*
 * Serializable binding state between a user and advisers: bind time, service days and a list of
 * adviser profiles. Each profile holds scores, honours, photos and comments as nested types.
 */
package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;
import java.util.List;

public class CounselorBean implements Serializable {

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing CounselorBean,
     * and Java serialization writes that outer object too.
     */
    public class HonorImgsBean implements Serializable {
        public String Img;
        public String Name;
    }

    /**
     * Scores are floats. Comments and HonorImgs use the sibling inner types, which also need an
     * enclosing instance.
     */
    public class AdvisersBean implements Serializable{
        public List<String> PhotoImgs;
        public float ProfessionalScore;
        public String No;
        public List<HonorImgsBean> HonorImgs;
        public float ResponseSpeedScore;
        public float ServiceAttitudeScore;
        public String WeiXin;
        public String QQ;
        public String Tag;
        public List<CommentsBean> Comments;
        public String ServiceIdea;
        public float SynthesizeScore;
        public String InviterLoginName;
        public String VoiceUrl;
        public String ViewUrl;
        public String ChartUrl;
        public boolean Sex;
        public int TotalCount;
        public String Name;
        public String Tel;
        public boolean IsOnline;
    }

    /**
     * Also non-static, so it is tied to an outer CounselorBean in the same way.
     */
    public class CommentsBean implements Serializable {
        public String Comment;
        public String UserName;
        public String Avatar;
        public String CreateDate;
    }

    public String BindTime;
    public boolean IsBind ;
    public int ServiceDays;
    public List<AdvisersBean> Advisers;
}
