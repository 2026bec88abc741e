/*
 * Robolectric tests of the insure form screen. Each test builds an InsureDetail form from
 * ModelItem rows and opens ACT_InsureDetail with it. It fills each section through the child
 * screen that section starts, then hands the child's result back with receiveResult before
 * submitting. The first test checks that a repeated submit does not duplicate the chosen relation
 * in AppDataCache.insurantData. The second runs from the product page through applicant,
 * beneficiaries and policy password to the pay screen, then checks the saved order in backend()
 * and the beneficiaries shown on the policy detail.
 */
package com.dradera.mobile.CKtpybx.act;

import static com.dradera.mobile.CKtpybx.act.PayTest.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dradera.mobile.AppTest;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.insure.InsureDetail;
import com.dradera.mobile.CKtpybx.bean.insure.InsurePayBean;
import com.dradera.mobile.CKtpybx.bean.insure.Model;
import com.dradera.mobile.CKtpybx.bean.insure.ModelItem;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

public class InsureDetailTest extends AppTest {

    /**
     * Builds one form row with ControlTypeId 4; the tests switch it to 1 for a pick list. In these
     * tests, setting 10 rows are filled on the applicant screen, 20 on the insurant screen and 30
     * once per beneficiary, while 40 is the policy password row.
     */
    static ModelItem field(int setting, String name, String fieldName) {
        ModelItem item = new ModelItem();
        item.Model = new Model();
        item.Model.Name = name;
        item.Model.FieldName = fieldName;
        item.Model.ControlTypeId = 4;
        item.Model.SettingTypeId = setting;
        return item;
    }

    /** Types the answers into the form's rows, in order. */
    static void answer(android.view.View block, String... answers) {
        // Rows are every ModelItemWidget under block, in the order ProductDetailTest.all returns
        // them, and answer i goes to row i. Rows past the last answer keep their text, and more
        // answers than rows make rows.get throw IndexOutOfBoundsException.
        java.util.List<com.dradera.mobile.app.widget.ModelItemWidget> rows = ProductDetailTest.all(block, com.dradera.mobile.app.widget.ModelItemWidget.class);
        for (int i = 0; i < answers.length; i++) {
            ((EditText) rows.get(i).findViewById(R.id.et_model_content)).setText(answers[i]);
        }
    }

    @Test
    public void submitMadeAgainAfterAMissingPasswordSendsTheRelationOnce() {
        signedIn("zhoujiu", "zj123456");
        InsureDetail form = new InsureDetail();
        form.ProductAttributeAll = new ArrayList<>();
        form.ProductAttributeAll.add(field(20, "姓名", "CName"));
        ModelItem relation = field(20, "与被保险人关系", "Relationship");
        // With control type 1 the relation is chosen from a dialog listing its Childs, which is
        // what the clicks below expect.
        relation.Model.ControlTypeId = 1;
        relation.Childs = java.util.Arrays.asList(new com.dradera.mobile.CKtpybx.bean.insure.ModelLite(1, "本人", "1"),
                new com.dradera.mobile.CKtpybx.bean.insure.ModelLite(2, "配偶", "2"));
        form.ProductAttributeAll.add(relation);
        ModelItem password = field(40, "保单密码", "InsurePassword");
        password.Model.BindEntity = "InsurePassword";
        form.ProductAttributeAll.add(password);
        ACT_InsureDetail insure = Robolectric.buildActivity(ACT_InsureDetail.class, new Intent().putExtra("intent_data", form)
                .putExtra("proId", 1001).putExtra("planId", 2001).putExtra("sumPrice", 80.0)).setup().visible().get();
        // Opening the insure time picker and pressing OK accepts the date the picker starts with.
        insure.findViewById(R.id.miw_insure_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_date_picker_ok).performClick();
        insure.findViewById(R.id.miw_insure_relation).performClick();
        android.widget.ListView choices = ProductDetailTest.all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class).get(0);
        choices.performItemClick(null, 1, 1);
        insure.findViewById(R.id.miw_insure_insurant).performClick();
        // started returns the intent the form launched for ACT_FillInsureAttr, so the child is
        // built with exactly the extras the form sent.
        Intent filling = started(insure, ACT_FillInsureAttr.class);
        ACT_FillInsureAttr insurant = Robolectric.buildActivity(ACT_FillInsureAttr.class, filling).setup().get();
        answer(insurant.findViewById(R.id.llayout_insrue_attr), "周小九");
        insurant.findViewById(R.id.tv_insrue_save).performClick();
        // Delivers the child's saved result to the form as if the child had returned RESULT_OK.
        shadowOf(insure).receiveResult(filling, Activity.RESULT_OK, shadowOf(insurant).getResultIntent());
        insure.findViewById(R.id.tv_read_insure_state).performClick();

