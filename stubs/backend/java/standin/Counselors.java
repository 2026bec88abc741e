package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The backend stand-in's counselors: those to choose from, the one each user is bound to and
 * since when, where the user chats (the bound counselor, or the insurer's online service), the
 * scores and comments users give, and the record of each counselor's service to each user.
 * Seeded from data/counselors.json.
 */
public class Counselors {
    static final String ONLINE_SERVICE = "https://m.insurer.example/service?from=app";
    private final Backend backend;
    private final JsonArray advisers;
    final Map<Integer, String> bound = new HashMap<>();
    private final Map<Integer, LocalDate> boundSince = new HashMap<>();
    /** Each user's service record with each counselor, by "user:No". */
    private final Map<String, JsonArray> records = new HashMap<>();

    Counselors(Backend backend) {
        this.backend = backend;
        advisers = JsonParser.parseString(backend.data("counselors.json")).getAsJsonObject().getAsJsonArray("advisers");
        backend.register("api/counselor/mineSimple", this::mineSimple);
        backend.register("api/counselor/list", call -> {
            JsonObject answer = new JsonObject();
            answer.add("Advisers", advisers);
            return answer;
        });
        backend.register("api/counselor/bind", this::bind);
        backend.register("api/counselor/mine", this::mine);
        backend.register("api/counselor/comments", call -> {
            JsonObject adviser = adviser(call.string("adviserNo")).deepCopy();
            adviser.add("Comments", Catalog.page(adviser.getAsJsonArray("Comments"), call.integer("pageIndex"), call.integer("pageSize")));
            return adviser;
        });
        backend.register("api/counselor/score", this::score);
        backend.register("api/counselor/records", call -> records.getOrDefault(call.userId() + ":" + adviser(call.string("adviserNo")).get("No").getAsString(), new JsonArray()));
    }

    JsonObject adviser(String no) throws Backend.Failure {
        for (JsonElement e : advisers) {
            if (e.getAsJsonObject().get("No").getAsString().equals(no)) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.Failure(Backend.STATE_ERROR, "该顾问不存在");
    }

    void record(int userId, String no, int type, String remark) {
        JsonObject record = new JsonObject();
        record.addProperty("ServiceType", type);
        record.addProperty("ServiceDate", LocalDate.now().toString());
        record.addProperty("Remark", remark);
        records.computeIfAbsent(userId + ":" + no, key -> new JsonArray()).add(record);
    }

    /**
     * Whether the user has a counselor, and the chat to ask: the counselor's, or the online
     * service (also for one not signed in).
     */
    Object mineSimple(Backend.Call call) throws Backend.Failure {
        Integer userId = backend.userOf(call.session);
        String no = userId == null ? null : bound.get(userId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("IsBind", no != null);
        data.put("ChartUrl", no != null ? adviser(no).get("ChartUrl").getAsString() : ONLINE_SERVICE);
        return data;
    }

    Object bind(Backend.Call call) throws Backend.Failure {
        JsonObject adviser = adviser(call.string("adviserNo"));
        int userId = call.userId();
        String no = adviser.get("No").getAsString();
        bound.put(userId, no);
        boundSince.put(userId, LocalDate.now());
        record(userId, no, 1, "绑定" + adviser.get("Name").getAsString() + "为专属顾问");
        return new Backend.Said("绑定成功", "");
    }

    /** The user's counselor, with how long it has served the user; no counselors before one is bound. */
    Object mine(Backend.Call call) throws Backend.Failure {
        int userId = call.userId();
        JsonObject answer = new JsonObject();
        String no = bound.get(userId);
        answer.addProperty("IsBind", no != null);
        if (no != null) {
            answer.addProperty("BindTime", boundSince.get(userId).toString());
            answer.addProperty("ServiceDays", ChronoUnit.DAYS.between(boundSince.get(userId), LocalDate.now()) + 1);
            JsonArray mine = new JsonArray();
            mine.add(adviser(no));
            answer.add("Advisers", mine);
        }
        return answer;
    }

    /** A score (half a star to 5) for each of profession, service and response, with a comment, for the user's own counselor; the overall score is the mean of the three averages. */
    Object score(Backend.Call call) throws Backend.Failure {
        int userId = call.userId();
        JsonObject adviser = adviser(call.string("adviserNo"));
        String no = adviser.get("No").getAsString();
        if (!no.equals(bound.get(userId))) {
            throw new Backend.Failure(Backend.STATE_ERROR, "只能为自己的顾问评分");
        }
        String[] names = {"professionScore", "serviceScore", "responseScore"};
        String[] fields = {"ProfessionalScore", "ServiceAttitudeScore", "ResponseSpeedScore"};
        double[] scores = new double[3];
        for (int i = 0; i < 3; i++) {
            scores[i] = call.args.has(names[i]) ? call.args.get(names[i]).getAsDouble() : 0;
            if (scores[i] <= 0 || scores[i] > 5) {
                throw new Backend.Failure(Backend.STATE_ERROR, "请为顾问的每一项打分");
            }
        }
        String content = call.string("content");
        if (content == null || content.trim().isEmpty()) {
            throw new Backend.Failure(Backend.STATE_ERROR, "请填写评价内容");
        }
        int count = adviser.get("TotalCount").getAsInt();
        double sum = 0;
        for (int i = 0; i < 3; i++) {
            double average = (adviser.get(fields[i]).getAsDouble() * count + scores[i]) / (count + 1);
            adviser.addProperty(fields[i], Math.round(average * 10) / 10.0);
            sum += adviser.get(fields[i]).getAsDouble();
        }
        adviser.addProperty("SynthesizeScore", Math.round(sum / 3 * 10) / 10.0);
        adviser.addProperty("TotalCount", count + 1);
        String name = backend.accounts.accounts.get(userId).LoginName;
        JsonObject comment = new JsonObject();
        comment.addProperty("Comment", content.trim());
        comment.addProperty("UserName", name.charAt(0) + "**");
        comment.addProperty("CreateDate", LocalDate.now().toString());
        JsonArray comments = new JsonArray();
        comments.add(comment);
        comments.addAll(adviser.getAsJsonArray("Comments"));
        adviser.add("Comments", comments);
        return new Backend.Said("评价成功", "");
    }
}
