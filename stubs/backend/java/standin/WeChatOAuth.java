package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The WeChat sign-in web API, as the app calls it with the code the WeChat client gave it:
 * /sns/oauth2/access_token trades a code (once) for a token, /sns/userinfo gives the profile of
 * the user a token was issued for. The WeChat client on this machine is signed in as the first
 * user of data/wechat.json.
 */
final class WeChatOAuth {

    private final JsonArray users;
    private final Set<String> usedCodes = new HashSet<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();

    WeChatOAuth() {
        users = JsonParser.parseString(Backend.readResource("wechat.json")).getAsJsonArray();
    }

    synchronized JsonObject answer(String path, Map<String, String> query) {
        if (path.equals("sns/oauth2/access_token")) {
            return accessToken(query.get("code"));
        }
        if (path.equals("sns/userinfo")) {
            return userInfo(query.get("access_token"));
        }
        return error(40066, "invalid url");
    }

    private JsonObject accessToken(String code) {
        if (code == null || code.isEmpty()) {
            return error(40029, "invalid code");
        }
        if (!usedCodes.add(code)) {
            return error(40163, "code been used");
        }
        JsonObject user = users.get(0).getAsJsonObject();
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", token);
        answer.addProperty("expires_in", 7200);
        answer.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        answer.addProperty("openid", user.get("openid").getAsString());
        answer.addProperty("scope", "snsapi_userinfo");
        answer.addProperty("unionid", user.get("unionid").getAsString());
        return answer;
    }

    private JsonObject userInfo(String token) {
        JsonObject user = token == null ? null : tokens.get(token);
        return user == null ? error(40001, "invalid credential, access_token is invalid or not latest") : user.deepCopy();
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("errcode", code);
        error.addProperty("errmsg", message);
        return error;
    }
}
