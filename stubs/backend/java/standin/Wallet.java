/*
 * Keeps one JSON wallet per user id in memory: seeded users come from the parsed file, and any
 * other id gets a zeroed wallet the first time wallet() sees it. The constructor registers eight
 * backend paths, and each handler reads or edits the wallet of the calling user. Balances are held
 * in yuan, but spend() does its sums in whole fen through fen() so that rounding does not build
 * up. When an order is held, spend() moves balance and gold into the frozen counters and marks the
 * envelope FROZEN with that order number, and unlock() reverses this. Activation codes are removed
 * from the shared data object once used, and envelope ids count up from 9500 across all users.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

/**
 * The backend stand-in's wallets: a user's balance, gold beans and red envelopes, the envelopes
 * that a code activates (each code once), unfreezing what an unpaid order holds, and the invite
 * code (YQ and the user id) that a friend exchanges once for the invite envelope. Seeded from
 * data/wallets.json; a user without a seed starts empty.
 */
public class Wallet {
    static final int UNUSED = 1, USED = 2, EXPIRED = 3, DEPRECATED = 4, FROZEN = 5;

    final JsonObject data;
    final Backend backend;
    private final Map<Integer, JsonObject> wallets = new HashMap<>();
    private int nextEnvelopeId = 9500;

    Wallet(Backend backend) {
        this.backend = backend;
        data = JsonParser.parseString(backend.data("wallets.json")).getAsJsonObject();
        for (JsonElement w : data.getAsJsonArray("wallets")) {
            wallets.put(w.getAsJsonObject().get("userId").getAsInt(), w.getAsJsonObject());
        }
        backend.register("api/my/money", this::money);
        backend.register("api/my/redPackage/count", this::count);
        backend.register("api/my/redPackage/sources", call -> data.get("sources"));
        backend.register("api/my/redPackage/list", this::list);
        backend.register("api/my/redPackage/activate", this::activate);
        backend.register("api/insure/unlockFrozen", this::unlock);
        backend.register("api/my/invite", this::invite);
        backend.register("api/my/redPackage/exchange", this::exchange);
    }

    public synchronized JsonObject wallet(int userId) {
        return wallets.computeIfAbsent(userId, id -> {
            JsonObject w = new JsonObject();
            w.addProperty("userId", id);
            w.addProperty("Balance", 0);
            w.addProperty("FrozenBalance", 0);
            w.addProperty("UsableGold", 0);
            w.addProperty("FreezeGold", 0);
            w.addProperty("TotalGold", 0);
            w.add("envelopes", new JsonArray());
            return w;
        });
    }

    static long fen(JsonElement yuan) {
        return Math.round(yuan.getAsDouble() * 100);
    }

    /**
     * Spends balance (fen), gold beans and an envelope on an order: held for the order while a
     * gateway has the rest to pay, spent for good when nothing is left.
     */
    static void spend(JsonObject w, long balance, long gold, JsonObject envelope, JsonElement orderNum, boolean held) {
        w.addProperty("Balance", (fen(w.get("Balance")) - balance) / 100.0);
        w.addProperty("UsableGold", w.get("UsableGold").getAsLong() - gold);
        if (held) {
            w.addProperty("FrozenBalance", (fen(w.get("FrozenBalance")) + balance) / 100.0);
            w.addProperty("FreezeGold", w.get("FreezeGold").getAsLong() + gold);
        }
        if (envelope != null) {
            envelope.addProperty("State", held ? FROZEN : USED);
            if (held) {
                envelope.add("OrderNum", orderNum);
            } else {
                envelope.remove("OrderNum");
            }
        }
    }

    static int state(JsonObject e) {
        return e.get("State").getAsInt();
    }

    int countState(JsonObject w, int... states) {
        int n = 0;
        for (JsonElement e : w.getAsJsonArray("envelopes")) {
            for (int s : states) {
                if (state(e.getAsJsonObject()) == s) n++;
            }
        }
        return n;
    }

    Object money(Backend.Call call) throws Backend.Failure {
        JsonObject w = wallet(call.userId());
        JsonObject m = new JsonObject();
        m.add("Balance", w.get("Balance"));
        m.addProperty("UsableGold", w.get("UsableGold").getAsString());
        m.addProperty("FreezeGold", w.get("FreezeGold").getAsString());
        m.addProperty("TotalGold", w.get("TotalGold").getAsString());
        m.addProperty("UnusedRedEnvelopeCount", String.valueOf(countState(w, UNUSED)));
        return m;
    }

    Object count(Backend.Call call) throws Backend.Failure {
        JsonObject w = wallet(call.userId());
        JsonObject c = new JsonObject();
        c.addProperty("All", w.getAsJsonArray("envelopes").size());
        c.addProperty("Unused", countState(w, UNUSED, FROZEN));
        c.addProperty("Used", countState(w, USED));
        c.addProperty("Expire", countState(w, EXPIRED, DEPRECATED));
        return c;
    }

