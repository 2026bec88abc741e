package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

/**
 * The backend stand-in's policies of the orders: a policy's detail with the buttons its state
 * offers, its document as a PDF, the user's comment on it (once, for 10 gold beans and 5 growth;
 * it joins the product's comments) and whether it can be renewed (in force and the plan still on
 * sale); the policies that name one insured, and deleting one that is unpaid or ended.
 */
public class Policies {
    static final int COMMENT_GOLD = 10, COMMENT_GROWTH = 5;

    final Orders orders;
    final Accounts accounts;

    Policies(Backend backend, Orders orders, Accounts accounts) {
        this.orders = orders;
        this.accounts = accounts;
        backend.register("api/my/policy/detail", this::detail);
        backend.register("api/my/policy/download", this::download);
        backend.register("api/my/policy/comment", this::comment);
        backend.register("api/my/policy/renewal", this::renewal);
        backend.register("api/my/policy/byName", this::byName);
        backend.register("api/my/policy/delete", this::delete);
    }

    /** Each policy of the user that names the insured, with its order, newest first. */
    Object byName(Backend.Call call) throws Backend.Failure {
        JsonArray list = new JsonArray();
        for (JsonObject order : orders.newestOf(call.userId())) {
            for (JsonElement p : order.getAsJsonArray("policies")) {
                JsonObject policy = p.getAsJsonObject();
                if (!Catalog.strings(policy.getAsJsonArray("names")).contains(call.string("cName"))) {
                    continue;
                }
                JsonObject[] found = orders.productAndPlan(policy.get("planId").getAsInt());
                int state = policy.get("state").getAsInt();
                JsonObject row = new JsonObject();
                row.add("ProductId", policy.get("productId"));
                row.add("ProductName", found[0].get("productName"));
                row.addProperty("ProductUrl", "https://m.insurer.example/product/" + policy.get("productId").getAsInt());
                row.add("PlanId", policy.get("planId"));
                row.add("PlanName", found[1].get("planName"));
                row.add("CompanyLogo", orders.catalog.logo(found[0]));
                row.add("InsureNum", policy.get("insureNum"));
                row.add("OrderNum", order.get("orderNum"));
                row.add("Applicant", policy.get("applicant"));
                row.addProperty("Insurant", String.join("、", Catalog.strings(policy.getAsJsonArray("names"))));
                row.addProperty("PolicyState", state);
                row.addProperty("PolicyStateText", new String[]{"", "待支付", "已支付", "保障中", "已失效"}[state]);
                row.addProperty("StartDate", policy.get("start").getAsString() + " 00:00:00");
                row.addProperty("EndDate", policy.get("end").getAsString() + " 00:00:00");
                row.addProperty("LastPayTime", order.has("lastPaymentDay") ? order.get("lastPaymentDay").getAsString() + " 00:00:00" : null);
                row.addProperty("TotalPrice", policy.get("premium").getAsLong() / 100.0);
                row.addProperty("IsCanDownLoadPolicy", state >= 2);
                row.addProperty("CanVisitDetail", found[0].get("status").getAsInt() == 1);
                row.addProperty("PolicyType", 1);
                JsonArray policies = new JsonArray();
                policies.add(row);
                JsonObject item = new JsonObject();
                item.add("PolicyList", policies);
                item.addProperty("IsProject", false);
                item.addProperty("IsCanPay", state == 1);
                item.addProperty("IsPay", state >= 2);
                item.addProperty("ActPayMoney", policy.get("premium").getAsLong() / 100.0);
                list.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Count", list.size());
        answer.add("OrderList", list);
        return answer;
    }

    Object delete(Backend.Call call) throws Backend.Failure {
        String insureNum = call.string("insureNum");
        JsonObject order = orders.orderOf(call.userId(), insureNum);
        JsonObject policy = Orders.policyOf(order, insureNum);
        int state = policy.get("state").getAsInt();
        if (state != 1 && state != 4) {
            throw new Backend.Failure(Backend.STATE_ERROR, "已支付或保障中的保单不能删除");
        }
        order.getAsJsonArray("policies").remove(policy);
        if (order.getAsJsonArray("policies").size() == 0) {
            orders.orders.remove(order.get("orderNum").getAsString());
        }
        return new Backend.Said("保单已删除", true);
    }

    static JsonArray rows(String... nameValues) {
        JsonArray rows = new JsonArray();
        for (int i = 0; i < nameValues.length; i += 2) {
            rows.add(Orders.item(nameValues[i], nameValues[i + 1]));
        }
        return rows;
    }

    Object detail(Backend.Call call) throws Backend.Failure {
        String insureNum = call.string("insureNum");
        JsonObject order = orders.orderOf(call.userId(), insureNum);
        JsonObject policy = Orders.policyOf(order, insureNum);
        JsonObject[] found = orders.productAndPlan(policy.get("planId").getAsInt());
        int state = policy.get("state").getAsInt();
        boolean onSale = found[0].get("status").getAsInt() == 1;
        JsonObject info = new JsonObject();
        info.addProperty("insureNum", insureNum);
        info.add("productId", policy.get("productId"));
        info.add("planId", policy.get("planId"));
        info.add("productName", found[0].get("productName"));
        info.add("planName", found[1].get("planName"));
        info.add("companyLogo", orders.catalog.logo(found[0]));
        info.addProperty("totalNum", 1);
        info.add("startDate", policy.get("start"));
        info.add("endDate", policy.get("end"));
        info.addProperty("deadline", "");
        info.addProperty("deallineText", Orders.period(policy));
        info.add("payAmount", policy.get("premium"));
        info.add("applicantPersonInfo", rows("姓名", policy.get("applicant").getAsString()));
        JsonArray insurants = new JsonArray();
        for (String name : Catalog.strings(policy.getAsJsonArray("names"))) {
            insurants.add(rows("姓名", name));
        }
        info.add("insuredPersonInfoList", insurants);
        info.add("protectTrialItemList", found[1].get("items"));
        info.addProperty("insureStatus", Orders.appState(policy));
        JsonObject product = new JsonObject();
        product.addProperty("isAndroidApp", 1);
        product.add("planId", policy.get("planId"));
        product.add("status", found[0].get("status"));
        info.add("insuranceProduct", product);
        JsonArray buttons = new JsonArray();
        if (state == 3 && onSale) {
            buttons.add("105");
        }
        if (state >= 2) {
            buttons.add("103");
            if (!policy.has("comment")) {
                buttons.add("104");
            }
        }
        if (onSale) {
            buttons.add("101");
        }
        info.add("showButtons", buttons);
        return info;
    }

    /** The policy's document: a one-page PDF with its number, plan, period, premium and status. */
    Object download(Backend.Call call) throws Backend.Failure {
        String insureNum = call.string("insureNum");
        JsonObject policy = orders.policy(call.userId(), insureNum);
        if (policy.get("state").getAsInt() < 2) {
            throw new Backend.Failure(Backend.STATE_ERROR, "保单尚未生效，暂不能下载");
        }
        byte[] pdf = pdf("Policy " + insureNum,
                "Product " + policy.get("productId").getAsInt() + ", plan " + policy.get("planId").getAsInt(),
                "Period " + policy.get("start").getAsString() + " to " + policy.get("end").getAsString(),
                String.format("Premium %.2f CNY", policy.get("premium").getAsLong() / 100.0),
                policy.get("state").getAsInt() == 3 ? "In force" : "Issued");
        return new Backend.Document(pdf, "application/pdf", insureNum + ".pdf");
    }

    /** A PDF of one page that shows the lines in Helvetica. */
    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 20 TL 72 760 Td");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    static void write(ByteArrayOutputStream out, String s) {
        byte[] bytes = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
    }

    /** The user's comment on a paid policy, once; it is shown among the product's comments. */
    Object comment(Backend.Call call) throws Backend.Failure {
        int userId = call.userId();
        String insureNum = call.string("insureNum");
        JsonObject policy = orders.policy(userId, insureNum);
        String content = call.string("comment") == null ? "" : call.string("comment").trim();
        int[] levels = {call.integer("descLevel"), call.integer("attitudeLevel"), call.integer("speedLevel")};
        if (policy.get("state").getAsInt() < 2) {
            throw new Backend.Failure(Backend.STATE_ERROR, "保单支付后才能评价");
        }
        if (policy.has("comment")) {
            throw new Backend.Failure(Backend.STATE_ERROR, "该保单已评价过");
        }
        if (content.isEmpty() || content.length() > 100) {
            throw new Backend.Failure(Backend.STATE_ERROR, "请输入1-100字的评价");
        }
        for (int level : levels) {
            if (level < 1 || level > 5) {
                throw new Backend.Failure(Backend.STATE_ERROR, "请为每一项打分");
            }
        }
        JsonArray comments = orders.catalog.product(policy.get("productId").getAsInt()).getAsJsonArray("comments");
        String nickname = accounts.nickname(userId);
        JsonObject entry = new JsonObject();
        entry.addProperty("id", comments.size() + 1);
        entry.addProperty("name", (nickname == null || nickname.isEmpty() ? "匿" : nickname.substring(0, 1)) + "**");
        entry.addProperty("content", content);
        entry.addProperty("averageLevel", Math.round((levels[0] + levels[1] + levels[2]) / 3f));
        entry.addProperty("createtime", LocalDate.now().toString());
        entry.addProperty("recommend", false);
        comments.add(entry);
        policy.add("comment", entry);
        JsonObject w = orders.wallet.wallet(userId);
        w.addProperty("UsableGold", w.get("UsableGold").getAsInt() + COMMENT_GOLD);
        w.addProperty("TotalGold", Catalog.optInt(w, "TotalGold", 0) + COMMENT_GOLD);
        accounts.grow(userId, COMMENT_GROWTH);
        JsonObject result = new JsonObject();
        result.addProperty("resultStatus", true);
        result.addProperty("goldenCount", COMMENT_GOLD);
        result.addProperty("growthCount", COMMENT_GROWTH);
        return result;
    }

    /** A policy in force renews on its plan while the plan is on sale; otherwise the user is told why. */
    Object renewal(Backend.Call call) throws Backend.Failure {
        String insureNum = call.string("insureNum");
        JsonObject policy = orders.policy(call.userId(), insureNum);
        JsonObject[] found = orders.productAndPlan(policy.get("planId").getAsInt());
        JsonObject answer = new JsonObject();
        boolean can = policy.get("state").getAsInt() == 3 && found[0].get("status").getAsInt() == 1;
        answer.addProperty("canRenewal", can);
        if (can) {
            JsonObject product = new JsonObject();
            product.add("productId", policy.get("productId"));
            product.add("planId", policy.get("planId"));
            product.add("productName", found[0].get("productName"));
            product.addProperty("isAndroidApp", 1);
            answer.add("renewalProduct", product);
        } else {
            answer.addProperty("notifyMessage", policy.get("state").getAsInt() == 3 ? "该产品已停售，暂不能续保" : "保障中的保单才能续保");
        }
        return answer;
    }
}
