/*
 * Tests GeneSelectionManager, which holds a restriction rule parsed from JSON and turns its gene
 * defaults and the user's choices into GeneParam lists. The first test saves a rule, records a
 * choice, applies an update and then clears it. It expects the choice, the saved defaults and the
 * date limit to outlive that sequence. The second test shows which protected trial items a
 * callback receives: folded, unfolded, or a single item by id, and which gene each one is tied to.
 */
package com.dradera.mobile.CKtpybx.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dradera.mobile.AppTest;
import com.dradera.mobile.CKtpybx.bean.detail.RTrialItem;
import com.dradera.mobile.CKtpybx.bean.detail.RestrictGene;
import com.dradera.mobile.CKtpybx.bean.detail.RestrictRule;
import com.dradera.mobile.CKtpybx.request.GeneParam;
import com.dradera.mobile.core.utils.JsonUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class GeneSelectionTest extends AppTest {

    /**
     * Rules are written inline as JSON so each case shows its own input next to its assertions.
     */
    static RestrictRule rule(String json) {
        return JsonUtils.parse(json, RestrictRule.class);
    }

    /**
     * Returns the value of the first param whose key matches, or null when none does. A missing
     * key and a wrong value therefore fail differently. The literal key is the receiver of equals,
     * so a param with a null key is skipped rather than throwing.
     */
    static String value(List<GeneParam> genes, String key) {
        for (GeneParam gene : genes) {
            if (key.equals(gene.key)) {
                return gene.value;
            }
        }
        return null;
    }

    @Test
    public void aChoiceStaysPendingUntilItsRuleComesAndTheAnswerIsMergedByKey() {
        GeneSelectionManager manager = GeneSelectionManager.getInstance();
        // "city" is nested under "area" in subRestrictGeneList, yet the next assertion finds it in
        // the flat list. getGeneParams is expected to include sub-gene defaults, not only
        // top-level ones.
        manager.saveRule(rule("{\"restrictGenes\":[{\"key\":\"amount\",\"defaultValue\":\"10\"},"
                + "{\"key\":\"area\",\"defaultValue\":\"北京\",\"subRestrictGeneList\":[{\"key\":\"city\",\"defaultValue\":\"朝阳\"}]}],"
                + "\"insurantDateLimit\":\"1年\"}"), RuntimeEnvironment.getApplication());
        assertEquals("朝阳", value(manager.getGeneParams(), "city"));

        GeneParam choice = new GeneParam();
        choice.key = "amount";
        choice.value = "20";
        // buildGeneParams with the choice gives amount 20 in place of the default 10, and
        // getSelectedGenes is expected to keep that choice.
        assertEquals("20", value(manager.buildGeneParams(choice), "amount"));
        assertEquals("20", value(manager.getSelectedGenes(), "amount"));

        // The update carries only the amount gene plus a trial price. After clearRule, amount is
        // still the chosen 20, and area, which the update lacks, keeps its default from the saved
        // rule.
        manager.updateRule(rule("{\"restrictGenes\":[{\"key\":\"amount\",\"defaultValue\":\"20\"}],"
                + "\"trialPrice\":{\"vipPrice\":14400,\"originalPrice\":18000}}"), RuntimeEnvironment.getApplication());
        manager.clearRule();
        assertEquals("20", value(manager.getGeneParams(), "amount"));
        assertEquals("北京", value(manager.getGeneParams(), "area"));
        // The date limit given in the first rule is still reported after the update, with a label
        // put before it. No age limit was ever given, so the result is null.
        assertEquals("保障期限：1年", manager.getDateLimit(RuntimeEnvironment.getApplication()));
        assertNull(manager.getAgeLimit(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void protectedItemsFoldAfterFiveAndEachShowsTheGeneThatSetsIt() {
        StringBuilder items = new StringBuilder();
        // Six items with ids 1 to 6. Only item 6 has additional set to true.
        for (int i = 1; i <= 6; i++) {
            items.append(i > 1 ? "," : "").append("{\"trialItemId\":").append(i).append(",\"name\":\"保障").append(i)
                    .append("\",\"additional\":").append(i == 6).append("}");
        }
        GeneSelectionManager manager = GeneSelectionManager.getInstance();
        manager.saveRule(rule("{\"restrictGenes\":[{\"key\":\"medical\",\"protectItemId\":2,\"defaultValue\":\"1\"},"
                + "{\"key\":\"base\",\"dictionaryList\":[{\"byname\":\"经济型\",\"dictionary\":[{\"value\":\"10\"}]}]}],"
                + "\"protectTrialItemList\":[" + items + "]}"), RuntimeEnvironment.getApplication());
        // getGene returns "base", the gene with a dictionaryList, and not "medical", which comes
        // first but has only a default value.
        assertEquals("base", manager.getGene().key);

        final List<String> shown = new ArrayList<>();
        ItemShowCallback record = new ItemShowCallback() {
            @Override
            public void showItem(RTrialItem item, RestrictGene gene, boolean isAppendProtect) {
                // Packs the three arguments into one string: the name, ":key" when a gene is
                // given, and "+" when the item is appended.
                shown.add(item.name + (gene == null ? "" : ":" + gene.key) + (isAppendProtect ? "+" : ""));
            }
        };
        // Folded, only five of the six items are shown. Item 2 is tied to the medical gene through
        // protectItemId 2.
        assertTrue(manager.showProtectedItems(record, false));
        assertEquals(5, shown.size());
        assertEquals("保障2:medical", shown.get(1));
        shown.clear();
        // Unfolded, the sixth entry is item 6, the additional one, marked as appended.
        assertTrue(manager.showProtectedItems(record, true));
        assertEquals("保障6+", shown.get(5));
        shown.clear();
        // Loading by trial item id 2 reports only that item, still tied to its gene.
        manager.loadTrialItem(2, record);
        assertEquals("[保障2:medical]", shown.toString());
        assertFalse(shown.contains("保障1"));
    }
}
