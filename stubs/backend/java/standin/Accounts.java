package standin;

import com.google.gson.JsonArray;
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
    /** The answer when a mobile belongs to another account already. */
    static final int STATE_MOBILE_BOUND = 2101;
    /** The answer to a wrong image code: the app fetches a new one. */
    static final int STATE_IMAGE_CODE = 6000;
    private static final String CODE_LETTERS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";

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
    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> imageKeys = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Account> pending = new HashMap<>();
    private final Map<Integer, String> pushClients = new HashMap<>();
    private final Map<String, Integer> unions = new HashMap<>();
    private final Map<String, String> bindings = new HashMap<>();
    private final Map<Integer, java.util.Set<Integer>> readMessages = new HashMap<>();
    private final Map<String, Integer> tickets = new HashMap<>();
    /** A reset mail's id: the account it is for and the code its link carries. */
    private final Map<String, String[]> resetMails = new HashMap<>();
    private final Map<String, String> lastMails = new HashMap<>();
    private String lastImageCode;
    /** The member privileges and the level each needs (catalog.json). */
    JsonArray privileges = new JsonArray();
    private final Random random = new Random();
    private int nextId = 1;

    Accounts(Backend backend) {
        this.backend = backend;
        List<Account> seed = Backend.GSON.fromJson(backend.data("accounts.json"), new TypeToken<List<Account>>() {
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
        backend.register("api/user/loginBySms", this::loginBySms);
        backend.register("api/user/loginByTicket", this::loginByTicket);
        backend.register("api/password/checkAccount", this::checkAccount);
        backend.register("api/password/sendSms", this::sendResetSms);
        backend.register("api/password/verifySms", this::verifyResetSms);
        backend.register("api/password/sendEmail", this::sendResetMail);
        backend.register("api/password/resendEmail", this::resendResetMail);
        backend.register("api/password/reset", this::resetPassword);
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

    /** Whether the user reported the pushed message read. */
    public boolean wasRead(int userId, int messageId) {
        return readMessages.getOrDefault(userId, java.util.Set.of()).contains(messageId);
    }

    /** The code of the image last handed out: what the user reads off the screen. */
    public synchronized String lastImageCode() {
        return lastImageCode;
    }

    /** The last mail sent to an address, as the user reads it. */
    public synchronized String lastMail(String email) {
        return lastMails.get(email);
    }

    /**
     * A ticket for an account, as the insurer's web login hands one to its page when the user
     * signs in there; null for a wrong account or password.
     */
    public synchronized String issueTicket(String name, String password) {
        Account account = find(name);
        if (account == null || account.Password == null || !account.Password.equals(password)) {
            return null;
        }
        String ticket = UUID.randomUUID().toString().replace("-", "");
        tickets.put(ticket, account.Id);
        return ticket;
    }

    /** An image of four letters and digits to type back; its key goes with the SMS request. */
    Object imageCode(Backend.Call call) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(CODE_LETTERS.charAt(random.nextInt(CODE_LETTERS.length())));
        }
        String key = UUID.randomUUID().toString();
        imageKeys.put(key, code.toString());
        lastImageCode = code.toString();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("IsNeedVerifyCode", true);
        data.put("VerifyCodeKey", key);
        data.put("VerifyCodeData", java.util.Base64.getEncoder().encodeToString(picture(code.toString())));
        return data;
    }

    /** The code drawn as a PNG. */
    static byte[] picture(String code) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(96, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 96, 40);
        g.setColor(new java.awt.Color(0x2E7BD6));
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 26));
        g.drawString(code, 10, 30);
        g.dispose();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    /**
     * A code texted to the mobile once the image code is right; a wrong image code is void. A
     * signed-in user asking without an image (binding a mobile) needs none.
     */
    Object smsCode(Backend.Call call) throws Backend.Failure {
        String mobile = call.string("mobile");
        if (mobile == null || !mobile.matches(MOBILE)) {
            throw new Backend.Failure(Backend.STATE_ERROR, "请输入正确的手机号");
        }
        String key = call.string("verifyCodeKey");
        if (key == null && backend.userOf(call.session) != null) {
            text(mobile);
            return new Backend.Said("验证码已发送", "");
        }
        String expected = key == null ? null : imageKeys.get(key);
        if (expected == null || !expected.equalsIgnoreCase(call.string("imageCode"))) {
            imageKeys.remove(key);
            throw new Backend.Failure(STATE_IMAGE_CODE, "图片验证码错误");
        }
        text(mobile);
        return new Backend.Said("验证码已发送", "");
    }

    /** Texts a fresh code to the mobile. */
    void text(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[stand-in] text message to " + mobile + ": " + code);
    }

    /** Signs in the account of a mobile with the code texted to it; the code is used up. */
    Object loginBySms(Backend.Call call) throws Backend.Failure {
        String mobile = call.string("mobile");
        if (mobile == null || !mobile.equals(smsMobile(mobile, call.string("smsCode")))) {
            throw new Backend.Failure(Backend.STATE_ERROR, "短信验证码错误");
        }
        Account account = find(mobile);
        if (account == null || !mobile.equals(account.Mobile)) {
            throw new Backend.Failure(Backend.STATE_ERROR, "该手机号未注册");
        }
        smsCodes.remove(mobile);
        return session(account);
    }

    /** Signs in the account a ticket of the web login was issued for. */
    Object loginByTicket(Backend.Call call) throws Backend.Failure {
        Integer id = call.string("ticket") == null ? null : tickets.get(call.string("ticket"));
        if (id == null) {
            throw new Backend.Failure(Backend.STATE_ERROR, "登录凭证无效，请重新登录");
        }
        return session(accounts.get(id));
    }

    /** A new session of the account, as every sign-in answers. */
    Map<String, Object> session(Account account) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("Session", backend.openSession(account.Id));
        data.put("UserInfo", view(account));
        data.put("OtherLoginBranch", account.AuthMobile ? 0 : 2);
        return data;
    }

    /** For a forgotten password: the account of a name, mobile or e-mail, and how it can prove itself. */
    Object checkAccount(Backend.Call call) throws Backend.Failure {
        Account account = find(call.string("account"));
        if (account == null) {
            throw new Backend.Failure(Backend.STATE_ERROR, "该账号不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("UserId", String.valueOf(account.Id));
        data.put("AuthMobile", account.AuthMobile);
        data.put("Mobile", account.AuthMobile ? account.Mobile.substring(0, 3) + "****" + account.Mobile.substring(7) : null);
        data.put("AuthEmail", account.AuthEmail);
        data.put("Email", account.AuthEmail ? account.Email : null);
        return data;
    }

    Account byUserId(String userId) throws Backend.Failure {
        Account account = userId == null || !userId.matches("\\d+") ? null : accounts.get(Integer.parseInt(userId));
        if (account == null) {
            throw new Backend.Failure(Backend.STATE_ERROR, "该账号不存在");
        }
        return account;
    }

    Object sendResetSms(Backend.Call call) throws Backend.Failure {
        Account account = byUserId(call.string("userId"));
        if (!account.AuthMobile) {
            throw new Backend.Failure(Backend.STATE_ERROR, "该账号未验证手机");
        }
        text(account.Mobile);
        return new Backend.Said("验证码已发送", "");
    }

    Object verifyResetSms(Backend.Call call) throws Backend.Failure {
        Account account = byUserId(call.string("userId"));
        if (!account.AuthMobile || smsMobile(account.Mobile, call.string("smsCode")) == null) {
            throw new Backend.Failure(Backend.STATE_ERROR, "短信验证码错误");
        }
        return new Backend.Said("验证成功", "");
    }

    /** Mails a link to reset the password, with a code; its id lets the app send it again. */
    Object sendResetMail(Backend.Call call) throws Backend.Failure {
        Account account = byUserId(call.string("userId"));
        if (!account.AuthEmail) {
            throw new Backend.Failure(Backend.STATE_ERROR, "该账号未验证邮箱");
        }
        String resetId = UUID.randomUUID().toString().replace("-", "");
        mail(resetId, account);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("rpId", resetId);
        return new Backend.Said("邮件已发送", data);
    }

    Object resendResetMail(Backend.Call call) throws Backend.Failure {
        String[] reset = call.string("resetId") == null ? null : resetMails.get(call.string("resetId"));
        if (reset == null) {
            throw new Backend.Failure(Backend.STATE_ERROR, "链接已失效，请重新找回密码");
        }
        mail(call.string("resetId"), accounts.get(Integer.parseInt(reset[0])));
        return new Backend.Said("邮件已重新发送", "");
    }

    void mail(String resetId, Account account) {
        String code = String.format("%06d", random.nextInt(1000000));
        resetMails.put(resetId, new String[]{String.valueOf(account.Id), code});
        mailTo(account.Email, "重置密码请打开 https://m.insurer.example/retrieve/reset?rpId=" + resetId
                + "&code=" + code + "\n验证码: " + code);
    }

    /** "Sends" a mail: printed, and kept as the address's last one. */
    void mailTo(String email, String text) {
        String mail = "To: " + email + "\n" + text;
        lastMails.put(email, mail);
        System.out.println("[stand-in] mail " + mail);
    }

    /** A new password, with the code texted to the account's mobile or mailed to it; the code is used up. */
    Object resetPassword(Backend.Call call) throws Backend.Failure {
        Account account = byUserId(call.string("account"));
        String code = call.string("smsCode");
        String password = call.string("password");
        String mailed = null;
        for (Map.Entry<String, String[]> reset : resetMails.entrySet()) {
            if (reset.getValue()[0].equals(String.valueOf(account.Id)) && reset.getValue()[1].equals(code)) {
                mailed = reset.getKey();
            }
        }
        boolean texted = account.AuthMobile && smsMobile(account.Mobile, code) != null;
        if (!texted && mailed == null) {
            throw new Backend.Failure(Backend.STATE_ERROR, "验证码错误或已失效");
        }
        if (password == null || password.length() < 6) {
            throw new Backend.Failure(Backend.STATE_ERROR, "密码至少6位");
        }
        if (texted) {
            smsCodes.remove(account.Mobile);
        } else {
            resetMails.remove(mailed);
        }
        account.Password = password;
        account.HasPassword = true;
        backend.clearSessions(account.Id);
        return new Backend.Said("密码已重置", "");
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
        return new Backend.Said("注册成功", "");
    }

    Object login(Backend.Call call) throws Backend.Failure {
        Account account = find(call.string("account"));
        if (account == null || account.Password == null || !account.Password.equals(call.string("password"))) {
            throw new Backend.Failure(Backend.STATE_ERROR, "账号或密码错误");
        }
        bind(call.string("bindingUserGuId"), account);
        return session(account);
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
        if (bound != null) {
            return session(accounts.get(bound));
        }
        String guid = UUID.randomUUID().toString();
        bindings.put(guid, key);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("OtherLoginBranch", 1);
        data.put("BindingUserGuId", guid);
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
    JsonObject view(Account account) {
        JsonObject json = Backend.GSON.toJsonTree(account).getAsJsonObject();
        json.remove("Password");
        // the member privileges: those of the user's level are had (1), the next level's are
        // shown as to come (3), the rest not had (2)
        JsonArray privileges = new JsonArray();
        for (com.google.gson.JsonElement e : this.privileges) {
            int level = e.getAsJsonObject().get("Level").getAsInt();
            JsonObject privilege = new JsonObject();
            privilege.add("Type", e.getAsJsonObject().get("Type"));
            privilege.add("Text", e.getAsJsonObject().get("Text"));
            privilege.addProperty("State", level <= account.Level ? 1 : level == account.Level + 1 ? 3 : 2);
            privileges.add(privilege);
        }
        json.add("Privilege", privileges);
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
