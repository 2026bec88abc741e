package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend stand-in's address book: each user's contacts (saved, changed, read back, deleted;
 * one name once per user, a resident ID card number checked by its check digit), and the card
 * types, relationships and areas they are chosen from (all at once, or a level at a time). Seeded
 * from data/contacts.json.
 */
public class Contacts {
    final JsonObject data;
    final List<JsonObject> contacts = new ArrayList<>();
    private int nextId = 600;

    Contacts(Backend backend) {
        data = JsonParser.parseString(backend.data("contacts.json")).getAsJsonObject();
        for (JsonElement c : data.getAsJsonArray("contacts")) {
            contacts.add(c.getAsJsonObject());
        }
        backend.register("api/dict/cardTypes", call -> data.get("cardTypes"));
        backend.register("api/dict/relations", call -> data.get("relations"));
        backend.register("api/dict/areas", call -> data.get("areas"));
        backend.register("api/dict/areaChildren", this::areaChildren);
        backend.register("api/my/contact/list", this::list);
        backend.register("api/my/contact/detail", call -> view(mine(call.userId(), call.integer("id"))));
        backend.register("api/my/contact/checkName", call -> named(call.userId(), call.string("cName"), call.integer("id")) != null);
        backend.register("api/my/contact/save", call -> save(call, true));
        // a family member is a contact with a relationship
        backend.register("api/family/add", call -> save(call, true));
        backend.register("api/my/contact/modify", call -> save(call, false));
        backend.register("api/my/contact/delete", call -> contacts.remove(mine(call.userId(), call.integer("id"))));
    }

    /** The areas of a level: 1 the provinces, 2 the cities of a province, 3 the districts of a city. */
    Object areaChildren(Backend.Call call) {
        int level = call.integer("level");
        String[] codes = {"provinceCode", "cityCode", "districtCode"};
        JsonArray areas = level == 1 ? data.getAsJsonArray("areas") : new JsonArray();
        for (JsonElement province : data.getAsJsonArray("areas")) {
            for (JsonElement city : province.getAsJsonObject().getAsJsonArray("children")) {
                if (level == 2 && province.getAsJsonObject().get("code").getAsString().equals(call.string("provinceCode"))) {
                    areas.add(city);
                } else if (level == 3 && city.getAsJsonObject().get("code").getAsString().equals(call.string("cityCode"))) {
                    areas.addAll(city.getAsJsonObject().getAsJsonArray("children"));
                }
            }
        }
        JsonArray answer = new JsonArray();
        for (JsonElement e : areas) {
            JsonObject area = new JsonObject();
            area.addProperty("id", e.getAsJsonObject().get("id").getAsLong());
            area.add("name", e.getAsJsonObject().get("text"));
            area.addProperty("level", level);
            area.add(codes[Math.max(0, Math.min(level, 3) - 1)], e.getAsJsonObject().get("code"));
            answer.add(area);
        }
        return answer;
    }

    Object list(Backend.Call call) throws Backend.Failure {
        int userId = call.userId();
        JsonArray found = new JsonArray();
        for (JsonObject c : contacts) {
            if (c.get("userId").getAsInt() == userId) {
                found.add(view(c));
            }
        }
        JsonObject page = call.args.has("page") ? call.args.getAsJsonObject("page") : call.args;
        JsonObject answer = new JsonObject();
        answer.add("data", Catalog.page(found, Catalog.optInt(page, "pageIndex", 1), Catalog.optInt(page, "pageSize", 10)));
        answer.addProperty("total", found.size());
        // the same page as the insure forms' contact shortcuts read it
        JsonArray shortcuts = new JsonArray();
        for (JsonElement e : answer.getAsJsonArray("data")) {
            JsonObject shortcut = new JsonObject();
            shortcut.add("Id", e.getAsJsonObject().get("id"));
            shortcut.add("CName", e.getAsJsonObject().get("cName"));
            shortcut.add("RelationShipText", e.getAsJsonObject().get("relationshipText"));
            shortcuts.add(shortcut);
        }
        answer.addProperty("Total", found.size());
        answer.add("DataList", shortcuts);
        return answer;
    }

    JsonObject mine(int userId, int id) throws Backend.Failure {
        for (JsonObject c : contacts) {
            if (c.get("id").getAsInt() == id && c.get("userId").getAsInt() == userId) {
                return c;
            }
        }
        throw new Backend.Failure(Backend.STATE_ERROR, "联系人不存在");
    }

    JsonObject named(int userId, String name, int exceptId) {
        for (JsonObject c : contacts) {
            if (c.get("userId").getAsInt() == userId && c.get("cName").getAsString().equals(name)
                    && c.get("id").getAsInt() != exceptId) {
                return c;
            }
        }
        return null;
    }

    /** A contact with the names of its card type and relationship. */
    JsonObject view(JsonObject c) {
        JsonObject v = c.deepCopy();
        v.addProperty("cardTypeName", name(data.getAsJsonArray("cardTypes"), Catalog.optInt(c, "cardTypeId", 0)));
        v.addProperty("relationshipText", name(data.getAsJsonArray("relations"), Catalog.optInt(c, "relationship", 0)));
        return v;
    }

    static String name(JsonArray dict, int id) {
        for (JsonElement e : dict) {
            if (e.getAsJsonObject().get("Id").getAsInt() == id) {
                return e.getAsJsonObject().get("Name").getAsString();
            }
        }
        return "";
    }

    Object save(Backend.Call call, boolean adding) throws Backend.Failure {
        int userId = call.userId();
        JsonObject in = call.args;
        String name = in.has("cName") && !in.get("cName").isJsonNull() ? in.get("cName").getAsString().trim() : "";
        if (name.length() < 2) {
            throw new Backend.Failure(Backend.STATE_ERROR, "请输入正确的姓名");
        }
        int id = adding ? 0 : Catalog.optInt(in, "id", 0);
        if (named(userId, name, id) != null) {
            throw new Backend.Failure(Backend.STATE_ERROR, "此联系人已存在");
        }
        if (Catalog.optInt(in, "cardTypeId", 0) == 1 && !validIdCard(in.has("cardNumber") ? in.get("cardNumber").getAsString() : "")) {
            throw new Backend.Failure(Backend.STATE_ERROR, "请输入正确的身份证号");
        }
        JsonObject contact = adding ? new JsonObject() : mine(userId, id);
        for (String field : new String[]{"cName", "eName", "sex", "birthdate", "cardTypeId", "cardNumber", "relationship", "mobile",
                "email", "provCityId", "provCityNum", "provCityText", "contactAddress", "contactPost"}) {
            if (in.has(field)) {
                contact.add(field, in.get(field));
            }
        }
        contact.addProperty("cName", name);
        if (adding) {
            contact.addProperty("id", nextId++);
            contact.addProperty("userId", userId);
            contacts.add(contact);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Id", contact.get("id").getAsInt());
        return answer;
    }

    /** 18 characters, the last the ISO 7064 check of the 17 before it. */
    static boolean validIdCard(String number) {
        if (number == null || !number.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(number.charAt(17));
    }

    public synchronized List<JsonObject> of(int userId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : contacts) {
            if (c.get("userId").getAsInt() == userId) {
                found.add(c);
            }
        }
        return found;
    }
}
