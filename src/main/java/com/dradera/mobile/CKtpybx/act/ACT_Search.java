/*
 * Runs the search entry screen. It puts a custom search bar into the action bar, shows the stored
 * search history as a list sized to its full height, and shows hot words fetched through
 * ProductApi. Any chosen keyword goes to ACT_SearchResult, and then this screen finishes. init
 * looks up its views inside mSearchBar, so initTitle must already have inflated it. Hot words are
 * appended to hotWordBeanList in the network callback, and the request's onFinished redraws both
 * sections. The hot-word layout is chosen from the history section's visibility, so clearing
 * history can switch the hot words from the horizontal strip to wrapped rows.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.app.dialog.ClearHistoryCallback;
import com.dradera.mobile.app.dialog.ClearHistoryDialog;
import com.dradera.mobile.CKtpybx.net.ProductApi;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.HotWordBean;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.CKtpybx.utils.ViewMeasureUtils;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements ClearHistoryCallback so the clear-history dialog can report its confirm button back
 * through onClickButtonCallBack.
 */
public class ACT_Search extends BaseActivity implements ClearHistoryCallback {
    @ViewInject(id = R.id.lv_history)
    ListView lv_history;
    @ViewInject(id = R.id.llayout_history)
    LinearLayout llayout_history;
    @ViewInject(id = R.id.llayout_hot_search)
    LinearLayout llayout_hot_search;
    @ViewInject(id = R.id.llayout_hot_search_h)
    LinearLayout llayout_hot_search_h;
    @ViewInject(id = R.id.llayout_hot_search_v)
    LinearLayout llayout_hot_search_v;
    @ViewInject(id = R.id.search_product)
    TextView search_product;

