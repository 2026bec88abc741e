/*
 * Drives a three-slot filter bar above a product list: the first slot opens a sort menu, the
 * second a first-level menu of either categories or companies, and the third a multi-section
 * filter panel. All menus open in one shared PopupWindow field, so opening a menu replaces the
 * previous one, and a tap while a menu is showing only dismisses it. Each choice is written into
 * the ProductFilterParamRequest that the host passes in through setOnFilterEvent, and that same
 * object is handed back through OnFilterEvent. setOnFilterEvent must run before the sort and
 * first-level setup methods, because they dereference that request. showFilterTwo sizes
 * mCurFilterResult, the per-section memory of the last confirmed panel choices.
 */
package com.dradera.mobile.CKtpybx.fmt;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.app.base.BaseTitleFragment;
import com.dradera.mobile.CKtpybx.request.ProductFilterParamRequest;
import com.dradera.mobile.CKtpybx.response.CategoryBean;
import com.dradera.mobile.CKtpybx.response.FilterItemVoBean;
import com.dradera.mobile.CKtpybx.response.FilterTypeVoBean;
import com.dradera.mobile.CKtpybx.response.SimpleCompanyBean;
import com.dradera.mobile.CKtpybx.widget.CheckFilterText;
import com.dradera.mobile.app.widget.FilterItemViewV2;
import com.dradera.mobile.app.widget.FlexboxFilterItemView;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FMT_ProListFilterV2 extends BaseTitleFragment implements View.OnClickListener {

    @ViewInject(id = R.id.llayout_pro_list_filter_1)
    LinearLayout llayout_pro_list_filter_1;
    @ViewInject(id = R.id.llayout_pro_list_filter_2)
    LinearLayout llayout_pro_list_filter_2;
    @ViewInject(id = R.id.llayout_pro_list_filter_3)
    LinearLayout llayout_pro_list_filter_3;
    @ViewInject(id = R.id.llayout_pro_list_filter)
    LinearLayout llayout_pro_list_filter;
    @ViewInject(id = R.id.tv_pro_list_filter_1)
    TextView tv_pro_list_filter_1;
    @ViewInject(id = R.id.tv_pro_list_filter_2)
    TextView tv_pro_list_filter_2;
    @ViewInject(id = R.id.tv_pro_list_filter_3)
    TextView tv_pro_list_filter_3;

    /**
     * Stays null until showSortItem or showSaleRankSortItem builds it; showSortPop uses whatever
     * this holds at tap time.
     */
    CommonAdapter<String> mSortAdapter;
    /**
     * Raw type because it holds either a CategoryBean adapter or a SimpleCompanyBean adapter,
     * depending on which showFilterOneBy method succeeded.
     */
    CommonAdapter mFilterOneAdapter;
    /**
     * Parallel to sortValueList: the label at index i belongs to the numeric sort type at index i,
     * and both are loaded in onActivityCreated.
     */
    List<String> sortNameList;
    ArrayList<Integer> sortValueList = new ArrayList<>();

    OnFilterEvent mOnFilterEvent;
    /**
     * The host owns this object; it is edited in place, so the host sees every change even before
     * a callback fires.
     */
    ProductFilterParamRequest mProListFilterRequest;//过滤选择请求参数
    /**
     * One field shared by all three slots; every show method overwrites it, and the dismiss checks
     * in onClick look only at the latest popup.
     */
    PopupWindow popupWindow;
    /**
     * One remembered choice per panel section, in section order; entries start as empty beans from
     * showFilterTwo and may later be set to null.
     */
    private   List<FilterItemVoBean> mCurFilterResult;
    /**
     * Last confirmed age and days inputs, restored into input sections when the panel reopens;
     * null means no value.
     */
    Integer mCurFilterages;
    Integer mCurFilterdays;

    List<FilterTypeVoBean> mProFilterItem;
    List<CategoryBean> mFilterCategoryList;
    List<SimpleCompanyBean> mFilterCompanyList;
    /**
     * True when the second slot lists companies; onClickEvent reads it to decide which list a row
     * position indexes.
     */
    private boolean mFilterOneIsCompany;

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_pro_list_filter;
    }

    @Override
    public boolean isCopyParentTitle() {
        return true;
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        llayout_pro_list_filter_1.setOnClickListener(this);
        llayout_pro_list_filter_2.setOnClickListener(this);
        llayout_pro_list_filter_3.setOnClickListener(this);
        sortNameList = Arrays.asList(getResources().getStringArray(R.array.pro_list_sort_name));
        int[] sortValues = getResources().getIntArray(R.array.pro_list_sort_value);
        // Boxed into a list so the adapters can find a sortType's position with indexOf.
        for (int i = 0; i < sortValues.length; i++) {
            sortValueList.add(sortValues[i]);
        }

    }

    @Override
    public void onClick(View v) {
        // All three slots are cleared first, so at most one shows as selected; the popup's dismiss
        // listener clears the tapped slot again on close.
        llayout_pro_list_filter_1.setSelected(false);
        llayout_pro_list_filter_2.setSelected(false);
        llayout_pro_list_filter_3.setSelected(false);
        switch (v.getId()) {
            case R.id.llayout_pro_list_filter_1:
                llayout_pro_list_filter_1.setSelected(true);
                // The same toggle appears in each case: a tap with any popup showing only closes
                // it, and the next tap opens this slot's menu.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    showSortPop(mSortAdapter, v);
                }
                break;
            case R.id.llayout_pro_list_filter_2:
                llayout_pro_list_filter_2.setSelected(true);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    showSortPop(mFilterOneAdapter, v);
                }
                break;
            case R.id.llayout_pro_list_filter_3:
                // The panel slot ignores taps while it has no remembered state, which is the case
                // before showFilterTwo or an input setter runs and again after a category choice.
                // The early return leaves every slot unselected.
                if (mCurFilterResult == null && mCurFilterages == null && mCurFilterdays == null) {
                    return;
                }
                llayout_pro_list_filter_3.setSelected(true);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    showFilterPopV2(v);
                }
                break;
        }
    }

    /**
     * Called after a row tap in a sort popup, with the slot view that opened it; that view's id
     * decides what the row position indexes. With no listener or no request set, the tap changes
     * nothing.
     */
    public void onClickEvent(View view, int position) {
        if (mOnFilterEvent == null || mProListFilterRequest == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.llayout_pro_list_filter_1:
                // Example: position 2 shows sortNameList[2], stores sortValueList[2] as sortType,
                // and lets ResortList derive the direction from that value.
                tv_pro_list_filter_1.setText(sortNameList.get(position));
                mProListFilterRequest.sortType = sortValueList.get(position);
                ResortList(sortValueList.get(position));
                mOnFilterEvent.onFilterEvent(mProListFilterRequest, null);
                break;
            case R.id.llayout_pro_list_filter_2:
                // Company mode updates only companyId and the label; the category, the filter
                // items and the inputs stay as they were.
                if (mFilterOneIsCompany) {
                    SimpleCompanyBean company = mFilterCompanyList.get(position);
                    mProListFilterRequest.companyId = company.companyId;
                    tv_pro_list_filter_2.setText(company.cnName);
                    mOnFilterEvent.onFilterEvent(mProListFilterRequest, null);
                    break;
                }
                String cateName = mFilterCategoryList.get(position).name;
                // Clearing all three remembered panel values makes the third slot ignore taps
                // until showFilterTwo runs again. The request's filterItemIdList, age and days are
                // not cleared here.
                mCurFilterResult=null;
                mCurFilterdays=null;
                mCurFilterages=null;
                mProListFilterRequest.insureCategoryId = mFilterCategoryList.get(position).id;
                // cateList is created on first use and then reset, so it always holds just the one
                // chosen category id.
                if (mProListFilterRequest.cateList == null) {
                    mProListFilterRequest.cateList = new ArrayList<>();
                }
                mProListFilterRequest.cateList.clear();
                mProListFilterRequest.cateList.add(mProListFilterRequest.insureCategoryId);
                tv_pro_list_filter_2.setText(mFilterCategoryList.get(position).name);
                // Only this path passes a category name; every other callback passes null.
                mOnFilterEvent.onFilterEvent(mProListFilterRequest, cateName);
                break;
        }
    }


    /**
     * Sort type 2 gives "asc"; 1, 3, 4 and 5 give "desc"; any other value leaves sortValue
     * unchanged.
     */
    public void ResortList(Integer sortType) {

        switch (sortType) {
            case 1:
                mProListFilterRequest.sortValue = "desc";
                break;
            case 2:
                mProListFilterRequest.sortValue = "asc";
                break;
            case 3:
                mProListFilterRequest.sortValue = "desc";
                break;
            case 4:
                mProListFilterRequest.sortValue = "desc";
                break;
            case 5:
                mProListFilterRequest.sortValue = "desc";
                break;
        }

    }

    /**
     * The request is kept by reference, not copied, so all later edits land in the host's object.
     */
    public void setOnFilterEvent(OnFilterEvent onFilterEvent,   ProductFilterParamRequest currentFilterRequest) {
        mOnFilterEvent = onFilterEvent;
        mProListFilterRequest = currentFilterRequest;
    }

    /**
     * 添加排序项
     */
    public void showSortItem() {
        // Resets sorting to the first entry, ascending, and rebuilds the sort adapter. A menu
        // already showing keeps its old adapter.
        llayout_pro_list_filter_1.setClickable(true);
        tv_pro_list_filter_1.setText(sortNameList.get(0));
        mProListFilterRequest.sortType = sortValueList.get(0);
        mProListFilterRequest.sortValue = "asc";
        // A row shows as selected when its label equals the label at the current sortType's index;
        // an unknown sortType falls back to index 0. Because rows match on label text, two entries
        // with the same label would both show as selected.
        mSortAdapter = new CommonAdapter<String>(mContext, R.layout.item_filter_check, sortNameList) {
            @Override
            protected void convert(ViewHolder holder, String item) {
                CheckFilterText cftView = (CheckFilterText) holder.getView(R.id.cft_view);
                cftView.setText(item);
                Integer sortType = mProListFilterRequest.sortType;
                int i = sortValueList.indexOf(sortType);
                if (i < 0)
                    i = 0;
                if (item.equals(sortNameList.get(i))) {
                    cftView.setSelected(true);
                } else {
                    cftView.setSelected(false);
                }
            }
        };
    }

    /**
     * 添加排序项(销售排行)
     */
    public void showSaleRankSortItem() {
        // Same as showSortItem but defaults to the second entry, descending, so the sort arrays
        // need at least two entries.
        llayout_pro_list_filter_1.setClickable(true);
        tv_pro_list_filter_1.setText(sortNameList.get(1));
        mProListFilterRequest.sortType = sortValueList.get(1);
        mProListFilterRequest.sortValue = "desc";
        mSortAdapter = new CommonAdapter<String>(mContext, R.layout.item_filter_check, sortNameList) {
            @Override
            protected void convert(ViewHolder holder, String item) {
                CheckFilterText cftView = (CheckFilterText) holder.getView(R.id.cft_view);
                cftView.setText(item);
                Integer sortType = mProListFilterRequest.sortType;
                int i = sortValueList.indexOf(sortType);
                if (i < 0)
                    i = 0;
                if (item.equals(sortNameList.get(i))) {
                    cftView.setSelected(true);
                } else {
                    cftView.setSelected(false);
                }
            }
        };
    }

    /**
     * @return 状态栏高度
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        // Looks up the platform's own status bar dimension by name; if it is not found, the method
        // returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 将屏幕变暗
     *
     * @param context 上下文
     * @param lv      1.0 为不暗
     */
    public void setBackgroundAlpha(BaseActivity context, float lv) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = lv;
        if (lv == 1.0f) {
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        context.getWindow().setAttributes(lp);
    }

    /**
     * Older side-panel variant: fixed width from a dimension, height equal to the screen minus the
     * status bar, anchored to the top right just under the status bar.
     */
    public void showFilterPop(final View view) {

        View filterView = createFilterView();

        int mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        int statusBarHeight = getStatusBarHeight();
        popupWindow = new PopupWindow(filterView, getResources().getDimensionPixelSize(R.dimen.filter_width), mScreenHeight - statusBarHeight, true);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                restoreWindowAlpha();
                view.setSelected(false);
            }
        });
        // The alpha set here is replaced at once by setBackgroundAlpha, so the window ends at 0.5
        // with dimming on; on dismissal restoreWindowAlpha sets alpha back to 1.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_translucence)));
        setBackgroundAlpha(getJumiActivity(), 0.5f);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(view, Gravity.RIGHT | Gravity.TOP, 0, getStatusBarHeight());
    }

    /**
     * 恢复透明
     */
    final void restoreWindowAlpha() {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 1f;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Builds the older panel with the company section first, reading mCurFilterResult[0], and
     * filter-type sections reading index 1 upward; getFilterResult reads the children in that same
     * order.
     */
    private View createFilterView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_filter_right, null);

        view.findViewById(R.id.iv_filter_close).setOnClickListener(mFilterOnClick);
        view.findViewById(R.id.btn_filter_sure).setOnClickListener(mFilterOnClick);
        LinearLayout llayout = (LinearLayout) view.findViewById(R.id.llayout_filter_content);
        if (mFilterCompanyList != null && mFilterCompanyList.size() > 0) {
            int i = 0;
            FilterItemViewV2 filterItemViewV2 = new FilterItemViewV2(mContext);
            List<FilterItemVoBean> filterList = new ArrayList<>();
            for (; i < mFilterCompanyList.size(); i++) {
                FilterItemVoBean item = new FilterItemVoBean();
                item.id = mFilterCompanyList.get(i).companyId;
                item.name = mFilterCompanyList.get(i).simpleName;
                filterList.add(item);
            }
            // Company rows show simpleName here, while the second-slot menu shows cnName.
            filterItemViewV2.setFilterData(getString(R.string.insurance_company), mCurFilterResult.get(0), filterList);
            llayout.addView(filterItemViewV2);
        }
        if (mProFilterItem != null && mProFilterItem.size() > 0) {
            int i = 1;
            for (FilterTypeVoBean filter : mProFilterItem) {
                FilterItemViewV2 filterItemViewV2 = new FilterItemViewV2(mContext);
                filterItemViewV2.setFilterData(filter.filterTypeName, mCurFilterResult.get(i), filter.filterItemList);
                llayout.addView(filterItemViewV2);
                i++;
            }
        }
        return view;
    }

    /**
     * Full-size panel dropped below the fragment's root view; unlike showFilterPop it does not dim
     * the window, and dismissal only clears the slot's selection.
     */
    public void showFilterPopV2(final View view) {

        View filterView = creatFilterViewV2();

        int mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        popupWindow = new PopupWindow(filterView, -1, -1, true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view.setSelected(false);
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_translucence)));
        popupWindow.showAsDropDown(getView());


    }

    private View creatFilterViewV2() {
         // Section order is the reverse of createFilterView: filter types first, company last.
         // Example: three filter types plus companies read mCurFilterResult[0..2] and then [3].
         View view = LayoutInflater.from(mContext).inflate(R.layout.filter_flexbox_pop, null);

         view.findViewById(R.id.btn_confirm).setOnClickListener(mFilterOnClick);
         LinearLayout llayout = (LinearLayout) view.findViewById(R.id.ll_filter_content);
        if (mProFilterItem != null && mProFilterItem.size() > 0) {
            int i = 0;
            for (FilterTypeVoBean filter : mProFilterItem) {
                FlexboxFilterItemView filterItemViewV2 = new FlexboxFilterItemView(mContext);
                // Every section gets the request's current category id before its data is set.
                filterItemViewV2.setCategoryId(mProListFilterRequest.insureCategoryId);
                filterItemViewV2.setFilterData(filter.filterTypeName, mCurFilterResult.get(i), filter.filterItemList);
                // The same days and ages pair goes to every section that reports an input field.
                if (filterItemViewV2.hasInput()) {
                    filterItemViewV2.setInputValues(mCurFilterdays, mCurFilterages);
                }
                llayout.addView(filterItemViewV2);
                i++;
            }
        }
         if (mFilterCompanyList != null && mFilterCompanyList.size() > 0) {
             int i = 0;
             FlexboxFilterItemView filterItemViewV2 = new FlexboxFilterItemView(mContext);
             List<FilterItemVoBean> filterList = new ArrayList<>();
             for (; i < mFilterCompanyList.size(); i++) {
                 FilterItemVoBean item = new FilterItemVoBean();
                 item.id = mFilterCompanyList.get(i).companyId;
                 item.name = mFilterCompanyList.get(i).simpleName;
                 filterList.add(item);
             }
             // The company section always reads the last entry, which matches showFilterTwo adding
             // its company slot after the filter types.
             int index = mCurFilterResult.size() - 1;
             filterItemViewV2.setFilterData(getString(R.string.insurance_company), mCurFilterResult.get(index), filterList);
             llayout.addView(filterItemViewV2);
         }

         return view;
    }

    /**
     * Only the confirm button reacts: the popup is dismissed, the sections are read back from its
     * content view, and the request is reported with no category name.
     */
    public View.OnClickListener mFilterOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_confirm:
                    popupWindow.dismiss();
                    getFilterResultV2();
                    mOnFilterEvent.onFilterEvent(mProListFilterRequest, null);
                    break;
                default:
                    break;
            }
        }
    };

    public void getFilterResultV2() {
        mProListFilterRequest.filterItemIdList = null;
        // Reads the popup's content view, so this must run only after showFilterPopV2 has built
        // the current popup.
        LinearLayout llayout = (LinearLayout) popupWindow.getContentView().findViewById(R.id.ll_filter_content);
        int count = llayout.getChildCount();
        // With companies present, the last child is the company section, so the loop stops before
        // it; for example, 4 children give i = 0 to 2.
        if (mFilterCompanyList != null && mFilterCompanyList.size() > 0) {//最后一项为保险公司
            count = count - 1;
        }
        for (int i = 0; i < count; i++) {
            FlexboxFilterItemView flexboxFilterItemView = (FlexboxFilterItemView) llayout.getChildAt(i);
            FilterItemVoBean filterResult = flexboxFilterItemView.getFilterResult();
            // Index i matches the section order in creatFilterViewV2, so the reopened panel shows
            // these choices again.
            mCurFilterResult.set(i ,  filterResult);
            if (mProListFilterRequest.filterItemIdList == null) {
                mProListFilterRequest.filterItemIdList = new ArrayList<>();
            }
            // A null result or an id of 0 counts as no selection and adds no id; filterItemIdList
            // is null only when the loop has no sections.
            if (filterResult != null && filterResult.id != 0) {
                mProListFilterRequest.filterItemIdList.add(filterResult.id);
            }
            // A section with an input field feeds age or days instead; empty text clears both the
            // request field and the remembered value.
            if (flexboxFilterItemView.hasInput()) {

                if (flexboxFilterItemView.isAgeInput()) {
                    if (!TextUtils.isEmpty(flexboxFilterItemView.getEditText())) {

                        // Text that is not a base-10 integer makes Integer.parseInt throw
                        // NumberFormatException.
                        mProListFilterRequest.age = Integer.parseInt(flexboxFilterItemView.getEditText());
                        mCurFilterages = mProListFilterRequest.age;
                    } else {
                        mProListFilterRequest.age = null;
                        mCurFilterages = null;
                    }
                } else {
                    if (!TextUtils.isEmpty(flexboxFilterItemView.getEditText())) {
                        mProListFilterRequest.days = Integer.parseInt(flexboxFilterItemView.getEditText());
                        mCurFilterdays = mProListFilterRequest.days;

                    } else {
                        mProListFilterRequest.days = null;
                        mCurFilterdays = null;
                    }
                }
            }
        }
        // With no filter-type sections, both inputs are reset.
        if (count == 0) {//恢复无筛选项选中状态
            mProListFilterRequest.age = null;
            mCurFilterages = null;
            mProListFilterRequest.days = null;
            mCurFilterdays = null;
        }
        // Company choice: a null result clears both the memory and companyId.
        if (mFilterCompanyList != null && mFilterCompanyList.size() > 0) {//公司选择,全部对应null值 处理
            FlexboxFilterItemView flexboxFilterItemView = (FlexboxFilterItemView) llayout.getChildAt(llayout.getChildCount() - 1);
            if (flexboxFilterItemView.getFilterResult()==null){
                mCurFilterResult.set(llayout.getChildCount() - 1 ,  null);
                mProListFilterRequest.companyId = null;
            }else {
                mCurFilterResult.set(llayout.getChildCount() - 1 ,  flexboxFilterItemView.getFilterResult());
                mProListFilterRequest.companyId = flexboxFilterItemView.getFilterResult().id;
                // An id of 0 is remembered as chosen but sends no companyId, so the reopened panel
                // still shows it.
                if (flexboxFilterItemView.getFilterResult().id == 0) {
                    mProListFilterRequest.companyId = null;
                }
            }



        }
    }


    /**
     * Older counterpart of getFilterResultV2 for the side panel; it has no input handling and
     * treats an id of 0 as no selection.
     */
    public void getFilterResult() {
        mProListFilterRequest.filterItemIdList = null;
        LinearLayout llayout = (LinearLayout) popupWindow.getContentView().findViewById(R.id.llayout_filter_content);
        int count = llayout.getChildCount();
        int i = 0;
        // The company section is taken to be child 0 whenever the company list is non-null, and
        // the loop then starts at 1.
        if (mFilterCompanyList != null) {
            FilterItemViewV2 filterItemView = (FilterItemViewV2) llayout.getChildAt(0);
            mCurFilterResult.set(0 , filterItemView.getFilterResult());
            mProListFilterRequest.companyId = filterItemView.getFilterResult().id;
            if (filterItemView.getFilterResult().id == 0) {
                mProListFilterRequest.companyId = null;
            }
            i = 1;
        }
        for (; i < count; i++) {
            FilterItemViewV2 filterItemView = (FilterItemViewV2) llayout.getChildAt(i);
            FilterItemVoBean filterResult = filterItemView.getFilterResult();
            mCurFilterResult.set(i , filterResult);
            if (mProListFilterRequest.filterItemIdList == null) {
                mProListFilterRequest.filterItemIdList = new ArrayList<>();
            }
            if (filterResult.id != 0) {
                mProListFilterRequest.filterItemIdList.add(filterResult.id);
            }
        }

    }


    /**
     * 显示第一阶段筛选项
     */
    private void showFilterOne(String text) {
        llayout_pro_list_filter_2.setVisibility(View.VISIBLE);
        llayout_pro_list_filter_2.setClickable(true);
        tv_pro_list_filter_2.setText(text);
    }

    public void showFilterOneByCategory(final List<CategoryBean> list) {
        // Only the first non-empty list is kept; later calls are ignored while a category list is
        // stored.
        if (mFilterCategoryList == null && list != null && list.size() > 0) {//添加一级筛选项
            mFilterCategoryList = list;
            mFilterOneIsCompany = false;
            showFilterOne("保险分类");
            for (CategoryBean category : list) {
                // The fixed label is replaced by the name of the category whose id matches the
                // request's insureCategoryId, if there is one.
                if (mProListFilterRequest.insureCategoryId != null && category.id == mProListFilterRequest.insureCategoryId) {
                    showFilterOne(category.name);
                    break;
                }
            }
            // The adapter reads insureCategoryId when each row is bound, so the highlight follows
            // the latest choice each time the menu opens.
            mFilterOneAdapter = new CommonAdapter<CategoryBean>(mContext, R.layout.item_filter_check, list) {
                @Override
                protected void convert(ViewHolder holder, CategoryBean item) {
                    CheckFilterText cftView = (CheckFilterText) holder.getView(R.id.cft_view);
                    cftView.setText(item.name);
                    // With no category in the request, a row's selected state is not changed at
                    // all.
                    if ( mProListFilterRequest.insureCategoryId != null) {
                        if (item.id == mProListFilterRequest.insureCategoryId) {
                            cftView.setSelected(true);
                        } else {
                            cftView.setSelected(false);
                        }
                    }
                }
            };
        }
    }

    public void showFilterOneByCompany(List<SimpleCompanyBean> list) {
        // showFilterTwo also stores mFilterCompanyList, so after it runs with a non-null list this
        // method does nothing.
        if (mFilterCompanyList == null && list != null && list.size() > 0) {
            mFilterCompanyList = list;
            mFilterOneIsCompany = true;
            showFilterOne("保险公司");
            mFilterOneAdapter = new CommonAdapter<SimpleCompanyBean>(mContext, R.layout.item_filter_check, list) {
                @Override
                protected void convert(ViewHolder holder, SimpleCompanyBean item) {
                    CheckFilterText cftView = (CheckFilterText) holder.getView(R.id.cft_view);
                    cftView.setText(item.cnName);
                    // A row is highlighted when its companyId equals the request's companyId; it
                    // is never highlighted while companyId is null.
                    if (mProListFilterRequest.companyId != null && item.companyId == mProListFilterRequest.companyId) {
                        cftView.setSelected(true);
                    } else {
                        cftView.setSelected(false);
                    }
                }
            };
        }
    }

    public void showFilterTwo(List<FilterTypeVoBean> filterItem, List<SimpleCompanyBean> list) {
        llayout_pro_list_filter_3.setVisibility(View.VISIBLE);
        llayout_pro_list_filter_3.setClickable(true);
        mProFilterItem = filterItem;
        mFilterCompanyList = list;
        // Slot count is the number of filter types plus one when the company list is non-null,
        // even if that list is empty; for example, 3 types plus a list give 4 empty beans.
        int count = 0;
        if (mProFilterItem != null) {
            count = mProFilterItem.size();
        }
        if (mFilterCompanyList != null) {
            count++;
        }
        // Replacing the list drops every remembered choice, and the inputs are reset below, so
        // presets must come after this call.
        mCurFilterResult = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            mCurFilterResult.add(new FilterItemVoBean());//构造空筛选项
        }
        mCurFilterdays = null;
        mCurFilterages = null;
    }

    public void setDefaultCurFilterResult(int index, FilterItemVoBean item) {
        // An out-of-range index, or a list that is still null, is swallowed by the catch and
        // changes nothing.
        try {
            mCurFilterResult.set(index, item);
        } catch (Exception e) {
            //忽略无效下标
        }
    }

    /**
     * The setters change only the remembered values, which seed the input fields on the next panel
     * open; the request changes only when the panel is confirmed.
     */
    public void setInputAges(int ages) {
        mCurFilterages = ages;
    }

    public void setInputDays(int days) {
        mCurFilterdays = days;
    }

    /**
     * Receives the shared request after each applied change; cateName is set only when a category
     * is picked.
     */
    public interface OnFilterEvent {
        public void onFilterEvent(ProductFilterParamRequest currentFilterRequest, String cateName);
    }


    public void showSortPop(CommonAdapter cAdapter, final View view) {
        // One list popup serves both the sort slot and the first-level slot; the given view
        // decides in onClickEvent how a row is applied.
        final View sortView = LayoutInflater.from(mContext).inflate(R.layout.filter_pop, null);
        final ListView listView = (ListView) sortView.findViewById(R.id.listview);
        listView.setAdapter(cAdapter);
        // A tap on the popup's own background outside the list closes it without changing
        // anything.
        sortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The choice is applied before the popup closes, so the callback runs before the
                // dismiss listener clears the slot's selection.
                onClickEvent(view, position);
                popupWindow.dismiss();
            }
        });
        // Full-size popup dropped below the fragment's root view; it is focusable, so it takes
        // touches until it is dismissed.
        popupWindow = new PopupWindow(sortView, -1, -1, true);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view.setSelected(false);
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_translucence)));
        popupWindow.showAsDropDown(getView());
    }

}
