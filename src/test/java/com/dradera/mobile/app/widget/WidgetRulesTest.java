/*
 * Exercises the app's form widgets, each built in code on an ACT_Insurance_Information screen that
 * is created before every test. The tests cover error text from regex rules, completion of known
 * email domains, a number stepper bounded by its range, and the destination list. That list groups
 * rows under title rows by initial, pins its sections and jumps by letter. Every assertion reads a
 * child view by id or a value the widget returns.
 */
package com.dradera.mobile.app.widget;

import com.dradera.mobile.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.act.ACT_Insurance_Information;
import com.dradera.mobile.CKtpybx.bean.insure.Destination;
import com.dradera.mobile.app.dialog.DialogDestinationList;
import com.dradera.mobile.insurance.adapter.DialogDestnAttrAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest extends AppTest {

    private Activity activity;

    @Before
    public void openScreen() {
        activity = Robolectric.buildActivity(ACT_Insurance_Information.class).setup().get();
    }

    @Test
    public void editFieldsShowTheFirstBrokenRuleAndCountChineseTwiceForLength() {
        EditTextWithDel mobile = new EditTextWithDel(activity);
        // A rule pairs a regex with its message. Seven digits fail it, so getValidText(true)
        // returns null and shows that message. Eleven digits starting with 1 pass and hide the
        // error again.
        mobile.addRule("^1\\d{10}$", "手机号格式不正确");
        mobile.setContentText("1380000");
        TextView error = (TextView) mobile.findViewById(R.id.tv_error);
        assertNull(mobile.getValidText(true));
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("手机号格式不正确", error.getText().toString());
        mobile.setContentText("13800000000");
        assertEquals("13800000000", mobile.getValidText(true));
        assertEquals(View.GONE, error.getVisibility());

        InsureAttrEditWidget name = new InsureAttrEditWidget(activity);
        // The regex asks for 4 to 20 characters. A one-character Chinese name fails and a
        // two-character one passes, so each Chinese character counts as two toward the length.
        name.setFormatRule("^.{4,20}$", "姓名至少两个汉字");
        ((TextView) name.findViewById(R.id.et_content)).setText("张");
        assertFalse(name.validate(true));
        ((TextView) name.findViewById(R.id.et_content)).setText("张三");
        assertEquals("张三", name.getResult());
    }

    @Test
    public void emailFieldOffersTheRestOfAKnownDomainAndAppendsItOnLeaving() {
        WithEmailHintEditText email = new WithEmailHintEditText(activity);
        // For a partial known domain, the hint holds only the missing rest, and getTextWithHint
        // appends it to the text. An unknown domain leaves no hint.
        email.setText("abc@16");
        assertEquals("3.com", email.getHint().toString());
        assertEquals("abc@163.com", email.getTextWithHint());
        email.setText("abc@nowhere");
        assertNull(email.getHint());
    }

    @Test
    public void numberWidgetStepsOnlyInsideItsRange() {
        NumberFormWdiget widget = new NumberFormWdiget(activity);
        final List<Double> reported = new ArrayList<>();
        widget.setOnNumChangeListener(new NumChangeListener() {
            @Override
            public void onNumChange(NumberFormWdiget w, double value) {
                reported.add(value);
            }
        });
        // The value starts at the bottom of the range 1 to 3, so minus is disabled. Four clicks on
        // plus report 2, 3, 3, 3: the listener fires on every click, but the value stops at 3 and
        // plus turns disabled.
        widget.setRange(1, 3);
        View plus = widget.findViewById(R.id.iv_num_plus);
        View minus = widget.findViewById(R.id.iv_num_minus);
        assertFalse(minus.isEnabled());
        for (int i = 0; i < 4; i++) {
            plus.performClick();
        }
        assertEquals(Arrays.asList(2.0, 3.0, 3.0, 3.0), reported);
        assertFalse(plus.isEnabled());
        assertEquals("3", ((TextView) widget.findViewById(R.id.tv_num)).getText().toString());
    }

    @Test
    public void destinationListGroupsByInitialPinsItsSectionsAndJumpsByLetter() {
        DialogDestinationList dialog = new DialogDestinationList(activity);
        DialogDestnAttrAdapter adapter = new DialogDestnAttrAdapter(activity);
        // The items are given out of order to show the adapter's sorting.
        adapter.setItems(Arrays.asList(destination("B1", "B"), destination("A1", "A"), destination("B2", "B")));
        dialog.setAdapter(adapter);
        dialog.show();

        // Titles are inserted per initial; later items of a section come first.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Destination d = (Destination) adapter.getItem(i);
            rows.add(d.isTitle ? "[" + d.Initial + "]" : d.CName);
        }
        // Titles come per initial, A before B. Within B the later item, B2, comes before B1.
        assertEquals(Arrays.asList("[A]", "A1", "[B]", "B2", "B1"), rows);

        PinnedSectionListView list = (PinnedSectionListView) dialog.findViewById(R.id.lv_dialog);
        // findSectionPosition gives the title row at or above a position. Row 1 (A1) maps to 0 and
        // row 4 (B1) maps to 2. resolveIndex gives B's title row.
        assertEquals(0, list.findSectionPosition(1));
        assertEquals(2, list.findSectionPosition(4));
        assertEquals(2, adapter.resolveIndex("B"));

        LetterIndexView index = (LetterIndexView) dialog.findViewById(R.id.letteriv_dialog_list);
        final int[] jumpedTo = {-1};
        // A ListView that only records setSelection, so the jump target can be read without
        // scrolling.
        ListView probe = new ListView(activity) {
            @Override
            public void setSelection(int position) {
                jumpedTo[0] = position;
            }
        };
        probe.setAdapter(adapter);
        index.setListView(probe);
        // Laid out 270 px tall, so each of the 27 entries is 10 px high. The touch at y = 25 falls
        // in the third band, 20 to 30.
        index.layout(0, 0, 30, 270);
        // 27 entries over 270 px: y = 25 is the third entry, "B".
        long now = SystemClock.uptimeMillis();
        index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 25, 0));
        // The letter resolves through the adapter to row 2, B's title row.
        assertEquals(2, jumpedTo[0]);
    }

    private static Destination destination(String name, String initial) {
        Destination d = new Destination();
        d.CName = name;
        d.EName = name.toLowerCase();
        d.Initial = initial;
        return d;
    }
}