    @ViewInject(id = R.id.btn_clean_history)
    Button btn_clean_history;
    @ViewInject(id = R.id.hsv_hot_search)
    HorizontalScrollView hsv_hot_search;
    /**
     * Each successful hot-word fetch appends to this list. updateHotSearch and both layout
     * builders read it, and click handlers reach its beans through view tags.
     */
    List<HotWordBean> hotWordBeanList = new ArrayList<>();
    /**
     * Set as the action bar's custom view in initTitle. init finds the edit text, the clear icon
     * and the cancel label inside it.
     */
    private View mSearchBar;
    EditText searchET;
    ClearHistoryDialog mClearDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.act_search;
    }

    @Override
    public void initTitle() {
        super.initTitle();
        // Inflated with no parent, so the ActionBar.LayoutParams below decide its size and
        // centring.
        mSearchBar = LayoutInflater.from(this).inflate(R.layout.title_search, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        getSupportActionBar().setCustomView(mSearchBar, params);
    }

    @Override
    public void init() {
        // Optional prefill text. Setting it further down fires afterTextChanged, which shows the
        // clear icon and the match row at once.
        String str = getIntent().getStringExtra("search_string");
        searchET = (EditText) mSearchBar.findViewById(R.id.et_search);
        final ImageView cleanView = (ImageView) mSearchBar.findViewById(R.id.iv_search_clean);
        cleanView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchET.setText("");
                search_product.setVisibility(View.GONE);
            }
        });
        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-blank trimmed text shows the clear icon and the tappable match row.
                // Whitespace-only text shows just the clear icon. Empty text hides both. For
                // example, "  tea " gives word "tea" and a row built around “tea”.
                if (!"".equals(s.toString().trim())) {
                    String word = s.toString().trim();
                    if (TextUtils.isEmpty(word)) {
                        cleanView.setVisibility(View.GONE);
                        search_product.setVisibility(View.GONE);
                    } else {
                        cleanView.setVisibility(View.VISIBLE);
                        StringBuilder strMatch = new StringBuilder();
                        strMatch.append("“");
                        strMatch.append(word);
                        strMatch.append("”");
                        search_product.setVisibility(View.VISIBLE);
                        // The search_match resource is formatted with the quoted word and then
                        // parsed as HTML, so the resource can style part of the line.
                        search_product.setText(Html.fromHtml(getString(R.string.search_match, strMatch.toString())));
                        // The listener is replaced on every edit and reads the field when tapped,
                        // so it always searches the current text with hotId -1.
                        search_product.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                doSearch(searchET.getText().toString(), -1);
                            }
                        });
                    }
                } else {
                    if (TextUtils.isEmpty(s)) {
                        cleanView.setVisibility(View.GONE);
                        search_product.setVisibility(View.GONE);
                    } else {
                        cleanView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        searchET.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on ACTION_DOWN, so one Enter press (down plus up) starts one search.
                // Returning false leaves the key event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    doSearch(searchET.getText().toString(), -1);
                }
                return false;
            }
        });
        if (!TextUtils.isEmpty(str)) {
            searchET.setText(str);
            searchET.setSelection(str.length());
        }
        TextView textView = (TextView) mSearchBar.findViewById(R.id.tv_search_cancel);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(AnimType.NONE);
            }
        });
        // Created once per screen. The dialog's confirm path comes back through
        // onClickButtonCallBack.
        mClearDialog = new ClearHistoryDialog(this);
        mClearDialog.setCallback(this);
        btn_clean_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The isShowing check stops repeated taps from calling show on a dialog that is
                // already open.
                if (mClearDialog != null && !mClearDialog.isShowing()) {
                    mClearDialog.show();
                }
            }
        });

        // History is drawn first, so llayout_history's visibility is already known when
        // updateHotSearch later picks a layout.
        updateHistorySearch();
        getHotSearchData();

        //askfocus
        searchET.requestFocus();
        InputMethodManager inputManager = (InputMethodManager)
                searchET.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard after focus is requested, so it opens with the cursor in the
        // search field.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    private void getHotSearchData() {
        ProductApi.getInstance(mContext).getHotSearchWords(new ResponseCallback() {
            @Override
            public void onPreExecute(String tag) {

            }

            @Override
            public void onSuccess(ResponseBean response) {
                // The response data is parsed as a HotWordBean list. A null or empty result leaves
                // hotWordBeanList untouched, and updateHotSearch then shows no hot words.
                List<HotWordBean> tempBeanList = JsonUtils.fromJson(response.getData(), new TypeToken<List<HotWordBean>>() {
                });
                if (tempBeanList != null && tempBeanList.size() > 0) {
                    for (HotWordBean hotWordBeanItem : tempBeanList) {
                        hotWordBeanList.add(hotWordBeanItem);
                    }
                }
            }

            @Override
            public void onAsyncParse(ResponseBean response) {

            }

            @Override
            public void onFailed(ResponseBean response) {

            }

            @Override
            public void onFinished(ResponseBean response) {
                // Redraws both sections when the request ends. History goes first because
                // updateHotSearch reads its visibility.
                updateHistorySearch();
                updateHotSearch();
            }
        });
    }

    /**
     * Trims the keyword and shows a toast for a blank one. Otherwise it logs the keyword under
     * "SY_SS" with both analytics helpers, stores it in history, attaches the keyword and hotId as
     * extras, opens ACT_SearchResult and finishes this screen. hotId is -1 for typed and history
     * searches, and the word's Id for hot-word taps.
     */
    final void doSearch(String fullKeyword, int hotId) {
        String keyword = fullKeyword.trim();
        if ("".equals(keyword)) {
            showToast("请输入非空搜索条件");
            return;
        }
        if (!TextUtils.isEmpty(keyword)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("searchKeywords", keyword);
            DraderaClickEvent("SY_SS", map);
            mobClickEvent("SY_SS", map);
            // Saved before leaving, so the keyword is listed the next time this screen builds its
            // history.
            UserManager.getInstance(mContext).addSearchHistory(keyword);
            // Uses the same "search_string" key that init reads for its prefill.
            putExtra("search_string", keyword);
            putExtra("search_hot_id", hotId);
            startActivity(ACT_SearchResult.class, AnimType.NONE);
            finish(AnimType.NONE);
        }
    }

    /**
     * Reads stored history. A non-empty list is shown and bound to lv_history, which is then
     * stretched to fit every row. A null or empty list hides the whole section, which makes
     * updateHotSearch choose the wrapped layout.
     */
    final void updateHistorySearch() {
        final List<String> historyList = UserManager.getInstance(mContext).getSearchHistory();
        if (historyList != null && historyList.size() > 0) {
            llayout_history.setVisibility(View.VISIBLE);
            CommonAdapter<String> adapter = new CommonAdapter<String>(mContext, R.layout.item_search_history, historyList) {
                @Override
                protected void convert(ViewHolder holder, String content) {
                    holder.setText(R.id.text, (CharSequence) content);

                }
            };
            lv_history.setAdapter(adapter);
            setListViewHeightBasedOnChildren(lv_history);
            // Item clicks index this second read by position, which lines up with the adapter rows
            // when both reads return the same order.
            final List<String> searchHistoryKeyWords = UserManager.getInstance(mContext).getSearchHistory();
            lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Puts the chosen entry into the field before searching, which also runs the
                    // text watcher.
                    searchET.setText(searchHistoryKeyWords.get(position).toString());
                    doSearch(searchHistoryKeyWords.get(position).toString(), -1);
                }
            });
        } else {
            llayout_history.setVisibility(View.GONE);
        }
    }

    /**
     * One listener is shared by every hot-word view. Each view's tag holds its HotWordBean, so the
     * search uses the full SceneName and its Id even when the label was cut to 10 characters.
     */
    private View.OnClickListener mHotClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view.getTag() instanceof HotWordBean) {
                int hotWordId = ((HotWordBean) view.getTag()).Id;
                String keyword = ((HotWordBean) view.getTag()).SceneName;
                searchET.setText(keyword);
                doSearch(keyword, hotWordId);
            }
        }
    };

    /**
     * Both hot-word containers are hidden first, so at most one of them ends up visible.
     */
    final void updateHotSearch() {
        hsv_hot_search.setVisibility(View.GONE);
        llayout_hot_search.setVisibility(View.GONE);
        if (hotWordBeanList != null && hotWordBeanList.size() > 0) {
            // If history is visible, the hot words go in a single horizontal scrolling strip.
            // Otherwise they get the wrapped multi-row layout.
            if (llayout_history.getVisibility() == View.VISIBLE) {
                createHotSearchH();
            } else {
                createHotSearchV();
            }
        }
    }

    /**
     * Rebuilds the strip: a title label, then one inflated label per hot word. All of them share a
     * single params object with a left margin of space_20_px. The final scrollTo resets the strip
     * to its start.
     */
    private void createHotSearchH() {

        hsv_hot_search.setVisibility(View.VISIBLE);
        // 计算热门搜索间隔
        int space = getResources().getDimensionPixelSize(R.dimen.space_20_px);
        // 热门搜索TV的布局参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = space;
        // 清空布局
        llayout_hot_search_h.removeAllViews();
        // 添加热门搜索标题
        TextView textView = new TextView(mContext);
        textView.setText(R.string.hot_search);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size_28));
        textView.setTextColor(getResources().getColor(R.color.font_black));
        llayout_hot_search_h.addView(textView, params);
        // 设置每个热门搜索的内容
        for (HotWordBean mHotSearchesBeanItem : hotWordBeanList) {
            String hotWord = mHotSearchesBeanItem.SceneName;
            // Inflated without a parent. The params passed to addView set its size and margin.
            textView = (TextView) mInflater.inflate(R.layout.hot_search_textview, null);
            textView.setTag(mHotSearchesBeanItem);
            textView.setText(hotWord);
            textView.setOnClickListener(mHotClickListener);
            // 添加一个热门搜索项
            llayout_hot_search_h.addView(textView, params);
        }
        hsv_hot_search.scrollTo(0, 0);

    }

    /**
     * Wraps hot-word labels into rows that fit parentWidth. With parentWidth 600, a gap of 20 and
     * label widths 250, 250 and 200, totalWidth goes -20, then 250, then 520. The third label
     * would make 740, so the loop breaks without advancing count. That label starts the next row,
     * where the total is -20 + 220 = 200.
     */
    private void createHotSearchV() {

        llayout_hot_search.setVisibility(View.VISIBLE);
        // 左右边距(dp + dp)
        int space_l_r = getResources().getDimensionPixelSize(R.dimen.act_space_hor);
        // 一般的间隔(dp)
        int space_o = getResources().getDimensionPixelSize(R.dimen.space_20_px);
        // 父布局的可用宽度
        int parentWidth = getResources().getDisplayMetrics().widthPixels - (space_l_r << 1);
        // 删除父布局的子view
        llayout_hot_search_v.removeAllViews();
        // 控制 热搜标签的索引
        int count = 0;
        int length = hotWordBeanList.size();
        while (count < length) {
            // 创建新的一行的水平布局
            LinearLayout hor_layout = new LinearLayout(mContext);
            hor_layout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params_h = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only rows after the first get a top margin.
            if (llayout_hot_search_v.getChildCount() != 0) {
                params_h.topMargin = space_o;
            }
            llayout_hot_search_v.addView(hor_layout, params_h);
            // 根据父布局的可用宽度, 动态往新的水平布局中添加, 热搜标签
            // 初始化当前行水平布局的宽度为负的一个间隔, 因为第一个热搜标签前面无需间隔
            int totalWidth = -space_o;
            for (; count < length; count++) {
                // 热搜内容
                String hotWord = hotWordBeanList.get(count).SceneName;
                // 创建一个热搜标签
                TextView hotWord_tv = (TextView) mInflater.inflate(R.layout.hot_search_textview, null);
                hotWord_tv.setTag(hotWordBeanList.get(count));
                // Labels longer than 10 characters show only their first 10. Width is measured on
                // the shortened text.
                if (hotWord.length() > 10) {
                    hotWord_tv.setText(hotWord.substring(0, 10));
                } else {
                    hotWord_tv.setText(hotWord);
                }
                hotWord_tv.setOnClickListener(mHotClickListener);
                // 如果当前热搜标签的宽度加上一个间隔, 在加上当前水平布局已有的宽度, 大于可用的宽度
                // 就跳出循环, 再次外层循环中添加一个水平布局, 再进行内层循环
                totalWidth += (space_o + ViewMeasureUtils.measureWidth(hotWord_tv));
                // The child-count check puts at least one label in each row. A label wider than
                // parentWidth therefore sits alone instead of breaking with count unchanged, which
                // would add empty rows forever.
                if (totalWidth >= parentWidth && hor_layout.getChildCount() != 0) {
                    break;
                }
                // 设置 LinearLayout.LayoutParams 的宽高
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                // 如果当前的行水平布局下, 没有任何元素, 就不设置左间隔, 反之就设置
                if (hor_layout.getChildCount() == 0) {
                    params.leftMargin = 0;
                } else {
                    params.leftMargin = space_o;
                }
                // 给当前行的水平布局添加一个View
                hor_layout.addView(hotWord_tv, params);
            }
        }
    }

    /**
     * Sums each row's height, measured with an unspecified spec, plus one divider between each
     * pair of rows. It writes the total into the layout params so every row shows at once. For
     * example, 3 rows of 90px with 2px dividers give 270 + 4 = 274. A null adapter leaves the
     * height unchanged.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Acts only while the dialog is open. It closes the dialog, clears stored history and redraws
     * the screen. History is now hidden, so hot words move to the wrapped layout.
     */
    @Override
    public void onClickButtonCallBack() {
        if (mClearDialog != null && mClearDialog.isShowing()) {
            mClearDialog.dismiss();
            UserManager.getInstance(mContext).clearSearchHistory();
            updateHistorySearch();
            updateHotSearch();
        }
    }

}
