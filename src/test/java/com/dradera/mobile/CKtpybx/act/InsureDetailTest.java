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

    @Test
    public void theFilledFormOfTheInsureBegunOnTheProductPageIsSavedAsAnOrderAndPaid() {
        signedIn("zhoujiu", "zj123456");
        ACT_ProDetailV2 product = Robolectric.buildActivity(ACT_ProDetailV2.class,
                new Intent().putExtra("pro_id", 1001).putExtra("plan_id", 2001)).setup().get();
        assertTrue(waitUntil(() -> ProductDetailTest.price(product).startsWith("¥80.00")));
        product.findViewById(R.id.tv_pro_detail_trail_price).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        started(product, ACT_WebView.class);

        // the plan's form, with the applicant's name, as a notification would open it
        ModelItem name = new ModelItem();
        name.Model = new Model();
        name.Model.Name = "姓名";
        name.Model.FieldName = "CName";
        name.Model.ControlTypeId = 4;
        name.Model.SettingTypeId = 10;
        InsureDetail form = new InsureDetail();
        form.ProductAttributeAll = new ArrayList<>();
        form.ProductAttributeAll.add(name);
        form.BeneficiaryTypeId = 1;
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

        insure.findViewById(R.id.tv_read_insure_state).performClick();
        insure.findViewById(R.id.btn_insure_submit_order).performClick();
        Intent paying = started(insure, ACT_InsurePay.class);
        InsurePayBean pay = (InsurePayBean) paying.getSerializableExtra("intent_data");
        assertEquals(80.0, pay.Premium, 0.001);
        assertEquals("周九", pay.Insurant);
        JsonObject order = backend().orders().order(pay.OrderNum);
        assertEquals(paying.getStringExtra("PayinsureNum"), order.getAsJsonArray("policies").get(0).getAsJsonObject().get("insureNum").getAsString());
        assertEquals(1, order.getAsJsonArray("policies").get(0).getAsJsonObject().get("state").getAsInt());
    }
}
