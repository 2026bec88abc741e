package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The backend stand-in's account settings: nickname and avatar, the user's own record in the
 * address book, proving who one is (password or a code texted to the bound mobile) before the
 * bound mobile changes, binding an e-mail with a mailed code, a new password, and feedback.
 */
public class Profile {
    private final Backend backend;
    private final Accounts accounts;
    private final Contacts contacts;
    /** Sessions whose user proved who they are, for changing the bound mobile. */
    private final Set<String> proven = new HashSet<>();
    /** The code mailed to an address that waits to be bound, by user. */
    private final Map<Integer, String[]> mailCodes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();

    Profile(Backend backend, Accounts accounts, Contacts contacts) {
        this.backend = backend;
        this.accounts = accounts;
        this.contacts = contacts;
        backend.register("api/user/nickname", this::nickname);
        backend.register("api/user/avatar", this::avatar);
        backend.register("api/my/contact/myself", this::myself);
        backend.register("api/my/contact/saveMyself", this::saveMyself);
        backend.register("api/identity/checkPassword", this::checkPassword);
        backend.register("api/identity/sendSms", this::sendIdentitySms);
        backend.register("api/identity/checkSms", this::checkIdentitySms);
        backend.register("api/user/changeMobile", this::changeMobile);
        backend.register("api/user/email", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("Email", account(call).Email);
            return data;
        });
        backend.register("api/user/sendEmailCode", this::sendEmailCode);
        backend.register("api/user/bindEmail", this::bindEmail);
        backend.register("api/password/update", this::updatePassword);
        backend.register("api/feedback/submit", this::feedback);
    }

    Accounts.Account account(Backend.Call call) throws Backend.Failure {
        return accounts.accounts.get(call.userId());
    }

    /** A file the stand-in keeps (an uploaded avatar), by its path under files/. */
    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    /** The feedback users wrote, oldest first. */
    public synchronized List<JsonObject> feedback() {
        return new ArrayList<>(feedback);
    }

    Object nickname(Backend.Call call) throws Backend.Failure {
        String nickname = call.string("nickName");
        if (nickname == null || nickname.trim().isEmpty()) {
            throw new Backend.Failure(Backend.STATE_ERROR, "请输入昵称");
        }
        account(call).Nickname = nickname.trim();
        return new Backend.Said("昵称修改成功", "");
    }

    /** Keeps the picture, served at files/avatar/..., as the account's avatar. */
    Object avatar(Backend.Call call) throws Backend.Failure {
        Accounts.Account account = account(call);
        byte[] picture;
        try {
            picture = Base64.getMimeDecoder().decode(call.string("data") == null ? "" : call.string("data"));
        } catch (IllegalArgumentException e) {
            picture = new byte[0];
        }
        if (picture.length == 0) {
            throw new Backend.Failure(Backend.STATE_ERROR, "上传的图片无效");
        }
        String path = "avatar/" + account.Id + "-" + System.nanoTime() + ".jpg";
        files.put(path, picture);
        account.Avatar = backend.url() + "files/" + path;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("FileUri", account.Avatar);
        return data;
    }

    /** The user's own record: the contact whose relationship is 1 (本人), empty before one is saved. */
    Object myself(Backend.Call call) throws Backend.Failure {
        JsonObject own = own(call.userId());
        return own == null ? new JsonObject() : contacts.view(own);
    }

    JsonObject own(int userId) {
        for (JsonObject c : contacts.of(userId)) {
            if (Catalog.optInt(c, "relationship", 0) == 1) {
                return c;
            }
        }
        return null;
    }

    Object saveMyself(Backend.Call call) throws Backend.Failure {
        JsonObject own = own(call.userId());
        call.args.addProperty("relationship", 1);
        if (own != null) {
            call.args.addProperty("id", own.get("id").getAsInt());
            // the account screen has no mobile or e-mail field and sends them empty: the record keeps its own
            for (String field : new String[]{"mobile", "email"}) {
                if (!call.args.has(field) || call.args.get(field).isJsonNull() || call.args.get(field).getAsString().isEmpty()) {
                    call.args.remove(field);
                }
            }
        }
        return contacts.save(call, own == null);
    }

    Object checkPassword(Backend.Call call) throws Backend.Failure {
        Accounts.Account account = account(call);
        if (account.Password == null || !account.Password.equals(call.string("password"))) {
            throw new Backend.Failure(Backend.STATE_ERROR, "登录密码错误");
        }
        proven.add(call.session);
        return new Backend.Said("验证成功", "");
    }

    Object sendIdentitySms(Backend.Call call) throws Backend.Failure {
        Accounts.Account account = account(call);
        if (!account.AuthMobile) {
            throw new Backend.Failure(Backend.STATE_ERROR, "未绑定手机");
        }
        accounts.text(account.Mobile);
        return new Backend.Said("验证码已发送", "");
    }

    Object checkIdentitySms(Backend.Call call) throws Backend.Failure {
        Accounts.Account account = account(call);
        if (!account.AuthMobile || accounts.smsMobile(account.Mobile, call.string("smsCode")) == null) {
            throw new Backend.Failure(Backend.STATE_ERROR, "短信验证码错误");
        }
        accounts.smsCodes.remove(account.Mobile);
        proven.add(call.session);
        return new Backend.Said("验证成功", "");
    }

    /** A new mobile, proven by its code, once the user proved who they are in this session. */
    Object changeMobile(Backend.Call call) throws Backend.Failure {
        Accounts.Account account = account(call);
        if (!proven.contains(call.session)) {
            throw new Backend.Failure(Backend.STATE_ERROR, "请先验证身份");
        }
        String mobile = call.string("mobile");
        if (mobile == null || !mobile.equals(accounts.smsMobile(mobile, call.string("smsCode")))) {
            throw new Backend.Failure(Backend.STATE_ERROR, "短信验证码错误");
        }
        Accounts.Account other = accounts.find(mobile);
        if (other != null && other != account) {
            throw new Backend.Failure(Accounts.STATE_MOBILE_BOUND, "该手机号已绑定其他账号");
        }
        accounts.smsCodes.remove(mobile);
        proven.remove(call.session);
        account.Mobile = mobile;
        account.AuthMobile = true;
        return new Backend.Said("手机号更换成功", "");
    }

    Object sendEmailCode(Backend.Call call) throws Backend.Failure {
        Accounts.Account account = account(call);
        String email = call.string("email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Backend.Failure(Backend.STATE_ERROR, "请输入正确的电子邮箱");
        }
        Accounts.Account other = accounts.find(email);
        if (other != null && other != account) {
            throw new Backend.Failure(Backend.STATE_ERROR, "该邮箱已绑定其他账号");
        }
        String code = String.format("%06d", new java.util.Random().nextInt(1000000));
        mailCodes.put(account.Id, new String[]{email, code});
        accounts.mailTo(email, "您正在绑定邮箱，验证码: " + code);
        return new Backend.Said("验证邮件已发送", "");
    }

    Object bindEmail(Backend.Call call) throws Backend.Failure {
        Accounts.Account account = account(call);
        String[] sent = mailCodes.get(account.Id);
        if (sent == null || !sent[0].equals(call.string("email")) || !sent[1].equals(call.string("code"))) {
            throw new Backend.Failure(Backend.STATE_ERROR, "验证码错误");
        }
        mailCodes.remove(account.Id);
        account.Email = sent[0];
        account.AuthEmail = true;
        return new Backend.Said("邮箱绑定成功", "");
    }

    /** A new password: the old one must be right when the account has one. */
    Object updatePassword(Backend.Call call) throws Backend.Failure {
        Accounts.Account account = account(call);
        String password = call.string("newPassword");
        if (account.HasPassword && (account.Password == null || !account.Password.equals(call.string("oldPassword")))) {
            throw new Backend.Failure(Backend.STATE_ERROR, "当前密码错误");
        }
        if (password == null || password.length() < 6) {
            throw new Backend.Failure(Backend.STATE_ERROR, "密码至少6位");
        }
        boolean changed = account.HasPassword;
        account.Password = password;
        account.HasPassword = true;
        account.PasswordSafeLevel = password.matches(".*\\d.*") && password.matches(".*[A-Za-z].*") ? 2 : 1;
        if (changed) {
            // a password put in place of another ends the account's sessions, as a reset does
            backend.clearSessions(account.Id);
        }
        return new Backend.Said("密码修改成功", "");
    }

    Object feedback(Backend.Call call) throws Backend.Failure {
        String suggest = call.string("suggest");
        if (suggest == null || suggest.trim().isEmpty()) {
            throw new Backend.Failure(Backend.STATE_ERROR, "请输入反馈内容");
        }
        JsonObject kept = call.args.deepCopy();
        Integer userId = backend.userOf(call.session);
        kept.addProperty("userId", userId == null ? 0 : userId);
        feedback.add(kept);
        return new Backend.Said("感谢您的反馈", "");
    }
}
