/*
 * Checks the contact list and the add form against the backend's contacts for user 1001. The list
 * count must match the backend, a new contact's birthday and sex are derived from its ID number,
 * and adding the same contact twice is refused with a toast, leaving no second record. Counts are
 * taken from the backend at the start, so contacts added by other tests don't affect the result.
 */
package com.dradera.mobile.CKtpybx.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.dradera.mobile.AppTest;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.insure.ModelLite;
import com.dradera.mobile.CKtpybx.response.ContactDetailRpsV2;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

public class ContactsTest extends AppTest {

    /**
     * The ID type and relation rows get ModelLite tags set directly, and the form reads those in
     * place of its pickers; the helper presses save and returns without waiting.
     */
    static ACT_MyContactsA fill(String name, String idCard) {
        ACT_MyContactsA form = Robolectric.buildActivity(ACT_MyContactsA.class).setup().get();
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        form.findViewById(R.id.tv_id_card_type).setTag(new ModelLite(1, "身份证", "1"));
        ((EditText) form.findViewById(R.id.et_id_card_number)).setText(idCard);
        form.findViewById(R.id.tv_relation).setTag(new ModelLite(3, "子女", "3"));
        ((EditText) form.findViewById(R.id.et_mobile)).setText("13900001111");
        form.findViewById(R.id.btn_save).performClick();
        return form;
    }

    @Test
    public void signedInUserListsAddsAndCannotAddTheSameNameTwice() throws Exception {
        PayTest.signedIn("zhangsan", "zs123456");
        // The starting count comes from the backend, so the list check holds whatever other tests
        // have added.
        int before = Backend.start().contacts().of(1001).size();

        final ACT_MyContacts list = Robolectric.buildActivity(ACT_MyContacts.class).setup().get();
        assertTrue(waitUntil(() -> rows(list.getWindow().getDecorView(), R.id.pulllist).getCount() == before));
        assertEquals("张三", ((ContactDetailRpsV2) rows(list.getWindow().getDecorView(), R.id.pulllist).getItem(0)).cName);

        final ACT_MyContactsA form = fill("王小明", "44030519900101123X");
        // The birthday is filled from the ID digits 19900101 and shown without leading zeros.
        assertEquals("1990-1-1", ((TextView) form.findViewById(R.id.tv_birthday)).getText().toString());
        assertTrue(waitUntil(form::isFinishing));
        // The new contact is appended, so it sits at index before.
        JsonObject saved = Backend.start().contacts().of(1001).get(before);
        assertEquals("王小明", saved.get("cName").getAsString());
        assertEquals("1990-1-1", saved.get("birthdate").getAsString());
        assertTrue(saved.get("sex").getAsBoolean());
        assertTrue(waitUntil(() -> rows(list.getWindow().getDecorView(), R.id.pulllist).getCount() == before + 1));

        // A one-element array lets the lambda passed to toasted hand back the second form, which
        // is then checked to be still open.
        final ACT_MyContactsA[] again = new ACT_MyContactsA[1];
        assertTrue(toasted("此联系人已存在", () -> again[0] = fill("王小明", "44030519900101123X")));
        assertFalse(again[0].isFinishing());
        assertEquals(before + 1, Backend.start().contacts().of(1001).size());
    }
}
