package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The backend stand-in's insurance orders: an order begun on a plan from the product page, with
 * the genes chosen there, waits for its forms (the insurer's web pages, not here) under its
 * insure number.
 */
public class Orders {
    final Catalog catalog;
    final Map<String, JsonObject> insures = new LinkedHashMap<>();
    private int nextInsure = 1;

    Orders(Backend backend, Catalog catalog) {
        this.catalog = catalog;
        backend.register("api/insure/create", this::create);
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
        String insureNum = String.format("I%08d%04d", userId, nextInsure++);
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

    public synchronized JsonObject insure(String insureNum) {
        return insures.get(insureNum);
    }
}
