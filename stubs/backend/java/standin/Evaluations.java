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
 * shows each contact with the newest report, or all reports of one contact.
 */
public class Evaluations {
    final JsonObject data;
    final Contacts contacts;

    Evaluations(Backend backend, Contacts contacts) {
        this.contacts = contacts;
        data = JsonParser.parseString(Backend.readResource("evaluations.json")).getAsJsonObject();
        backend.register("api/evaluation/list", this::list);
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
