/*
 * Drives a three-tab filter bar for a product search list: a sort tab, an insurance-category tab
 * and an insurance-company tab. Each tab click opens one full-screen PopupWindow that lists the
 * tab's current adapter. Picking a row writes the choice into the shared SearchRequestV2 held in
 * mRequest and reports it through OnFilterEvent. The showFilter... methods receive category and
 * company lists and decide, from what is already stored, whether to reveal a tab, rebuild its
 * adapter or reset its highlight. Adapters are replaced rather than updated, and each popup binds
 * whichever adapter the field holds at the moment it opens.
 */
package com.dradera.mobile.CKtpybx.fmt;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseTitleFragment;
import com.dradera.mobile.CKtpybx.request.SearchRequestV2;
import com.dradera.mobile.CKtpybx.response.CategoryInsuranceCompany;
import com.dradera.mobile.CKtpybx.response.CategoryInsuranceType;
import com.dradera.mobile.CKtpybx.widget.CheckFilterText;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Handles clicks only for the three tab layouts; any other id falls through the switch.
 */
public class FMT_SearchProListFilter extends BaseTitleFragment implements View.OnClickListener {


    @ViewInject(id = R.id.llayout_pro_list_filter_1)
    LinearLayout llayout_pro_list_filter_1;

    @ViewInject(id = R.id.llayout_pro_list_filter_2)
    LinearLayout llayout_pro_list_filter_2;

    @ViewInject(id = R.id.llayout_pro_list_filter_3)
    LinearLayout llayout_pro_list_filter_3;

    @ViewInject(id = R.id.tv_pro_list_filter_1)
    TextView tv_pro_list_filter_1;

    @ViewInject(id = R.id.tv_pro_list_filter_2)
    TextView tv_pro_list_filter_2;

    @ViewInject(id = R.id.tv_pro_list_filter_3)
    TextView tv_pro_list_filter_3;

    @ViewInject(id = R.id.ll_fmt_search_pro_list_filter)
    LinearLayout ll_fmt_search_pro_list_filter;


    /**
     * 排序名称集合
     */
    List<String> sortNameList;

    /**
     * 排序对应集合
     */
    ArrayList<Integer> sortValueList = new ArrayList<>();

    /**
     * Only one popup exists at a time: showSortPop replaces this reference on each open, and
     * onClick reads it to decide whether a click should close the open list instead of opening
     * another.
     */
    PopupWindow popupWindow;

    CommonAdapter<String> mSortAdapter;

    /**
     * Category and company adapters, each paired with the list it was built from; the set and
     * reset methods replace both together.
     */
    CommonAdapter mFilterOneAdapter;
    List<CategoryInsuranceType> mFilterTypeList;
    CommonAdapter mFilterCompanyAdapter;
    List<CategoryInsuranceCompany> mFilterCompanyList;
    /**
     * Request shared with the caller and changed in place by every selection; set by
     * setOnFilterEvent or by the showFilter calls that take a request.
     */
    SearchRequestV2 mRequest;
    /**
     * Notified after each selection; onClickEvent does nothing while this or mRequest is null.
     */
    OnFilterEvent mOnFilterEvent;

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_search_pro_list_filter;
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

        // Tab taps go to onClick below, which toggles the popup.
        llayout_pro_list_filter_1.setOnClickListener(this);
        llayout_pro_list_filter_2.setOnClickListener(this);
        llayout_pro_list_filter_3.setOnClickListener(this);

