/*
 * Holds a project's detail as one tree of plain public fields with no logic of its own.
 * projectBaseInfo describes the project, its plans and its claim story, projectCalculateInfo
 * carries what its price is worked from, ActivityInfo holds its activity and commentList its
 * comments. The nested classes and the shown item classes implement Serializable, so the tree can
 * be serialized as one object as long as each imported item class does too.
 */
package com.dradera.mobile.CKtpybx.response.projectDetail;

import com.dradera.mobile.CKtpybx.response.prodetail.CommentInfo;
import com.dradera.mobile.CKtpybx.response.prodetail.Constraint;
import com.dradera.mobile.CKtpybx.response.prodetail.PriceItemOptions;
import com.dradera.mobile.CKtpybx.response.prodetail.PriceItems;
import com.dradera.mobile.CKtpybx.response.prodetail.ProtectItems;

import java.io.Serializable;
import java.util.List;

/**
 * A project (a combination of products sold as one): what it is, its comments and activity, and
 * the price items, protected items and constraints its price is worked out from.
 */
public class ProjectDetail implements Serializable {
    public BaseInfo projectBaseInfo;
    public CalculateInfo projectCalculateInfo;
    public Activity ActivityInfo;
    public List<CommentInfo> commentList;

    public static class BaseInfo implements Serializable {
        public String ProjectName;
        public String ProjectImage;
        public String PlanName;
        public String CoverageArea;
        /**
         * The price comes as text, while the preferential amount is a number.
         */
        public String ProjectPrice;
        public double ProjectPreferential;
        public String DraderaTips;
        public boolean IsFavorite;
        public int CommentCount;
        /**
         * Comment totals are doubles, unlike the int CommentCount.
         */
        public double GoodCommentTotal;
        public double MiddleCommentTotal;
        public double BadCommentTotal;
        public ClaimStory ClaimStory;
        public List<ProductList> ProductList;
        public List<PlanListOption> PlanList;
    }

    public static class ClaimStory implements Serializable {
        public List<Option> ClaimItemList;
    }

    public static class CalculateInfo implements Serializable {
        public List<PriceItems> PriceItems;
        /**
         * Nested one level deeper than PriceItems: a list of option lists.
         */
        public List<List<PriceItemOptions>> PriceItemOptions;
        public List<ProtectItems> ProtectItems;
        public List<Constraint> Constraint;
        public List<String> ProductDefaultPriceOption;
        /**
         * Zero when the field is absent from what was read.
         */
        public int BuyQuota;
        public int TemplateID;
    }

    /** 1 red envelope, 2 gold beans, 3 money off. */
    public static class Activity implements Serializable {
        public int ActivityType;
        public String ActivityName;
        public String ActivityUrl;
    }
}
