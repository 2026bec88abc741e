/*
 * Robolectric test of the invite rebate flow for a signed-in user. The invite screen loads the
 * user's code and offers the exchange. The exchange screen refuses the user's own code and an
 * unknown one with toasts, then accepts a friend's code and records an envelope in backend().
 * After the invite screen resumes, the exchange is hidden and any further code is refused.
 */
package com.dradera.mobile.CKtpybx.act;

import static com.dradera.mobile.CKtpybx.act.PayTest.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dradera.mobile.AppTest;
import com.dradera.mobile.CKtpybx.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class InviteRebateTest extends AppTest {

    @Test
    public void aFriendsInviteCodeIsExchangedOnceForTheInviteEnvelope() {
        signedIn("weier", "we123456");
        ActivityController<ACT_MyInviteRebate> controller = Robolectric.buildActivity(ACT_MyInviteRebate.class).setup().visible();
        final ACT_MyInviteRebate invite = controller.get();
        // waitUntil polls until the server answer has filled in the user's own code, YQ1010.
        assertTrue(waitUntil(() -> ((TextView) invite.findViewById(R.id.tv_invite_code)).getText().toString().equals("YQ1010")));
        assertEquals(View.VISIBLE, invite.replacementTV.getVisibility());
        invite.replacementTV.performClick();
        final ACT_ReplacementPackage exchange = Robolectric.buildActivity(ACT_ReplacementPackage.class,
                started(invite, ACT_ReplacementPackage.class)).setup().get();

        // Each pair is a code and the toast text it must produce when submitted.
        for (String[] refused : new String[][]{{"YQ1010", "不能使用自己的邀请码"}, {"YQ9999", "邀请码无效"}}) {
            SignInTest.type(exchange, R.id.etwd_invite_code, refused[0]);
            assertTrue(toasted(refused[1], () -> exchange.findViewById(R.id.btn_replacement).performClick()));
        }
        SignInTest.type(exchange, R.id.etwd_invite_code, "YQ1001");
        exchange.findViewById(R.id.btn_replacement).performClick();
        Robolectric.buildActivity(ACT_ReplacementSuccess.class, started(exchange, ACT_ReplacementSuccess.class)).setup();
        // The friend's code adds an envelope to wallet 1010, and its source must be "2".
        JsonObject envelope = backend().wallet().wallet(1010).getAsJsonArray("envelopes").get(0).getAsJsonObject();
        assertEquals("2", envelope.get("source").getAsString());

        // the exchange is offered no more, and a second code is refused
        controller.pause().resume();
        // the request hides the exchange at once; its answer, once the progress closes, would show it again
        assertTrue(waitUntil(() -> !invite.isDialogShowing()));
        assertEquals(View.GONE, invite.replacementTV.getVisibility());
        // A fresh exchange screen, built without extras, shows that the refusal comes from the
        // stored exchange and not from one activity's state.
        ACT_ReplacementPackage again = Robolectric.buildActivity(ACT_ReplacementPackage.class).setup().get();
        SignInTest.type(again, R.id.etwd_invite_code, "YQ1002");
        assertTrue(toasted("您已兑换过邀请红包", () -> again.findViewById(R.id.btn_replacement).performClick()));
    }
}
