package standin;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The backend stand-in's accounts: image and text-message codes, registering, setting a password,
 * signing in (an account without a mobile is asked to bind one; a third-party account waiting
 * under a binding id is bound to the account that signs in or registers) and the user's account.
 * Seeded from data/accounts.json.
 */
public class Accounts {
    static final String MOBILE = "1\\d{10}";
    /** Whether the user reported the pushed message read. */
    public boolean wasRead(int userId, int messageId) {
        return readMessages.getOrDefault(userId, java.util.Set.of()).contains(messageId);
    }

    /** The answer when a mobile belongs to another account already. */
    static final int STATE_MOBILE_BOUND = 2101;

    /**
     * An account as the server keeps it; what the app reads has the names of UserInfoRps.
     */
    static class Account {
        int Id;
        String LoginName;
        String Nickname;
        String Avatar;
        String Mobile;
        boolean AuthMobile;
        String Email;
        boolean AuthEmail;
        String Password;
        boolean HasPassword;
        int PasswordSafeLevel;
        int AccountSafeLevel;
        int Level;
        int Growth;
        int LevelMaxGrowth;
    }

    private final Backend backend;
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> imageKeys = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Account> pending = new HashMap<>();
    private final Map<Integer, String> pushClients = new HashMap<>();
    private final Map<String, Integer> unions = new HashMap<>();
    private final Map<String, String> bindings = new HashMap<>();
    private final Map<Integer, java.util.Set<Integer>> readMessages = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1;

    Accounts(Backend backend) {
        this.backend = backend;
        List<Account> seed = Backend.GSON.fromJson(Backend.readResource("accounts.json"), new TypeToken<List<Account>>() {
        }.getType());
        for (Account account : seed) {
            accounts.put(account.Id, account);
            nextId = Math.max(nextId, account.Id + 1);
        }
        backend.register("api/code/image", this::imageCode);
        backend.register("api/code/sms", this::smsCode);
        backend.register("api/user/register", this::register);
        backend.register("api/password/set", this::setPassword);
        backend.register("api/user/login", this::login);
        backend.register("api/user/info", this::info);
        backend.register("api/user/bindMobile", this::bindMobile);
        backend.register("api/user/unionLogin", this::unionLogin);
        backend.register("api/push/bind", call -> {
            pushClients.put(call.userId(), call.string("clientId"));
            return true;
        });
        backend.register("api/push/read", call -> readMessages.computeIfAbsent(call.userId(), id -> new java.util.HashSet<>()).add(call.integer("id")));
    }

    /**
     * The push client id bound to a user, null before the app bound one.
     */
    public synchronized String pushClient(int userId) {
        return pushClients.get(userId);
    }

    /**
     * The last code texted to a mobile: what the user reads on the phone.
     */
    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    Object imageCode(Backend.Call call) {
        String key = UUID.randomUUID().toString();
        imageKeys.put(key, "");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("IsNeedVerifyCode", false);
        data.put("VerifyCodeKey", key);
        data.put("VerifyCodeData", "");
        return data;
    }

