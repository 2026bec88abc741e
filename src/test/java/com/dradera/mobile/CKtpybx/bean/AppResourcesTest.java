/*
 * Checks the beans that map codes to the app's own strings, drawables and area names, using the
 * application Context so that each lookup resolves from the built resources. It covers button
 * labels chosen by button code, policy state stamps and names, and the names and map keys of area
 * levels.
 */
package com.dradera.mobile.CKtpybx.bean;

import com.dradera.mobile.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.response.AreaV2;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The beans that read the app's own manifest and resources (built by aapt from src/main/res).
 */
@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest extends AppTest {
    /**
     * JUnit creates a new instance for each test, so each test gets the application that
     * Robolectric set up for it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void buttonTextsComeFromTheAppStrings() {
        // The package name confirms that this app's manifest, not a library's, is the one loaded.
        assertEquals("com.dradera.mobile.CKtpybx", context.getPackageName());
        assertEquals("删除", AppInsuranceInfo.getBtnText(context, AppInsuranceInfo.BUTTON_DEL_INSURANCE));
        // AppInsuranceInfo.getBtnText also resolves AppOrderInfo codes, so both code families
        // share one lookup.
        assertEquals("删除", AppInsuranceInfo.getBtnText(context, AppOrderInfo.BUTTON_ORDER_DEL));
        assertEquals("立即支付", AppInsuranceInfo.getBtnText(context, AppOrderInfo.BUTTON_PAY_IMMEDIATELY));
        // A code with no label yields null, not an empty string.
        assertNull(AppInsuranceInfo.getBtnText(context, AppInsuranceInfo.BUTTON_INSURANCE_DOWN));
        assertTrue(AppInsuranceInfo.isNeedShowInOrderList(AppInsuranceInfo.BUTTON_APPLY_SETTLE));
        assertFalse(AppInsuranceInfo.isNeedShowInOrderList(AppInsuranceInfo.BUTTON_DEL_INSURANCE));
    }

    @Test
    public void policyStateStampsAreDrawables() {
        // getPicIdByValue maps a state value to a drawable id; getDrawable proves that the id
        // resolves to a real drawable.
        int stamp = InsuranceInfoState.getPicIdByValue(InsuranceInfoState.BAOZHANGZHONG.getValue());
        assertEquals(R.drawable.ic_insurance_info_state_baozhangzhong, stamp);
        assertNotNull(context.getResources().getDrawable(stamp, null));
        // Unmapped values behave differently: value 1 has no stamp (0), value 5 gives an empty
        // name, -99 has a name, and 99 gives null.
        assertEquals(0, InsuranceInfoState.getPicIdByValue(1));
        assertEquals("", InsuranceInfoState.getNameByValue(5));
        assertEquals("异常", InsuranceInfoState.getNameByValue(-99));
        assertNull(InsuranceInfoState.getNameByValue(99));
    }

    @Test
    public void areaLevelsNameTheirParents() {
        AreaV2 area = new AreaV2(context);
        area.provinceCode = "44";
        area.provinceName = "广东";
        area.cityCode = "4403";
        area.setLevel(AreaV2.AREA_LEVEL.LEVEL_DISTRICT);

        // At district level, the key is the city code followed by "_3".
        assertEquals("4403_3", area.getKeyCodeForMap());
        // The list holds the province name and then the prompt string for a city whose name is not
        // set.
        assertEquals(Arrays.asList("广东", "请选择"), area.getNameListByLevel(context));
        AreaV2 request = area.copyThisForRequest(context);
        assertEquals("4403", request.cityCode);
        assertEquals("44", request.provinceCode);
        assertEquals(AreaV2.AREA_LEVEL.LEVEL_PROVINCE, new AreaV2(context).setLevel(AreaV2.AREA_LEVEL.LEVEL_PROVINCE).getLevelType());
        // A fresh area at province level, with no codes set, keys as "1_1".
        assertEquals("1_1", new AreaV2(context).setLevel(AreaV2.AREA_LEVEL.LEVEL_PROVINCE).getKeyCodeForMap());
    }
}
