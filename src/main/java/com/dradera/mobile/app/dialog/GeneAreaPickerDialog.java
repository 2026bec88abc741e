/*
 * Shows a bottom sheet that fills the screen width and three quarters of its height, in which
 * values are picked for a gene and its sub-genes. setGeneData with a null key starts a session: it
 * flattens the root into pickerGenes, loads geneParams from GeneSelectionManager and seeds
 * restrictRule with the root. Later calls with a key only replace currentGenes and refresh the tab
 * titles. buildRuleParam folds the current levels' values into geneParams for requestRule, and
 * mergeRule gathers the rules that come back. getSelectedText and getGeneParams read the defaults
 * held in pickerGenes.
 */
package com.dradera.mobile.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.bean.detail.RestrictBaseGene;
import com.dradera.mobile.CKtpybx.bean.detail.RestrictDictionary;
import com.dradera.mobile.CKtpybx.bean.detail.RestrictGene;
import com.dradera.mobile.CKtpybx.bean.detail.RestrictRule;
import com.dradera.mobile.CKtpybx.net.RequestManager;
import com.dradera.mobile.CKtpybx.request.GeneParam;
import com.dradera.mobile.CKtpybx.request.RuleParam;
import com.dradera.mobile.CKtpybx.utils.GeneSelectionManager;
import com.dradera.mobile.app.widget.GeneAreaTitle;
import com.dradera.mobile.core.adapter.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class GeneAreaPickerDialog extends Down2UpDialog {

    Context context;

    /**
     * Assigned only when setGeneData starts a session with a null key.
     */
    RestrictGene rootGene;
    RuleParam ruleParam;
    RestrictRule restrictRule;
    /**
     * Key and value that applyDefaultValue writes back; while it is null, applyDefaultValue does
     * nothing.
     */
    GeneParam selectedParam;

    TextView titleView;
    ImageView backView;
    ListView listView;
    GeneAreaTitle areaTitle;
    CommonAdapter<RestrictDictionary> adapter;
    AreaChangeListener callback;

    /**
     * pickerGenes is built once per session and backs getSelectedText and getGeneParams;
     * currentGenes is rebuilt on every setGeneData call and backs the tab titles and
     * buildRuleParam.
     */
    List<RestrictBaseGene> pickerGenes;
    List<RestrictBaseGene> currentGenes;
    /**
     * Values sent with each rule request; buildRuleParam updates these entries in place rather
     * than replacing the list.
     */
    List<GeneParam> geneParams;
    int index = 0;

    public GeneAreaPickerDialog(Context context) {
        super(context);
        initWindow(context);
    }

    /**
     * 构造规则，提供给外部使用
     */
    RuleParam buildRuleParam(GeneParam currentComplete, GeneParam oldValue) {
        //合并所有节点
        if (ruleParam == null) {
            // Created on first use if setRuleParam supplied none; later calls reuse and overwrite
            // the same object.
            ruleParam = new RuleParam(context);
        }
        // Starts from each current level's key and default value, so setGeneData must already have
        // run once with a null key, which creates both currentGenes and geneParams.
        List<GeneParam> newGenes = toGeneParams(currentGenes);
        //替换当前查询数据
        for (GeneParam newGene : newGenes) {
            // The level that just completed overrides its default. Example: current defaults
            // {a:"1", b:null}, currentComplete {b:"5"} and geneParams [a:"0", b:"0", c:"9"] give
            // [a:"1", b:"5", c:"9"]; keys missing from geneParams are dropped, and a null default
            // overwrites the stored value with null.
            if (TextUtils.equals(newGene.key, currentComplete.key)) {
                newGene.value = currentComplete.value;
            }
            //传递老数据
            for (GeneParam geneParam : geneParams) {
                // Only the first entry with a matching key is updated.
                if (TextUtils.equals(geneParam.key, newGene.key)) {
                    geneParam.value = newGene.value;
                    break;
                }
            }
        }
        // The geneParams list itself is attached, not a copy, so later edits to it also show up in
        // this RuleParam.
        ruleParam.genes = geneParams;
        ruleParam.optGeneOldValue = oldValue;
        return ruleParam;
    }

    /**
     * 转为查询用的实体类
     */
    private List<GeneParam> toGeneParams(List<RestrictBaseGene> genes) {
        List<GeneParam> newGenes = new ArrayList<>();
        for (RestrictBaseGene gene : genes) {
            GeneParam newGene = new GeneParam();
            newGene.key = gene.key;
            newGene.value = gene.defaultValue;
            newGenes.add(newGene);
        }
        return newGenes;
    }

    private void initWindow(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_gene_picker_area);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);

        setCanceledOnTouchOutside(true);

        bindViews();

        window = getWindow();
        WindowManager windowManager = window.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // 获取对话框当前的参值
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = displayMetrics.widthPixels;
        // For a 1920-pixel-high display this gives 1440 pixels; the int cast truncates any
        // fraction.
        p.height = (int) (displayMetrics.heightPixels * 0.75);
        window.setAttributes(p);

    }

    /**
     * 把选中的值写回对应节点的默认值
     */
    void applyDefaultValue(RestrictGene gene) {
        // Only the gene itself and its direct sub-genes are searched, so a match deeper down
        // leaves everything unchanged.
        if (gene == null || selectedParam == null) {
            return;
        }
        if (TextUtils.equals(gene.key, selectedParam.key)) {
            gene.defaultValue = selectedParam.value;
        } else if (gene.subRestrictGeneList != null) {
            for (RestrictBaseGene subGene : gene.subRestrictGeneList) {
                if (TextUtils.equals(subGene.key, selectedParam.key)) {
                    subGene.defaultValue = selectedParam.value;
                    break;
                }
            }
        }
    }

    void mergeRule(RestrictRule rule) {
        // The first rule is kept by reference; each later one goes through RestrictRule.merge on
        // that held instance.
        if (restrictRule == null) {
            restrictRule = rule;
            return;
        }
        restrictRule.merge(rule);
    }

    void updateTitleList(String optGeneKey) {
        List<String> names = new ArrayList<>();
        // With a null key only the placeholder tab is shown.
        if (optGeneKey != null) {
            // Walks the levels in order and stops after the one whose key equals optGeneKey,
            // inclusive. Example: A's and B's defaults match items named X and Y, and the key is
            // B's, giving [X, Y, placeholder]. Each gene's dictionaryList must be non-null here.
            for (RestrictBaseGene gene : currentGenes) {
                //查询已选的数据项,如果没有选择，不添加
                for (RestrictDictionary item : gene.dictionaryList) {
                    // A level whose default matches no item adds no title.
                    if (TextUtils.equals(item.value, gene.defaultValue)) {
                        names.add(item.byname);
                        break;
                    }
                }
                if (TextUtils.equals(optGeneKey, gene.key)) {
                    break;
                }
            }
        }
        names.add(context.getString(R.string.please_select));//占位用
        areaTitle.setTextList(names);
    }

    private List<RestrictBaseGene> flattenGenes(RestrictGene parentGene) {
        // Returns null for a null parent; otherwise the sub-genes in order, then the parent's
        // simple form when getSimpleBaseGene returns one. For example, sub-genes [A, B] give [A,
        // B, parent's simple gene].
        List<RestrictBaseGene> newGeneList = null;

        if (parentGene != null) {
            newGeneList = new ArrayList<>();
            if (parentGene.subRestrictGeneList != null) {
                newGeneList.addAll(parentGene.subRestrictGeneList);
            }
            RestrictBaseGene newGene = parentGene.getSimpleBaseGene();
            if (newGene != null) {
                newGeneList.add(newGene);
            }
        }

        return newGeneList;
    }

    void requestRule(RuleParam ruleParam) {
        // Each request gets a new AreaRuleCallback bound to this dialog.
        RequestManager.getInstance(context).getRestrictRule(new AreaRuleCallback(this), ruleParam);
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backView = (ImageView) findViewById(R.id.tv_dialog_back);
        listView = (ListView) findViewById(R.id.list_view);
        areaTitle = (GeneAreaTitle) findViewById(R.id.gene_area_title);

        areaTitle.setOnTabClickEvent(new AreaPickerSelectListener(this));

        adapter = new RestrictDictionaryAdapter(GeneAreaPickerDialog.this, context, R.layout.item_gene_area_picker_dialog);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new GeneItemClickListener(this));
        backView.setOnClickListener(new AreaPickerDismissListener(this));
    }

    public String getSelectedText() {
        String texts = "";
        // Reads pickerGenes, the list built when the session started, not the latest currentGenes.
        for (RestrictBaseGene restrictBaseGene : pickerGenes) {
            if (restrictBaseGene.dictionaryList != null) {
                for (RestrictDictionary restrictDictionaryEntity : restrictBaseGene.dictionaryList) {
                    // Every item matching a default adds its byname, joined by a full-width comma:
                    // X and Y give "X，Y". With no match anywhere the result is an empty string.
                    if (restrictBaseGene.defaultValue != null && restrictBaseGene.defaultValue.equals(restrictDictionaryEntity.value)) {
                        if (!TextUtils.isEmpty(texts)) {
                            texts += "，";
                        }
                        texts += restrictDictionaryEntity.byname;
                    }
                }
            }
        }
        return texts;
    }

    public void setGeneData(RestrictGene rootGene, String optGeneKey) {
        // Recomputed on every call, including calls with a non-null key.
        currentGenes = flattenGenes(rootGene);

        // A null key starts a new session, and rootGene must then be non-null because its name
        // becomes the title.
        if (optGeneKey == null) {
            //初始化一些数据
            restrictRule = null;
            this.rootGene = rootGene;
            pickerGenes = flattenGenes(rootGene); //父节点平铺成末级节点
            // geneParams is loaded only at session start and kept across later level changes.
            geneParams = GeneSelectionManager.getInstance().getSelectedGenes();
            restrictRule = new RestrictRule();
            restrictRule.restrictGenes = new ArrayList<>();
            restrictRule.restrictGenes.add(rootGene);
            titleView.setText(rootGene.name);
        }

        //设置tab上面的标题
        updateTitleList(optGeneKey);
    }

    public void setAreaChangeListener(AreaChangeListener showCallback) {
        this.callback = showCallback;
    }

    public void setRuleParam(RuleParam ruleParam) {
        this.ruleParam = ruleParam;
    }

    public List<GeneParam> getGeneParams() {
        // Builds a new list from the keys and current defaults in pickerGenes on each call.
        return toGeneParams(pickerGenes);
    }

}
