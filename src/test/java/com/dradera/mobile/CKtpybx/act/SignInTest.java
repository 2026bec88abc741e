/*
 * Robolectric tests cover quick sign-in with an image code and a text code, registration, the
 * three password-reset paths (text message, email, or the no-verify page), sign-in through a web
 * page's JavaScript bridge, and recovery from an ended session. Codes, mails and tickets are read
 * back from the test backend, not fixed in the tests. Each screen is built from the intent its
 * predecessor started. Results are checked through UserManager's stored login, user id, account
 * and session.
 */
package com.dradera.mobile.CKtpybx.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.dradera.mobile.AppTest;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.app.widget.EditTextWithDel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Signing in by text message and by a page's ticket, registering, and a forgotten password. */
public class SignInTest extends AppTest {

    /**
     * Runs before each test and sets the stored session to an empty string. It is also called
     * mid-test to drop a session before signing in again.
     */
    @Before
    public void signedOut() {
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setSession("");
    }

    /**
     * Fills a field through EditTextWithDel.setContentText; the cast fails on any other field
     * type.
     */
    static void type(android.app.Activity screen, int field, String text) {
        ((EditTextWithDel) screen.findViewById(field)).setContentText(text);
    }

    /** Types the image code shown and asks for a text message to the mobile in the field. */
    static String textedCode(com.dradera.mobile.core.activity.BaseActivity screen, int mobileField, String mobile) {
        // the image code has come: it shows and the progress has closed
        assertTrue(waitUntil(() -> screen.findViewById(R.id.rlayout_image_code).isShown() && !screen.isDialogShowing()));
        // The mobile is typed before the image code, and texted then returns the code that the
        // test types next.
        type(screen, mobileField, mobile);
        type(screen, R.id.etwd_image_code, backend().accounts().lastImageCode());
        return texted(mobile, screen);
    }

    @Test
    public void quickSignInSendsACodeToTheMobileAndSignsInWithItOnly() {
        final ACT_LoginQuick quick = Robolectric.buildActivity(ACT_LoginQuick.class).setup().visible().get();
        // A wrong image code is typed before the mobile, so the first request is refused.
        type(quick, R.id.etwd_image_code, "WRONG");
        type(quick, R.id.etwd_login_member, "13600000004");
        assertTrue(waitUntil(() -> quick.findViewById(R.id.rlayout_image_code).isShown()));
        final android.widget.ImageView image = (android.widget.ImageView) quick.findViewById(R.id.iv_image_code);
        // The first drawable is kept so that a refreshed image can be detected by object identity.
        final android.graphics.drawable.Drawable firstImage = image.getDrawable();
        // a wrong image code is refused and a new image comes
        assertTrue(toasted("图片验证码错误", () -> quick.findViewById(R.id.btn_get_auth_code).performClick()));
        assertTrue(waitUntil(() -> image.getDrawable() != firstImage));

        String code = textedCode(quick, R.id.etwd_login_member, "13600000004");
        final Button again = (Button) quick.findViewById(R.id.btn_get_auth_code);
        // After a text is sent, the button stays disabled, with a countdown label that starts with
        // 重新获取.
        assertTrue(waitUntil(() -> !again.isEnabled() && again.getText().toString().startsWith("重新获取")));

        // Picks a wrong code that surely differs from the real one: 111111 if the real code is
        // 000000, else 000000.
        type(quick, R.id.etwd_msg_code, "000000".equals(code) ? "111111" : "000000");
        assertTrue(toasted("短信验证码错误", () -> quick.findViewById(R.id.btn_login).performClick()));
        assertFalse(UserManager.getInstance(quick).isLogin());

        type(quick, R.id.etwd_msg_code, code);
        quick.findViewById(R.id.btn_login).performClick();
        assertTrue(waitUntil(quick::isFinishing));
        // The same id 1004 comes back in the reset test, whose code is texted to this mobile too.
        assertEquals(1004, UserManager.getInstance(quick).getUserId());
        // the account stored for signing in again is the one signed in
        assertEquals("13600000004", UserManager.getInstance(quick).getAccount());
    }

