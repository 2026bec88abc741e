package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's insurance orders: an order begun on a plan from the product page waits
 * for its forms (the insurer's web pages, not here) under its insure number; an order with its
 * policies (seeded from data/orders.json, policy state 1 unpaid, 2 paid, 3 in force, 4 ended) is
 * paid with gold beans (100 to the yuan), balance and a red envelope, and the rest through a
 * gateway; from the order's detail the whole order goes to one of the gateways that
 * data/orders.json lists. A gateway payment holds what the order used until the gateway answers;
 * the gateway stand-ins never pay, so it stays held until the user unfreezes it.
 */
public class Orders {
    final Catalog catalog;
    final Wallet wallet;
    final Map<String, JsonObject> insures = new LinkedHashMap<>();
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** Each payment sent to a gateway, by its number, with the order it pays. */
    public final Map<String, String> payments = new HashMap<>();
    final JsonArray gateways;
    private int nextInsure = 1;
    private int nextPayment = 1;
    private int nextOrder = 1;

    Orders(Backend backend, Catalog catalog, Wallet wallet) {
        this.catalog = catalog;
        this.wallet = wallet;
        JsonObject seed = JsonParser.parseString(backend.data("orders.json")).getAsJsonObject();
        gateways = seed.getAsJsonArray("gateways");
        for (JsonElement o : seed.getAsJsonArray("orders")) {
            orders.put(o.getAsJsonObject().get("orderNum").getAsString(), o.getAsJsonObject());
        }
        backend.register("api/insure/create", this::create);
        backend.register("MyPolicy/GetInsureDetail", this::policyDetail);
        backend.register("api/insure/pay", this::payInfo);
        backend.register("api/insure/redEnvelopes", this::envelopes);
        backend.register("api/insure/activateRedEnvelope", this::activateForOrder);
        backend.register("api/insure/submitPay", this::submitPay);
        backend.register("api/insure/paySuccess", this::paySuccess);
        backend.register("api/my/order/detail", this::orderDetail);
        backend.register("api/my/insureNum", this::counts);
        backend.register("api/my/order/list", this::orderList);
        backend.register("api/my/policy/list", this::policyList);
        backend.register("api/my/order/delete", this::deleteOrder);
        backend.register("api/pay/ways", this::paymentWays);
        backend.register("api/pay/result", this::checkPayment);
        backend.register("api/pay/create", this::createPayment);
        backend.register("api/insure/save", this::save);
        backend.register("api/insure/payOrder", call -> payInfo(call, call.string("orderNum")));
    }

    /** The product and plan of a plan id. */
    JsonObject[] productAndPlan(int planId) throws Backend.Failure {
        for (JsonElement p : catalog.data.getAsJsonArray("products")) {
            for (JsonElement plan : p.getAsJsonObject().getAsJsonArray("plans")) {
                if (plan.getAsJsonObject().get("planId").getAsInt() == planId) {
                    return new JsonObject[]{p.getAsJsonObject(), plan.getAsJsonObject()};
                }
            }
        }
        throw new Backend.Failure(Backend.STATE_ERROR, "该计划不存在");
    }

    Object create(Backend.Call call) throws Backend.Failure {
        int userId = call.userId();
        JsonObject[] found = productAndPlan(call.integer("planId"));
        if (found[0].get("status").getAsInt() != 1) {
            throw new Backend.Failure(Backend.STATE_ERROR, "该产品暂不可购买");
        }
        String insureNum = String.valueOf(800000000000L + userId * 10000L + nextInsure++);
        JsonObject insure = new JsonObject();
        insure.addProperty("insureNum", insureNum);
        insure.addProperty("userId", userId);
        insure.addProperty("productId", found[0].get("productId").getAsInt());
        insure.addProperty("planId", call.integer("planId"));
        insure.add("genes", call.args.has("genes") ? call.args.get("genes") : new JsonArray());
        insure.addProperty("state", "fill");
        insures.put(insureNum, insure);
        JsonObject info = new JsonObject();
        info.addProperty("insureNum", insureNum);
        info.addProperty("planId", call.integer("planId"));
        info.addProperty("healthHold", Catalog.ints(found[0].get("categoryIds")).contains(2));
        JsonArray answer = new JsonArray();
        answer.add(info);
        return answer;
    }

    String newOrderNum() {
        return String.format("D%s%04d", LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE), nextOrder++);
    }

    /** A new unpaid order of the user's policy, its pay day tomorrow. */
    JsonObject newOrder(int userId, JsonObject policy) {
        JsonArray policies = new JsonArray();
        policies.add(policy);
        JsonObject order = new JsonObject();
        order.addProperty("orderNum", newOrderNum());
        order.addProperty("userId", userId);
        order.addProperty("createTime", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        order.addProperty("lastPaymentDay", LocalDate.now().plusDays(1).toString());
        order.add("policies", policies);
        orders.put(order.get("orderNum").getAsString(), order);
        return order;
    }

    /** A policy of a plan for the insured named, from its start day for a year. */
    JsonObject newPolicy(String insureNum, int planId, String applicant, JsonArray names, long premium, LocalDate start) throws Backend.Failure {
        JsonObject policy = new JsonObject();
        policy.addProperty("insureNum", insureNum);
        policy.add("productId", productAndPlan(planId)[0].get("productId"));
        policy.addProperty("planId", planId);
        policy.addProperty("applicant", applicant);
        policy.add("names", names);
        policy.addProperty("premium", premium);
        policy.addProperty("start", start.toString());
        policy.addProperty("end", start.plusYears(1).minusDays(1).toString());
        policy.addProperty("state", 1);
        return policy;
    }

    /** The name (field CName) among a person's answers of an insure form, null for none. */
    static String name(JsonElement answers) {
        if (answers != null && answers.isJsonArray()) {
            for (JsonElement a : answers.getAsJsonArray()) {
                JsonObject answer = a.getAsJsonObject();
                if (answer.has("model") && "CName".equals(answer.getAsJsonObject("model").get("FieldName").getAsString())
                        && answer.has("result") && !answer.get("result").getAsString().trim().isEmpty()) {
                    return answer.get("result").getAsString().trim();
                }
            }
        }
        return null;
    }

    /**
     * Saves the form of the insure that the user is filling (the latest begun on a product page) as
     * an unpaid order of its copies at the plan's price, for the applicant and insured it names,
     * from the start day chosen. An insured who holds the product already is asked about first
     * (2002) unless the form says to go on. Answers the insure number the order is paid under.
     */
    Object save(Backend.Call call) throws Backend.Failure {
        int userId = call.userId();
        JsonObject form = call.args.getAsJsonObject("insure");
        JsonObject insure = null;
        for (JsonObject i : insures.values()) {
            if (i.get("userId").getAsInt() == userId && i.get("state").getAsString().equals("fill")) {
                insure = i;
            }
        }
        if (insure == null) {
            throw new Backend.Failure(Backend.STATE_ERROR, "请先选择要投保的产品");
        }
        String start = form.has("StartInsureTime") ? form.get("StartInsureTime").getAsString() : "";
        if (start.length() < 10) {
            throw new Backend.Failure(Backend.STATE_ERROR, "请选择起保时间");
        }
        int planId = insure.get("planId").getAsInt();
        int count = Catalog.optInt(form, "BuyCount", 1);
        long premium = productAndPlan(planId)[1].get("price").getAsLong() * count;
        if (count < 1 || Math.round(form.get("SumPrice").getAsDouble() * 100) != premium) {
            throw new Backend.Failure(Backend.STATE_ERROR, "保费已变化，请重新投保");
        }
        String applicant = name(form.get("ApplicantData"));
        if (applicant == null) {
            throw new Backend.Failure(Backend.STATE_ERROR, "请填写投保人信息");
        }
        JsonArray names = new JsonArray();
        for (JsonElement group : form.has("InsurantData") ? form.getAsJsonArray("InsurantData") : new JsonArray()) {
            String insured = name(group);
            if (insured != null) {
                names.add(insured);
            }
        }
        if (names.size() == 0) {
            names.add(applicant);
        }
        if (form.get("IsVerifyInsurantBuyCount").getAsBoolean()) {
            for (JsonObject order : ordersOf(userId)) {
                for (JsonElement p : order.getAsJsonArray("policies")) {
                    JsonObject held = p.getAsJsonObject();
                    for (JsonElement name : names) {
                        if (held.get("productId").equals(insure.get("productId")) && held.getAsJsonArray("names").contains(name)) {
                            throw new Backend.Failure(2002, name.getAsString() + "已投保过该产品，是否继续投保？");
                        }
                    }
                }
            }
        }
        String insureNum = insure.get("insureNum").getAsString();
        JsonObject policy = newPolicy(insureNum, planId, applicant, names, premium, LocalDate.parse(start.substring(0, 10)));
        // the beneficiaries (0 none asked, 1 legal heirs, 2 those named) and the policy's password
        policy.addProperty("beneficiaryTypeId", Catalog.optInt(form, "BeneficiaryTypeId", 0));
        if (form.has("BeneficiaryData")) {
            policy.add("beneficiaries", form.get("BeneficiaryData"));
        }
        if (form.has("InsurePassword") && !form.get("InsurePassword").isJsonNull()) {
            policy.add("insurePassword", form.get("InsurePassword"));
        }
        newOrder(userId, policy);
        insure.addProperty("state", "saved");
        return insureNum;
    }

    public synchronized JsonObject insure(String insureNum) {
        return insures.get(insureNum);
    }

    JsonObject order(int userId, String orderNum) throws Backend.Failure {
        JsonObject order = orders.get(orderNum);
        if (order == null || order.get("userId").getAsInt() != userId) {
            throw new Backend.Failure(Backend.STATE_ERROR, "订单不存在");
        }
        return order;
    }

    /** The order that holds a policy of the user. */
    JsonObject orderOf(int userId, String insureNum) throws Backend.Failure {
        for (JsonObject order : orders.values()) {
            for (JsonElement p : order.getAsJsonArray("policies")) {
                if (p.getAsJsonObject().get("insureNum").getAsString().equals(insureNum) && order.get("userId").getAsInt() == userId) {
                    return order;
                }
            }
        }
        throw new Backend.Failure(Backend.STATE_ERROR, "保单不存在");
    }

    /** A policy of the user. */
    JsonObject policy(int userId, String insureNum) throws Backend.Failure {
        return policyOf(orderOf(userId, insureNum), insureNum);
    }

    static JsonObject policyOf(JsonObject order, String insureNum) {
        for (JsonElement p : order.getAsJsonArray("policies")) {
            if (p.getAsJsonObject().get("insureNum").getAsString().equals(insureNum)) {
                return p.getAsJsonObject();
            }
        }
        return order.getAsJsonArray("policies").get(0).getAsJsonObject();
    }

    static long premium(JsonObject order) {
        long fen = 0;
        for (JsonElement p : order.getAsJsonArray("policies")) {
            fen += p.getAsJsonObject().get("premium").getAsLong();
        }
        return fen;
    }

    /** What is left to pay of an order: its premium and express fee less what paid (or holds) part of it. */
    public static long payable(JsonObject order) {
        JsonObject paid = order.has("paid") ? order.getAsJsonObject("paid") : new JsonObject();
        return premium(order) + Catalog.optInt(order, "expressFee", 0) - Catalog.optInt(paid, "gold", 0)
                - Catalog.optInt(paid, "balance", 0) - Catalog.optInt(paid, "envelope", 0);
    }

    static boolean unpaid(JsonObject order) {
        return order.getAsJsonArray("policies").get(0).getAsJsonObject().get("state").getAsInt() == 1;
    }

    /** A policy's period as the app shows it. */
    static String period(JsonObject policy) {
        return policy.get("start").getAsString() + "至" + policy.get("end").getAsString();
    }

    /** A policy's state (1 unpaid, 2 paid, 3 in force, 4 ended) as the app's state codes. */
    static int appState(JsonObject policy) {
        return new int[]{0, 5, 6, 7, 12}[policy.get("state").getAsInt()];
    }

    static JsonObject item(String name, String value) {
        JsonObject item = new JsonObject();
        item.addProperty("cName", name);
        item.addProperty("value", value);
        return item;
    }

    Object policyDetail(Backend.Call call) throws Backend.Failure {
        String insureNum = call.string("insureNum");
        JsonObject policy = policy(call.userId(), insureNum);
        JsonObject[] found = productAndPlan(policy.get("planId").getAsInt());
        int state = policy.get("state").getAsInt();
        JsonObject model = new JsonObject();
        model.addProperty("ProductId", policy.get("productId").getAsInt());
        model.addProperty("PlanId", policy.get("planId").getAsInt());
        model.add("ProductName", found[0].get("productName"));
        model.add("PlanName", found[1].get("planName"));
        model.add("CompanyLogo", catalog.logo(found[0]));
        model.addProperty("CanVisitDetail", found[0].get("status").getAsInt() == 1);
        model.addProperty("IsCanDownloadPolicy", state >= 2);
        model.addProperty("PolicyDownloadUrl", "https://m.insurer.example/policy/" + insureNum + ".pdf");
        JsonObject item = new JsonObject();
        item.add("PolicyModel", model);
        JsonArray product = new JsonArray();
        product.add(item("保险期间", period(policy)));
        product.add(item("保费", String.format("%.2f元", policy.get("premium").getAsLong() / 100.0)));
        item.add("ProductInfo", product);
        JsonArray applicant = new JsonArray();
        applicant.add(item("姓名", policy.get("applicant").getAsString()));
        item.add("ApplicantInfo", applicant);
        JsonArray insurants = new JsonArray();
        for (JsonElement name : policy.getAsJsonArray("names")) {
            JsonArray one = new JsonArray();
            JsonObject row = item("姓名", name.getAsString());
            row.addProperty("keyCode", "insurant.cName");
            one.add(row);
            insurants.add(one);
        }
        item.add("InsurantInfo", insurants);
        JsonArray beneficiary = new JsonArray();
        int beneficiaryType = Catalog.optInt(policy, "beneficiaryTypeId", 1);
        if (beneficiaryType == 1) {
            beneficiary.add(item("受益人", "法定"));
        } else if (beneficiaryType == 2 && policy.has("beneficiaries")) {
            // each one named, with the other answers given for it
            for (JsonElement group : policy.getAsJsonArray("beneficiaries")) {
                List<String> answers = new ArrayList<>();
                for (JsonElement a : group.getAsJsonArray()) {
                    JsonObject answer = a.getAsJsonObject();
                    JsonObject field = answer.has("model") ? answer.getAsJsonObject("model") : new JsonObject();
                    if (answer.has("result") && answer.get("result").isJsonPrimitive() && field.has("Name")
                            && !"CName".equals(field.has("FieldName") ? field.get("FieldName").getAsString() : "")) {
                        answers.add(field.get("Name").getAsString() + " " + answer.get("result").getAsString());
                    }
                }
                String name = name(group);
                beneficiary.add(item("受益人", (name == null ? "" : name) + (answers.isEmpty() ? "" : "（" + String.join("，", answers) + "）")));
            }
        }
        item.add("BeneficiaryInfo", beneficiary);
        JsonObject detail = new JsonObject();
        detail.addProperty("PolicyState", state);
        detail.addProperty("IsProject", false);
        detail.addProperty("IsCanPay", state == 1);
        JsonArray list = new JsonArray();
        list.add(item);
        detail.add("PolicyList", list);
        return detail;
    }

    /**
     * What the pay screen shows of an unpaid order: its price, the ways it may be paid (1 Alipay,
     * 12 WeChat, 6 balance, 9 red envelope, 10 gold beans) and what the wallet offers.
     */
    Object payInfo(Backend.Call call) throws Backend.Failure {
        return payInfo(call, call.string("insureNum"));
    }

    Object payInfo(Backend.Call call, String insureNum) throws Backend.Failure {
        int userId = call.userId();
        JsonObject order = orderOf(userId, insureNum);
        if (!unpaid(order)) {
            throw new Backend.Failure(Backend.STATE_ERROR, "该订单已支付");
        }
        JsonObject policy = order.getAsJsonArray("policies").get(0).getAsJsonObject();
        JsonObject[] found = productAndPlan(policy.get("planId").getAsInt());
        JsonObject w = wallet.wallet(userId);
        JsonObject pay = new JsonObject();
        pay.add("OrderNum", order.get("orderNum"));
        pay.add("InsureNums", policy.get("insureNum"));
        pay.add("ProdName", found[0].get("productName"));
        pay.add("PlanName", found[1].get("planName"));
        pay.addProperty("Insurant", String.join("、", Catalog.strings(policy.getAsJsonArray("names"))));
        pay.addProperty("DeadLineText", period(policy));
        pay.addProperty("Premium", premium(order) / 100.0);
        pay.addProperty("PayWay", "1,12,6,9,10");
        // a paper policy is mailed where the product's seed data offers it (supportPost) or asks for it (needPost)
        pay.addProperty("NeedPost", Catalog.flag(found[0], "needPost"));
        pay.addProperty("SupportPost", Catalog.flag(found[0], "supportPost"));
        pay.add("GoldCount", w.get("UsableGold"));
        pay.add("FrozenGoldBean", w.get("FreezeGold"));
        pay.add("Balance", w.get("Balance"));
        pay.add("FrozenBalance", w.get("FrozenBalance"));
        boolean envelope = false;
        for (JsonElement e : w.getAsJsonArray("envelopes")) {
            envelope |= usable(e.getAsJsonObject(), order);
        }
        pay.addProperty("HasRedEnvelope", envelope);
        return pay;
    }

    /** An envelope this order may spend: unused (or held by this order) and the order worth enough. */
    static boolean usable(JsonObject envelope, JsonObject order) {
        int state = Wallet.state(envelope);
        boolean mine = state == Wallet.FROZEN && envelope.has("OrderNum")
                && envelope.get("OrderNum").getAsString().equals(order.get("orderNum").getAsString());
        return (state == Wallet.UNUSED || mine) && premium(order) / 100.0 >= envelope.get("CostLessPrice").getAsDouble();
    }

    Object envelopes(Backend.Call call) throws Backend.Failure {
        int userId = call.userId();
        JsonObject order = order(userId, call.string("orderNum"));
        JsonArray list = new JsonArray();
        for (JsonElement e : wallet.wallet(userId).getAsJsonArray("envelopes")) {
            JsonObject envelope = e.getAsJsonObject();
            int state = Wallet.state(envelope);
            if (state == Wallet.UNUSED || state == Wallet.FROZEN) {
                list.add(envelopeRow(envelope));
            }
        }
        return list;
    }

    /** A red envelope as the pay screens show it. */
    static JsonObject envelopeRow(JsonObject envelope) {
        JsonObject row = new JsonObject();
        row.add("RedEnvelopeId", envelope.get("Id"));
        row.add("Price", envelope.get("Price"));
        row.add("CostLessPrice", envelope.get("CostLessPrice"));
        row.addProperty("PassTime", java.sql.Date.valueOf(LocalDate.parse(envelope.get("PassTime").getAsString())).getTime());
        row.add("State", envelope.get("State"));
        if (envelope.has("OrderNum")) {
            row.add("OrderNum", envelope.get("OrderNum"));
        }
        return row;
    }

    /** Activates an envelope's code while paying an unpaid order, for the pay screens to choose. */
    Object activateForOrder(Backend.Call call) throws Backend.Failure {
        int userId = call.userId();
        if (!unpaid(order(userId, call.string("orderNum")))) {
            throw new Backend.Failure(Backend.STATE_ERROR, "该订单已支付");
        }
        return envelopeRow(wallet.activate(userId, call.string("redEnvelopeCode")));
    }

    /**
     * Pays an order: gold beans, balance and a red envelope first; what is left goes to the chosen
     * gateway (1 Alipay, 12 WeChat), which holds the used beans, balance and envelope until it
     * answers. Nothing left settles the order at once.
     */
    Object submitPay(Backend.Call call) throws Backend.Failure {
        int userId = call.userId();
        JsonObject order = order(userId, call.string("OrderNum"));
        if (!unpaid(order)) {
            throw new Backend.Failure(Backend.STATE_ERROR, "该订单已支付");
        }
        JsonObject w = wallet.wallet(userId);
        int gold = call.integer("Gold");
        double balance = call.args.has("Balance") ? call.args.get("Balance").getAsDouble() : 0;
        if (gold < 0 || gold > w.get("UsableGold").getAsInt()) {
            throw new Backend.Failure(Backend.STATE_ERROR, "金豆不足");
        }
        if (balance < 0 || balance > w.get("Balance").getAsDouble() + 0.005) {
            throw new Backend.Failure(Backend.STATE_ERROR, "余额不足");
        }
        JsonObject envelope = null;
        if (call.args.has("RedPacketId") && !call.args.get("RedPacketId").isJsonNull()) {
            for (JsonElement e : w.getAsJsonArray("envelopes")) {
                if (e.getAsJsonObject().get("Id").getAsInt() == call.integer("RedPacketId")) {
                    envelope = e.getAsJsonObject();
                }
            }
            if (envelope == null || !usable(envelope, order)) {
                throw new Backend.Failure(Backend.STATE_ERROR, "该红包不可用于此订单");
            }
        }
        double envelopePrice = envelope == null ? 0 : envelope.get("Price").getAsDouble();
        if (order.has("express")) {
            // a mailing chosen on an earlier try is chosen again or dropped
            order.remove("express");
            order.remove("expressFee");
        }
        if (call.args.has("IsExpressSend") && call.args.get("IsExpressSend").getAsBoolean()) {
            // mailed to the address given, for 15.00 under a premium of 300.00, as the pay screen shows
            JsonObject[] found = productAndPlan(order.getAsJsonArray("policies").get(0).getAsJsonObject().get("planId").getAsInt());
            JsonObject express = new JsonObject();
            for (String field : new String[]{"ExpressName", "ExpressMobile", "ExpressAddress"}) {
                String value = call.string(field);
                if (value == null || value.trim().isEmpty()) {
                    throw new Backend.Failure(Backend.STATE_ERROR, "请输入寄送信息");
                }
                express.addProperty(field, value.trim());
            }
            if (!Catalog.flag(found[0], "supportPost") && !Catalog.flag(found[0], "needPost")) {
                throw new Backend.Failure(Backend.STATE_ERROR, "该产品不提供纸质保单");
            }
            order.add("express", express);
            order.addProperty("expressFee", premium(order) < 30000 ? 1500 : 0);
        }
        double rest = (premium(order) + Catalog.optInt(order, "expressFee", 0)) / 100.0 - gold / 100.0 - balance - envelopePrice;
        int way = call.integer("OnlinePaymentId");
        if (rest > 0.005 && way != 1 && way != 12) {
            throw new Backend.Failure(Backend.STATE_ERROR, "请选择支付方式");
        }
        Wallet.spend(w, Math.round(balance * 100), gold, envelope, order.get("orderNum"), rest > 0.005);
        String bsId = newPayment(order);
        JsonObject paid = new JsonObject();
        paid.addProperty("gold", gold);
        paid.addProperty("balance", Math.round(balance * 100));
        paid.addProperty("envelope", Math.round(envelopePrice * 100));
        paid.addProperty("gateway", Math.round(Math.max(rest, 0) * 100));
        order.add("paid", paid);
        JsonObject answer = new JsonObject();
        answer.addProperty("BsId", bsId);
        if (rest > 0.005) {
            order.addProperty("status", 2);
            answer.addProperty("GatewayData", gatewayData(way, bsId, rest, order));
        } else {
            for (JsonElement p : order.getAsJsonArray("policies")) {
                p.getAsJsonObject().addProperty("state", 2);
            }
            order.addProperty("status", 4);
            answer.addProperty("GatewayData", "");
        }
        return answer;
    }

    /** A payment of the order sent to a gateway: its number, under which the order is kept. */
    String newPayment(JsonObject order) {
        String bsId = "B" + order.get("orderNum").getAsString() + "-" + nextPayment++;
        payments.put(bsId, order.get("orderNum").getAsString());
        return bsId;
    }

    /** What the gateway's app (12 WeChat, otherwise Alipay) is started with for the rest to pay. */
    static String gatewayData(int way, String bsId, double rest, JsonObject order) {
        return way == 12 ? weChatOrder(bsId, rest) : aliOrder(bsId, rest, order);
    }

    static String aliOrder(String bsId, double rest, JsonObject order) {
        // The string carries no sign or sign_type field, unlike the order strings that Alipay's
        // app payment takes, which must be signed with the merchant's key.
        return String.format("partner=\"2088000000000000\"&seller_id=\"pay@shop.example\"&out_trade_no=\"%s\"&subject=\"%s\"&total_fee=\"%.2f\"",
                bsId, order.get("orderNum").getAsString(), rest);
    }

    static String weChatOrder(String bsId, double rest) {
        JsonObject wx = new JsonObject();
        wx.addProperty("partnerid", "1900000000");
        wx.addProperty("prepayid", "wx" + bsId);
        wx.addProperty("noncestr", Long.toHexString(Double.doubleToLongBits(rest)));
        wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The sign here is only the hash of the payment number, unlike WeChat Pay's app payment,
        // which takes a signature over the request's fields made with the merchant's key.
        wx.addProperty("sign", Integer.toHexString(bsId.hashCode()));
        return wx.toString();
    }

    Object paySuccess(Backend.Call call) throws Backend.Failure {
        String orderNum = payments.get(call.string("bsId"));
        if (orderNum == null) {
            throw new Backend.Failure(Backend.STATE_ERROR, "支付记录不存在");
        }
        JsonObject order = order(call.userId(), orderNum);
        if (unpaid(order)) {
            throw new Backend.Failure(Backend.STATE_ERROR, "订单尚未支付成功");
        }
        JsonObject success = new JsonObject();
        success.addProperty("OrderNum", orderNum);
        success.addProperty("PayAmount", premium(order) / 100.0);
        return success;
    }

    /** An order with its policies and what paid it, in fen. */
    Object orderDetail(Backend.Call call) throws Backend.Failure {
        JsonObject order = order(call.userId(), call.string("orderNum"));
        JsonArray infos = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("policies")) {
            JsonObject policy = e.getAsJsonObject();
            JsonObject[] found = productAndPlan(policy.get("planId").getAsInt());
            JsonObject info = new JsonObject();
            info.addProperty("insureNum", Long.parseLong(policy.get("insureNum").getAsString()));
            info.add("productPlatformId", policy.get("productId"));
            info.add("productPlatformName", found[0].get("productName"));
            info.add("planPlatformId", policy.get("planId"));
            info.add("planPlatformName", found[1].get("planName"));
            info.add("companyLogo", catalog.logo(found[0]));
            info.add("names", policy.get("names"));
            info.addProperty("deallineText", period(policy));
            info.add("totalBuyPrice", policy.get("premium"));
            info.addProperty("state", appState(policy));
            infos.add(info);
        }
        JsonObject paid = order.has("paid") ? order.getAsJsonObject("paid") : new JsonObject();
        JsonObject detail = new JsonObject();
        detail.add("orderNum", order.get("orderNum"));
        detail.add("insuranceInfos", infos);
        detail.addProperty("totalBuyPrice", premium(order));
        detail.addProperty("totalPayableAmount", payable(order));
        detail.addProperty("expressFeeAmount", Catalog.optInt(order, "expressFee", 0));
        detail.addProperty("totalDiscount", 0);
        detail.addProperty("balancePayAmount", Catalog.optInt(paid, "balance", 0));
        detail.addProperty("goldenBeanPayAmount", Catalog.optInt(paid, "gold", 0));
        detail.addProperty("redEnvelopePayAmount", Catalog.optInt(paid, "envelope", 0));
        detail.add("lastPaymentDay", order.get("lastPaymentDay"));
        detail.add("paymentGiveInfos", new JsonArray());
        detail.add("createTime", order.get("createTime"));
        detail.addProperty("status", order.has("status") ? order.get("status").getAsInt() : unpaid(order) ? 1 : 4);
        return detail;
    }

    public java.util.List<JsonObject> ordersOf(int userId) {
        java.util.List<JsonObject> mine = new java.util.ArrayList<>();
        for (JsonObject order : orders.values()) {
            if (order.get("userId").getAsInt() == userId) {
                mine.add(order);
            }
        }
        return mine;
    }

    /** How many orders and policies each tab of "my orders" holds. */
    Object counts(Backend.Call call) throws Backend.Failure {
        int all = 0, waiting = 0, paid = 0, guarding = 0;
        for (JsonObject order : ordersOf(call.userId())) {
            boolean named = false;
            for (JsonElement p : order.getAsJsonArray("policies")) {
                if (!names(p.getAsJsonObject(), call.args)) {
                    continue;
                }
                named = true;
                int state = p.getAsJsonObject().get("state").getAsInt();
                paid += state >= 2 ? 1 : 0;
                guarding += state == 3 ? 1 : 0;
            }
            if (named) {
                all++;
                waiting += unpaid(order) ? 1 : 0;
            }
        }
        JsonObject counts = new JsonObject();
        counts.addProperty("allOrderNum", all);
        counts.addProperty("waitPayNum", waiting);
        counts.addProperty("paySuccessNum", paid);
        counts.addProperty("guarantingNum", guarding);
        counts.addProperty("unrenewalNum", 0);
        return counts;
    }

    /** The user's orders, newest first. */
    java.util.List<JsonObject> newestOf(int userId) {
        java.util.List<JsonObject> mine = ordersOf(userId);
        mine.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
        return mine;
    }

    /** Whether the policy is one the query asks for: with keyType 1, one that names the insured keyWord. */
    static boolean names(JsonObject policy, JsonObject query) {
        JsonElement word = query.get("keyWord");
        return Catalog.optInt(query, "keyType", 0) != 1 || word == null || word.isJsonNull()
                || Catalog.strings(policy.getAsJsonArray("names")).contains(word.getAsString());
    }

    /** A policy as a row of "my orders", with the buttons its state offers. */
    JsonObject policyRow(JsonObject order, JsonObject policy) throws Backend.Failure {
        JsonObject[] found = productAndPlan(policy.get("planId").getAsInt());
        int state = policy.get("state").getAsInt();
        JsonObject row = new JsonObject();
        row.addProperty("insureNum", Long.parseLong(policy.get("insureNum").getAsString()));
        row.add("orderNum", order.get("orderNum"));
        row.add("productName", found[0].get("productName"));
        row.add("planName", found[1].get("planName"));
        row.add("startDate", policy.get("start"));
        row.add("endDate", policy.get("end"));
        row.addProperty("orderStatus", unpaid(order) ? 1 : 4);
        row.add("orderCreateTime", order.get("createTime"));
        row.add("insuredPersonNameList", policy.get("names"));
        row.add("planId", policy.get("planId"));
        row.add("productId", policy.get("productId"));
        row.add("companyLogoUrl", catalog.logo(found[0]));
        row.add("payAmount", policy.get("premium"));
        row.add("userId", order.get("userId"));
        row.addProperty("deallineText", period(policy));
        row.addProperty("state", appState(policy));
        JsonArray buttons = new JsonArray();
        if (state >= 2) {
            buttons.add("110");
            buttons.add("107");
        }
        if (state == 3) {
            buttons.add("109");
        }
        row.add("showButtons", buttons);
        return row;
    }

    /** The user's orders, all or the unpaid (status 1), newest first, a page. */
    Object orderList(Backend.Call call) throws Backend.Failure {
        JsonObject query = call.args.getAsJsonObject("query");
        JsonObject page = call.args.has("page") ? call.args.getAsJsonObject("page") : new JsonObject();
        JsonArray rows = new JsonArray();
        for (JsonObject order : newestOf(call.userId())) {
            if (Catalog.optInt(query, "status", 0) == 1 && !unpaid(order)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("orderNum", order.get("orderNum"));
            row.add("createTime", order.get("createTime"));
            JsonArray buttons = new JsonArray();
            if (unpaid(order)) {
                buttons.add("201");
                buttons.add("203");
            }
            buttons.add("202");
            row.add("orderButtons", buttons);
            row.addProperty("insureCount", order.getAsJsonArray("policies").size());
            row.addProperty("totalPremium", premium(order));
            row.addProperty("orderStatus", unpaid(order) ? 1 : 4);
            JsonArray policies = new JsonArray();
            for (JsonElement p : order.getAsJsonArray("policies")) {
                policies.add(policyRow(order, p.getAsJsonObject()));
            }
            row.add("appInsuranceInfoList", policies);
            rows.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", Catalog.page(rows, Catalog.optInt(page, "pageIndex", 1), Catalog.optInt(page, "pageSize", 10)));
        answer.addProperty("total", rows.size());
        return answer;
    }

    /** The user's paid policies (status 1), those in force (2), or those to renew (3), a page. */
    Object policyList(Backend.Call call) throws Backend.Failure {
        JsonObject query = call.args.getAsJsonObject("query");
        JsonObject page = call.args.has("page") ? call.args.getAsJsonObject("page") : new JsonObject();
        int status = Catalog.optInt(query, "status", 1);
        JsonArray rows = new JsonArray();
        for (JsonObject order : ordersOf(call.userId())) {
            for (JsonElement p : order.getAsJsonArray("policies")) {
                int state = p.getAsJsonObject().get("state").getAsInt();
                if (((status == 1 && state >= 2) || (status == 2 && state == 3)) && names(p.getAsJsonObject(), query)) {
                    rows.add(policyRow(order, p.getAsJsonObject()));
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("data", Catalog.page(rows, Catalog.optInt(page, "pageIndex", 1), Catalog.optInt(page, "pageSize", 10)));
        answer.addProperty("total", rows.size());
        return answer;
    }

    Object deleteOrder(Backend.Call call) throws Backend.Failure {
        JsonObject order = order(call.userId(), call.string("orderNum"));
        if (!unpaid(order)) {
            throw new Backend.Failure(Backend.STATE_ERROR, "已支付的订单不能删除");
        }
        orders.remove(order.get("orderNum").getAsString());
        return true;
    }

    /** The gateways (11 Alipay, 12 WeChat, 13 UnionPay) that may pay an unpaid order. */
    Object paymentWays(Backend.Call call) throws Backend.Failure {
        JsonObject order = order(call.userId(), call.string("orderNum"));
        if (!unpaid(order)) {
            throw new Backend.Failure(Backend.STATE_ERROR, "该订单已支付");
        }
        JsonArray ways = new JsonArray();
        for (JsonElement code : gateways) {
            JsonObject way = new JsonObject();
            way.add("gatewayCode", code);
            ways.add(way);
        }
        JsonObject answer = new JsonObject();
        answer.add("paymentWays", ways);
        return answer;
    }

    /**
     * Whether an order may go to a gateway as the app shows it: still unpaid, and for the amount
     * the server holds. The answer says so in success and errorMsg.
     */
    Object checkPayment(Backend.Call call) throws Backend.Failure {
        JsonObject payment = call.args.getAsJsonObject("payment");
        JsonObject order = order(call.userId(), payment.get("orderNum").getAsString());
        JsonObject answer = new JsonObject();
        answer.add("orderNum", order.get("orderNum"));
        answer.add("paymentType", payment.get("paymentType"));
        String error = !unpaid(order) ? "该订单已支付"
                : payment.get("totalPayable").getAsLong() != payable(order) ? "订单金额已变化，请刷新后重试" : null;
        answer.addProperty("success", error == null);
        answer.addProperty("errorMsg", error);
        return answer;
    }

    /** A gateway payment of the whole order: the data the gateway's app is started with. */
    Object createPayment(Backend.Call call) throws Backend.Failure {
        JsonObject payment = call.args.getAsJsonObject("payment");
        JsonObject order = order(call.userId(), payment.get("orderNum").getAsString());
        if (!unpaid(order)) {
            throw new Backend.Failure(Backend.STATE_ERROR, "该订单已支付");
        }
        int gateway = payment.get("gatewayId").getAsInt();
        if (!gateways.contains(new com.google.gson.JsonPrimitive(gateway))) {
            throw new Backend.Failure(Backend.STATE_ERROR, "不支持该支付方式");
        }
        String bsId = newPayment(order);
        double rest = payable(order) / 100.0;
        JsonObject info = new JsonObject();
        info.addProperty("appClientData", gatewayData(gateway, bsId, rest, order));
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("gatewayPaymentInfo", info);
        return answer;
    }

    public synchronized JsonObject order(String orderNum) {
        return orders.get(orderNum);
    }
}
