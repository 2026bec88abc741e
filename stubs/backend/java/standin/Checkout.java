package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

/**
 * The backend stand-in's checkout (amounts in fen, a gold bean a fen): the carts of insures waiting
 * to be ordered, under their ids (seeded from data/orders.json), settled with what the user's
 * wallet offers and the express fee of a paper policy; the user's shipping address; unfreezing
 * what a waiting order holds; and the order made from a cart. Balance, gold beans and a red
 * envelope pay first; what is left goes to a gateway, which holds them until it answers (the
 * gateway stand-ins never do) or the user unfreezes them.
 */
public class Checkout {
    static final int BALANCE = 1, GOLD = 2, ENVELOPE = 3;

    final Orders orders;
    final Wallet wallet;
    final Map<String, JsonObject> carts = new HashMap<>();
    final Map<Integer, JsonObject> addresses = new HashMap<>();

    Checkout(Backend backend, Orders orders, Wallet wallet) {
        this.orders = orders;
        this.wallet = wallet;
        JsonObject seed = JsonParser.parseString(backend.data("orders.json")).getAsJsonObject();
        for (JsonElement c : seed.getAsJsonArray("carts")) {
            carts.put(c.getAsJsonObject().get("uuid").getAsString(), c.getAsJsonObject());
        }
        backend.register("api/order/settlement", this::settlement);
        backend.register("api/account/balance", call -> balances(call.userId()));
        backend.register("api/account/unfreeze", this::unfreeze);
        backend.register("api/account/unlockRedEnvelope", wallet::unlock);
        backend.register("api/account/activateRedEnvelope", this::activate);
        backend.register("api/my/shipAddress/save", this::saveAddress);
        backend.register("api/order/create", this::create);
    }

    JsonObject cart(int userId, String uuid) throws Backend.Failure {
        JsonObject cart = uuid == null ? null : carts.get(uuid);
        if (cart == null || cart.get("userId").getAsInt() != userId) {
            throw new Backend.Failure(Backend.STATE_ERROR, "购物车不存在或已结算");
        }
        return cart;
    }

    long premium(JsonObject cart) throws Backend.Failure {
        return orders.productAndPlan(cart.get("planId").getAsInt())[1].get("price").getAsLong() * cart.getAsJsonArray("names").size();
    }

    /** A red envelope as the checkout shows it. */
    static JsonObject voucher(JsonObject envelope) {
        JsonObject v = new JsonObject();
        v.addProperty("voucherSerialNo", envelope.get("Id").getAsString());
        v.add("applyScopeDesc", envelope.get("UseScopeStatement"));
        v.add("expiredDate", envelope.get("PassTime"));
        v.addProperty("isFrozen", Wallet.state(envelope) == Wallet.FROZEN);
        if (envelope.has("OrderNum")) {
            v.add("orderNum", envelope.get("OrderNum"));
        }
        v.addProperty("cnyAmount", Wallet.fen(envelope.get("Price")));
        v.addProperty("thresholdAmount", Wallet.fen(envelope.get("CostLessPrice")));
        return v;
    }

    /** The user's balance and gold beans, each with what waiting orders hold of it, and envelopes. */
    JsonObject balances(int userId) throws Backend.Failure {
        JsonObject w = wallet.wallet(userId);
        JsonArray balances = new JsonArray();
        balances.add(balance(userId, BALANCE, "balance", Wallet.fen(w.get("Balance"))));
        balances.add(balance(userId, GOLD, "gold", w.get("UsableGold").getAsLong()));
        JsonArray envelopes = new JsonArray();
        for (JsonElement e : w.getAsJsonArray("envelopes")) {
            int state = Wallet.state(e.getAsJsonObject());
            if (state == Wallet.UNUSED || state == Wallet.FROZEN) {
                envelopes.add(voucher(e.getAsJsonObject()));
            }
        }
        JsonObject info = new JsonObject();
        info.add("accountBalances", balances);
        info.add("redEnvelopes", envelopes);
        return info;
    }

    JsonObject balance(int userId, int currency, String part, long amount) throws Backend.Failure {
        JsonArray frozen = new JsonArray();
        for (JsonObject order : orders.ordersOf(userId)) {
            long held = Orders.unpaid(order) && order.has("paid") ? Catalog.optInt(order.getAsJsonObject("paid"), part, 0) : 0;
            if (held > 0) {
                JsonObject policy = order.getAsJsonArray("policies").get(0).getAsJsonObject();
                JsonObject f = new JsonObject();
                f.addProperty("currencyId", currency);
                f.add("orderNum", order.get("orderNum"));
                f.add("productName", orders.productAndPlan(policy.get("planId").getAsInt())[0].get("productName"));
                f.addProperty("cnyAmount", held);
                frozen.add(f);
            }
        }
        JsonObject b = new JsonObject();
        b.addProperty("currencyId", currency);
        b.addProperty("cnyAmount", amount);
        b.add("frozenAccountBalances", frozen);
        return b;
    }