    @Test
    public void newMemberRegistersSetsAPasswordAndSignsInWithIt() {
        final ACT_Regist regist = Robolectric.buildActivity(ACT_Regist.class).setup().visible().get();
        String code = textedCode(regist, R.id.etwd_phone, "13500000001");
        type(regist, R.id.etwd_memeber, "newmember");
        type(regist, R.id.etwd_code, code);
        regist.findViewById(R.id.btn_regist).performClick();
        // Registration hands the chosen name on to the password screen.
        Intent next = started(regist, ACT_ConfirmPasswrod.class);
        assertEquals("newmember", next.getStringExtra("name"));

        final ACT_ConfirmPasswrod password = Robolectric.buildActivity(ACT_ConfirmPasswrod.class, next).setup().get();
        type(password, R.id.etwd_password, "nm123456");
        type(password, R.id.etwd_c_password, "nm123456");
        password.findViewById(R.id.btn_complete).performClick();
        assertTrue(waitUntil(password::isFinishing));
        assertTrue(ShadowToast.showedToast("注册成功，正在登录"));
        assertTrue(UserManager.getInstance(password).isLogin());
        assertEquals("newmember", UserManager.getInstance(password).getAccount());

        // Signing in with the mobile and the new password proves the password was stored for that
        // mobile as well.
        PayTest.signedIn("13500000001", "nm123456");
    }

    @Test
    public void forgottenPasswordIsResetByTextMessageAndOnlyTheNewOneSignsIn() {
        final ACT_FPW_One find = Robolectric.buildActivity(ACT_FPW_One.class).setup().get();
        type(find, R.id.etwd_find_pw_name, "nobody");
        // An unknown account stays on the first step, showing the 该账号不存在 toast.
        assertTrue(toasted("该账号不存在", () -> find.findViewById(R.id.btn_find_pw_next).performClick()));

        type(find, R.id.etwd_find_pw_name, "qianer");
        find.findViewById(R.id.btn_find_pw_next).performClick();
        final ACT_FPW_SMS sms = Robolectric.buildActivity(ACT_FPW_SMS.class, started(find, ACT_FPW_SMS.class)).setup().visible().get();
        // The text-message step also shows its email-verify option.
        assertTrue(sms.findViewById(R.id.tv_fpw_email_verify).isShown());
        String code = texted("13600000004", sms);
        assertTrue(waitUntil(() -> !sms.findViewById(R.id.btn_get_auth_code).isEnabled()));
        type(sms, R.id.etwd_code, code);
        sms.findViewById(R.id.btn_find_pw_next).performClick();

        final ACT_ConfirmPasswrod password = Robolectric.buildActivity(ACT_ConfirmPasswrod.class, started(sms, ACT_ConfirmPasswrod.class)).setup().get();
        type(password, R.id.etwd_password, "qe654321");
        type(password, R.id.etwd_c_password, "qe654321");
        password.findViewById(R.id.btn_complete).performClick();
        assertTrue(waitUntil(password::isFinishing));
        // The reset signs the account in, as user 1004.
        assertEquals(1004, UserManager.getInstance(password).getUserId());

        // The session is dropped so the login screen really checks the password.
        signedOut();
        ACT_Login login = Robolectric.buildActivity(ACT_Login.class).setup().get();
        // The old password is refused, and only the new one finishes the login screen.
        assertTrue(toasted("账号或密码错误", () -> AccountScreensTest.signIn(login, "qianer", "qe123456")));
        AccountScreensTest.signIn(login, "qianer", "qe654321");
        assertTrue(waitUntil(login::isFinishing));
    }

