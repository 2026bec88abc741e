/*
 * Builds the app's server calls for product lists and detail, the insure rule, areas and comments,
 * collects and footprints, and the order path from insure through settlement, order and payment to
 * the policy views. Each method makes one call to requestWithParams, requestWithBean or
 * getStringAsync from AbsApi and returns nothing; results reach the caller only through its
 * ResponseCallback. No state is kept between calls, so each step of the order path carries the ids
 * it needs, such as the settlement uuid, the orderNum or the payment object. One shared instance
 * comes from getInstance, and several methods are aliases that forward unchanged.
 */
package com.dradera.mobile.CKtpybx.net;

import android.content.Context;

import com.dradera.mobile.CKtpybx.bean.pay.GatewayPaymentCreate;
import com.dradera.mobile.CKtpybx.bean.pay.OrderCreate;
import com.dradera.mobile.CKtpybx.bean.pay.RedEnvelope;
import com.dradera.mobile.CKtpybx.bean.pay.ShipAddress;
import com.dradera.mobile.CKtpybx.net.base.AbsApi;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.request.AppInsuranceQuery;
import com.dradera.mobile.CKtpybx.request.AppInsureNumQuery;
import com.dradera.mobile.CKtpybx.request.AppOrderQuery;
import com.dradera.mobile.CKtpybx.request.AppRechargeCreate;
import com.dradera.mobile.CKtpybx.request.CommonListRqs;
import com.dradera.mobile.CKtpybx.request.EvaluateDtoRqs;
import com.dradera.mobile.CKtpybx.request.InsureCreateReq;
import com.dradera.mobile.CKtpybx.request.PageInfo;
import com.dradera.mobile.CKtpybx.request.ProductFilterParamRequest;
import com.dradera.mobile.CKtpybx.request.RuleParam;
import com.dradera.mobile.CKtpybx.request.SearchRequestV2;
import com.dradera.mobile.CKtpybx.response.AreaV2;

import java.util.List;

/**
 * Product lists and detail with their rules, collects and footprints, and the order flow: insure,
 * settle, order, pay, policies and renewals.
 */
public class RequestManager extends AbsApi {
    /**
     * Set once by the first getInstance call; the class lock taken by getInstance guards it.
     */
    private static RequestManager instance;

    private RequestManager(Context context) {
        super(context);
    }

