/*
 * Tests the input rules of several dialogs and of the insure-password screen. Each dialog opens
 * over an ACT_Insurance_Information screen built before every test. Each test fills in or clicks
 * the dialog's views, records what its listener receives, and checks whether the dialog closed. A
 * rejected input must leave the dialog open and report nothing.
 */
package com.dradera.mobile.app.dialog;

import com.dradera.mobile.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.act.ACT_Insurance_Information;
import com.dradera.mobile.CKtpybx.bean.insure.RegionBaseBean;
import com.dradera.mobile.CKtpybx.bean.pay.RedEnvelope;
import com.dradera.mobile.CKtpybx.response.prodetail.PriceItemOptions;
import com.dradera.mobile.CKtpybx.utils.OptionsSelectListener;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogRulesTest extends AppTest {

    private Activity activity;

    @Before
    public void openScreen() {
        // Built before every test, so each dialog gets a new host screen.
        activity = Robolectric.buildActivity(ACT_Insurance_Information.class).setup().get();
    }

    @Test
    public void numberDialogTakesOnlyStepsInsideTheOptionRange() {
        NumWidgetDialog dialog = new NumWidgetDialog(activity);
        final List<Double> picked = new ArrayList<>();
        dialog.setListener(new NumWidgetValueCallback() {
            @Override
            public void onValueSelected(double value) {
                picked.add(value);
            }
        });
        PriceItemOptions options = new PriceItemOptions();
        // The range is 10000 to 500000 in steps of 10000.
        options.MinV = 10000;
        options.MaxV = 500000;
        options.Inc = 10000;
        dialog.setPriceOptions(options);
        dialog.show();
        EditText input = (EditText) dialog.findViewById(R.id.et_num);

        // Each input is refused for a different reason. 25000 is off the step, 5000 is below the
        // minimum, 510000 is above the maximum, and "abc" is not a number.
        for (String rejected : new String[]{"25000", "5000", "510000", "abc"}) {
            input.setText(rejected);
            dialog.findViewById(R.id.btn_sure).performClick();
        }
        assertTrue(dialog.isShowing());
        assertTrue(picked.isEmpty());

        // 30000 is the minimum plus two steps and lies inside the range. It is reported as a
        // double and the dialog closes.
        input.setText("30000");
        dialog.findViewById(R.id.btn_sure).performClick();
        assertEquals(Arrays.asList(30000.0), picked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void areaPickerReportsTheWholePathOfTheChosenRegion() {
        // Gson's fromJson parses leniently, so this JSON with single quotes and unquoted names is
        // accepted. The tree has three levels: province, city, district.
        List<RegionBaseBean> provinces = Arrays.asList(new Gson().fromJson(
                "[{id:'44',text:'广东',children:[{id:'4401',text:'广州',children:[{id:'440106',text:'天河'}]},"
                        + "{id:'4403',text:'深圳',children:[{id:'440305',text:'南山'},{id:'440304',text:'福田'}]}]},"
                        + "{id:'11',text:'北京',children:[{id:'1101',text:'北京',children:[{id:'110105',text:'朝阳'}]}]}]",
                RegionBaseBean[].class));
        AreaPickerDialog dialog = new AreaPickerDialog(activity);
        final RegionBaseBean[] chosen = new RegionBaseBean[1];
        dialog.setOnOptionsSelectListener(new OptionsSelectListener() {
            @Override
            public void onOptionsSelect(RegionBaseBean region) {
                chosen[0] = region;
            }
        });
        dialog.setOptions(provinces);
        dialog.show();
        // Only the id is set. setSelected must find the district in the tree by id alone, and the
        // summary then shows its whole path joined by spaces.
        RegionBaseBean futian = new RegionBaseBean();
        futian.id = "440304";
        dialog.setSelected(futian);
        assertEquals("广东 深圳 福田", ((TextView) dialog.findViewById(R.id.tv_area_picker_summary)).getText().toString());

        // On OK the listener gets the district's id, with its text built from the same path joined
        // by hyphens.
        dialog.findViewById(R.id.btn_area_picker_ok).performClick();
        assertEquals("440304", chosen[0].id);
        assertEquals("广东-深圳-福田", chosen[0].text);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void redEnvelopeChoiceSkipsFrozenOnesAndChecksTheOrderThreshold() {
        RedEnvelopeChoiceDialog dialog = new RedEnvelopeChoiceDialog(activity);
        final List<RedEnvelope> used = new ArrayList<>();
        dialog.setListener(new RedEnvelopeSelectListener() {
            @Override
            public void onRedEnvelopeSelect(RedEnvelope envelope) {
                used.add(envelope);
            }
        });
        // F is frozen. S is worth 500 with a threshold of 5000. L is worth 2000 with a threshold
        // of 9000.
        List<RedEnvelope> envelopes = Arrays.asList(new Gson().fromJson(
                "[{voucherSerialNo:'F',isFrozen:true,cnyAmount:1000,thresholdAmount:0},"
                        + "{voucherSerialNo:'S',cnyAmount:500,thresholdAmount:5000},"
                        + "{voucherSerialNo:'L',cnyAmount:2000,thresholdAmount:9000}]", RedEnvelope[].class));
        // With an order amount of 6000, S's threshold of 5000 is met and L's threshold of 9000 is
        // not.
        dialog.setThreshold(6000);
        dialog.setEnvelopes(envelopes, null);
        dialog.show();
        ListView list = (ListView) dialog.findViewById(R.id.list_view);

        // Clicking the frozen envelope only shows a toast; no selection is made.
        list.performItemClick(null, 0, 0);
        assertEquals("该红包已冻结，请先解冻", ShadowToast.getTextOfLatestToast());
        assertNull(dialog.selectedEnvelope);

        // L can be picked, but the confirm button refuses it because 6000 is below 9000, and the
        // listener gets nothing.
        list.performItemClick(null, 2, 2);
        dialog.findViewById(R.id.tv_sure).performClick();
        assertEquals("红包不满足使用条件", ShadowToast.getTextOfLatestToast());
        assertTrue(used.isEmpty());

        // S meets its threshold. The listener receives the same object and the dialog closes.
        list.performItemClick(null, 1, 1);
        dialog.findViewById(R.id.tv_sure).performClick();
        assertSame(envelopes.get(1), used.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void singleChoiceStartsOnTheDefaultAndReportsItsIndex() {
        SingleChoiceNewDialog dialog = new SingleChoiceNewDialog(activity);
        final List<Integer> picked = new ArrayList<>();
        dialog.setListener(new OkClickListener<Integer>() {
            @Override
            public void onOkClickListener(Integer index) {
                picked.add(index);
            }
        });
        // The default is given by its text. The dialog starts on it, and OK reports its position
        // in the list, index 1.
        dialog.setItems(new ArrayList<>(Arrays.asList("本人", "配偶", "子女")), "配偶");
        dialog.show();
        assertEquals("配偶", dialog.selectedItem);
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals(Arrays.asList(1), picked);
    }

    @Test
    public void datePickerKeepsTheChosenDayInsideItsRange() {
        GeneDatePickerDialog dialog = new GeneDatePickerDialog(activity);
        final List<String> picked = new ArrayList<>();
        // Each bound is a long from DateUtils.parseDate. The range runs from the first to the last
        // day of the month.
        long jan10 = com.dradera.mobile.CKtpybx.utils.DateUtils.parseDate("2020-01-10");
        dialog.setData(jan10, new OkClickListener<String>() {
            @Override
            public void onOkClickListener(String value) {
                picked.add(value);
            }
        }, com.dradera.mobile.CKtpybx.utils.DateUtils.parseDate("2020-01-01"),
                com.dradera.mobile.CKtpybx.utils.DateUtils.parseDate("2020-01-31"));
        dialog.show();
        ((android.widget.DatePicker) dialog.findViewById(R.id.dp_date_picker)).updateDate(2020, 5, 1);
        // The picker was moved to June 1, since DatePicker months count from zero. That date lies
        // past the maximum, so OK reports the last allowed day instead.
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals(Arrays.asList("2020-01-31"), picked);
    }

    @Test
    public void insurePasswordRefusesRunsRepeatsAndMismatchesAndAsksBeforeLeavingUnsaved() {
        // setup runs the screen through its lifecycle before its fields are read.
        org.robolectric.android.controller.ActivityController<com.dradera.mobile.CKtpybx.act.ACT_Insure_PSW> screen =
                Robolectric.buildActivity(com.dradera.mobile.CKtpybx.act.ACT_Insure_PSW.class).setup();
        com.dradera.mobile.CKtpybx.act.ACT_Insure_PSW psw = screen.get();
        EditText password = (EditText) psw.findViewById(R.id.insure_password);
        EditText confirm = (EditText) psw.findViewById(R.id.insure_password_confirm);
        TextView error = (TextView) psw.findViewById(R.id.tv_error_password);
        // the fields take digits alone, six at most
        for (int key : new int[]{android.view.KeyEvent.KEYCODE_A, android.view.KeyEvent.KEYCODE_1, android.view.KeyEvent.KEYCODE_2,
                android.view.KeyEvent.KEYCODE_3, android.view.KeyEvent.KEYCODE_4, android.view.KeyEvent.KEYCODE_5,
                android.view.KeyEvent.KEYCODE_6, android.view.KeyEvent.KEYCODE_7}) {
            // Key events go through the field's input handling, unlike setText. The A key is
            // refused, and the 7 would be a seventh digit, so the text stays 123456.
            password.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, key));
            password.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, key));
        }
        assertEquals("123456", password.getText().toString());
        // A run of consecutive digits is refused with the instruction text.
        password.setText("345678");
        confirm.setText("345678");
        psw.ConfirmSave();
        assertEquals(activity.getString(R.string.instruction), error.getText().toString());
        // The confirm field still holds the old value, yet the error is the instruction text
        // again, not a mismatch. The format check runs before the match check.
        password.setText("190007");
        psw.ConfirmSave();
        assertEquals(activity.getString(R.string.instruction), error.getText().toString());
        // A valid password whose confirmation differs gives a toast, and the screen stays open.
        password.setText("135792");
        confirm.setText("135790");
        psw.ConfirmSave();
        assertEquals("两次输入的密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(psw.isFinishing());

        // Leaving with unsaved input does not finish at once. The screen finishes only after the
        // right button of the dialog it shows is clicked.
        psw.onBackPressed(com.dradera.mobile.core.activity.AnimType.RIGHT_OUT);
        assertFalse(psw.isFinishing());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.bt_right).performClick();
        assertTrue(psw.isFinishing());

        com.dradera.mobile.CKtpybx.act.ACT_Insure_PSW again =
                Robolectric.buildActivity(com.dradera.mobile.CKtpybx.act.ACT_Insure_PSW.class).setup().get();
        ((EditText) again.findViewById(R.id.insure_password)).setText("135792");
        ((EditText) again.findViewById(R.id.insure_password_confirm)).setText("135792");
        // With a valid password typed twice, the screen finishes and returns the password in its
        // result intent under "insure_psw".
        again.ConfirmSave();
        assertTrue(again.isFinishing());
        assertEquals("135792", org.robolectric.Shadows.shadowOf(again).getResultIntent().getStringExtra("insure_psw"));
    }
}
