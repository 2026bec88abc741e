/*
 * Builds the app's server calls for the home page, subjects and articles, products, projects and
 * the older insure and pay steps. Each method makes one call to requestWithParams or
 * requestWithBean from AbsApi with a fixed path and returns nothing, so results arrive only
 * through the ResponseCallback it hands on. Params are built by params(...) from alternating names
 * and values, while request beans go whole. One shared instance comes from getInstance, and
 * several methods are aliases that only forward to another with the same arguments.
 */
package com.dradera.mobile.CKtpybx.net;

import android.content.Context;

import com.dradera.mobile.CKtpybx.bean.insure.SaveInsure;
import com.dradera.mobile.CKtpybx.net.base.ADReqBean;
import com.dradera.mobile.CKtpybx.net.base.AbsApi;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.request.ActiveRedPackageRqs;
import com.dradera.mobile.CKtpybx.request.CounselorArticleRqs;
import com.dradera.mobile.CKtpybx.request.RecommendArticleRqs;
import com.dradera.mobile.CKtpybx.request.SpecialSubjectListRqs;
import com.dradera.mobile.CKtpybx.request.SubmitPayRqs;

/**
 * Products and projects, their clauses and comments, the home page, and the older insure and pay
 * flow.
 */
public class ProductApi extends AbsApi {
    /**
     * Created by the first getInstance call and kept for the rest of the process; the class lock
     * taken by getInstance guards it.
     */
    private static ProductApi instance;

    private ProductApi(Context context) {
        super(context);
    }

    /**
     * Synchronized so two threads calling first at once cannot build two instances. Only the first
     * caller's context is used, and it is reduced to its application context so the singleton does
     * not keep an Activity alive; contexts passed later are ignored.
     */
    public static synchronized ProductApi getInstance(Context context) {
        if (instance == null) {
            instance = new ProductApi(context.getApplicationContext());
        }
        return instance;
    }

    // ---- home

    public void loadMainPage(ResponseCallback callback) {
        requestWithParams(callback, "api/home/main", params());
    }

    public void requestAd(ResponseCallback callback, ADReqBean ad) {
        requestWithBean(callback, ad, "api/home/ad");
    }

    public void getHotSearchWords(ResponseCallback callback) {
        requestWithParams(callback, "api/search/hotWords", params());
    }

    public void requestChoiceSubjects(ResponseCallback callback) {
        requestWithParams(callback, "api/subject/choice", params());
    }

    /**
     * This request and the two send overloads below are chosen at compile time by the declared
     * type of rqs, so each bean type reaches only its own path.
     */
    public void request(ResponseCallback callback, SpecialSubjectListRqs rqs) {
        requestWithBean(callback, rqs, "api/subject/list");
    }

    public void send(ResponseCallback callback, CounselorArticleRqs rqs) {
        requestWithBean(callback, rqs, "api/article/counselor");
    }

    public void send(ResponseCallback callback, RecommendArticleRqs rqs) {
        requestWithBean(callback, rqs, "api/article/recommend");
    }

    // ---- products

    public void requestClauses(ResponseCallback callback, int productId) {
        // Asks api/product/jobs, not the clause path; the product's clause list comes from
        // getClauseList, and one clause by its own id from getClauseDetail.
        requestWithParams(callback, "api/product/jobs", params("productId", productId));
    }

    public void requestCondition(ResponseCallback callback, int productId) {
        requestWithParams(callback, "api/product/condition", params("productId", productId));
    }

    public void getClauseList(ResponseCallback callback, int productId) {
        requestWithParams(callback, "api/product/clauses", params("productId", productId));
    }

    public void getClauseDetail(ResponseCallback callback, int clauseId) {
        requestWithParams(callback, "api/product/clause", params("id", clauseId));
    }

    public void getProductComments(ResponseCallback callback, int productId, int pageIndex, int pageSize) {
        // pageIndex and pageSize go out under their own names, so their order matters only to
        // callers; RequestManager.requestCommentList asks the same path but takes the two the
        // other way round.
        requestWithParams(callback, "api/product/comments", params("productId", productId, "pageIndex", pageIndex, "pageSize", pageSize));
    }

    // ---- projects