    /**
     * Synchronized against two first calls racing. Only the first context counts, kept as its
     * application context so the singleton holds no Activity; contexts passed later are ignored.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context.getApplicationContext());
        }
        return instance;
    }

    // ---- product lists

    public void request(ResponseCallback callback, ProductFilterParamRequest filter) {
        // The request overloads are picked at compile time by the declared type of the second
        // argument: a ProductFilterParamRequest goes to api/product/filter, an AppInsureNumQuery
        // to api/my/insureNum, and a token with an order number to the order detail.
        requestWithBean(callback, filter, "api/product/filter");
    }

    public void searchProducts(ResponseCallback callback, SearchRequestV2 search) {
        requestWithBean(callback, search, "api/product/search");
    }

    public void requestTreeNode(ResponseCallback callback) {
        requestWithParams(callback, "api/product/categoryTree", params());
    }

    public void requestCompanyList(ResponseCallback callback) {
        requestWithParams(callback, "api/product/companies", params());
    }

    // ---- product detail and its rule

    public void queryProDetail(ResponseCallback callback, int productId) {
        requestWithParams(callback, "api/product/detail", params("productId", productId));
    }

    public void queryRestrictRule(ResponseCallback callback, RuleParam rule, String renewalInsureNum) {
        // Shares api/product/rule with submitRestrictRule; the only difference is the extra
        // renewalInsureNum param.
        requestWithParams(callback, "api/product/rule", params("rule", rule, "renewalInsureNum", renewalInsureNum));
    }

    public void submitRestrictRule(ResponseCallback callback, RuleParam rule) {
        requestWithParams(callback, "api/product/rule", params("rule", rule));
    }

    public void getRestrictRule(ResponseCallback callback, RuleParam rule) {
        // Alias of submitRestrictRule, so it sends the rule without renewalInsureNum.
        submitRestrictRule(callback, rule);
    }

    public void getAreaList(ResponseCallback callback, AreaV2 parent) {
        // Reads the level and codes from parent before any request, so a null parent throws
        // NullPointerException here and no call is made; the three values go out as level,
        // provinceCode and cityCode.
        requestWithParams(callback, "api/dict/areaChildren", params("level", parent.level, "provinceCode", parent.provinceCode,
                "cityCode", parent.cityCode));
    }

    public void requestCommentList(ResponseCallback callback, int productId, int pageSize, int pageIndex) {
        // The signature takes pageSize before pageIndex, but each is sent under its own name:
        // requestCommentList(cb, 7, 10, 1) asks page 1 of product 7's comments with 10 per page.
        // ProductApi.getProductComments asks the same path with pageIndex first.
        requestWithParams(callback, "api/product/comments", params("productId", productId, "pageIndex", pageIndex, "pageSize", pageSize));
    }

    public void getEvaluationList(ResponseCallback callback, int productId, int pageSize, int pageIndex) {
        // Alias that keeps the pageSize-then-pageIndex order of requestCommentList.
        requestCommentList(callback, productId, pageSize, pageIndex);
    }

    // ---- collects and footprints

    public void queryCollect(ResponseCallback callback, int userId, int productId, int planId, boolean isProduct) {
        requestWithParams(callback, "api/my/collect/state", params("userId", userId, "productId", productId,
                "planId", planId, "isProduct", isProduct));
    }

    public void submitCollect(ResponseCallback callback, int userId, int productId, int planId, boolean isProduct, boolean isCollect) {
        // Sends the same ids as queryCollect plus isCollect; collect below forwards here with the
        // same arguments.
        requestWithParams(callback, "api/my/collect/submit", params("userId", userId, "productId", productId,
                "planId", planId, "isProduct", isProduct, "isCollect", isCollect));
    }

    public void collect(ResponseCallback callback, int userId, int productId, int planId, boolean isProduct, boolean isCollect) {
        submitCollect(callback, userId, productId, planId, isProduct, isCollect);
    }

    public void requestList(ResponseCallback callback, CommonListRqs rqs) {
        requestWithBean(callback, rqs, "api/my/collect/list");
    }

    public void submitFootprint(ResponseCallback callback, int userId, int productId, int planId, boolean isProduct,
                                int footStepId, boolean isInsert) {
        // footStepId and isInsert go out with the ids; updateZuji forwards here with the same
        // arguments.
        requestWithParams(callback, "api/my/footprint/submit", params("userId", userId, "productId", productId,
                "planId", planId, "isProduct", isProduct, "footStepId", footStepId, "isInsert", isInsert));
    }

    public void updateZuji(ResponseCallback callback, int userId, int productId, int planId, boolean isProduct,
                           int footStepId, boolean isInsert) {
        submitFootprint(callback, userId, productId, planId, isProduct, footStepId, isInsert);
    }

    public void requestZujiList(ResponseCallback callback, CommonListRqs rqs) {
        requestWithBean(callback, rqs, "api/my/footprint/list");
    }

    // ---- insure, settle, order and pay

    public void createInsure(ResponseCallback callback, InsureCreateReq insure) {
        requestWithBean(callback, insure, "api/insure/create");
    }

    public void getSettlement(ResponseCallback callback, String uuid) {
        // Keyed only by the caller's uuid; nothing here remembers it, so the caller carries it
        // from step to step.
        requestWithParams(callback, "api/order/settlement", params("uuid", uuid));
    }

    public void queryAccountBalance(ResponseCallback callback, int userId, List<Integer> productPlanIds) {
        // productPlanIds goes out as one param holding the whole list.
        requestWithParams(callback, "api/account/balance", params("userId", userId, "productPlanIds", productPlanIds));
    }

    public void saveShipAddress(ResponseCallback callback, ShipAddress address) {
        requestWithParams(callback, "api/my/shipAddress/save", params("address", address));
    }

    public void createOrder(ResponseCallback callback, OrderCreate order) {
        // Unlike createInsure, which posts its bean through requestWithBean, the order object goes
        // as one param named order.
        requestWithParams(callback, "api/order/create", params("order", order));
    }

    public void getPaymentWays(ResponseCallback callback, String orderNum, int userId) {
        requestWithParams(callback, "api/pay/ways", params("orderNum", orderNum, "userId", userId));
    }

    public void createPayment(ResponseCallback callback, GatewayPaymentCreate payment) {
        requestWithParams(callback, "api/pay/create", params("payment", payment));
    }

    public void queryPayResult(ResponseCallback callback, GatewayPaymentCreate payment) {
        requestWithParams(callback, "api/pay/result", params("payment", payment));
    }

    public void createRecharge(ResponseCallback callback, AppRechargeCreate recharge) {
        requestWithParams(callback, "api/pay/recharge", params("recharge", recharge));
    }

    public void unfreezeBalance(ResponseCallback callback, String orderNum, long userId) {
        // userId is a long here, while the neighbouring account calls take an int.
        requestWithParams(callback, "api/account/unfreeze", params("orderNum", orderNum, "userId", userId));
    }

    public void unlockRedEnvelope(ResponseCallback callback, String orderNum, int userId) {
        requestWithParams(callback, "api/account/unlockRedEnvelope", params("orderNum", orderNum, "userId", userId));
    }

    public void activateRedEnvelope(ResponseCallback callback, RedEnvelope envelope, int userId, List<Integer> productIds) {
        // Only voucherSerialNo is read from the envelope, so a null envelope throws
        // NullPointerException before any request; productIds goes as one list param.
        requestWithParams(callback, "api/account/activateRedEnvelope", params("voucherSerialNo", envelope.voucherSerialNo,
                "userId", userId, "productIds", productIds));
    }

    // ---- orders and policies

    public void request(ResponseCallback callback, AppInsureNumQuery query) {
        requestWithBean(callback, query, "api/my/insureNum");
    }

    public void queryInsureNum(ResponseCallback callback, AppInsureNumQuery query) {
        // Alias of the request overload for AppInsureNumQuery.
        request(callback, query);
    }

    public void queryOrderList(ResponseCallback callback, AppOrderQuery query, PageInfo page) {
        // The query and its page go as two params; the query's status and keyWord are those set by
        // its getAllData or getNoPayData.
        requestWithParams(callback, "api/my/order/list", params("query", query, "page", page));
    }

    public void queryInsuranceList(ResponseCallback callback, AppInsuranceQuery query, PageInfo page) {
        // The query's status picks which kind of policy is listed; queryInsurance forwards here
        // unchanged.
        requestWithParams(callback, "api/my/policy/list", params("query", query, "page", page));
    }

    public void queryInsurance(ResponseCallback callback, AppInsuranceQuery query, PageInfo page) {
        queryInsuranceList(callback, query, page);
    }

    public void queryOrderDetail(ResponseCallback callback, int userId, String orderNum) {
        // Same path as the token overload of request below; this one names the user by userId.
        requestWithParams(callback, "api/my/order/detail", params("userId", userId, "orderNum", orderNum));
    }

    /**
     * The order detail the pay-success screen shows.
     */
    public void request(ResponseCallback callback, String token, String orderNum) {
        // Shares api/my/order/detail with queryOrderDetail but sends a token in place of userId.
        requestWithParams(callback, "api/my/order/detail", params("token", token, "orderNum", orderNum));
    }

