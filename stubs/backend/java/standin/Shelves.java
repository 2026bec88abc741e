package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's ways to the products: the companies and the category tree they are
 * filtered by, hot words and search with its own filter, topics, a product's clauses and insure
 * conditions, the user's collections and footprints, and the privilege banners. Seeded from
 * data/catalog.json; collections and footprints are those the product page submits to Catalog,
 * and the collected projects those of Projects.
 */
public class Shelves {
    private final Catalog catalog;
    private final Projects projects;

    Shelves(Backend backend, Catalog catalog, Projects projects) {
        this.catalog = catalog;
        this.projects = projects;
        JsonObject data = catalog.data;
        backend.register("api/product/companies", call -> {
            JsonArray companies = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("companies")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject company = new JsonObject();
                company.add("id", c.get("companyId"));
                company.add("simpleName", c.get("simpleName"));
                company.add("logo", c.get("mobileLogoUrl"));
                company.add("text", c.get("cnName"));
                companies.add(company);
            }
            return companies;
        });
        backend.register("api/product/categoryTree", call -> data.get("categoryTree"));
        backend.register("api/search/hotWords", call -> data.get("hotWords"));
        backend.register("api/product/search", this::search);
        backend.register("api/subject/choice", call -> data.get("subjects"));
        backend.register("api/product/clauses", this::clauses);
        backend.register("api/product/clause", call -> {
            for (JsonElement e : data.getAsJsonArray("clauses")) {
                if (e.getAsJsonObject().get("Id").getAsInt() == call.integer("id")) {
                    return e;
                }
            }
            throw new Backend.Failure(Backend.STATE_ERROR, "该条款不存在");
        });
        backend.register("api/product/condition", call -> {
            catalog.product(call.integer("productId"));
            for (JsonElement e : data.getAsJsonArray("conditions")) {
                if (e.getAsJsonObject().get("productId").getAsInt() == call.integer("productId")) {
                    return e;
                }
            }
            return new JsonObject();
        });
        backend.register("api/my/collect/list", call -> mine(call, new ArrayList<>(catalog.favourites(call.userId())), true));
        backend.register("api/my/footprint/list", call -> mine(call, catalog.footprints(call.userId()), false));
        backend.register("api/my/privilege/banners", call -> data.get("privilegeBanners"));
    }

    /**
     * Products whose name, plan, company or category holds the words, with the categories and
     * companies among them and their counts; then those of one category or company, in the asked
     * order (1 most sold, 2 cheapest), a page (pageNo counts from 0).
     */
    Object search(Backend.Call call) {
        String words = call.string("productQuery") == null ? "" : call.string("productQuery").trim();
        List<JsonObject> matched = new ArrayList<>();
        for (JsonElement e : catalog.data.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            StringBuilder text = new StringBuilder(p.get("productName").getAsString());
            for (JsonElement plan : p.getAsJsonArray("plans")) {
                text.append(' ').append(plan.getAsJsonObject().get("planName").getAsString());
            }
            text.append(' ').append(catalog.company(p.get("companyId").getAsInt()).get("simpleName").getAsString());
            for (int category : Catalog.ints(p.get("categoryIds"))) {
                text.append(' ').append(categoryName(category));
            }
            if (!words.isEmpty() && text.indexOf(words) >= 0) {
                matched.add(p);
            }
        }
        Map<Integer, Integer> categories = new LinkedHashMap<>();
        Map<Integer, Integer> companies = new LinkedHashMap<>();
        List<JsonObject> shown = new ArrayList<>();
        int category = Catalog.optInt(call.args, "categoryId", 0);
        int company = Catalog.optInt(call.args, "companyId", 0);
        for (JsonObject p : matched) {
            for (int c : Catalog.ints(p.get("categoryIds"))) {
                categories.merge(c, 1, Integer::sum);
            }
            companies.merge(p.get("companyId").getAsInt(), 1, Integer::sum);
            if ((category == 0 || Catalog.ints(p.get("categoryIds")).contains(category))
                    && (company == 0 || p.get("companyId").getAsInt() == company)) {
                shown.add(p);
            }
        }
        int sort = call.integer("sort");
        if (sort == 1) shown.sort(Comparator.comparingInt((JsonObject p) -> -p.get("saleCount").getAsInt()));
        if (sort == 2) shown.sort(Comparator.comparingLong(p -> p.getAsJsonArray("plans").get(0).getAsJsonObject().get("price").getAsLong()));
        JsonArray rows = new JsonArray();
        for (JsonObject p : shown) {
            rows.add(catalog.simple(p));
        }
        JsonObject answer = new JsonObject();
        answer.add("simpleProducts", Catalog.page(rows, call.integer("pageNo") + 1, call.integer("pageSize")));
        answer.addProperty("totalCount", shown.size());
        JsonArray types = new JsonArray();
        categories.forEach((id, count) -> {
            JsonObject type = new JsonObject();
            type.addProperty("id", id);
            type.addProperty("name", categoryName(id));
            type.addProperty("count", count);
            types.add(type);
        });
        answer.add("insuranceTypes", types);
        JsonArray owners = new JsonArray();
        companies.forEach((id, count) -> {
            JsonObject owner = new JsonObject();
            owner.addProperty("companyId", id);
            owner.add("companySimpName", catalog.company(id).get("simpleName"));
            owner.addProperty("count", count);
            owners.add(owner);
        });
        answer.add("insuranceCompanys", owners);
        return answer;
    }

    String categoryName(int id) {
        for (JsonElement e : catalog.data.getAsJsonArray("categories")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    Object clauses(Backend.Call call) throws Backend.Failure {
        catalog.product(call.integer("productId"));
        JsonArray main = new JsonArray();
        JsonArray additional = new JsonArray();
        for (JsonElement e : catalog.data.getAsJsonArray("clauses")) {
            JsonObject clause = e.getAsJsonObject();
            if (clause.get("productId").getAsInt() == call.integer("productId")) {
                (clause.get("main").getAsBoolean() ? main : additional).add(clause);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("MainClause", main);
        answer.add("AdditionalClause", additional);
        return answer;
    }

    /** The user's collected or visited products (keys "product-plan"), newest first, a page. */
    Object mine(Backend.Call call, List<String> keys, boolean newestLast) throws Backend.Failure {
        List<String> ordered = new ArrayList<>(keys);
        if (newestLast) {
            java.util.Collections.reverse(ordered);
        }
        JsonArray rows = new JsonArray();
        for (String key : ordered) {
            String[] ids = key.split("-");
            JsonObject p = catalog.product(Integer.parseInt(ids[0]));
            JsonObject plan = Catalog.plan(p, Integer.parseInt(ids[1]));
            JsonObject item = new JsonObject();
            item.add("productId", p.get("productId"));
            item.add("planId", plan.get("planId"));
            item.add("productName", p.get("productName"));
            item.add("planName", plan.get("planName"));
            item.add("companyLogoUrl", catalog.logo(p));
            item.add("preferentialPrice", plan.get("price"));
            item.add("status", p.get("status"));
            item.addProperty("isAndroidApp", 1);
            JsonArray items = new JsonArray();
            items.add(item);
            JsonObject row = new JsonObject();
            row.addProperty("product", true);
            row.add("productItems", items);
            row.add("footStepId", plan.get("planId"));
            row.addProperty("updateTime", catalog.visitDay(call.userId(), key));
            rows.add(row);
        }
        if (newestLast) {
            // the collected projects follow the products, newest first
            List<Integer> ids = new ArrayList<>(projects.mine(call.userId()));
            java.util.Collections.reverse(ids);
            for (int id : ids) {
                JsonObject p = projects.project(id);
                JsonObject item = new JsonObject();
                item.addProperty("projectId", id);
                item.addProperty("projectPlanId", id);
                item.add("projectName", p.get("ProjectName"));
                item.add("projectPlanName", p.get("PlanName"));
                item.addProperty("planPrice", Math.round(p.get("ProjectPrice").getAsDouble() * 100));
                JsonObject row = new JsonObject();
                row.addProperty("product", false);
                row.add("projectItem", item);
                rows.add(row);
            }
        }
        JsonObject page = call.args.has("page") ? call.args.getAsJsonObject("page") : new JsonObject();
        JsonObject answer = new JsonObject();
        answer.add("data", Catalog.page(rows, Catalog.optInt(page, "pageIndex", 1), Catalog.optInt(page, "pageSize", 10)));
        answer.addProperty("total", rows.size());
        return answer;
    }
}
