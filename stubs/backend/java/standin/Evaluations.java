package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend stand-in's risk evaluations: the reports that the insurer's evaluation pages (not
 * here) made for the people in a user's address book, seeded from data/evaluations.json. The list
 * shows each contact with the newest report, or all reports of one contact; a family member shows
 * the score of the newest finished report and the policies in force that name them; a report
 * shows the score, how many it beats and the cover held against the cover needed.
 */
public class Evaluations {
    final JsonObject data;
    final Contacts contacts;
    final Backend backend;

    Evaluations(Backend backend, Contacts contacts) {
        this.contacts = contacts;
        this.backend = backend;
        data = JsonParser.parseString(backend.data("evaluations.json")).getAsJsonObject();
        backend.register("api/evaluation/list", this::list);
        backend.register("api/family/member", this::member);
        backend.register("api/evaluation/report", this::report);
    }

    /** The finished reports of a user's contact, newest first, of one identity if one is named. */
    List<JsonObject> finished(int userId, String cName, String identity) {
        List<JsonObject> found = reports(userId, cName);
        found.removeIf(r -> !r.get("completed").getAsBoolean() || (identity != null && !identity.equals(r.get("identity").getAsString())));
        return found;
    }

    Object member(Backend.Call call) throws Backend.Failure {
        int userId = call.userId();
        JsonObject contact = contacts.view(contacts.mine(userId, call.integer("id")));
        String cName = contact.get("cName").getAsString();
        List<JsonObject> reports = reports(userId, cName);
        List<JsonObject> finished = finished(userId, cName, null);
        int inForce = 0;
        for (JsonObject order : backend.orders.ordersOf(userId)) {
            for (JsonElement p : order.getAsJsonArray("policies")) {
                JsonObject policy = p.getAsJsonObject();
                inForce += policy.get("state").getAsInt() == 3 && policy.getAsJsonArray("names").contains(contact.get("cName")) ? 1 : 0;
            }
        }
        JsonObject member = new JsonObject();
        member.add("Id", contact.get("id"));
        member.add("CName", contact.get("cName"));
        member.add("Relationship", contact.get("relationship"));
        member.add("RelationshipText", contact.get("relationshipText"));
        member.addProperty("IsEvaluate", !reports.isEmpty());
        member.addProperty("IsEvaluateCompleted", !reports.isEmpty() && reports.get(0).get("completed").getAsBoolean());
        member.addProperty("EvaluateScore", finished.isEmpty() ? 0 : finished.get(0).get("score").getAsInt());
        member.add("EvaluateUrl", data.get("evaluateUrl"));
        member.addProperty("ValidPolicyCount", inForce);
        JsonArray answer = new JsonArray();
        answer.add(member);
        return answer;
    }

    Object report(Backend.Call call) throws Backend.Failure {
        List<JsonObject> finished = finished(call.userId(), call.string("cName"), call.string("identity"));
        if (finished.isEmpty()) {
            throw new Backend.Failure(Backend.STATE_ERROR, "暂无评测报告");
        }
        JsonObject last = finished.get(0);
        JsonObject report = new JsonObject();
        report.add("AntiRiskAbilityScores", last.get("score"));
        report.add("BeatTheRatio", last.get("beat"));
        report.add("CreateTime", last.get("time"));
        report.add("ViewUrl", last.get("viewUrl"));
        report.addProperty("ShareUrl", last.get("viewUrl").getAsString() + "/share");
        report.add("EvaluateUrl", data.get("evaluateUrl"));
        report.add("InsureProposals", last.get("proposals"));
        JsonArray answer = new JsonArray();
        answer.add(report);
        return answer;
    }

    /** The reports of a user's contact, newest first. */
    List<JsonObject> reports(int userId, String cName) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("reports")) {
            JsonObject report = e.getAsJsonObject();
            if (report.get("userId").getAsInt() == userId && report.get("cName").getAsString().equals(cName)) {
                found.add(report);
            }
        }
        found.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
        return found;
    }

    static JsonObject option(int id, String cName, List<JsonObject> reports) {
        JsonObject option = new JsonObject();
        option.addProperty("Id", id);
        option.addProperty("CName", cName);
        option.addProperty("HasRpt", !reports.isEmpty());
        option.addProperty("HasMoreRpt", reports.size() > 1);
        if (!reports.isEmpty()) {
            JsonObject last = reports.get(0);
            option.add("EvaId", last.get("id"));
            option.add("IsLastCompleted", last.get("completed"));
            option.add("LastRptIndentity", last.get("identity"));
            option.add("LastRptTime", last.get("time"));
            option.add("LastRptViewUrl", last.get("viewUrl"));
        }
        return option;
    }

    Object list(Backend.Call call) throws Backend.Failure {
        int userId = call.userId();
        String cName = call.string("cName");
        JsonArray options = new JsonArray();
        for (JsonObject contact : contacts.of(userId)) {
            String name = contact.get("cName").getAsString();
            if (cName == null) {
                options.add(option(contact.get("id").getAsInt(), name, reports(userId, name)));
            } else if (name.equals(cName)) {
                for (JsonObject report : reports(userId, name)) {
                    options.add(option(contact.get("id").getAsInt(), name, java.util.Collections.singletonList(report)));
                }
            }
        }
        JsonObject item = new JsonObject();
        item.add("Contacts", options);
        item.add("EvaluateUrl", data.get("evaluateUrl"));
        return item;
    }
}
