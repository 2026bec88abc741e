/*
 * Drives the account screens through Robolectric against the app's backend: sign-in and its field
 * checks, the code challenge after failed passwords, the wallet figures, red envelope activation
 * and listing, and binding a mobile number after sign-in. Every test starts signed out because the
 * @Before method clears the session and user id in UserManager, so each test builds the sign-in
 * state it needs through the login screen itself. The static helpers signIn and envelope are
 * shared with other tests in the package. Results of requests arrive asynchronously, so checks
 * poll with waitUntil instead of reading the screen at once.
 */
package com.dradera.mobile.CKtpybx.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dradera.mobile.AppTest;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.app.widget.EditTextWithDel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AccountScreensTest extends AppTest {

    /**
     * Runs before every test so no session carries over from an earlier one; the first test
     * depends on this, because the wallet only redirects to login when no one is signed in.
     */
    @Before
    public void signedOut() {
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setSession("");
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setUserId(0);
    }

    /**
     * Types into both login fields and presses the button, then returns without waiting; callers
     * must wait for a toast or for the screen to finish before checking the outcome.
     */
    static void signIn(ACT_Login login, String account, String password) {
        ((EditTextWithDel) login.findViewById(R.id.etwd_login_member)).setContentText(account);
        ((EditTextWithDel) login.findViewById(R.id.etwd_login_pw)).setContentText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void loginNeededScreenSendsToLoginAndClosesWhenTheUserComesBackWithout() {
        // setup() runs create, start and resume, so by the next line the wallet has already asked
        // for the login screen.
        ActivityController<ACT_MyHzMoney> wallet = Robolectric.buildActivity(ACT_MyHzMoney.class).setup();
        assertEquals(ACT_Login.class.getName(),
                shadowOf(wallet.get()).getNextStartedActivity().getComponent().getClassName());
        // The wallet stays open while login is in front, and only the pause and resume that
        // follow, standing for a return without signing in, make it finish.
        assertFalse(wallet.get().isFinishing());
        wallet.pause().resume();
        assertTrue(wallet.get().isFinishing());
    }

    @Test
    public void emptySignInShowsTheFieldsMessageAndSendsNothing() {
        ACT_Login login = Robolectric.buildActivity(ACT_Login.class).setup().visible().get();
        // The toast count is taken before any input so the final check can show that no request
        // produced an answer.
        int toasts = ShadowToast.shownToastCount();
        signIn(login, "", "");
        TextView memberError = (TextView) login.findViewById(R.id.etwd_login_member).findViewById(R.id.tv_error);
        // An empty account is reported inline under the account field, not by toast.
        assertTrue(memberError.isShown() && memberError.getText().toString().endsWith("不能为空"));
        // With the account filled in, the password check is the one that fires, so its message
        // replaces any earlier one.
        signIn(login, "zhangsan", "");
        assertEquals("登录密码不能为空", ((TextView) login.findViewById(R.id.etwd_login_pw).findViewById(R.id.tv_error)).getText().toString());
        // the server's answer to a request would be a toast
        settle(1000);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void thirdWrongPasswordAsksForACodeAndTheRightOneSignsIn() {
        final ACT_Login login = Robolectric.buildActivity(ACT_Login.class).setup().get();
        // Before each of the three wrong passwords the code row is checked as still hidden, which
        // proves it appears only after the third failure.
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, login.findViewById(R.id.llayout_login_code).getVisibility());
            final int toasts = ShadowToast.shownToastCount();
            signIn(login, "zhangsan", "wrong" + i);
            // Each try waits for a toast beyond the count taken just before it, so the previous
            // try's toast cannot satisfy the wait.
            assertTrue(waitUntil(() -> ShadowToast.shownToastCount() > toasts));
            assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(View.VISIBLE, login.findViewById(R.id.llayout_login_code).getVisibility());
        // the codes roll on a thread of the screen's own: the one shown when it has ended is the one checked
        assertTrue(waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> java.util.Arrays.stream(thread.getStackTrace())
                .anyMatch(call -> call.getClassName().startsWith(ACT_Login.class.getName() + "$")))));
        // Once no thread runs code from the login screen's inner classes, idling the main looper
        // applies the last posted update, so the code read next is the final one and not one that
        // is still changing.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Spaces in the shown code are removed before both the six-character check and typing it
        // into the code field.
        String code = ((TextView) login.findViewById(R.id.tv_login_code)).getText().toString().replace(" ", "");
        assertEquals(6, code.length());
        ((EditTextWithDel) login.findViewById(R.id.etwd_code)).setContentText(code);
        // The right password together with the code signs in; the screen finishing is the sign of
        // success, after which UserManager holds that account's id and name.
        signIn(login, "zhangsan", "zs123456");
        assertTrue(waitUntil(login::isFinishing));
        UserManager user = UserManager.getInstance(login);
        assertTrue(user.isLogin());
        assertEquals(1001, user.getUserId());
        assertEquals("zhangsan", user.getAccount());
    }

    @Test
    public void signedInWalletShowsEnvelopesGoldAndBalance() {
        ACT_Login login = Robolectric.buildActivity(ACT_Login.class).setup().get();
        // Signs in with a mobile number in the account field instead of an account name.
        signIn(login, "13800000001", "zs123456");
        assertTrue(waitUntil(login::isFinishing));

        // The wallet is built only after sign-in has finished, so it loads figures instead of
        // redirecting to login.
        final ACT_MyHzMoney wallet = Robolectric.buildActivity(ACT_MyHzMoney.class).setup().get();
        // Waits on the gold count alone and then reads the other two fields, relying on all three
        // being filled by the same load.
        assertTrue(waitUntil(() -> ((TextView) wallet.findViewById(R.id.tv_golden_count)).length() > 0));
        assertEquals("1", ((TextView) wallet.findViewById(R.id.tv_wallet_count)).getText().toString());
        assertEquals("1280", ((TextView) wallet.findViewById(R.id.tv_golden_count)).getText().toString());
        assertEquals("36.50", ((TextView) wallet.findViewById(R.id.tv_blance_count)).getText().toString());
    }

    @Test
    public void redEnvelopeCodeActivatesOnceAndTheEnvelopeIsListed() {
        ACT_Login login = Robolectric.buildActivity(ACT_Login.class).setup().get();
        signIn(login, "lisi", "ls654321");
        assertTrue(waitUntil(login::isFinishing));

        ACT_MyActRedPackage activate = Robolectric.buildActivity(ACT_MyActRedPackage.class).setup().get();
        ((EditTextWithDel) activate.findViewById(R.id.etwd_code)).setContentText("hb88");
        // The code was typed in lower case; success finishes the screen with result code 1.
        activate.findViewById(R.id.btn_act).performClick();
        assertTrue(waitUntil(activate::isFinishing));
        assertEquals(1, shadowOf(activate).getResultCode());

        ACT_MyActRedPackage again = Robolectric.buildActivity(ACT_MyActRedPackage.class).setup().get();
        ((EditTextWithDel) again.findViewById(R.id.etwd_code)).setContentText("HB88");
        // The same code in upper case is refused with a toast and the screen stays open.
        assertTrue(toasted("激活码无效或已被使用", () -> again.findViewById(R.id.btn_act).performClick()));
        assertFalse(again.isFinishing());

        final ACT_MyHzRedPackage envelopes = Robolectric.buildActivity(ACT_MyHzRedPackage.class).setup().visible().get();
        // Polls until an envelope priced 50 is listed, since the list loads asynchronously.
        assertTrue(waitUntil(() -> envelope(envelopes, 50) != null));
        // the list starts right under the filter bar
        int[] bar = new int[2];
        envelopes.findViewById(R.id.ll_red_package_type).getLocationInWindow(bar);
        int[] list = new int[2];
        envelopes.findViewById(R.id.pulllist).getLocationInWindow(list);
        // The gap between the bar's bottom and the list's top must be under 10 pixels; for
        // example, a bar at y 100 with height 48 and a list at y 150 gives 150 − 100 − 48 = 2.
        assertTrue(list[1] - bar[1] - envelopes.findViewById(R.id.ll_red_package_type).getHeight() < 10);
        assertEquals(com.dradera.mobile.CKtpybx.base.ConstantValue.RED_PACKAGE_STATE_UNUSED, envelope(envelopes, 50).State);
    }

    /** The listed envelope of a price, among those other tests may have given the user. */
    static com.dradera.mobile.CKtpybx.response.RedPackageItemRps envelope(ACT_MyHzRedPackage list, double price) {
        // Returns null while the list has no adapter or no matching row, which lets callers poll
        // it inside waitUntil; prices are compared with == on doubles, so the argument must be the
        // exact listed value.
        android.widget.ListAdapter rows = rows(list.getWindow().getDecorView(), R.id.pulllist);
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            com.dradera.mobile.CKtpybx.response.RedPackageItemRps row = (com.dradera.mobile.CKtpybx.response.RedPackageItemRps) rows.getItem(i);
            if (row.Price == price) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void anAccountWithoutAMobileBindsOneAfterSigningIn() {
        ACT_Login login = Robolectric.buildActivity(ACT_Login.class).setup().get();
        signIn(login, "zhaoliu", "zl123456");
        // An account with no mobile is sent to the information screen after sign-in, yet is
        // already signed in.
        Intent perfect = started(login, ACT_Perfect_Information.class);
        assertTrue(UserManager.getInstance(login).isLogin());

        final ACT_Perfect_Information screen = Robolectric.buildActivity(ACT_Perfect_Information.class, perfect).setup().get();
        // Waits until the image-code row shows and no dialog is open, meaning the screen has
        // finished loading.
        assertTrue(waitUntil(() -> screen.findViewById(R.id.rlayout_image_code).isShown() && !screen.isDialogShowing()));
        ((EditTextWithDel) screen.findViewById(R.id.etwd_phone)).setContentText("13900000002");
        ((EditTextWithDel) screen.findViewById(R.id.etwd_image_code)).setContentText(backend().accounts().lastImageCode());
        // texted supplies the code for this number; the image code typed just before is read back
        // from the backend.
        String code = texted("13900000002", screen);
        ((EditTextWithDel) screen.findViewById(R.id.etwd_code)).setContentText(code);
        ((EditTextWithDel) screen.findViewById(R.id.etwd_password)).setContentText("zl654321");
        ((EditTextWithDel) screen.findViewById(R.id.etwd_c_password)).setContentText("zl654321");
        // The first number is refused by toast, so binding to it must leave the screen open for a
        // second try.
        assertTrue(toasted("该手机号已绑定其他账号", () -> screen.findViewById(R.id.btn_check_and_bind).performClick()));

        ((EditTextWithDel) screen.findViewById(R.id.etwd_phone)).setContentText("13700000005");
        ((EditTextWithDel) screen.findViewById(R.id.etwd_code)).setContentText(texted("13700000005", screen));
        screen.findViewById(R.id.btn_check_and_bind).performClick();
        assertTrue(waitUntil(screen::isFinishing));

        ACT_Login again = Robolectric.buildActivity(ACT_Login.class).setup().get();
        // Signing in with the newly bound number and the new password reaches the same user id,
        // 1003.
        signIn(again, "13700000005", "zl654321");
        assertTrue(waitUntil(again::isFinishing));
        assertEquals(1003, UserManager.getInstance(again).getUserId());
    }
}
