package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The backend stand-in's shop window: the app's version, the home ads and subjects, the link
 * lists, the products with their filter and sort, a product's detail, and the rule of a plan: its
 * genes with the chosen values, its protected items and the trial price those choices give, and
 * the occupation tree with each occupation's risk class. Seeded from data/catalog.json; favourites and footprints are kept per user.
 */
public class Catalog {
    final JsonObject data;
    private final Map<Integer, Set<String>> favourites = new HashMap<>();
    private final Map<Integer, List<String>> footprints = new HashMap<>();
    private final Map<String, String> visitDays = new HashMap<>();

    Catalog(Backend backend) {
        data = JsonParser.parseString(backend.data("catalog.json")).getAsJsonObject();
        backend.register("api/app/version", call -> data.get("version"));
        backend.register("api/home/ad", call -> data.get("ad"));
        backend.register("api/subject/list", call -> page(data.getAsJsonArray("subjects"), call.integer("PageIndex"), call.integer("PageSize")));
        backend.register("api/links/find", call -> data.getAsJsonObject("links").get("find"));
        backend.register("api/links/my", call -> data.getAsJsonObject("links").get("my"));
        backend.register("api/product/filter", this::filter);
        backend.register("api/product/detail", this::detail);
        backend.register("api/product/rule", this::rule);
        backend.register("api/product/comments", this::comments);
        backend.register("api/my/collect/state", call -> favourites(call.userId()).contains(key(call)));
        backend.register("api/my/collect/submit", this::collect);
        backend.register("api/my/footprint/submit", this::footprint);
    }

    static JsonArray page(JsonArray all, int pageIndex, int pageSize) {
        JsonArray page = new JsonArray();
        int from = (Math.max(pageIndex, 1) - 1) * (pageSize <= 0 ? 10 : pageSize);
        for (int i = from; i < all.size() && i < from + (pageSize <= 0 ? 10 : pageSize); i++) {
            page.add(all.get(i));
        }
        return page;
    }

    public JsonObject product(int productId) throws Backend.Failure {
        for (JsonElement product : data.getAsJsonArray("products")) {
            if (product.getAsJsonObject().get("productId").getAsInt() == productId) {
                return product.getAsJsonObject();
            }
        }
        throw new Backend.Failure(Backend.STATE_ERROR, "该产品不存在或已下架");
    }

    static JsonObject plan(JsonObject product, int planId) throws Backend.Failure {
        for (JsonElement plan : product.getAsJsonArray("plans")) {
            if (planId == 0 || plan.getAsJsonObject().get("planId").getAsInt() == planId) {
                return plan.getAsJsonObject();
            }
        }
        throw new Backend.Failure(Backend.STATE_ERROR, "该计划不存在");
    }

    static Set<Integer> ints(JsonElement array) {
        Set<Integer> set = new HashSet<>();
        if (array != null && array.isJsonArray()) {
            for (JsonElement e : array.getAsJsonArray()) {
                set.add(e.getAsInt());
            }
        }
        return set;
    }

