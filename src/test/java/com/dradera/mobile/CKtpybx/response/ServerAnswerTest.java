/*
 * Parses fixed server answers with JsonUtils into ResponseBean and the response beans, then checks
 * the values and helper methods those beans expose. The payload is nested as a JSON string inside
 * Data, so parsing takes two steps: first the envelope, then getData into the bean. Broken or
 * empty input gives null from JsonUtils.fromJson.
 */
package com.dradera.mobile.CKtpybx.response;

import com.dradera.mobile.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dradera.mobile.CKtpybx.bean.PushPayLoad;
import com.dradera.mobile.CKtpybx.bean.insure.ModelLite;
import com.dradera.mobile.CKtpybx.bean.insure.RegionBaseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.response.prodetail.JobBaseBean;
import com.dradera.mobile.core.utils.JsonUtils;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Server answers read through JsonUtils into the response beans, and the rules those beans hold.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerAnswerTest extends AppTest {

    /**
     * Data holds a JSON-encoded string, not an object, hence the doubled escaping;
     * insuredPersonInfoList is a list of lists of cName/value pairs.
     */
    private static final String POLICY_ANSWER = "{\"State\":0,\"Msg\":\"\",\"Data\":"
            + "\"{\\\"insureNum\\\":\\\"20161100012\\\",\\\"productName\\\":\\\"安心意外险\\\","
            + "\\\"planName\\\":\\\"计划一\\\",\\\"insureStatus\\\":7,\\\"tryVerify\\\":true,"
            + "\\\"insuranceProduct\\\":{\\\"isAndroidApp\\\":1,\\\"planId\\\":88},"
            + "\\\"protectTrialItemList\\\":[{\\\"trialItemId\\\":3,\\\"name\\\":\\\"意外身故\\\","
            + "\\\"fullPremium\\\":\\\"10\\\",\\\"unit\\\":\\\"万元\\\"}],"
            + "\\\"insuredPersonInfoList\\\":[[{\\\"cName\\\":\\\"姓名\\\",\\\"value\\\":\\\"张三\\\"}]]}\"}";

    @Test
    public void policyAnswerReadsIntoTheBeans() {
        ResponseBean answer = JsonUtils.fromJson(POLICY_ANSWER, ResponseBean.class);
        assertEquals(0, answer.getState());
        AppInsureInfoRps policy = JsonUtils.fromJson(answer.getData(), AppInsureInfoRps.class);

        assertEquals("20161100012", policy.insureNum);
        assertEquals(Integer.valueOf(7), policy.insureStatus);
        assertTrue(policy.tryVerify);
        // isAndroidApp set to 1 makes isSupportAndroid true.
        assertTrue(policy.insuranceProduct.isSupportAndroid());
        // getFullPremiumWithUnit joins fullPremium "10" and its unit with no separator.
        assertEquals("10万元", policy.protectTrialItemList.get(0).getFullPremiumWithUnit());
        assertEquals("张三", policy.insuredPersonInfoList.get(0).get(0).value);
    }

    @Test
    public void answersWithoutStateOrWithBrokenJson() {
        ResponseBean failed = JsonUtils.fromJson("{\"State\":1004,\"Msg\":\"请重新登录\"}", ResponseBean.class);
        assertEquals(1004, failed.getState());
        assertEquals("请重新登录", failed.getMsg());
        // A missing State reads as 0, the same value as a successful answer.
        assertEquals(0, JsonUtils.fromJson("{\"Msg\":\"\"}", ResponseBean.class).getState());
        // Truncated JSON and the empty string give null rather than throwing.
        assertNull(JsonUtils.fromJson("{\"State\":", ResponseBean.class));
        assertNull(JsonUtils.fromJson("", AppInsureInfoRps.class));
    }

    @Test
    public void pushPayloadKeepsAnUnsetPageApartFromPageZero() {
        PushPayLoad withPage = JsonUtils.fromJson("{\"Title\":\"t\",\"Type\":2,"
                + "\"Data\":{\"Url\":\"u\",\"Page\":0,\"Params\":{\"pro_id\":\"5\"}}}", PushPayLoad.class);
        PushPayLoad withoutPage = JsonUtils.fromJson("{\"Data\":{\"Url\":\"u\"}}", PushPayLoad.class);

        // An explicit Page of 0 stays 0, while an absent Page reads as -1, so an unset page can be
        // told apart from the first page.
        assertEquals(0, withPage.getData().getPage());
        assertEquals("5", withPage.getData().getParams().get("pro_id"));
        assertEquals(-1, withoutPage.getData().getPage());
        // An answer with no Type gives a message type of 0.
        assertEquals(0, withoutPage.getMsgType());
    }

    @Test
    public void contactBecomesTheInsureFormValues() {
        ContactDetailRps contact = JsonUtils.fromJson("{\"CName\":\"李四\",\"EName\":\"\",\"Sex\":false,"
                + "\"CardTypeName\":\"身份证\",\"CardTypeId\":1,\"Birthdate\":\"1990-02-03\","
                + "\"ProvCityText\":\"广东 深圳\",\"ProvCityId\":\"19-233\",\"JobText\":\"教师\",\"JobId\":\"7\","
                + "\"Mobile\":\"13800000000\",\"Tel\":\"0755-1234567\"}", ContactDetailRps.class);

        // Scene 10 keeps Mobile and Tel under their own keys; scene 20 puts Mobile under Tel and
        // Tel under Call, and has no Mobile key.
        Map<String, Object> scene10 = contact.getCurrentContact(10);
        assertEquals("13800000000", scene10.get("Mobile"));
        assertEquals("0755-1234567", scene10.get("Tel"));
        assertFalse(scene10.containsKey("Call"));
        // The empty EName is left out of the map.
        assertFalse(scene10.containsKey("EName"));
        // Sex false becomes a ModelLite with Value "0"; the card type, area and job ids are
        // wrapped in their beans, and Birthdate becomes a positive long.
        assertEquals("0", ((ModelLite) scene10.get("Sex")).Value);
        assertEquals("1", ((ModelLite) scene10.get("CardType")).Value);
        assertEquals("19-233", ((RegionBaseBean) scene10.get("Area")).id);
        assertEquals("7", ((JobBaseBean) scene10.get("Job")).Id);
        assertTrue((Long) scene10.get("Birthdate") > 0);

        Map<String, Object> other = contact.getCurrentContact(20);
        assertEquals("13800000000", other.get("Tel"));
        assertEquals("0755-1234567", other.get("Call"));
        assertFalse(other.containsKey("Mobile"));

        // A null Sex and an empty ProvCityText drop the Sex and Area keys.
        contact.Sex = null;
        contact.ProvCityText = "";
        assertFalse(contact.getCurrentContact(10).containsKey("Sex"));
        assertFalse(contact.getCurrentContact(10).containsKey("Area"));
    }
}