    Object settlement(Backend.Call call) throws Backend.Failure {
        int userId = call.userId();
        JsonObject cart = cart(userId, call.string("uuid"));
        JsonObject[] found = orders.productAndPlan(cart.get("planId").getAsInt());
        long premium = premium(cart);
        JsonObject item = new JsonObject();
        item.addProperty("insureNum", cart.get("insureNum").getAsLong());
        item.add("productName", found[0].get("productName"));
        item.add("productPlanName", found[1].get("planName"));
        item.add("productPlanId", cart.get("planId"));
        item.addProperty("premium", premium);
        item.addProperty("totalNum", cart.getAsJsonArray("names").size());
        item.add("insurantNames", cart.get("names"));
        item.add("insuranceForm", cart.get("insuranceForm"));
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject info = balances(userId);
        JsonObject best = null;
        for (JsonElement e : info.getAsJsonArray("redEnvelopes")) {
            JsonObject v = e.getAsJsonObject();
            if (!v.get("isFrozen").getAsBoolean() && v.get("thresholdAmount").getAsLong() <= premium
                    && (best == null || v.get("cnyAmount").getAsLong() > best.get("cnyAmount").getAsLong())) {
                best = v;
            }
        }
        JsonObject verification = new JsonObject();
        verification.add("bestRedEnvelope", best);
        JsonArray currencies = new JsonArray();
        currencies.add(BALANCE);
        currencies.add(GOLD);
        currencies.add(ENVELOPE);
        JsonObject settlement = new JsonObject();
        settlement.add("cartItems", items);
        settlement.add("currencyIds", currencies);
        settlement.add("accountBalanceInfo", info);
        settlement.add("shipAddress", addresses.get(userId));
        settlement.add("paymentCombinationVerificationResult", verification);
        settlement.addProperty("paymentType", 1);
        settlement.add("expressFeeAmount", cart.get("expressFee"));
        return settlement;
    }

    /** Gives back the balance and gold beans that a waiting order holds. */
    Object unfreeze(Backend.Call call) throws Backend.Failure {
        int userId = call.userId();
        JsonObject order = orders.order(userId, call.string("orderNum"));
        JsonObject paid = order.has("paid") ? order.getAsJsonObject("paid") : new JsonObject();
        long balance = Catalog.optInt(paid, "balance", 0), gold = Catalog.optInt(paid, "gold", 0);
        if (!Orders.unpaid(order) || balance + gold == 0) {
            throw new Backend.Failure(Backend.STATE_ERROR, "该订单没有冻结的余额或金豆");
        }
        JsonObject w = wallet.wallet(userId);
        w.addProperty("Balance", (Wallet.fen(w.get("Balance")) + balance) / 100.0);
        w.addProperty("FrozenBalance", Math.max(0, Wallet.fen(w.get("FrozenBalance")) - balance) / 100.0);
        w.addProperty("UsableGold", w.get("UsableGold").getAsLong() + gold);
        w.addProperty("FreezeGold", Math.max(0, w.get("FreezeGold").getAsLong() - gold));
        paid.addProperty("balance", 0);
        paid.addProperty("gold", 0);
        return true;
    }

    Object activate(Backend.Call call) throws Backend.Failure {
        JsonObject result = new JsonObject();
        try {
            result.add("redEnvelope", voucher(wallet.activate(call.userId(), call.string("voucherSerialNo"))));
            result.addProperty("success", true);
        } catch (Backend.Failure failure) {
            if (failure.state == Backend.STATE_SESSION_CLEARED) {
                throw failure;
            }
            result.addProperty("success", false);
            result.addProperty("errorInfo", failure.getMessage());
        }
        return result;
    }

    Object saveAddress(Backend.Call call) throws Backend.Failure {
        int userId = call.userId();
        JsonObject address = call.args.getAsJsonObject("address");
        for (String field : new String[]{"name", "mobileNo", "provinceCode", "address"}) {
            if (address == null || !address.has(field) || address.get(field).getAsString().trim().isEmpty()) {
                throw new Backend.Failure(Backend.STATE_ERROR, "请填写完整的寄送地址");
            }
        }
        addresses.put(userId, address);
        return true;
    }

