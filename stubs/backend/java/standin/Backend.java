package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Backend stand-in: the app's server, run on this machine for the tests and the start.
 *
 * An HTTPS server (its certificate is the app's asset huize.cer) that takes the app's signed POST
 * to /compatible/&lt;method&gt; (timestamp, appType, lt, session, args as JSON, sign), checks the
 * sign as the app makes it, keeps sessions, and answers {"State","Msg","Data"}: State 0 is
 * success, 1004 a session that is missing or over. Each method works on the state the seed data
 * in stubs/backend/data starts and the requests change; nothing is answered from a fixed reply.
 * Statistics uploads come to /stat/collect, and the WeChat sign-in web API to /sns/ (WeChatOAuth).
 * Uploaded avatars are served under /files/avatar/, and the pictures the seed data names under
 * /files/pictures/ (one plain placeholder for each).
 *
 * Run it alone with: mvn -q test-compile exec:java   (port 8443, or -Dexec.args=PORT)
 */
public class Backend {
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";
    public static final int STATE_OK = 0;
    public static final int STATE_ERROR = 1001;
    public static final int STATE_BAD_SIGN = 1003;
    public static final int STATE_SESSION_CLEARED = 1004;
    public static final String BACKEND_PROPERTY = "dradera.backend";

    static final Gson GSON = new Gson();
    private static Backend instance;

    private static final char[] KEY_PASSWORD = "standin".toCharArray();

    private final HttpsServer server;
    /** The placeholder served for each picture the seed data names. */
    private final byte[] picture;
    private final Map<String, Method> methods = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    final Accounts accounts;
    final Catalog catalog;
    final Wallet wallet;
    final Orders orders;
    final Contacts contacts;
    final Profile profile;
    final WeChatOAuth weChat = new WeChatOAuth();
    final List<JsonElement> statistics = new ArrayList<>();

    /**
     * A method of the server; it throws Failure for an answer with a non-zero State.
     */
    public interface Method {
        Object call(Call call) throws Failure;
    }

    public static class Failure extends Exception {
        final int state;

        public Failure(int state, String message) {
            super(message);
            this.state = state;
        }
    }

    /**
     * One request: its arguments and who sent it.
     */
    public class Call {
        public final JsonObject args;
        public final String session;

        Call(JsonObject args, String session) {
            this.args = args;
            this.session = session;
        }

        public String string(String name) {
            JsonElement value = args.get(name);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        public int integer(String name) {
            JsonElement value = args.get(name);
            return value == null || value.isJsonNull() ? 0 : value.getAsInt();
        }

        /**
         * The signed-in user's id; without a live session the answer is 1004.
         */
        public int userId() throws Failure {
            Integer userId = session == null ? null : sessions.get(session);
            if (userId == null) {
                throw new Failure(STATE_SESSION_CLEARED, "登录已失效，请重新登录");
            }
            return userId;
        }
    }

    Backend(int port) throws Exception {
        server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        try (InputStream in = Backend.class.getResourceAsStream("/picture.png")) {
            picture = readAll(in);
        }
        accounts = new Accounts(this);
        catalog = new Catalog(this);
        accounts.privileges = catalog.data.getAsJsonArray("privileges");
        new Shelves(this, catalog, new Projects(this, catalog));
        new Counselors(this);
        wallet = new Wallet(this);
        orders = new Orders(this, catalog, wallet);
        new Checkout(this, orders, wallet);
        new Policies(this, orders, accounts);
        contacts = new Contacts(this);
        new Evaluations(this, contacts);
        profile = new Profile(this, accounts, contacts);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * The stand-in of this process, started on a free port on first use; the system property
     * dradera.backend then points the app at it.
     */
    public static synchronized Backend start() throws Exception {
        if (instance == null) {
            instance = new Backend(0);
            System.setProperty(BACKEND_PROPERTY, instance.url());
            trustStandIn();
        }
        return instance;
    }

    public static void main(String[] args) throws Exception {
        Backend backend = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
        System.out.println("Backend stand-in at " + backend.url() + "  (point the app at it with -D"
                + BACKEND_PROPERTY + "=" + backend.url() + ")");
    }

    public String url() {
        return "https://localhost:" + server.getAddress().getPort() + "/";
    }

    public void register(String name, Method method) {
        methods.put(name, method);
    }

    synchronized String openSession(int userId) {
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, userId);
        return session;
    }

    /** The user of a live session, null for none. */
    synchronized Integer userOf(String session) {
        return session == null ? null : sessions.get(session);
    }

    synchronized void clearSessions(int userId) {
        sessions.values().removeIf(id -> id == userId);
    }

    /**
     * The statistics records uploaded so far.
     */
    public synchronized int statisticsCount() {
        int count = 0;
        for (JsonElement upload : statistics) {
            count += upload.getAsJsonObject().getAsJsonArray("records").size();
        }
        return count;
    }

    public Accounts accounts() {
        return accounts;
    }

    public Contacts contacts() {
        return contacts;
    }

    public Wallet wallet() {
        return wallet;
    }

    public Orders orders() {
        return orders;
    }

    public Catalog catalog() {
        return catalog;
    }

    public Profile profile() {
        return profile;
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        if (path.startsWith("sns/")) {
            String query = exchange.getRequestURI().getRawQuery();
            respond(exchange, weChat.answer(path, parseForm(query == null ? "" : query)).toString());
            return;
        }
        if (path.startsWith("files/")) {
            byte[] file = path.startsWith("files/pictures/") ? picture
                    : profile.file(path.substring("files/".length()));
            if (file == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            } else {
                respond(exchange, file, "image/jpeg");
            }
            return;
        }
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Map<String, Object> answer;
        try {
            if (path.equals("stat/collect")) {
                synchronized (this) {
                    statistics.add(JsonParser.parseString(body));
                }
                answer = answer(STATE_OK, "", null);
            } else {
                answer = dispatch(path.startsWith("compatible/") ? path.substring("compatible/".length()) : path, body);
            }
        } catch (RuntimeException e) {
            answer = answer(STATE_ERROR, "服务器错误: " + e, null);
        }
        Object data = answer.get("Data");
        if (data instanceof Document) {
            Document document = (Document) data;
            exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=" + document.name);
            respond(exchange, document.bytes, document.type);
        } else {
            respond(exchange, GSON.toJson(answer));
        }
    }

    /** A success that the server words, as "验证码已发送": its message with the data. */
    static class Said {
        final String msg;
        final Object data;

        Said(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    /** A file a method answers with instead of JSON, such as a policy's PDF. */
    static class Document {
        final byte[] bytes;
        final String type;
        final String name;

        Document(byte[] bytes, String type, String name) {
            this.bytes = bytes;
            this.type = type;
            this.name = name;
        }
    }

    private static void respond(HttpExchange exchange, String json) throws IOException {
        respond(exchange, json.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void respond(HttpExchange exchange, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    Map<String, Object> dispatch(String name, String body) {
        Map<String, String> form = parseForm(body);
        String sign = form.remove("sign");
        if (sign == null || !sign.equals(sign(form))) {
            return answer(STATE_BAD_SIGN, "签名错误", null);
        }
        Method method = methods.get(name);
        if (method == null) {
            return answer(STATE_ERROR, "未知接口: " + name, null);
        }
        String args = form.get("args");
        JsonObject json = args == null ? new JsonObject() : JsonParser.parseString(args).getAsJsonObject();
        String session = form.get("session");
        try {
            synchronized (this) {
                Object data = method.call(new Call(json, session == null || session.isEmpty() ? null : session));
                return data instanceof Said ? answer(STATE_OK, ((Said) data).msg, ((Said) data).data) : answer(STATE_OK, "", data);
            }
        } catch (Failure failure) {
            return answer(failure.state, failure.getMessage(), null);
        }
    }

    static Map<String, Object> answer(int state, String msg, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("State", state);
        answer.put("Msg", msg);
        answer.put("Data", data == null ? "" : data instanceof Document ? data : GSON.toJsonTree(data));
        return answer;
    }

    /**
     * The sign the app puts on a request: MD5, upper-case hex, of its parameters sorted by name and
     * joined as name=value&amp;..., with the key appended.
     */
    static String sign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        text.append(SIGN_KEY);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    static String readResource(String name) {
        try (InputStream in = Backend.class.getResourceAsStream("/" + name)) {
            if (in == null) {
                throw new IllegalStateException("missing " + name);
            }
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A seed data file, the pictures it names served by this stand-in (${standin} is its address). */
    String data(String name) {
        return readResource(name).replace("${standin}", url());
    }

    /**
     * This host trusts the stand-in's certificate beside the system's, as a device trusts a real
     * server's: the image loader's plain HTTPS reaches the stand-in's pictures.
     */
    static void trustStandIn() throws Exception {
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(System.getProperty("java.home") + "/lib/security/cacerts")) {
            trusted.load(in, null);
        }
        KeyStore standIn = keyStore();
        trusted.setCertificateEntry("dradera-standin", standIn.getCertificate(standIn.aliases().nextElement()));
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        SSLContext.setDefault(context);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    /** The stand-in's key and certificate (standin.p12). */
    static KeyStore keyStore() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Backend.class.getResourceAsStream("/standin.p12")) {
            keyStore.load(in, KEY_PASSWORD);
        }
        return keyStore;
    }

    static SSLContext sslContext() throws Exception {
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore(), KEY_PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }
}