    @Test
    public void forgottenPasswordOfAnAccountWithOnlyAnEmailIsMailedAndMailedAgain() {
        // The controller is kept so that the first step can be paused and resumed later.
        org.robolectric.android.controller.ActivityController<ACT_FPW_One> screen = Robolectric.buildActivity(ACT_FPW_One.class).setup();
        final ACT_FPW_One find = screen.get();
        type(find, R.id.etwd_find_pw_name, "wuyi@example.com");
        find.findViewById(R.id.btn_find_pw_next).performClick();
        Intent next = started(find, ACT_FPW_Email.class);
        String first = backend().accounts().lastMail("wuyi@example.com");
        // The mail holds the same rpId that the email step was started with, which ties the mail
        // to that screen.
        assertTrue(first.contains("rpId=" + next.getStringExtra("rpId")));

        ACT_FPW_Email mail = Robolectric.buildActivity(ACT_FPW_Email.class, next).setup().get();
        assertEquals("wuyi@example.com", ((android.widget.TextView) mail.findViewById(R.id.tv_email)).getText().toString());
        assertTrue(toasted("邮件已重新发送", () -> mail.findViewById(R.id.btn_open_mailbox).performClick()));
        // Resending stores a different mail for the same address.
        assertFalse(first.equals(backend().accounts().lastMail("wuyi@example.com")));

        // back on the first step, an account with neither goes to the no-verify page
        screen.pause().resume();
        type(find, R.id.etwd_find_pw_name, "zhengshi");
        find.findViewById(R.id.btn_find_pw_next).performClick();
        started(find, ACT_FPW_NoVerify.class);
    }

    @Test
    public void pageSignsInWithTheTicketItWasGivenAndNotWithAnUnknownOne() throws Exception {
        ACT_WebView web = Robolectric.buildActivity(ACT_WebView.class, new Intent()
                .putExtra("intent_data", "https://m.insurer.example/my/query").putExtra("is_url", true)).setup().get();
        // The page bridge is the JavaScript interface registered under dradera. callLogin is
        // reached by reflection and made accessible.
        Object bridge = shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getJavascriptInterface("dradera");
        java.lang.reflect.Method callLogin = bridge.getClass().getDeclaredMethod("callLogin", String.class);
        callLogin.setAccessible(true);

        callLogin.invoke(bridge, "not-a-ticket");
        // A refused ticket changes nothing, so the test waits a fixed 500 ms before checking that
        // nobody signed in.
        settle(500);
        assertFalse(UserManager.getInstance(web).isLogin());

        // the page's part: the user signs in on the insurer's web login, which gives the page a ticket
        String ticket = backend().accounts().issueTicket("lisi", "ls654321");
        assertNotNull(ticket);
        callLogin.invoke(bridge, ticket);
        assertTrue(waitUntil(() -> UserManager.getInstance(web).isLogin()));
        final ACT_MyHzMoney wallet = Robolectric.buildActivity(ACT_MyHzMoney.class).setup().get();
        assertTrue(waitUntil(() -> ((android.widget.TextView) wallet.findViewById(R.id.tv_golden_count)).length() > 0));
        // The wallet's count must equal the backend's UsableGold for user 1002, the account the
        // ticket was issued to.
        assertEquals(backend().wallet().wallet(1002).get("UsableGold").getAsInt(), Integer.parseInt(((android.widget.TextView) wallet.findViewById(R.id.tv_golden_count)).getText().toString()));
    }

    @Test
    public void endedSessionOffersToSignInAgainWithTheStoredAccount() {
        PayTest.signedIn("zhangsan", "zs123456");
        // The signed-in user keeps the account, but the session becomes one the backend does not
        // accept.
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setSession("ended");
        final ACT_MyHzMoney wallet = Robolectric.buildActivity(ACT_MyHzMoney.class).setup().get();
        // Loading the wallet with that session raises ClearSessionDialog.
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof com.dradera.mobile.app.dialog.ClearSessionDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        final android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("重新登录", ((Button) dialog.findViewById(R.id.bt_left)).getText().toString());
        dialog.findViewById(R.id.bt_left).performClick();
        assertTrue(waitUntil(() -> !dialog.isShowing()));
        // Signing in again replaces the ended session with a new one.
        assertFalse("ended".equals(UserManager.getInstance(wallet).getSession()));
        assertTrue(UserManager.getInstance(wallet).isLogin());
    }
}
