/*
 * Wraps each server call as a request through AbsApi. requestWithParams sends a path with name,
 * value pairs built by params, requestWithBean sends a request object to a path, and in both cases
 * the callback gets the reply. One instance is kept for the process and built on the application
 * context, so no Activity is held. getInstance is synchronized, so first calls on several threads
 * at once create only one instance. Many methods forward to another one with the same arguments,
 * and several paths are reached through overloads that take different parameters.
 */
package com.dradera.mobile.CKtpybx.net;

import android.content.Context;

import com.dradera.mobile.CKtpybx.net.base.AbsApi;
import com.dradera.mobile.CKtpybx.net.base.RequestBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.request.AddContactRqsV2;
import com.dradera.mobile.CKtpybx.request.CommonListRqs;
import com.dradera.mobile.CKtpybx.request.FeedBackRqs;
import com.dradera.mobile.CKtpybx.request.RecommendArticleRqs;
import com.dradera.mobile.CKtpybx.request.RedPackageRqs;
import com.dradera.mobile.CKtpybx.request.UploadAvatar;
import com.dradera.mobile.CKtpybx.utils.UserManager;

/**
 * The account, its contacts, family and counselors, red packages and the tab pages' links.
 */
public class ApiClient extends AbsApi {
    /**
     * Created lazily by getInstance and never replaced.
     */
    private static ApiClient instance;

    private final Context context;