    Object smsCode(Backend.Call call) throws Backend.Failure {
        String mobile = call.string("mobile");
        if (mobile == null || !mobile.matches(MOBILE)) {
            throw new Backend.Failure(Backend.STATE_ERROR, "请输入正确的手机号");
        }
        String key = call.string("verifyCodeKey");
        String expected = key == null ? null : imageKeys.get(key);
        if (expected == null || !(expected.isEmpty() || expected.equalsIgnoreCase(call.string("imageCode")))) {
            throw new Backend.Failure(Backend.STATE_ERROR, "图片验证码错误");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[stand-in] text message to " + mobile + ": " + code);
        return "";
    }

    Object register(Backend.Call call) throws Backend.Failure {
        String name = call.string("name");
        String mobile = call.string("mobile");
        if (name == null || name.isEmpty()) {
            throw new Backend.Failure(Backend.STATE_ERROR, "请输入用户名");
        }
        if (mobile == null || !mobile.equals(smsMobile(mobile, call.string("smsCode")))) {
            throw new Backend.Failure(Backend.STATE_ERROR, "短信验证码错误");
        }
        if (find(name) != null || find(mobile) != null) {
            throw new Backend.Failure(Backend.STATE_ERROR, "该用户名或手机号已注册");
        }
        smsCodes.remove(mobile);
        Account account = new Account();
        account.LoginName = name;
        account.Nickname = name;
        account.Mobile = mobile;
        account.AuthMobile = true;
        String customerCode = UUID.randomUUID().toString().replace("-", "");
        pending.put(customerCode, account);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("CustomerCode", customerCode);
        return data;
    }

    Object setPassword(Backend.Call call) throws Backend.Failure {
        Account account = pending.get(call.string("smsCode"));
        String password = call.string("password");
        if (account == null || !account.LoginName.equals(call.string("account"))) {
            throw new Backend.Failure(Backend.STATE_ERROR, "注册已失效，请重新注册");
        }
        if (password == null || password.length() < 6) {
            throw new Backend.Failure(Backend.STATE_ERROR, "密码至少6位");
        }
        pending.remove(call.string("smsCode"));
        account.Id = nextId++;
        account.Password = password;
        account.HasPassword = true;
        account.PasswordSafeLevel = password.matches(".*\\d.*") && password.matches(".*[A-Za-z].*") ? 2 : 1;
        account.Level = 1;
        account.LevelMaxGrowth = 100;
        accounts.put(account.Id, account);
        bind(call.string("bindingUserGuId"), account);
        return "";
    }

    Object login(Backend.Call call) throws Backend.Failure {
        Account account = find(call.string("account"));
        if (account == null || account.Password == null || !account.Password.equals(call.string("password"))) {
            throw new Backend.Failure(Backend.STATE_ERROR, "账号或密码错误");
        }
        bind(call.string("bindingUserGuId"), account);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("Session", backend.openSession(account.Id));
        data.put("UserInfo", view(account));
        data.put("OtherLoginBranch", account.AuthMobile ? 0 : 2);
        return data;
    }

    /** Binds the third-party account waiting under a binding id, if any, to the account. */
    void bind(String guid, Account account) {
        String key = guid == null ? null : bindings.remove(guid);
        if (key != null) {
            unions.put(key, account.Id);
        }
    }

    /**
     * A sign-in with a third party's account (1 Weibo, 2 QQ, 4 WeChat): the account bound to it
     * signs in; an unbound one gets a binding id, and the app asks the user to bind or register.
     */
    Object unionLogin(Backend.Call call) throws Backend.Failure {
        String key = call.integer("type") + ":" + call.string("unionKey");
        if (call.string("unionKey") == null || call.string("unionKey").isEmpty()) {
            throw new Backend.Failure(Backend.STATE_ERROR, "授权失败，请重试");
        }
        Integer bound = unions.get(key);
        Map<String, Object> data = new LinkedHashMap<>();
        if (bound != null) {
            Account account = accounts.get(bound);
            data.put("Session", backend.openSession(account.Id));
            data.put("UserInfo", view(account));
            data.put("OtherLoginBranch", account.AuthMobile ? 0 : 2);
        } else {
            String guid = UUID.randomUUID().toString();
            bindings.put(guid, key);
            data.put("OtherLoginBranch", 1);
            data.put("BindingUserGuId", guid);
        }
        return data;
    }

    /**
     * Binds a mobile that a text message proved to the signed-in account, and the password given
     * with it; an account without a password must give one.
     */
    Object bindMobile(Backend.Call call) throws Backend.Failure {
        Account account = accounts.get(call.userId());
        String mobile = call.string("mobile");
        if (mobile == null || !mobile.equals(smsMobile(mobile, call.string("smsCode")))) {
            throw new Backend.Failure(Backend.STATE_ERROR, "短信验证码错误");
        }
        Account other = find(mobile);
        if (other != null && other != account) {
            throw new Backend.Failure(STATE_MOBILE_BOUND, "该手机号已绑定其他账号");
        }
        String password = call.string("password");
        if (!account.HasPassword && (password == null || password.length() < 6)) {
            throw new Backend.Failure(Backend.STATE_ERROR, "请设置6-20位登录密码");
        }
        smsCodes.remove(mobile);
        account.Mobile = mobile;
        account.AuthMobile = true;
        if (password != null) {
            account.Password = password;
            account.HasPassword = true;
        }
        return view(account);
    }

    /**
     * The third-party account waiting under a binding id, null when there is none.
     */
    public synchronized String binding(String guid) {
        return bindings.get(guid);
    }

    Object info(Backend.Call call) throws Backend.Failure {
        return view(accounts.get(call.userId()));
    }

    String nickname(int userId) {
        return accounts.get(userId).Nickname;
    }

    /** Adds growth that the user earned. */
    void grow(int userId, int growth) {
        accounts.get(userId).Growth += growth;
    }

    /**
     * An account as the app sees it: everything but the password.
     */
    static JsonObject view(Account account) {
        JsonObject json = Backend.GSON.toJsonTree(account).getAsJsonObject();
        json.remove("Password");
        return json;
    }

    /**
     * An account by its login name, mobile or e-mail.
     */
    Account find(String name) {
        if (name == null) {
            return null;
        }
        for (Account account : accounts.values()) {
            if (name.equals(account.LoginName) || name.equals(account.Mobile) || name.equals(account.Email)) {
                return account;
            }
        }
        return null;
    }

    String smsMobile(String mobile, String code) {
        return code != null && code.equals(smsCodes.get(mobile)) ? mobile : null;
    }
}