    public void deleteOrder(ResponseCallback callback, String orderNum) {
        requestWithParams(callback, "api/my/order/delete", params("orderNum", orderNum));
    }

    public void getInsureDetail(ResponseCallback callback, String insureNum, int userId) {
        requestWithParams(callback, "api/my/policy/detail", params("insureNum", insureNum, "userId", userId));
    }

    public void downloadPolicy(ResponseCallback callback, String insureNum) {
        requestWithParams(callback, "api/my/policy/download", params("insureNum", insureNum));
    }

    public void submitComment(ResponseCallback callback, EvaluateDtoRqs evaluation) {
        requestWithBean(callback, evaluation, "api/my/policy/comment");
    }

    public void checkRenewal(ResponseCallback callback, String insureNum, int userId) {
        requestWithParams(callback, "api/my/policy/renewal", params("insureNum", insureNum, "userId", userId));
    }

    public void getRenewalInfo(ResponseCallback callback, String insureNum, int userId) {
        // Alias of checkRenewal with the same path and params.
        checkRenewal(callback, insureNum, userId);
    }

    // ---- pages the server answers as they are

    public void confirmReceipt(ResponseCallback callback, String url) {
        // These url methods hand the caller's url to getStringAsync as it is; no path or params
        // are built here, so the caller assembles the whole request.
        getStringAsync(callback, url);
    }

    public void getReceipt(ResponseCallback callback, String url) {
        getStringAsync(callback, url);
    }

    public void requestRenewalCounselor(ResponseCallback callback, String url) {
        getStringAsync(callback, url);
    }

    public void submitRenewalCounselor(ResponseCallback callback, String url) {
        getStringAsync(callback, url);
    }

    public void submitRenewal(ResponseCallback callback, String url) {
        getStringAsync(callback, url);
    }

    public void bindAdviser(ResponseCallback callback, String adviserNo) {
        requestWithParams(callback, "api/counselor/bind", params("adviserNo", adviserNo));
    }
}