    private ApiClient(Context context) {
        super(context);
        this.context = context;
    }

    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            // The application context outlives every screen, so keeping it in a static field holds
            // on to no Activity.
            instance = new ApiClient(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Same as getInstance.
     */
    public static ApiClient from(Context context) {
        return getInstance(context);
    }

    // ---- account

    /**
     * Signs in; a third-party account waiting to be bound (its binding id kept from the union
     * login) is bound to the account that signs in.
     */
    public void login(ResponseCallback callback, String account, String password) {
        // params takes names and values in turn. The binding id is read from UserManager when the
        // call is made, not passed in by the caller.
        requestWithParams(callback, "api/user/login", params("account", account, "password", password,
                "bindingUserGuId", UserManager.getInstance(context).getBindingUserGuId()));
    }

    /**
     * Signs in with what a page hands over (its login ticket).
     */
    public void login(ResponseCallback callback, String ticket) {
        requestWithParams(callback, "api/user/loginByTicket", params("ticket", ticket));
    }

    public void smsLogin(ResponseCallback callback, String mobile, String smsCode) {
        requestWithParams(callback, "api/user/loginBySms", params("mobile", mobile, "smsCode", smsCode));
    }

    /**
     * Signs in with a third party's account: 1 Weibo, 2 QQ, 4 WeChat.
     */
    public void unionLogin(ResponseCallback callback, int type, String unionKey, String nickName, String headUrl) {
        requestWithParams(callback, "api/user/unionLogin", params("type", type, "unionKey", unionKey, "nickName", nickName, "headUrl", headUrl));
    }

    public void register(ResponseCallback callback, String name, String mobile, String smsCode) {
        requestWithParams(callback, "api/user/register", params("name", name, "mobile", mobile, "smsCode", smsCode));
    }

    public void getUserInfo(ResponseCallback callback) {
        requestWithParams(callback, "api/user/info", params());
    }

    /**
     * Forwards to getUserInfo, which uses the same path with no parameters.
     */
    public void requestUserInfo(ResponseCallback callback) {
        getUserInfo(callback);
    }

    public void getImageCode(ResponseCallback callback) {
        requestWithParams(callback, "api/code/image", params());
    }

    /**
     * Forwards to getImageCode.
     */
    public void fetchImageCode(ResponseCallback callback) {
        getImageCode(callback);
    }

    /**
     * A text message with a code to mobile, once the image code of verifyCodeKey is right.
     */
    public void sendSmsCode(ResponseCallback callback, String mobile, String verifyCodeKey, String imageCode) {
        // getSmsCode and the four-argument sendAuthCode both forward here.
        requestWithParams(callback, "api/code/sms", params("mobile", mobile, "verifyCodeKey", verifyCodeKey, "imageCode", imageCode));
    }

    public void getSmsCode(ResponseCallback callback, String mobile, String verifyCodeKey, String imageCode) {
        sendSmsCode(callback, mobile, verifyCodeKey, imageCode);
    }

    public void sendAuthCode(ResponseCallback callback, String mobile, String verifyCodeKey, String imageCode) {
        sendSmsCode(callback, mobile, verifyCodeKey, imageCode);
    }

    public void sendAuthCode(ResponseCallback callback, String mobile) {
        // Uses the same path as sendSmsCode, but sends only the mobile, with no key and image
        // code.
        requestWithParams(callback, "api/code/sms", params("mobile", mobile));
    }

    /**
     * For a forgotten password: a code to the mobile of the account found.
     */
    public void sendSmsCode(ResponseCallback callback, String userId) {
        // Unlike the four-argument sendSmsCode, this uses the password path and names the account
        // by userId instead of a mobile.
        requestWithParams(callback, "api/password/sendSms", params("userId", userId));
    }

    public void verifySmsCode(ResponseCallback callback, String userId, String smsCode) {
        // Checks the code from sendSmsCode(callback, userId) for the same userId.
        requestWithParams(callback, "api/password/verifySms", params("userId", userId, "smsCode", smsCode));
    }

    public void sendEmailVerify(ResponseCallback callback, String userId) {
        requestWithParams(callback, "api/password/sendEmail", params("userId", userId));
    }

    public void sendResetEmail(ResponseCallback callback, String resetId) {
        // Keyed by resetId rather than userId.
        requestWithParams(callback, "api/password/resendEmail", params("resetId", resetId));
    }

    public void checkAccount(ResponseCallback callback, String account) {
        requestWithParams(callback, "api/password/checkAccount", params("account", account));
    }

    public void modifyPassword(ResponseCallback callback, String account, String password, String smsCode) {
        requestWithParams(callback, "api/password/reset", params("account", account, "password", password, "smsCode", smsCode));
    }

    public void setPassword(ResponseCallback callback, String account, String password, String smsCode, String bindingUserGuId) {
        // Sends the same three values as modifyPassword plus a binding id. Here the caller passes
        // the binding id, while login reads it from UserManager.
        requestWithParams(callback, "api/password/set", params("account", account, "password", password,
                "smsCode", smsCode, "bindingUserGuId", bindingUserGuId));
    }

    public void updatePassword(ResponseCallback callback, String oldPassword, String newPassword) {
        // Asks for the current password instead of a code.
        requestWithParams(callback, "api/password/update", params("oldPassword", oldPassword, "newPassword", newPassword));
    }

    public void modifyNickName(ResponseCallback callback, String nickName) {
        requestWithParams(callback, "api/user/nickname", params("nickName", nickName));
    }

    public void uploadAvatar(ResponseCallback callback, UploadAvatar avatar) {
        // Sends a request object through requestWithBean instead of name, value pairs.
        requestWithBean(callback, avatar, "api/user/avatar");
    }

    public void checkIdentityByPassword(ResponseCallback callback, String password) {
        requestWithParams(callback, "api/identity/checkPassword", params("password", password));
    }

    public void checkPassword(ResponseCallback callback, String password) {
        // checkPassword and authPassword both forward to checkIdentityByPassword.
        checkIdentityByPassword(callback, password);
    }

    public void authPassword(ResponseCallback callback, String password) {
        checkIdentityByPassword(callback, password);
    }

    public void sendCheckIdentitySms(ResponseCallback callback) {
        // Takes no parameters; checkIdentityBySms then sends back the code the user receives.
        requestWithParams(callback, "api/identity/sendSms", params());
    }

    public void checkIdentityBySms(ResponseCallback callback, String smsCode) {
        requestWithParams(callback, "api/identity/checkSms", params("smsCode", smsCode));
    }

    public void bindMobile(ResponseCallback callback, String mobile, String smsCode) {
        requestWithParams(callback, "api/user/bindMobile", params("mobile", mobile, "smsCode", smsCode));
    }

    public void bindMobile(ResponseCallback callback, String mobile, String smsCode, String password) {
        // Uses the same path as the two-argument bindMobile, with a password added.
        requestWithParams(callback, "api/user/bindMobile", params("mobile", mobile, "smsCode", smsCode, "password", password));
    }

    public void changeMobile(ResponseCallback callback, String mobile, String smsCode) {
        requestWithParams(callback, "api/user/changeMobile", params("mobile", mobile, "smsCode", smsCode));
    }

    public void getMyEmail(ResponseCallback callback) {
        requestWithParams(callback, "api/user/email", params());
    }

    public void bindMailbox(ResponseCallback callback, String email) {
        // Sends a code to email; authEmail then sends the same email together with that code.
        requestWithParams(callback, "api/user/sendEmailCode", params("email", email));
    }

    public void authEmail(ResponseCallback callback, String email, String code) {
        requestWithParams(callback, "api/user/bindEmail", params("email", email, "code", code));
    }

    public void submitFeedBack(ResponseCallback callback, FeedBackRqs feedBack) {
        requestWithBean(callback, feedBack, "api/feedback/submit");
    }

    // ---- contacts and family

    public void getContactList(ResponseCallback callback, CommonListRqs rqs) {
        // Two ways to reach the same path: a CommonListRqs object, or the page index, page size
        // and type sent as pairs.
        requestWithBean(callback, rqs, "api/my/contact/list");
    }

    public void getContactList(ResponseCallback callback, int pageIndex, int pageSize, int type) {
        requestWithParams(callback, "api/my/contact/list", params("pageIndex", pageIndex, "pageSize", pageSize, "type", type));
    }

    public void getContactDetail(ResponseCallback callback, int contactId) {
        requestWithParams(callback, "api/my/contact/detail", params("id", contactId));
    }

    public void getContactDetail(ResponseCallback callback, int contactId, int userId) {
        // Adds userId to the id sent by the one-argument form; requestContactDetail forwards here.
        requestWithParams(callback, "api/my/contact/detail", params("id", contactId, "userId", userId));
    }

    public void requestContactDetail(ResponseCallback callback, int contactId, int userId) {
        getContactDetail(callback, contactId, userId);
    }

    public void getMyContactDetail(ResponseCallback callback) {
        // Sends no id at all, unlike the other contact-detail calls.
        requestWithParams(callback, "api/my/contact/myself", params());
    }

    public void checkContactName(ResponseCallback callback, String name, int contactId) {
        // The name goes under the key cName, together with the contact's id.
        requestWithParams(callback, "api/my/contact/checkName", params("cName", name, "id", contactId));
    }

    public void deleteContact(ResponseCallback callback, int contactId, int userId) {
        requestWithParams(callback, "api/my/contact/delete", params("id", contactId, "userId", userId));
    }

    /**
     * Saves a contact through the method the screen names (save, modify, saveMyself).
     */
    public void request(ResponseCallback callback, AddContactRqsV2 contact, String methodName) {
        // methodName is used unchanged as the request path, so the caller gives the whole path;
        // postRequest forwards here.
        requestWithBean(callback, contact, methodName);
    }

    public void postRequest(ResponseCallback callback, AddContactRqsV2 contact, String methodName) {
        request(callback, contact, methodName);
    }

    public void fetchCardTypes(ResponseCallback callback) {
        requestWithParams(callback, "api/dict/cardTypes", params());
    }

    public void fetchRelations(ResponseCallback callback, int type) {
        requestWithParams(callback, "api/dict/relations", params("type", type));
    }

    public void getRelationshipTypeList(ResponseCallback callback) {
        // Forwards with type 0.
        fetchRelations(callback, 0);
    }

    public void fetchAreas(ResponseCallback callback) {
        requestWithParams(callback, "api/dict/areas", params());
    }

    public void fetchFamilyMembers(ResponseCallback callback, int type) {
        requestWithParams(callback, "api/family/members", params("type", type));
    }

    public void getFamilyMembers(ResponseCallback callback, int memberId) {
        requestWithParams(callback, "api/family/member", params("id", memberId));
    }

    public void addFamilyMember(ResponseCallback callback, String name, int relationship, String relationshipText) {
        requestWithParams(callback, "api/family/add", params("cName", name, "relationship", relationship,
                "relationshipText", relationshipText));
    }

    /**
     * Forwards to addFamilyMember.
     */
    public void addMember(ResponseCallback callback, String name, int relationship, String relationshipText) {
        addFamilyMember(callback, name, relationship, relationshipText);
    }

    public void requestIntroData(ResponseCallback callback, int type) {
        requestWithParams(callback, "api/family/intro", params("type", type));
    }

    public void requestAssistant(ResponseCallback callback, String memberId) {
        requestWithParams(callback, "api/family/assistant", params("memberId", memberId));
    }

    public void enableAssistant(ResponseCallback callback, String assistantName) {
        requestWithParams(callback, "api/family/enableAssistant", params("name", assistantName));
    }

    // ---- policies and evaluations

    public void getPolicyListByCName(ResponseCallback callback, String cName) {
        requestWithParams(callback, "api/my/policy/byName", params("cName", cName));
    }

    public void deleteInsure(ResponseCallback callback, String insureNum, int policyType) {
        // insureNum is a String here but a Long on CartItem and InsurancePaymentInfo, so callers
        // must convert it.
        requestWithParams(callback, "api/my/policy/delete", params("insureNum", insureNum, "policyType", policyType));
    }

    /**
     * The policy's PDF.
     */
    public void downloadPolicy(ResponseCallback callback, String insureNum) {
        requestWithParams(callback, "api/my/policy/download", params("insureNum", insureNum));
    }

    public void getEvaluationList(ResponseCallback callback, String cName) {
        requestWithParams(callback, "api/evaluation/list", params("cName", cName));
    }

    public void getRptDetail(ResponseCallback callback, String cName, String identity) {
        requestWithParams(callback, "api/evaluation/report", params("cName", cName, "identity", identity));
    }

    // ---- counselors

    public void getCounselors(ResponseCallback callback) {
        requestWithParams(callback, "api/counselor/list", params());
    }

    public void getCounselorDetail(ResponseCallback callback) {
        requestWithParams(callback, "api/counselor/mine", params());
    }

    public void getCounselorInfo(ResponseCallback callback) {
        // Forwards to getCounselorDetail; getMyAdviserSimple reads the mineSimple path instead.
        getCounselorDetail(callback);
    }

    public void getMyAdviserSimple(ResponseCallback callback) {
        requestWithParams(callback, "api/counselor/mineSimple", params());
    }

    public void bindAdviser(ResponseCallback callback, String adviserNo) {
        requestWithParams(callback, "api/counselor/bind", params("adviserNo", adviserNo));
    }

    public void getCounselorComments(ResponseCallback callback, String adviserNo, int pageIndex, int pageSize) {
        // Pages through the adviser's comments using the given page index and page size.
        requestWithParams(callback, "api/counselor/comments", params("adviserNo", adviserNo, "pageIndex", pageIndex, "pageSize", pageSize));
    }

    public void submitCounselorScore(ResponseCallback callback, String adviserNo, float professionScore, float serviceScore,
                                     float responseScore, String content) {
        // The three scores are sent as floats just as given; no range is checked here.
        requestWithParams(callback, "api/counselor/score", params("adviserNo", adviserNo, "professionScore", professionScore,
                "serviceScore", serviceScore, "responseScore", responseScore, "content", content));
    }

    public void getServiceRecords(ResponseCallback callback, String adviserNo) {
        requestWithParams(callback, "api/counselor/records", params("adviserNo", adviserNo));
    }

    public void requestRecommendArticles(ResponseCallback callback, RecommendArticleRqs rqs) {
        requestWithBean(callback, rqs, "api/article/recommend");
    }

    // ---- money and red packages

    public void getUserMoney(ResponseCallback callback) {
        requestWithParams(callback, "api/my/money", params());
    }

    public void getUserGold(ResponseCallback callback) {
        // Forwards to getUserMoney, so gold comes from the same api/my/money reply.
        getUserMoney(callback);
    }

    public void getRedPackageCount(ResponseCallback callback) {
        requestWithParams(callback, "api/my/redPackage/count", params());
    }

    public void getRedPackageSource(ResponseCallback callback) {
        requestWithParams(callback, "api/my/redPackage/sources", params());
    }

    public void getRedPackageList(ResponseCallback callback, RedPackageRqs rqs) {
        requestWithBean(callback, rqs, "api/my/redPackage/list");
    }

    public void activateRedPackage(ResponseCallback callback, String code, String orderNum) {
        // Sends the package code together with an order number.
        requestWithParams(callback, "api/my/redPackage/activate", params("code", code, "orderNum", orderNum));
    }

    public void exchangeRedPackage(ResponseCallback callback, String code) {
        requestWithParams(callback, "api/my/redPackage/exchange", params("code", code));
    }

    public void getInviteInfo(ResponseCallback callback) {
        requestWithParams(callback, "api/my/invite", params());
    }

    // ---- tab pages

    public void requestMyLinks(ResponseCallback callback) {
        // The tab pages each load their links with no parameters.
        requestWithParams(callback, "api/links/my", params());
    }

    public void fetchFindLinks(ResponseCallback callback) {
        requestWithParams(callback, "api/links/find", params());
    }

    public void requestFirstPageLinks(ResponseCallback callback) {
        requestWithParams(callback, "api/links/firstPage", params());
    }

    public void requestBanner(ResponseCallback callback) {
        requestWithParams(callback, "api/banner/list", params());
    }

    public void requestCategoryTree(ResponseCallback callback) {
        requestWithParams(callback, "api/product/categoryTree", params());
    }

    /**
     * The privilege page's banners.
     */
    public void request(ResponseCallback callback) {
        // This no-argument overload of request has nothing to do with the contact-saving
        // request(callback, contact, methodName): it reads a fixed path.
        requestWithParams(callback, "api/my/privilege/banners", params());
    }

    /**
     * Ties the push client id to the signed-in user, so that the server pushes to this phone.
     */
    public void bindPushClient(ResponseCallback callback, String clientId) {
        requestWithParams(callback, "api/push/bind", params("clientId", clientId));
    }

    public void reportRead(ResponseCallback callback, int type, int notificationId) {
        // The notification id goes under the key id, next to its type.
        requestWithParams(callback, "api/push/read", params("type", type, "id", notificationId));
    }
}
