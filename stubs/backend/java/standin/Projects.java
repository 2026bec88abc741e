package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The backend stand-in's projects: combinations of products sold as one, by type, each with its
 * plans (a plan is a project of its own price), the items its price is chosen by, its FAQ, claim
 * steps, tips, clauses (those of its products) and comments; and each user's collected projects.
 * Seeded from data/projects.json.
 */
public class Projects {
    final JsonObject data;
    private final Backend backend;
    private final Catalog catalog;
    private final Map<Integer, Set<Integer>> favourites = new HashMap<>();

    Projects(Backend backend, Catalog catalog) {
        this.backend = backend;
        this.catalog = catalog;
        data = JsonParser.parseString(backend.data("projects.json")).getAsJsonObject();
        backend.register("api/project/types", call -> data.get("types"));
        // the occupation groups, asked for by a product, or by a project's occupation row under the project's id
        backend.register("api/product/jobs", call -> {
            try {
                project(call.integer("productId"));
            } catch (Backend.Failure notAProject) {
                catalog.product(call.integer("productId"));
            }
            return catalog.data.get("jobs");
        });
        backend.register("api/project/list", call -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("projects")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("Type").getAsInt() == call.integer("type") && !p.has("Hidden")) {
                    JsonObject row = new JsonObject();
                    for (String name : new String[]{"ProjectId", "Type", "ProjectName", "ProjectImage", "CoverageArea", "RecommendReason", "ProjectPrice"}) {
                        row.add(name, p.get(name));
                    }
                    rows.add(row);
                }
            }
            return rows;
        });
        backend.register("api/project/detail", this::detail);
        backend.register("api/project/tips", call -> project(call.integer("projectId")).get("DraderaTips"));
        backend.register("api/project/faq", call -> project(call.integer("projectId")).get("Faq"));
        backend.register("api/project/clauses", this::clauses);
        backend.register("api/project/comments", call -> {
            JsonObject answer = new JsonObject();
            answer.add("CommentList", Catalog.page(project(call.integer("projectId")).getAsJsonArray("Comments"),
                    call.integer("pageIndex"), call.integer("pageSize")));
            return answer;
        });
        backend.register("api/project/isCollected", call -> mine(call.userId()).contains(project(call.integer("projectId")).get("ProjectId").getAsInt()));
        backend.register("api/project/toggleCollect", call -> {
            int id = project(call.integer("projectId")).get("ProjectId").getAsInt();
            Set<Integer> mine = mine(call.userId());
            if (mine.remove(id)) {
                return false;
            }
            mine.add(id);
            return true;
        });
    }

    /** The projects the user collected, oldest first. */
    Set<Integer> mine(int userId) {
        return favourites.computeIfAbsent(userId, id -> new LinkedHashSet<>());
    }

    JsonObject project(int projectId) throws Backend.Failure {
        for (JsonElement e : data.getAsJsonArray("projects")) {
            if (e.getAsJsonObject().get("ProjectId").getAsInt() == projectId) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Failure(Backend.STATE_ERROR, "该方案不存在或已下架");
    }

    /** A project as its page shows it: what it is, its plans and products, comments, and what it is priced by. */
    Object detail(Backend.Call call) throws Backend.Failure {
        JsonObject p = project(call.integer("projectId"));
        Integer userId = backend.userOf(call.session);
        JsonObject base = new JsonObject();
        for (String name : new String[]{"ProjectName", "ProjectImage", "PlanName", "CoverageArea", "ProjectPreferential", "DraderaTips",
                "GoodCommentTotal", "MiddleCommentTotal", "BadCommentTotal"}) {
            base.add(name, p.get(name));
        }
        base.addProperty("ProjectPrice", String.format("%.2f", p.get("ProjectPrice").getAsDouble()));
        base.addProperty("IsFavorite", userId != null && mine(userId).contains(p.get("ProjectId").getAsInt()));
        base.addProperty("CommentCount", p.getAsJsonArray("Comments").size());
        JsonObject story = new JsonObject();
        story.add("ClaimItemList", p.get("ClaimStory"));
        base.add("ClaimStory", story);
        JsonArray plans = new JsonArray();
        for (JsonElement id : p.getAsJsonArray("Plans")) {
            JsonObject plan = new JsonObject();
            plan.add("ProjectId", id);
            plan.add("PlanName", project(id.getAsInt()).get("PlanName"));
            plans.add(plan);
        }
        base.add("PlanList", plans);
        JsonArray products = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("Products")) {
            JsonObject product = catalog.product(e.getAsJsonArray().get(0).getAsInt());
            JsonObject plan = Catalog.plan(product, e.getAsJsonArray().get(1).getAsInt());
            JsonObject row = new JsonObject();
            row.add("ProductId", product.get("productId"));
            row.add("PlanId", plan.get("planId"));
            row.add("ProductName", product.get("productName"));
            row.add("PlanName", plan.get("planName"));
            row.add("ProductImage", catalog.logo(product));
            JsonArray descriptions = new JsonArray();
            for (JsonElement item : plan.getAsJsonArray("items")) {
                JsonObject option = new JsonObject();
                option.add("Key", item.getAsJsonObject().get("name"));
                option.addProperty("Value", item.getAsJsonObject().get("fullPremium").getAsString() + item.getAsJsonObject().get("unit").getAsString());
                descriptions.add(option);
            }
            row.add("DescriptionList", descriptions);
            products.add(row);
        }
        base.add("ProductList", products);
        JsonObject detail = new JsonObject();
        detail.add("projectBaseInfo", base);
        detail.add("projectCalculateInfo", p.get("Calculate"));
        if (p.has("Activity")) {
            detail.add("ActivityInfo", p.get("Activity"));
        }
        detail.add("commentList", Catalog.page(p.getAsJsonArray("Comments"), 1, 3));
        return detail;
    }

    /** The clauses of the project's products, by product. */
    Object clauses(Backend.Call call) throws Backend.Failure {
        JsonArray answer = new JsonArray();
        for (JsonElement e : project(call.integer("projectId")).getAsJsonArray("Products")) {
            JsonObject product = catalog.product(e.getAsJsonArray().get(0).getAsInt());
            JsonArray clauses = new JsonArray();
            for (JsonElement c : catalog.data.getAsJsonArray("clauses")) {
                if (c.getAsJsonObject().get("productId").equals(product.get("productId"))) {
                    clauses.add(c);
                }
            }
            JsonObject group = new JsonObject();
            group.add("ProductName", product.get("productName"));
            group.add("ClauseList", clauses);
            answer.add(group);
        }
        return answer;
    }
}