    /** A page of ten envelopes of a kind (0 all, 1 unused, 2 used, 3 expired) and a source (0 all). */
    Object list(Backend.Call call) throws Backend.Failure {
        JsonObject w = wallet(call.userId());
        int type = call.integer("type");
        String source = String.valueOf(call.integer("source"));
        JsonArray found = new JsonArray();
        for (JsonElement e : w.getAsJsonArray("envelopes")) {
            JsonObject envelope = e.getAsJsonObject();
            int s = state(envelope);
            boolean kind = type == 0 || (type == 1 && (s == UNUSED || s == FROZEN)) || (type == 2 && s == USED)
                    || (type == 3 && (s == EXPIRED || s == DEPRECATED));
            if (kind && (source.equals("0") || source.equals(envelope.get("source").getAsString()))) {
                JsonObject row = envelope.deepCopy();
                row.addProperty("GiveSourceText", sourceName(envelope.get("source").getAsString()));
                found.add(row);
            }
        }
        JsonObject page = new JsonObject();
        page.add("DataList", Catalog.page(found, call.integer("pageIndex"), 10));
        page.addProperty("TotalCount", found.size());
        return page;
    }

    String sourceName(String id) {
        for (JsonElement s : data.getAsJsonArray("sources")) {
            if (s.getAsJsonObject().get("Id").getAsString().equals(id)) {
                return s.getAsJsonObject().get("Name").getAsString();
            }
        }
        return "";
    }

    Object activate(Backend.Call call) throws Backend.Failure {
        return activate(call.userId(), call.string("code"));
    }

    /** Puts the envelope of an activation code into the user's wallet; each code works once. */
    JsonObject activate(int userId, String code) throws Backend.Failure {
        JsonObject w = wallet(userId);
        code = code == null ? "" : code.trim().toUpperCase();
        JsonObject codes = data.getAsJsonObject("codes");
        if (!codes.has(code)) {
            throw new Backend.Failure(Backend.STATE_ERROR, "激活码无效或已被使用");
        }
        return give(w, codes.remove(code).getAsJsonObject());
    }

    /** A new unused envelope in the wallet, made as the template says. */
    JsonObject give(JsonObject w, JsonObject template) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("Id", nextEnvelopeId++);
        envelope.add("Price", template.get("Price"));
        envelope.add("CostLessPrice", template.get("CostLessPrice"));
        envelope.addProperty("State", UNUSED);
        envelope.add("source", template.get("source"));
        envelope.add("UseScopeStatement", template.get("UseScopeStatement"));
        envelope.addProperty("PassTime", LocalDate.now().plusDays(template.get("days").getAsInt()).toString());
        w.getAsJsonArray("envelopes").add(envelope);
        return envelope;
    }

    /**
     * Gives back what unpaid orders hold: 1 their balance, 2 their gold beans, otherwise the red
     * envelope of the order named.
     */
    Object unlock(Backend.Call call) throws Backend.Failure {
        JsonObject w = wallet(call.userId());
        int type = call.integer("type");
        for (JsonObject order : backend.orders.ordersOf(call.userId())) {
            if (Orders.unpaid(order) && order.has("paid") && (type == 1 || type == 2 || order.get("orderNum").getAsString().equals(call.string("orderNum")))) {
                order.getAsJsonObject("paid").addProperty(type == 1 ? "balance" : type == 2 ? "gold" : "envelope", 0);
            }
        }
        if (type == 1) {
            w.addProperty("Balance", w.get("Balance").getAsDouble() + w.get("FrozenBalance").getAsDouble());
            w.addProperty("FrozenBalance", 0);
        } else if (type == 2) {
            w.addProperty("UsableGold", w.get("UsableGold").getAsInt() + w.get("FreezeGold").getAsInt());
            w.addProperty("FreezeGold", 0);
        } else {
            boolean found = false;
            for (JsonElement e : w.getAsJsonArray("envelopes")) {
                JsonObject envelope = e.getAsJsonObject();
                if (state(envelope) == FROZEN && envelope.has("OrderNum")
                        && envelope.get("OrderNum").getAsString().equals(call.string("orderNum"))) {
                    envelope.addProperty("State", UNUSED);
                    envelope.remove("OrderNum");
                    found = true;
                }
            }
            if (!found) {
                throw new Backend.Failure(Backend.STATE_ERROR, "没有被该订单冻结的红包");
            }
        }
        return true;
    }

    Object invite(Backend.Call call) throws Backend.Failure {
        int userId = call.userId();
        JsonObject invite = data.getAsJsonObject("invite");
        JsonObject answer = new JsonObject();
        answer.addProperty("InviteCode", "YQ" + userId);
        answer.addProperty("RegisterUrl", invite.get("registerUrl").getAsString() + "?inviteCode=YQ" + userId);
        answer.add("RedEnvelopeRuleUrl", invite.get("ruleUrl"));
        answer.addProperty("IsGetRedEnvelope", !wallet(userId).has("invitedBy"));
        return answer;
    }

    /** Exchanges a friend's invite code for the invite envelope, once per user. */
    Object exchange(Backend.Call call) throws Backend.Failure {
        int userId = call.userId();
        JsonObject w = wallet(userId);
        String code = call.string("code") == null ? "" : call.string("code").trim().toUpperCase();
        Integer friend = code.matches("YQ\\d{1,9}") ? Integer.valueOf(code.substring(2)) : null;
        if (w.has("invitedBy")) {
            throw new Backend.Failure(Backend.STATE_ERROR, "您已兑换过邀请红包");
        }
        if (friend == null || !backend.accounts.accounts.containsKey(friend)) {
            throw new Backend.Failure(Backend.STATE_ERROR, "邀请码无效");
        }
        if (friend == userId) {
            throw new Backend.Failure(Backend.STATE_ERROR, "不能使用自己的邀请码");
        }
        w.addProperty("invitedBy", friend);
        return give(w, data.getAsJsonObject("invite").getAsJsonObject("envelope"));
    }
}