        // The password row (setting 40) is never filled, so the first submit stops on it. The
        // second press runs the same path again, and the assertion expects the Relationship answer
        // exactly once in the first list of AppDataCache.insurantData, not once per press.
        insure.findViewById(R.id.btn_insure_submit_order).performClick();
        insure.findViewById(R.id.btn_insure_submit_order).performClick();
        assertEquals(1, com.dradera.mobile.CKtpybx.utils.AppDataCache.insurantData.get(0).stream()
                .filter(a -> "Relationship".equals(a.mCheckRec.model.FieldName)).count());
    }

    @Test
    public void theFilledFormOfTheInsureBegunOnTheProductPageIsSavedAsAnOrderAndPaid() {
        signedIn("zhoujiu", "zj123456");
        // Starts on the product page of product 1001, plan 2001, the same ids later passed to
        // ACT_InsureDetail as proId and planId.
        ACT_ProDetailV2 product = Robolectric.buildActivity(ACT_ProDetailV2.class,
                new Intent().putExtra("pro_id", 1001).putExtra("plan_id", 2001)).setup().get();
        // waitUntil polls until the price loads as ¥80.00, matching the sumPrice 80.0 passed below
        // and the Premium checked on the pay screen.
        assertTrue(waitUntil(() -> ProductDetailTest.price(product).startsWith("¥80.00")));
        // Tapping the trial price and confirming its dialog opens ACT_WebView; the form itself is
        // then built directly below instead of coming from that page.
        product.findViewById(R.id.tv_pro_detail_trail_price).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        started(product, ACT_WebView.class);

        // the plan's form, with the applicant's name, named beneficiaries and a policy password, as a notification would open it
        InsureDetail form = new InsureDetail();
        form.ProductAttributeAll = new ArrayList<>();
        form.ProductAttributeAll.add(field(10, "姓名", "CName"));
        for (String[] f : new String[][]{{"姓名", "CName"}, {"受益比例", "Proportion"}, {"手机号码", "Mobile"}, {"备注", "Remark"}}) {
            form.ProductAttributeAll.add(field(30, f[0], f[1]));
        }
        ModelItem password = field(40, "保单密码", "InsurePassword");
        password.Model.BindEntity = "InsurePassword";
        form.ProductAttributeAll.add(password);
        // Type 2 asks for named beneficiaries: up to 2 in the first order (MaxBeneficiary) and 1
        // in the second (SecondMaxBeneficiary).
        form.BeneficiaryTypeId = 2;
        form.BeneficiaryModel = new InsureDetail.Beneficiaries();
        form.BeneficiaryModel.MaxBeneficiary = 2;
        form.BeneficiaryModel.SecondMaxBeneficiary = 1;
        ACT_InsureDetail insure = Robolectric.buildActivity(ACT_InsureDetail.class, new Intent().putExtra("intent_data", form)
                .putExtra("proId", 1001).putExtra("planId", 2001).putExtra("sumPrice", 80.0)).setup().visible().get();
        insure.findViewById(R.id.miw_insure_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_date_picker_ok).performClick();
        insure.findViewById(R.id.miw_insure_applicant).performClick();
        Intent filling = started(insure, ACT_FillInsureAttr.class);
        ACT_FillInsureAttr applicant = Robolectric.buildActivity(ACT_FillInsureAttr.class, filling).setup().get();
        ((EditText) ((ViewGroup) applicant.findViewById(R.id.llayout_insrue_attr)).getChildAt(0).findViewById(R.id.et_model_content)).setText("周九");
        applicant.findViewById(R.id.tv_insrue_save).performClick();
        shadowOf(insure).receiveResult(filling, Activity.RESULT_OK, shadowOf(applicant).getResultIntent());

        // two first-order beneficiaries; the second order can still be reached below them
        insure.findViewById(R.id.miw_insure_beneficiary_info).performClick();
        Intent naming = started(insure, ACT_BeneficiaryAttr.class);
        ACT_BeneficiaryAttr beneficiaries = Robolectric.buildActivity(ACT_BeneficiaryAttr.class, naming).setup().visible().get();
        android.view.View first = beneficiaries.getSupportFragmentManager().findFragmentById(R.id.fmt_beneficiary_one).getView();
        android.view.View second = beneficiaries.getSupportFragmentManager().findFragmentById(R.id.fmt_beneficiary_two).getView();
        // Two adds fill the first order to its maximum of 2. Idling the main looper lets layout
        // run, so the second fragment's add button has a measured height to check.
        first.findViewById(R.id.tv_beneficiary_add).performClick();
        first.findViewById(R.id.tv_beneficiary_add).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(second.isShown() && second.findViewById(R.id.tv_beneficiary_add).getHeight() > 0);
        ViewGroup people = (ViewGroup) first.findViewById(R.id.llayout_beneficiary_list);
        // Each person answers the four setting-30 rows in their order: name, proportion, mobile,
        // remark. The proportions 60 and 40 sum to 100.
        answer(people.getChildAt(0), "周小九", "60", "13600000081", "长子");
        answer(people.getChildAt(1), "周小十", "40", "13600000082", "次子");
        // save is called directly, and the screen finishing shows that the two beneficiaries were
        // accepted.
        beneficiaries.save();
        assertTrue(beneficiaries.isFinishing());
        shadowOf(insure).receiveResult(naming, Activity.RESULT_OK, shadowOf(beneficiaries).getResultIntent());

        ((com.dradera.mobile.app.widget.ModelItemWidget) insure.findViewById(R.id.insure_psd)).performClick();
        Intent setting = started(insure, ACT_Insure_PSW.class);
        ACT_Insure_PSW psw = Robolectric.buildActivity(ACT_Insure_PSW.class, setting).setup().get();
        ((EditText) psw.findViewById(R.id.insure_password)).setText("135792");
        ((EditText) psw.findViewById(R.id.insure_password_confirm)).setText("135792");
        // Both password entries match. The test then hands the password screen's result intent
        // back to the form.
        psw.ConfirmSave();
        shadowOf(insure).receiveResult(setting, Activity.RESULT_OK, shadowOf(psw).getResultIntent());

        insure.findViewById(R.id.tv_read_insure_state).performClick();
        insure.findViewById(R.id.btn_insure_submit_order).performClick();
        // Submitting with every section filled opens ACT_InsurePay, whose intent_data is an
        // InsurePayBean for the new order; its Insurant holds the applicant's name.
        Intent paying = started(insure, ACT_InsurePay.class);
        InsurePayBean pay = (InsurePayBean) paying.getSerializableExtra("intent_data");
        assertEquals(80.0, pay.Premium, 0.001);
        assertEquals("周九", pay.Insurant);
        // The order is looked up in backend() by the pay bean's OrderNum. Its first policy must
        // carry the PayinsureNum extra, state 1 (the state an unpaid policy keeps in PayTest) and
        // the password set above.
        JsonObject order = backend().orders().order(pay.OrderNum);
        assertEquals(paying.getStringExtra("PayinsureNum"), order.getAsJsonArray("policies").get(0).getAsJsonObject().get("insureNum").getAsString());
        assertEquals(1, order.getAsJsonArray("policies").get(0).getAsJsonObject().get("state").getAsInt());
        assertEquals("135792", order.getAsJsonArray("policies").get(0).getAsJsonObject().get("insurePassword").getAsString());

        // the order's detail shows the beneficiaries named, under their heading
        final ACT_MyInsDetail detail = Robolectric.buildActivity(ACT_MyInsDetail.class,
                new Intent().putExtra("intent_data", paying.getStringExtra("PayinsureNum"))).setup().visible().get();
        // waitUntil polls until a shown text starts with the second beneficiary's name; the
        // beneficiary heading must then be shown too.
        assertTrue(waitUntil(() -> ProductDetailTest.all(detail.getWindow().getDecorView(), android.widget.TextView.class).stream()
                .anyMatch(t -> t.getText().toString().startsWith("周小十") && t.isShown())));
        assertTrue(ProductDetailTest.all(detail.getWindow().getDecorView(), android.widget.TextView.class).stream()
                .anyMatch(t -> "受益人信息".contentEquals(t.getText()) && t.isShown()));
    }
}