    public void getProjectTypeList(ResponseCallback callback) {
        requestWithParams(callback, "api/project/types", params());
    }

    public void getProjectList(ResponseCallback callback, int type) {
        requestWithParams(callback, "api/project/list", params("type", type));
    }

    public void getProjectDetail(ResponseCallback callback, int projectId) {
        requestWithParams(callback, "api/project/detail", params("projectId", projectId));
    }

    public void getProjectClause(ResponseCallback callback, int projectId) {
        requestWithParams(callback, "api/project/clauses", params("projectId", projectId));
    }

    public void getFaq(ResponseCallback callback, int projectId) {
        requestWithParams(callback, "api/project/faq", params("projectId", projectId));
    }

    public void getDraderaTips(ResponseCallback callback, int projectId) {
        requestWithParams(callback, "api/project/tips", params("projectId", projectId));
    }

    public void getProjectComments(ResponseCallback callback, int projectId, int pageIndex, int pageSize) {
        requestWithParams(callback, "api/project/comments", params("projectId", projectId, "pageIndex", pageIndex, "pageSize", pageSize));
    }

    public void checkCollect(ResponseCallback callback, int projectId) {
        requestWithParams(callback, "api/project/isCollected", params("projectId", projectId));
    }

    public void toggleCollect(ResponseCallback callback, int projectId) {
        requestWithParams(callback, "api/project/toggleCollect", params("projectId", projectId));
    }

    // ---- insure and pay (older flow)

    public void saveInsure(ResponseCallback callback, SaveInsure saveInsure) {
        // The whole SaveInsure object goes in as one param named insure, unlike submitPay, which
        // sends its bean through requestWithBean.
        requestWithParams(callback, "api/insure/save", params("insure", saveInsure));
    }

    public void payOrder(ResponseCallback callback, String insureOrder) {
        requestWithParams(callback, "api/insure/payOrder", params("orderNum", insureOrder));
    }

    public void payInsure(ResponseCallback callback, String insureNum) {
        requestWithParams(callback, "api/insure/pay", params("insureNum", insureNum));
    }

    public void quickPay(ResponseCallback callback, String insureNum) {
        // Alias that forwards unchanged to payInsure, so both send the number as insureNum to
        // api/insure/pay.
        payInsure(callback, insureNum);
    }

    public void submitPay(ResponseCallback callback, SubmitPayRqs rqs) {
        requestWithBean(callback, rqs, "api/insure/submitPay");
    }

    public void getPaySuccessInfo(ResponseCallback callback, String bsId) {
        requestWithParams(callback, "api/insure/paySuccess", params("bsId", bsId));
    }

    public void getRedEnvelopeList(ResponseCallback callback, String orderNum) {
        requestWithParams(callback, "api/insure/redEnvelopes", params("orderNum", orderNum));
    }

    public void activateRedEnvelope(ResponseCallback callback, ActiveRedPackageRqs rqs) {
        requestWithBean(callback, rqs, "api/insure/activateRedEnvelope");
    }

    public void activeRedPackage(ResponseCallback callback, ActiveRedPackageRqs rqs) {
        // Alias of activateRedEnvelope; both post the bean to api/insure/activateRedEnvelope.
        activateRedEnvelope(callback, rqs);
    }

    /**
     * Unlocks what an unpaid order froze: 1 gold beans, 2 balance, 3 red envelope.
     */
    public void unlockFrozen(ResponseCallback callback, int type, String orderNum) {
        // type is sent as given and not checked here, so a value outside 1-3 still reaches the
        // server; for example type 2 with order A1 asks to unlock the balance frozen by A1.
        requestWithParams(callback, "api/insure/unlockFrozen", params("type", type, "orderNum", orderNum));
    }

    /**
     * Both named variants forward to unlockFrozen with the caller's type untouched, so what gets
     * unlocked is set by the type argument and not by which of them is called:
     * unlockFrozenRedEnvelope(cb, 1, n) asks for gold beans.
     */
    public void unlockFrozenGoldBean(ResponseCallback callback, int type, String orderNum) {
        unlockFrozen(callback, type, orderNum);
    }

    public void unlockFrozenRedEnvelope(ResponseCallback callback, int type, String orderNum) {
        unlockFrozen(callback, type, orderNum);
    }
}