    static JsonObject result(String error) {
        JsonObject result = new JsonObject();
        result.addProperty("success", error == null);
        result.addProperty("errorMsg", error);
        return result;
    }

    /**
     * Orders a cart as the app pays it: each part checked against the wallet and the totals against
     * the cart. Paid in full, the policies are paid; otherwise the order waits for the gateway,
     * holding what it used.
     */
    Object create(Backend.Call call) throws Backend.Failure {
        int userId = call.userId();
        JsonObject in = call.args.getAsJsonObject("order");
        JsonObject insurance = in.getAsJsonArray("insurancePaymentInfos").get(0).getAsJsonObject();
        String insureNum = insurance.get("insuranceNum").getAsString();
        JsonObject cart = null;
        for (JsonObject c : carts.values()) {
            if (c.get("userId").getAsInt() == userId && c.get("insureNum").getAsString().equals(insureNum)) {
                cart = c;
            }
        }
        if (cart == null) {
            return result("该投保单已提交或不存在");
        }
        long premium = premium(cart);
        boolean paper = insurance.has("needPaper") && insurance.get("needPaper").getAsBoolean();
        long express = paper ? cart.get("expressFee").getAsLong() : 0;
        if (paper && addresses.get(userId) == null) {
            return result("请添加寄送地址");
        }
        JsonObject w = wallet.wallet(userId);
        long balance = 0, gold = 0, envelopeValue = 0;
        JsonObject envelope = null;
        for (JsonElement e : in.has("paymentItemInfos") ? in.getAsJsonArray("paymentItemInfos") : new JsonArray()) {
            JsonObject item = e.getAsJsonObject();
            int currency = item.get("currencyId").getAsInt();
            if (currency == BALANCE) {
                balance = item.get("amount").getAsLong();
            } else if (currency == GOLD) {
                gold = item.get("amount").getAsLong();
            } else if (currency == ENVELOPE) {
                for (JsonElement v : w.getAsJsonArray("envelopes")) {
                    if (v.getAsJsonObject().get("Id").getAsString().equals(item.get("voucherNum").getAsString())) {
                        envelope = v.getAsJsonObject();
                    }
                }
                if (envelope == null || Wallet.state(envelope) != Wallet.UNUSED || Wallet.fen(envelope.get("CostLessPrice")) > premium) {
                    return result("该红包不可用于此订单");
                }
                envelopeValue = Math.min(Wallet.fen(envelope.get("Price")), premium);
            }
        }
        if (balance < 0 || balance > Wallet.fen(w.get("Balance"))) {
            return result("余额不足");
        }
        if (gold < 0 || gold > w.get("UsableGold").getAsLong()) {
            return result("金豆不足");
        }
        long payable = premium + express - balance - gold - envelopeValue;
        long gateway = in.has("gatewayPaymentItemInfo") ? in.getAsJsonObject("gatewayPaymentItemInfo").get("amount").getAsLong() : 0;
        if (payable < 0 || in.get("totalPayable").getAsLong() != payable || gateway != payable
                || in.get("totalBuyPrice").getAsLong() != premium || in.get("expressFee").getAsLong() != express) {
            return result("订单金额已变化，请刷新后重试");
        }
        JsonObject policy = orders.newPolicy(insureNum, cart.get("planId").getAsInt(), cart.get("applicant").getAsString(),
                cart.getAsJsonArray("names"), premium, LocalDate.now().plusDays(1));
        policy.addProperty("state", payable > 0 ? 1 : 2);
        JsonObject order = orders.newOrder(userId, policy);
        String orderNum = order.get("orderNum").getAsString();
        JsonObject paid = new JsonObject();
        paid.addProperty("gold", gold);
        paid.addProperty("balance", balance);
        paid.addProperty("envelope", envelopeValue);
        paid.addProperty("gateway", payable);
        order.addProperty("expressFee", express);
        if (paper) {
            order.add("shipAddress", addresses.get(userId));
        }
        order.add("paid", paid);
        order.addProperty("status", payable > 0 ? 2 : 4);
        Wallet.spend(w, balance, gold, envelope, order.get("orderNum"), payable > 0);
        carts.remove(cart.get("uuid").getAsString());
        JsonObject result = result(null);
        result.addProperty("orderNum", orderNum);
        result.addProperty("paymentType", payable > 0 ? 1 : 0);
        return result;
    }
}
