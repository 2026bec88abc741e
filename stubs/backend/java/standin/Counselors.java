package standin;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The backend stand-in's counselors: the counselor each user is bound to, and where the user
 * chats (the bound counselor, or the insurer's online service).
 */
public class Counselors {
    static final String ONLINE_SERVICE = "https://m.insurer.example/service?from=app";
    final Map<Integer, Integer> bound = new HashMap<>();

    private final Backend backend;

    Counselors(Backend backend) {
        this.backend = backend;
        backend.register("api/counselor/mineSimple", this::mineSimple);
    }

    /**
     * Whether the user has a counselor, and the chat to ask: the counselor's, or the online
     * service (also for one not signed in).
     */
    Object mineSimple(Backend.Call call) {
        Integer userId = backend.userOf(call.session);
        Integer counselor = userId == null ? null : bound.get(userId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("IsBind", counselor != null);
        data.put("ChartUrl", counselor != null ? "https://m.insurer.example/counselor/chat?id=" + counselor : ONLINE_SERVICE);
        return data;
    }
}
