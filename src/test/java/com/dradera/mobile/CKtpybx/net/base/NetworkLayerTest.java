/*
 * Sends real requests through ApiClient and ApiRequestCallback to a Backend started once for the
 * class, and checks the order in which the ResponseCallback methods fire. Recorder logs each
 * callback as a string, and await polls the main looper until "finished" shows up, because the
 * callbacks are posted there. Login leaves its session in UserManager for later calls, and the
 * register test chains image code, SMS code, registration, password and login, with each step
 * feeding the next. The retry test drives ApiRequestCallback directly with a hand-built
 * RequestConfig aimed at a closed port and at a server that always answers 500.
 */
package com.dradera.mobile.CKtpybx.net.base;

import com.dradera.mobile.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.response.LoginRps;
import com.dradera.mobile.CKtpybx.response.UserInfoRps;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.core.utils.JsonUtils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Backend;

/**
 * Requests through the app's own AbsApi, Volley queue and pinned HTTPS stack to the backend
 * stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest extends AppTest {
    static Backend backend;
    final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    /**
     * Records what a request reports, in order.
     */
    static class Recorder implements ResponseCallback {
        /**
         * Holds callback names in arrival order; the tests compare the whole list, so both
         * duplicates and order count.
         */
        final List<String> events = new ArrayList<>();
        ResponseBean bean;

        @Override
        public void onPreExecute(String url) {
            events.add("pre");
        }

        /**
         * Not logged, so the expected lists never contain this callback.
         */
        @Override
        public void onAsyncParse(ResponseBean bean) {
        }

        @Override
        public void onSuccess(ResponseBean bean) {
            events.add("success");
            this.bean = bean;
        }

        @Override
        public void onFailed(ResponseBean bean) {
            events.add("failed");
            this.bean = bean;
        }

        @Override
        public void onFinished(ResponseBean bean) {
            events.add("finished");
        }

        /**
         * Waits up to 20 seconds, idling the main looper each round so that posted callbacks run;
         * if "finished" never arrives, it fails with the events seen so far.
         */
        Recorder await() throws InterruptedException {
            long end = System.currentTimeMillis() + 20000;
            while (!events.contains("finished") && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no answer: " + events, events.contains("finished"));
            return this;
        }
    }

    Recorder login(String account, String password) throws InterruptedException {
        Recorder recorder = new Recorder();
        ApiClient.getInstance(context).login(recorder, account, password);
        return recorder.await();
    }

    @Test
    public void loginAndUserInfoReachOnSuccessWithTheirData() throws Exception {
        Recorder login = login("zhangsan", "zs123456");
        assertEquals(List.of("pre", "success", "finished"), login.events);
        LoginRps rps = JsonUtils.fromJson(login.bean.getData(), LoginRps.class);
        assertEquals(1001, rps.UserInfo.Id);
        // Storing the session makes the getUserInfo call that follows a signed-in request.
        UserManager.getInstance(context).setSession(rps.Session);

        Recorder info = new Recorder();
        ApiClient.getInstance(context).getUserInfo(info);
        UserInfoRps user = JsonUtils.fromJson(info.await().bean.getData(), UserInfoRps.class);
        assertEquals("张三", user.Nickname);
        assertTrue(user.AuthMobile);
    }

    @Test
    public void aNewAccountRegistersByTextMessageSetsItsPasswordAndSignsIn() throws Exception {
        ApiClient api = ApiClient.getInstance(context);
        Recorder image = new Recorder();
        api.getImageCode(image);
        // The answer's VerifyCodeKey names the image code, and the code itself is read back from
        // the backend's accounts.
        String key = new JSONObject(image.await().bean.getData()).getString("VerifyCodeKey");
        Recorder sms = new Recorder();
        api.getSmsCode(sms, "13700000003", key, backend.accounts().lastImageCode());
        assertEquals(List.of("pre", "success", "finished"), sms.await().events);

        Recorder wrongCode = new Recorder();
        // A wrong SMS code still ends in finished, with the backend's message in the bean.
        api.register(wrongCode, "wangwu", "13700000003", "000000x");
        assertEquals("短信验证码错误", wrongCode.await().bean.getMsg());
        Recorder register = new Recorder();
        api.register(register, "wangwu", "13700000003", backend.accounts().lastSmsCode("13700000003"));
        // setPassword needs the CustomerCode returned by registration.
        String customerCode = new JSONObject(register.await().bean.getData()).getString("CustomerCode");
        Recorder password = new Recorder();
        api.setPassword(password, "wangwu", "ww112233", customerCode, null);
        assertEquals(List.of("pre", "success", "finished"), password.await().events);

        // Signing in with the mobile number as the account returns the login name chosen at
        // registration.
        LoginRps rps = JsonUtils.fromJson(login("13700000003", "ww112233").bean.getData(), LoginRps.class);
        assertEquals("wangwu", rps.UserInfo.LoginName);
    }

    @Test
    public void aNonZeroStateReachesOnFailedWithItsMessage() throws Exception {
        Recorder login = login("zhangsan", "wrong-password");
        // A non-zero State goes to onFailed instead of onSuccess, and finished still follows.
        assertEquals(List.of("pre", "failed", "finished"), login.events);
        assertEquals(1001, login.bean.getState());
        assertEquals("账号或密码错误", login.bean.getMsg());
    }

    @Test
    public void aClearedSessionIsBroadcastInsteadOfFailing() throws Exception {
        final List<Intent> broadcasts = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("com.dradera.SessionCleared"));
        // The backend answers an unknown session with state 1004; the callback then gets neither
        // onSuccess nor onFailed, and a local broadcast carries the code in ErrCode.
        UserManager.getInstance(context).setSession("no-such-session");

        Recorder info = new Recorder();
        ApiClient.getInstance(context).getUserInfo(info);
        info.await();
        // One more idle delivers a broadcast that was queued after "finished".
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("pre", "finished"), info.events);
        assertEquals(1, broadcasts.size());
        assertEquals(1004, broadcasts.get(0).getIntExtra("ErrCode", 0));
    }

    @Test
    public void refusedConnectionsAndServerErrorsAreRetriedThenMoveToTheServerThatLastAnswered() throws Exception {
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there,
        // so connections to it are refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // This login makes the local backend the last server that answered.
        login("zhangsan", "zs123456");
        Recorder refused = send("http://localhost:" + closedPort + "/");
        // Three pre events: two failed tries on the closed port, then one try on the last server
        // that answered, which rejects the body with its own message.
        assertEquals(List.of("pre", "pre", "pre", "failed", "finished"), refused.events);
        assertEquals("账号或密码错误", refused.bean.getMsg());

        // A server that always fails: tried twice, then the request goes to the one that last answered.
        final AtomicInteger hits = new AtomicInteger();
        HttpServer broken = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // Every hit is counted and answered with a 500 and a body, so hits equal to 2 shows that a
        // 500 is retried just as a refused connection is.
        broken.createContext("/", exchange -> {
            hits.incrementAndGet();
            byte[] body = "server error".getBytes();
            exchange.sendResponseHeaders(500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        broken.start();
        try {
            Recorder retried = send("http://localhost:" + broken.getAddress().getPort() + "/");
            assertEquals(2, hits.get());
            assertEquals(List.of("pre", "pre", "pre", "failed", "finished"), retried.events);
            assertEquals("账号或密码错误", retried.bean.getMsg());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            broken.stop(0);
        }
    }

    /**
     * A login with a wrong password sent to url, as AbsApi configures requests.
     */
    Recorder send(String url) throws InterruptedException {
        Recorder recorder = new Recorder();
        // Timeout is 5000 ms per try. The params are empty because the form-encoded body carries
        // every field: args is URL-encoded, and sign is computed over the decoded values.
        RequestConfig config = new RequestConfig();
        config.setCallback(recorder);
        config.setPath("api/user/login");
        config.setTimeout(5000);
        config.setParams("");
        config.setBody("timestamp=1&appType=1&lt=0&session=&args=%7B%22account%22%3A%22x%22%7D&sign="
                + signOf("1", "1", "0", "", "{\"account\":\"x\"}"));
        // setUrl sends the request to the given url.
        new ApiRequestCallback(config, context).setUrl(url).execute();
        return recorder.await();
    }

    /**
     * Signs the five fields through SignUtils; an IOException becomes an AssertionError, so a
     * signing failure fails the test at once.
     */
    static String signOf(String timestamp, String appType, String lt, String session, String args) {
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("timestamp", timestamp);
        params.put("appType", appType);
        params.put("lt", lt);
        params.put("session", session);
        params.put("args", args);
        try {
            return com.dradera.mobile.CKtpybx.utils.SignUtils.sign(params, "YOUR_SIGN_KEY");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