    static java.util.List<String> strings(JsonArray array) {
        java.util.List<String> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsString());
        }
        return list;
    }

    static boolean flag(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static int optInt(JsonObject o, String name, int otherwise) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? otherwise : e.getAsInt();
    }

    /** Products of a category, company and filter items, for an age, in the asked order, a page. */
    Object filter(Backend.Call call) {
        JsonObject a = call.args;
        Set<Integer> cates = ints(a.get("cateList"));
        if (a.has("insureCategoryId") && !a.get("insureCategoryId").isJsonNull()) {
            cates.add(a.get("insureCategoryId").getAsInt());
        }
        Set<Integer> items = ints(a.get("filterItemIdList"));
        int company = optInt(a, "companyId", 0);
        int age = optInt(a, "age", -1);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            Set<Integer> pc = ints(p.get("categoryIds"));
            Set<Integer> pi = ints(p.get("filterItemIds"));
            if (!cates.isEmpty() && java.util.Collections.disjoint(cates, pc)) continue;
            if (company != 0 && p.get("companyId").getAsInt() != company) continue;
            if (!pi.containsAll(items)) continue;
            if (age >= 0 && (age < p.get("minAge").getAsInt() || age > p.get("maxAge").getAsInt())) continue;
            found.add(p);
        }
        int sort = optInt(a, "sortType", 0);
        if (sort == 1) found.sort(Comparator.comparingInt((JsonObject p) -> -p.get("saleCount").getAsInt()));
        if (sort == 2) found.sort(Comparator.comparingLong(p -> p.getAsJsonArray("plans").get(0).getAsJsonObject().get("price").getAsLong()));
        if (sort == 3) found.sort(Comparator.comparing((JsonObject p) -> p.get("praise").getAsString()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject p : found) {
            list.add(simple(p));
        }
        JsonObject result = new JsonObject();
        result.add("productList", page(list, optInt(a, "pageNum", 1), optInt(a, "pageSize", 10)));
        result.addProperty("productCount", found.size());
        result.add("cateList", data.get("categories"));
        result.add("filterItemList", data.get("filterTypes"));
        // the companies of the products found, for the company filter and a company's header
        JsonArray owners = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("companies")) {
            for (JsonObject p : found) {
                if (p.get("companyId").equals(c.getAsJsonObject().get("companyId"))) {
                    owners.add(c);
                    break;
                }
            }
        }
        result.add("companyList", owners);
        return result;
    }

    JsonObject company(int companyId) {
        for (JsonElement c : data.getAsJsonArray("companies")) {
            if (c.getAsJsonObject().get("companyId").getAsInt() == companyId) {
                return c.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /** The logo of the product's company. */
    JsonElement logo(JsonObject product) {
        return company(product.get("companyId").getAsInt()).get("mobileLogoUrl");
    }

    /** A product as a list row: its first plan, price and first protected items. */
    JsonObject simple(JsonObject p) {
        JsonObject plan = p.getAsJsonArray("plans").get(0).getAsJsonObject();
        JsonObject row = new JsonObject();
        row.addProperty("proProductId", p.get("productId").getAsInt());
        row.addProperty("proProductPlanId", plan.get("planId").getAsInt());
        row.addProperty("productName", p.get("productName").getAsString());
        row.addProperty("planName", plan.get("planName").getAsString());
        row.add("companyLogoUrl", logo(p));
        JsonArray features = new JsonArray();
        for (JsonElement f : p.getAsJsonArray("features")) {
            JsonObject feature = new JsonObject();
            feature.add("content", f);
            features.add(feature);
        }
        row.add("features", features);
        JsonArray trial = new JsonArray();
        for (JsonElement i : plan.getAsJsonArray("items")) {
            JsonObject item = i.getAsJsonObject();
            JsonObject t = new JsonObject();
            t.add("name", item.get("name"));
            t.addProperty("fullPremium", item.get("fullPremium").getAsString() + item.get("unit").getAsString());
            trial.add(t);
        }
        row.add("protectTrialItemList", trial);
        row.add("saleCount", p.get("saleCount"));
        row.add("praise", p.get("praise"));
        row.addProperty("price", Math.round(plan.get("price").getAsLong() * plan.get("originalRate").getAsDouble()));
        row.add("preferentialPrice", plan.get("price"));
        return row;
    }

    Object detail(Backend.Call call) throws Backend.Failure {
        JsonObject p = product(call.integer("productId"));
        JsonObject detail = new JsonObject();
        for (String name : new String[]{"productId", "baseProductId", "productName", "saleCount", "status"}) {
            detail.add(name, p.get(name));
        }
        detail.add("companyLogo", logo(p));
        JsonArray plans = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("plans")) {
            JsonObject plan = e.getAsJsonObject().deepCopy();
            for (String own : new String[]{"price", "originalRate", "goldenBean", "items", "genes", "insurantDateLimit", "insurantAgeLimit"}) {
                plan.remove(own);
            }
            plan.add("productId", p.get("productId"));
            for (String list : new String[]{"labelList", "productReadingList", "insuranceInstructionList", "flowsheetList", "benefitList", "faqsList"}) {
                if (!plan.has(list)) {
                    plan.add(list, new JsonArray());
                }
            }
            plans.add(plan);
        }
        detail.add("planList", plans);
        return detail;
    }

    /**
     * The rule of a plan for the chosen genes: each gene takes the chosen value when one of its
     * choices allows it, the items a gene sets show its value, and the price is the plan's price
     * by the rate of each choice.
     */
    Object rule(Backend.Call call) throws Backend.Failure {
        JsonObject asked = call.args.getAsJsonObject("rule");
        JsonObject plan = plan(product(asked.get("productId").getAsInt()), asked.get("planId").getAsInt());
        Map<String, String> chosen = new HashMap<>();
        if (asked.has("genes") && asked.get("genes").isJsonArray()) {
            for (JsonElement g : asked.getAsJsonArray("genes")) {
                JsonObject gene = g.getAsJsonObject();
                if (gene.has("key") && gene.has("value") && !gene.get("value").isJsonNull()) {
                    chosen.put(gene.get("key").getAsString(), gene.get("value").getAsString());
                }
            }
        }
        JsonObject rule = new JsonObject();
        JsonArray genes = new JsonArray();
        JsonArray items = plan.getAsJsonArray("items").deepCopy();
        double price = plan.get("price").getAsDouble();
        String notice = null;
        for (JsonElement e : plan.getAsJsonArray("genes")) {
            JsonObject gene = e.getAsJsonObject().deepCopy();
            String value = chosen.containsKey(gene.get("key").getAsString()) ? chosen.get(gene.get("key").getAsString())
                    : gene.get("defaultValue").getAsString();
            JsonObject option = option(gene, value);
            if (option == null) {
                notice = gene.get("name").getAsString() + "不能选择" + value;
                value = gene.get("defaultValue").getAsString();
                option = option(gene, value);
            }
            gene.addProperty("defaultValue", value);
            if (option != null) {
                price *= rate(option, value);
                if (gene.has("protectItemId")) {
                    for (JsonElement i : items) {
                        JsonObject item = i.getAsJsonObject();
                        if (item.get("trialItemId").getAsInt() == gene.get("protectItemId").getAsInt()) {
                            item.addProperty("fullPremium", value);
                        }
                    }
                }
            }
            strip(gene);
            genes.add(gene);
        }
        JsonObject trial = new JsonObject();
        trial.addProperty("vipPrice", Math.round(price));
        trial.addProperty("originalPrice", Math.round(price * plan.get("originalRate").getAsDouble()));
        trial.add("goldenBean", plan.get("goldenBean"));
        rule.add("restrictGenes", genes);
        rule.add("protectTrialItemList", items);
        rule.add("trialPrice", trial);
        rule.add("insurantDateLimit", plan.get("insurantDateLimit"));
        rule.add("insurantAgeLimit", plan.get("insurantAgeLimit"));
        rule.add("noticeMsg", notice == null ? JsonNull.INSTANCE : new JsonPrimitive(notice));
        return rule;
    }

    /** The choice that allows a value, looked for in groups too; a gene without choices takes any. */
    static JsonObject option(JsonObject gene, String value) {
        if (!gene.has("dictionaryList")) {
            return new JsonObject();
        }
        for (JsonElement e : gene.getAsJsonArray("dictionaryList")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("dictionary")) {
                for (JsonElement inner : o.getAsJsonArray("dictionary")) {
                    if (allows(inner.getAsJsonObject(), value)) {
                        return inner.getAsJsonObject();
                    }
                }
            } else if (allows(o, value)) {
                return o;
            }
        }
        return null;
    }

    static boolean allows(JsonObject option, String value) {
        if (optInt(option, "type", 1) == 3) {
            try {
                int n = Integer.parseInt(value.replaceAll("\\D", ""));
                return n >= option.get("min").getAsInt() && n <= option.get("max").getAsInt();
            } catch (NumberFormatException e) {
                return false;
            }
        }
        String unit = option.has("unit") ? option.get("unit").getAsString() : "";
        String v = option.get("value").getAsString();
        return value.equals(v) || value.equals(v + unit);
    }

    /** A choice's rate: a number, or for a range by how many (copies) or by days beyond the first. */
    static double rate(JsonObject option, String value) {
        if (!option.has("rate")) {
            return 1;
        }
        String rate = option.get("rate").getAsString();
        if (rate.equals("count") || rate.equals("perDay")) {
            int n = Integer.parseInt(value.replaceAll("\\D", ""));
            return rate.equals("count") ? n : 1 + (n - 1) * 0.1;
        }
        return Double.parseDouble(rate);
    }

    /** The server's own rates stay on the server. */
    static void strip(JsonElement e) {
        if (e.isJsonObject()) {
            e.getAsJsonObject().remove("rate");
            for (Map.Entry<String, JsonElement> child : e.getAsJsonObject().entrySet()) {
                strip(child.getValue());
            }
        } else if (e.isJsonArray()) {
            for (JsonElement child : e.getAsJsonArray()) {
                strip(child);
            }
        }
    }

    Object comments(Backend.Call call) throws Backend.Failure {
        JsonObject p = product(call.integer("productId"));
        JsonArray all = p.getAsJsonArray("comments");
        JsonObject dto = new JsonObject();
        int recommended = 0;
        for (JsonElement c : all) {
            if (c.getAsJsonObject().has("recommend") && c.getAsJsonObject().get("recommend").getAsBoolean()) recommended++;
        }
        dto.addProperty("count", all.size());
        dto.addProperty("recommendCount", recommended);
        dto.add("praise", p.get("praise"));
        dto.add("commentList", page(all, call.integer("pageIndex"), call.integer("pageSize")));
        dto.addProperty("pageNum", Math.max(call.integer("pageIndex"), 1));
        dto.addProperty("pageSize", call.integer("pageSize"));
        dto.add("impressionList", p.get("impressions"));
        return dto;
    }

    static String key(Backend.Call call) {
        return call.integer("productId") + "-" + call.integer("planId");
    }

    Set<String> favourites(int userId) {
        return favourites.computeIfAbsent(userId, id -> new java.util.LinkedHashSet<>());
    }

    Object collect(Backend.Call call) throws Backend.Failure {
        Set<String> mine = favourites(call.userId());
        product(call.integer("productId"));
        if (call.args.get("isCollect").getAsBoolean()) {
            mine.add(key(call));
        } else {
            mine.remove(key(call));
        }
        return true;
    }

    /** A product the user opened goes first among the footprints; one the user removes goes. */
    Object footprint(Backend.Call call) throws Backend.Failure {
        List<String> mine = footprints(call.userId());
        mine.remove(key(call));
        if (!call.args.has("isInsert") || call.args.get("isInsert").getAsBoolean()) {
            mine.add(0, key(call));
            visitDays.put(call.userId() + ":" + key(call), java.time.LocalDate.now().toString());
        }
        return true;
    }

    /** The day the user last opened a product ("product-plan"). */
    String visitDay(int userId, String key) {
        return visitDays.getOrDefault(userId + ":" + key, "");
    }

    public synchronized List<String> footprints(int userId) {
        return footprints.computeIfAbsent(userId, id -> new ArrayList<>());
    }

    public synchronized boolean isFavourite(int userId, int productId, int planId) {
        return favourites(userId).contains(productId + "-" + planId);
    }
}