        // The two arrays are parallel: onClickEvent and the sort adapter pair the name at index i
        // with the value at index i, so both resources need the same length and order.
        sortNameList = Arrays.asList(getResources().getStringArray(R.array.pro_list_sort_name_search));
        int[] ints = getResources().getIntArray(R.array.pro_list_sort_value_search);
        // Values are boxed into a list so the sort adapter can find the current sort with indexOf.
        for (int i = 0; i < ints.length; i++) {
            sortValueList.add(ints[i]);
        }

    }


    /**
     * Applies a row picked in the popup. view is the tab that opened the popup, not the row, so
     * its id picks the branch and position indexes that tab's list.
     */
    public void onClickEvent(View view, int position) {
        if (mOnFilterEvent == null || mRequest == null) return;

        switch (view.getId()) {
            case R.id.llayout_pro_list_filter_1:
                tv_pro_list_filter_1.setText(sortNameList.get(position));
                mRequest.sort = sortValueList.get(position);

                // sortflag is derived right after sort is set, so both go out together in the
                // event.
                ResortList(sortValueList.get(position));
                mOnFilterEvent.onFilterEvent(mRequest, null);
                break;
            case R.id.llayout_pro_list_filter_2:
                tv_pro_list_filter_2.setText(mFilterTypeList.get(position).name);
                // The request leaves this branch with the new categoryId and companyId null, so a
                // later showFilterByCategoryCompany call takes its company-reset branch.
                mRequest.categoryId = mFilterTypeList.get(position).id;
                //重置保险公司
                mRequest.companyId = null;
                mOnFilterEvent.onFilterEvent(mRequest, null);
                break;
            case R.id.llayout_pro_list_filter_3:
                // Only companyId changes here; the category chosen earlier stays in the request.
                tv_pro_list_filter_3.setText(mFilterCompanyList.get(position).companySimpName);
                mRequest.companyId = mFilterCompanyList.get(position).companyId;
                mOnFilterEvent.onFilterEvent(mRequest, null);
                break;
            default:
                break;
        }

    }

    /**
     * Maps a sort value to mRequest.sortflag: 2 gives 0; 0, 1, 3 and 4 give 1; any other value
     * leaves sortflag unchanged. For example, a row whose value is 2 sends sort=2 with sortflag=0.
     */
    public void ResortList(Integer sort) {

        switch (sort) {
            case 0:
                mRequest.sortflag = 1;
                break;
            case 1:
                mRequest.sortflag = 1;
                break;
            case 2:
                mRequest.sortflag = 0;
                break;
            case 3:
                mRequest.sortflag = 1;
                break;
            case 4:
                mRequest.sortflag = 1;
                break;
        }
    }


    /**
     * Builds a fresh popup for one tab each time it opens, listing the given adapter's rows; view
     * is the tab, captured for the item handler and for clearing its highlight on dismiss.
     */
    public void showSortPop(CommonAdapter adapter, final View view) {

        View v = LayoutInflater.from(mContext).inflate(R.layout.filter_pop, null);
        ListView listView = (ListView) v.findViewById(R.id.listview);
        listView.setAdapter(adapter);
        // The inflated root fills the screen, so a tap that lands on it rather than on the list
        // closes the popup.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int i, long l) {
                // Passes the tab, not itemView, so onClickEvent can tell which filter the row
                // belongs to.
                onClickEvent(view, i);
                popupWindow.dismiss();
            }
        });
        // The final true makes the window focusable, so it takes input while shown.
        popupWindow = new PopupWindow(v,
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // However the popup closes, the tab that opened it loses the highlight set in
                // onClick.
                view.setSelected(false);
            }
        });

        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_translucence)));
        // Anchored below the fragment's own root view.
        popupWindow.showAsDropDown(getView());

    }


    /**
     * Enables the sort tab, resets the request to the first sort entry with sortflag 1, then
     * builds the sort adapter. It reads sortNameList and mRequest, so onActivityCreated and a call
     * that sets mRequest must come first.
     */
    public void showSortItem() {
        llayout_pro_list_filter_1.setClickable(true);

        tv_pro_list_filter_1.setText(sortNameList.get(0));
        mRequest.sort = sortValueList.get(0);
        mRequest.sortflag = 1;


        mSortAdapter = new CommonAdapter<String>(mContext, R.layout.item_filter_check, sortNameList) {
            @Override
            protected void convert(ViewHolder holder, String bean) {
                CheckFilterText mCtvView = (CheckFilterText) holder.getView(R.id.cft_view);
                mCtvView.setText(bean);

                // The highlighted row is found by value, not position: if sortValueList held {5,
                // 7} and mRequest.sort were 7, index 1 is found and the row named
                // sortNameList.get(1) is selected; a value not in the list falls back to index 0.
                int sortIndex = sortValueList.indexOf(mRequest.sort);
                if (sortIndex < 0) sortIndex = 0;
                if (bean.equals(sortNameList.get(sortIndex))) {
                    mCtvView.setSelected(true);
                } else {
                    mCtvView.setSelected(false);
                }

            }
        };


    }

    /**
     * Sets up or refreshes the category and company tabs together from one result and adopts
     * request as mRequest.
     */
    public void showFilterByCategoryCompany(List<CategoryInsuranceType> categoryInsuranceTypeList,
                                            List<CategoryInsuranceCompany> categoryInsuranceCompanyList,
                                            SearchRequestV2 request) {
        mRequest = request;

        // First-time branch: runs only when neither list is stored and both incoming lists are
        // non-empty, and reveals both tabs with default titles. If either incoming list is null or
        // empty here and nothing is stored, no branch runs and a later call can still take this
        // one.
        if (mFilterTypeList == null && mFilterCompanyList == null && categoryInsuranceTypeList != null && categoryInsuranceTypeList.size() > 0 &&
                categoryInsuranceCompanyList != null && categoryInsuranceCompanyList.size() > 0) {
            //保险分类
            mFilterTypeList = categoryInsuranceTypeList;
            showFilterOne("保险分类");
            setFilterOneAdapter(categoryInsuranceTypeList);

            //保险公司
            mFilterCompanyList = categoryInsuranceCompanyList;
            showFilterCompany("保险公司");
            setFilterCompanyAdapter(categoryInsuranceCompanyList);

        } else if (mFilterTypeList != null && mFilterCompanyList != null && mRequest.companyId == null) {
            //重新设置保险公司
            setFilterOneAdapter(categoryInsuranceTypeList);
            // The company tab is reset rather than refreshed: its title returns to the default and
            // rows with companyId 0 are highlighted, while request.companyId stays null.
            resetFilterCompany(categoryInsuranceCompanyList);
        } else if (mFilterTypeList != null || mFilterCompanyList != null) {
            // Reached when a company is chosen or only one list is stored: both adapters are
            // rebuilt from the incoming lists and highlight the rows matching the request.
            setFilterOneAdapter(categoryInsuranceTypeList);
            setFilterCompanyAdapter(categoryInsuranceCompanyList);
        }


    }


    /**
     * Category-only counterpart that reveals just tab 2. Branches are tried in order, so once a
     * category is chosen and companies arrive, the company tab is reset before the plain refresh
     * branch is considered.
     */
    public void showFilterOneByType(List<CategoryInsuranceType> categoryInsuranceTypeList,
                                    List<CategoryInsuranceCompany> categoryInsuranceCompanyList,
                                    SearchRequestV2 request) {
        mRequest = request;

        if (mFilterTypeList == null && categoryInsuranceTypeList != null && categoryInsuranceTypeList.size() > 0) {
            mFilterTypeList = categoryInsuranceTypeList;
            showFilterOne("保险分类");
            setFilterOneAdapter(categoryInsuranceTypeList);
        } else if (mFilterTypeList != null && mRequest.categoryId != null && categoryInsuranceCompanyList != null &&
                categoryInsuranceCompanyList.size() > 0 && mFilterOneAdapter != null) {
            // resetFilterCompany does nothing if the company adapter was never built.
            setFilterOneAdapter(categoryInsuranceTypeList);
            resetFilterCompany(categoryInsuranceCompanyList);

        } else if (mFilterTypeList != null && categoryInsuranceTypeList.size() > 0 &&
                categoryInsuranceCompanyList.size() > 0 && mFilterOneAdapter != null) {

            //其他情况设置新的adapter
            setFilterOneAdapter(categoryInsuranceTypeList);

        } else if (mFilterTypeList != null && categoryInsuranceCompanyList.size() == 0 && mFilterOneAdapter != null) {
            // An empty company list still refreshes the category rows.
            setFilterOneAdapter(categoryInsuranceTypeList);
        }


    }

    /**
     * Company-only counterpart; it takes no request and draws rows against whatever mRequest was
     * set earlier.
     */
    public void showFilterOneByCompany(List<CategoryInsuranceType> categoryInsuranceTypeList,
                                       List<CategoryInsuranceCompany> categoryInsuranceCompanyList) {

        if (mFilterCompanyList == null && categoryInsuranceCompanyList != null &&
                categoryInsuranceCompanyList.size() > 0) {
            mFilterCompanyList = categoryInsuranceCompanyList;
            showFilterCompany("保险公司");
            setFilterCompanyAdapter(mFilterCompanyList);
        } else if (mFilterCompanyList != null && categoryInsuranceTypeList.size() > 0 &&
                categoryInsuranceCompanyList.size() > 0 &&mFilterCompanyAdapter!=null) {
            setFilterCompanyAdapter(categoryInsuranceCompanyList);

        } else if (mFilterCompanyList != null && categoryInsuranceTypeList.size() == 0 &&
                categoryInsuranceCompanyList.size() > 0 && mFilterCompanyAdapter != null) {
            setFilterCompanyAdapter(categoryInsuranceCompanyList);
        } else if (mFilterCompanyList != null && categoryInsuranceCompanyList.size() == 0 &&
                mFilterCompanyAdapter != null) {
            // An empty incoming list keeps the stored companies: the adapter is rebuilt from
            // mFilterCompanyList, so this call does not empty the tab.
            setFilterCompanyAdapter(mFilterCompanyList);
        }

    }


    /**
     * Replaces the stored category list and adapter; the new adapter takes effect the next time
     * tab 2 opens, since showSortPop binds it then.
     */
    public void setFilterOneAdapter(List<CategoryInsuranceType> categoryInsuranceTypeList) {
        mFilterOneAdapter = null;
        mFilterTypeList = categoryInsuranceTypeList;
        mFilterOneAdapter = new CommonAdapter<CategoryInsuranceType>(mContext, R.layout.item_filter_check, categoryInsuranceTypeList) {
            @Override
            protected void convert(ViewHolder holder, CategoryInsuranceType bean) {

                CheckFilterText mCtvView = (CheckFilterText) holder.getView(R.id.cft_view);
                mCtvView.setText(bean.name);
                // With no category chosen, the row's selected state is left as the view already
                // has it.
                if (mRequest.categoryId != null) {
                    if (bean.id == mRequest.categoryId) {
                        mCtvView.setSelected(true);
                    } else {
                        mCtvView.setSelected(false);
                    }
                }

            }
        };

    }


    /**
     * Company version of setFilterOneAdapter: replaces the stored list and adapter, bound on the
     * next open of tab 3.
     */
    public void setFilterCompanyAdapter(List<CategoryInsuranceCompany> categoryInsuranceCompanyList) {
        mFilterCompanyAdapter = null;
        mFilterCompanyList = categoryInsuranceCompanyList;
        mFilterCompanyAdapter = new CommonAdapter<CategoryInsuranceCompany>(mContext, R.layout.item_filter_check, categoryInsuranceCompanyList) {
            @Override
            protected void convert(ViewHolder holder, CategoryInsuranceCompany bean) {

                CheckFilterText mCtvView = (CheckFilterText) holder.getView(R.id.cft_view);
                mCtvView.setText(bean.companySimpName);

                // With no company chosen, the row's selected state is left untouched.
                if (mRequest.companyId != null) {
                    if (bean.companyId == mRequest.companyId) {
                        mCtvView.setSelected(true);
                    } else {
                        mCtvView.setSelected(false);
                    }
                }


            }
        };
    }

    /**
     * Unlike setFilterOneAdapter, acts only if an adapter already exists, restores the default
     * title, and highlights rows whose id is 0 instead of the request's categoryId; the request
     * itself is not changed.
     */
    public void resetFilterOne(List<CategoryInsuranceType> categoryInsuranceTypeList) {
        if (mFilterOneAdapter != null) {
            mFilterTypeList = categoryInsuranceTypeList;
            showFilterOne("保险分类");

            mFilterOneAdapter = null;
            mFilterOneAdapter = new CommonAdapter<CategoryInsuranceType>(mContext, R.layout.item_filter_check, categoryInsuranceTypeList) {
                @Override
                protected void convert(ViewHolder holder, CategoryInsuranceType bean) {
                    CheckFilterText mCtvView = (CheckFilterText) holder.getView(R.id.cft_view);
                    mCtvView.setText(bean.name);

                    if (bean.id == 0) {
                        mCtvView.setSelected(true);
                    } else {
                        mCtvView.setSelected(false);
                    }
                }
            };
        }
    }


    /**
     * Company version of resetFilterOne with the same rules, keyed on companyId 0.
     */
    public void resetFilterCompany(List<CategoryInsuranceCompany> categoryInsuranceCompanyList) {
        if (mFilterCompanyAdapter != null) {
            mFilterCompanyList = categoryInsuranceCompanyList;
            showFilterCompany("保险公司");
            mFilterCompanyAdapter = null;
            mFilterCompanyAdapter = new CommonAdapter<CategoryInsuranceCompany>(mContext, R.layout.item_filter_check, categoryInsuranceCompanyList) {
                @Override
                protected void convert(ViewHolder holder, CategoryInsuranceCompany bean) {

                    CheckFilterText mCtvView = (CheckFilterText) holder.getView(R.id.cft_view);
                    mCtvView.setText(bean.companySimpName);

                    if (bean.companyId == 0) {
                        mCtvView.setSelected(true);
                    } else {
                        mCtvView.setSelected(false);
                    }
                }
            };
        }
    }

    /**
     * Hides the whole bar without touching tab state, adapters or the request.
     */
    public void hideFilterLayout() {
        ll_fmt_search_pro_list_filter.setVisibility(View.GONE);
    }

    public void showFilterLayout() {
        ll_fmt_search_pro_list_filter.setVisibility(View.VISIBLE);
    }

    /**
     * In this code tab 2 becomes visible only here and tab 3 only in showFilterCompany; the string
     * passed in becomes the tab's default title.
     */
    public void showFilterOne(String string) {
        llayout_pro_list_filter_2.setVisibility(View.VISIBLE);
        llayout_pro_list_filter_2.setClickable(true);
        tv_pro_list_filter_2.setText(string);
    }

    private void showFilterCompany(String string) {
        llayout_pro_list_filter_3.setVisibility(View.VISIBLE);
        llayout_pro_list_filter_3.setClickable(true);
        tv_pro_list_filter_3.setText(string);
    }


    /**
     * Selections take effect only after this: onClickEvent returns early until both the listener
     * and request are set.
     */
    public void setOnFilterEvent(OnFilterEvent onFilterEvent, SearchRequestV2 request) {
        mOnFilterEvent = onFilterEvent;
        mRequest = request;
    }


    /**
     * Clears all three tab highlights, marks the tapped one, then either closes the showing popup
     * or opens one for that tab.
     */
    @Override
    public void onClick(View view) {

        llayout_pro_list_filter_1.setSelected(false);
        llayout_pro_list_filter_2.setSelected(false);
        llayout_pro_list_filter_3.setSelected(false);

        switch (view.getId()) {
            case R.id.llayout_pro_list_filter_1:
                llayout_pro_list_filter_1.setSelected(true);
                // When a popup is showing, this click only closes it; the dismiss listener then
                // clears the highlight of the tab that opened it.
                if (popupWindow != null && popupWindow.isShowing())
                    popupWindow.dismiss();
                else
                    showSortPop(mSortAdapter, view);
                break;
            case R.id.llayout_pro_list_filter_2:
                llayout_pro_list_filter_2.setSelected(true);
                if (popupWindow != null && popupWindow.isShowing())
                    popupWindow.dismiss();
                else
                    showSortPop(mFilterOneAdapter, view);
                break;
            case R.id.llayout_pro_list_filter_3:
                llayout_pro_list_filter_3.setSelected(true);
                if (popupWindow != null && popupWindow.isShowing())
                    popupWindow.dismiss();
                else
                    showSortPop(mFilterCompanyAdapter, view);
                break;
            default:
                break;
        }
    }

    /**
     * Called after each selection; this fragment passes the changed shared request and null as the
     * second argument.
     */
    public interface OnFilterEvent {
        void onFilterEvent(SearchRequestV2 request, String mString);
    }
}
