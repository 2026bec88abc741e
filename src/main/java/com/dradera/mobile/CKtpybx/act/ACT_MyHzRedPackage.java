/*
 * Shows the signed-in user's red packages in a paged list that can be filtered by package type and
 * by source, with both filters chosen from one shared drop-down popup. On each resume,
 * getRedPackageSource loads the source options; once they arrive, updateData stores them and
 * autoRefresh reloads the list. requestNetData delegates to getRedPackage, which reuses one
 * RedPackageRqs: its pageIndex is reset on refresh and advanced after each parsed page. Picking a
 * popup item builds a new RedPackageRqs from the current type and source indexes, then clears the
 * list and refreshes it. Frozen packages get an unlock button that opens a shared
 * UnlockFrozenDialog, and a successful unlock reloads the list.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.base.ConstantValue;
import com.dradera.mobile.app.base.PagedListActivity;
import com.dradera.mobile.app.base.RefreshStatus;
import com.dradera.mobile.app.dialog.UnlockCallback;
import com.dradera.mobile.app.dialog.UnlockFrozenDialog;
import com.dradera.mobile.CKtpybx.listener.BackPressListener;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.ProductApi;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.request.RedPackageRqs;
import com.dradera.mobile.CKtpybx.response.RedPackageCountRps;
import com.dradera.mobile.CKtpybx.response.RedPackageItemRps;
import com.dradera.mobile.CKtpybx.response.RedPackageRps;
import com.dradera.mobile.CKtpybx.response.RedPackageSoucre;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.CKtpybx.widget.CheckFilterText;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.FileUtils;
import com.dradera.mobile.core.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的红包
 */
public class ACT_MyHzRedPackage extends PagedListActivity implements View.OnClickListener, BackPressListener {

    /**
     * Used as the request code when the activity red-package screen is opened. onActivityResult
     * compares it against resultCode, so that screen must finish with result 1 for this list to
     * refresh.
     */
    public static final int ACT_RED_PACKAGE_CODE = 1;

    //所有红包，未使用的红包，已使用的红包
    List<String> redPackageTypes;
    /**
     * Integer values in the same order as the type labels. redPackageTypeIndex selects one of them
     * as the request's type, and a bounds check guards that read.
     */
    int[] redPackageTypesValue;
    /**
     * Source names shown in the popup. This stays null until getRedPackageSource succeeds, and
     * updateData fills it at the same positions as sourceTypes_value.
     */
    List<String> sourceTypes;
    List<String> sourceTypes_value;
    //红包类型的index
    int redPackageTypeIndex;
    //来源类型index
    int sourceTypeIndex;
    /**
     * Holds a view whose click was blocked because the user was logged out. onResume clicks it
     * again once the user is logged in, then clears it so the click is replayed only once.
     */
    View mLastClickView = null;

    /**
     * The list request, holding pageIndex, type and source. It is replaced on every filter choice,
     * so paging starts again under the new filter.
     */
    RedPackageRqs redPackageRqs;

    /**
     * One dialog is shared by every frozen row. Each unlock tap swaps in that row's tip text
     * before showing it.
     */
    UnlockFrozenDialog mUnlockFrozenRedEnvelope = null;

    //红包类型
    @ViewInject(id = R.id.ll_red_package_type)
    LinearLayout ll_red_package_type;
    //红包来源
    @ViewInject(id = R.id.ll_source_type)
    LinearLayout ll_source_type;
    //邀请好友
    @ViewInject(id = R.id.tv_invite_friend)
    TextView tv_invite_friend;
    //nodata提示
    @ViewInject(id = R.id.tv_nodata_text)
    TextView tv_nodata_text;
    //分割线
    @ViewInject(id = R.id.div)
    View div;

    //红包类型、来源根据点击切换显示和样式
    @ViewInject(id = R.id.tv_red_package_type)
    TextView tv_red_package_type;
    @ViewInject(id = R.id.tv_source_type)
    TextView tv_source_type;
    @ViewInject(id = R.id.ll_no_data)
    LinearLayout ll_red_package_UnusedNodata;//空布局

    /**
     * The popup and the views below are built on the first showPopWindow call and reused for both
     * filters.
     */
    PopupWindow popupWindow;
    View contentV;
    CommonAdapter<String> spinnerAdapter;
    CommonAdapter<RedPackageItemRps> redPackageAdapter;
    ListView listView;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_hz_red_package;
    }

    @Override
    public int getPullListViewId() {
        return R.id.pulllist;
    }

    @Override
    public void init() {
        super.init();
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.wallet, null);
        addRightTextView(R.string.activity_red_pakeage, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code passed here is the value onActivityResult checks as resultCode
                // before refreshing.
                startActivityForResult(ACT_MyActRedPackage.class, ACT_RED_PACKAGE_CODE, AnimType.RIGHT_IN);
                mobClickEvent("WD_HB_JHHB");
                DraderaClickEvent("WD_HB_JHHB");
            }
        });

        mUnlockFrozenRedEnvelope = new UnlockFrozenDialog(this);
        mUnlockFrozenRedEnvelope.setCallback(new UnlockCallback() {
            @Override
            public void onClickButtonCallBack() {
                // The dialog's tip text was set from the tapped row's OrderNum, so the unlock
                // request goes out for that row's order.
                UnlockFrozenGoldBean(3, mUnlockFrozenRedEnvelope.getTipText());
                mUnlockFrozenRedEnvelope.dismiss();
            }
        });
    }

    @Override
    public void initView() {
        ll_red_package_type.setOnClickListener(this);
        ll_source_type.setOnClickListener(this);
        tv_invite_friend.setOnClickListener(this);
        // initData builds the adapter and loads the type labels, so it must run before any popup
        // can be opened.
        initData();
    }

    private void initData() {
        hideNoDataView();
        redPackageAdapter = new CommonAdapter<RedPackageItemRps>(this,
                R.layout.adatper_item_red_package) {
            @Override
            protected void convert(ViewHolder helper, RedPackageItemRps item) {
                double redPackagePrice = item.Price;
                int state = item.State;
                String sourceType = item.GiveSourceText;
                String useArea = item.UseScopeStatement;
                double useprice = item.CostLessPrice;
                String deadline = item.getPassTime();

                helper.setText(R.id.tv_red_package_price, FileUtils
                        .formatPrice(redPackagePrice));

                // The scope line is hidden when there is no scope text, but the text is still
                // bound so the row keeps no stale value.
                if (TextUtils.isEmpty(useArea)) {
                    helper.setVisible(R.id.tv_syfw, false);
                } else {
                    helper.setVisible(R.id.tv_syfw, true);
                }
                helper.setText(R.id.tv_syfw, useArea);

                // A CostLessPrice of 100 is shown as "满" plus formatPrice(100) plus "可用", which is
                // the minimum spend needed to use the package.
                helper.setText(R.id.tv_sytj, "满" + FileUtils.formatPrice(useprice) + "可用");

                helper.setText(R.id.tv_past_time, "有效期:" + deadline);

                TextView tvLabelSate = (TextView) helper.getView(R.id.tv_lable);
                View vLockF = helper.getView(R.id.ll_lock);
                Button btUnlock = (Button) vLockF.findViewById(R.id.bt_unlock);
                ImageView iv_red_package_image = (ImageView) helper.getView(R.id.iv_red_package_state_image);
                ImageView iv_red_package_bg = (ImageView) helper.getView(R.id.iv_red_package);

                // The lock panel starts hidden and only the frozen branch shows it again, so each
                // binding begins with the panel off.
                vLockF.setVisibility(View.GONE);
                if (ConstantValue.RED_PACKAGE_STATE_UNUSED == state) {     //未使用
                    iv_red_package_bg.setSelected(true);
                    iv_red_package_image.setVisibility(View.GONE);
                } else if (ConstantValue.RED_PACKAGE_STATE_YESUSED == state) {   //已使用
                    iv_red_package_bg.setSelected(false);
                    iv_red_package_image.setVisibility(View.VISIBLE);
                    iv_red_package_image.setImageResource(R.drawable.list_label_state_3_normal2x);
                } else if (ConstantValue.RED_PACKAGE_STATE_PASTDUE == state
                        || ConstantValue.RED_PACKAGE_STATE_DEPRECATED == state) {  //已过期
                    iv_red_package_bg.setSelected(false);
                    iv_red_package_image.setVisibility(View.VISIBLE);
                    iv_red_package_image.setImageResource(R.drawable.list_label_state_1_normal2x);
                } else if (ConstantValue.RED_PACKAGE_STATE_LOCK == state) {// 被冻结

                    // Captured as a final local so the click listener below uses this row's order
                    // number, not a later row's.
                    final String tipText = item.OrderNum;

                    iv_red_package_bg.setSelected(true);
                    iv_red_package_image.setVisibility(View.GONE);
                    vLockF.setVisibility(View.VISIBLE);

                    btUnlock.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The check keeps a second tap from re-showing the dialog while it is
                            // already open.
                            if (null != mUnlockFrozenRedEnvelope
                                    && !mUnlockFrozenRedEnvelope.isShowing()) {
                                mUnlockFrozenRedEnvelope
                                        .setMessage2(getString(R.string.unlock_frozen_red_envelope_instruction));
                                mUnlockFrozenRedEnvelope.setTipText(tipText);
                                mUnlockFrozenRedEnvelope.show();
                            }
                        }
                    });
                }

                // The source label is highlighted only for the "邀请返利" source, and only when the
                // package is not frozen.
                if ("邀请返利".equals(sourceType) && ConstantValue.RED_PACKAGE_STATE_LOCK != state) {
                    tvLabelSate.setSelected(true);
                } else {
                    tvLabelSate.setSelected(false);
                }
                tvLabelSate.setText(sourceType);

            }

        };

        getListView().setDivider(null);
        setAdapter(redPackageAdapter);

        // These are the initial type labels from resources, in the same order as
        // redPackageTypesValue.
        redPackageTypes = Arrays.asList(getResources().getStringArray(R.array.red_package_type_text));
        redPackageTypesValue = getResources().getIntArray(R.array.red_package_type_value);

    }

    @Override
    public void requestNetData() {
        getRedPackage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ACT_RED_PACKAGE_CODE == resultCode) {
            autoRefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The source list is requested on every resume, and a second time when isPass is true.
        // Each successful load calls autoRefresh, so the list reloads whenever the screen comes
        // back.
        if (isPass) {
            getRedPackageSource();
        }
        getRedPackageSource();

        // This replays a click that isLoginForClick deferred, but only after the user has logged
        // in.
        if (UserManager.getInstance(getActivity()).isLogout() == false && mLastClickView != null) {
            mLastClickView.performClick();
            mLastClickView = null;
        }
    }

    /**
     * Fetches per-state counts and rebuilds the type labels as four entries, each a state name
     * followed by its count. A parse that returns null leaves the existing labels as they were.
     */
    private void getRedPackageCount() {

        ApiClient.getInstance(this).getRedPackageCount(new ResponseCallback() {
            @Override
            public void onAsyncParse(ResponseBean response) {

            }

            @Override
            public void onSuccess(ResponseBean response) {
                RedPackageCountRps t = JsonUtils.fromJson(response.getData(), RedPackageCountRps.class);
                if (t != null) {
                    redPackageTypes = new ArrayList<String>();
                    redPackageTypes.add("全部红包" + t.All);
                    redPackageTypes.add("未使用" + t.Unused);
                    redPackageTypes.add("已使用" + t.Used);
                    redPackageTypes.add("已失效" + t.Expire);
                }
            }

            @Override
            public void onFailed(ResponseBean response) {
            }

            @Override
            public void onPreExecute(String url) {
                toShowProgressMsg();
            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }

        });
    }

    private void getRedPackageSource() {

        ApiClient.getInstance(this).getRedPackageSource(new ResponseCallback() {
            @Override
            public void onAsyncParse(ResponseBean response) {

            }

            @Override
            public void onSuccess(ResponseBean response) {
                // A TypeToken is needed so the JSON array is parsed into a list of
                // RedPackageSoucre, not a raw list.
                List<RedPackageSoucre> lt = JsonUtils.fromJson(response.getData(), new TypeToken<List<RedPackageSoucre>>() {
                });
                // An empty or unparsable result keeps the previous sources and skips the refresh.
                if (lt != null && lt.size() > 0) {
                    updateData(lt);
                    autoRefresh();
                }
            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());
            }

            @Override
            public void onPreExecute(String url) {
                toShowProgressMsg();
            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }

        });
    }


    /**
     * 获取红包列表
     */
    private void getRedPackage() {

        // The request is created on first use. Later calls reuse it so pageIndex carries over
        // between load-more calls.
        if (redPackageRqs == null) {
            redPackageRqs = new RedPackageRqs(this);
        }

        // A pull-to-refresh restarts paging at page 1, whatever page was last loaded.
        if (getCurStatus() == RefreshStatus.FRESHING) {
            redPackageRqs.pageIndex = 1;
        }

        ApiClient.getInstance(this).getRedPackageList(new ResponseCallback() {
            @Override
            public void onAsyncParse(ResponseBean response) {

            }

            @Override
            public void onSuccess(ResponseBean response) {
                RedPackageRps t = JsonUtils.fromJson(response.getData(), RedPackageRps.class);
                if (t != null) {
                    hideNoDataView();
                    notifyDataSetChanged(t.DataList, t.TotalCount);
                    // For example, after a refresh loads page 1, pageIndex becomes 2, so the next
                    // load-more asks for page 2. A failed load leaves pageIndex unchanged, so the
                    // same page is requested again.
                    redPackageRqs.pageIndex++;
                } else {
                    // The empty view appears only when the response can't be parsed. A parsed page
                    // with no items still hides it.
                    showNoDataView();
                }
            }

            @Override
            public void onFailed(ResponseBean response) {
                setPullFailed(response);
            }

            @Override
            public void onPreExecute(String url) {

            }

            @Override
            public void onFinished(ResponseBean response) {
                // The pull state is ended here whether the request succeeded or failed.
                setPullOver();
            }
        }, redPackageRqs);
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored until both the request and the type labels exist.
        if (redPackageRqs == null || redPackageTypes == null) {
            return;
        }

        // Both filter headers are cleared first so at most one is highlighted. A click from div,
        // made when the popup closes, reaches the default branch and leaves both cleared.
        ll_red_package_type.setSelected(false);
        ll_source_type.setSelected(false);

        switch (view.getId()) {
            case R.id.ll_red_package_type:// 点击红包类型
                ll_red_package_type.setSelected(true);
                showPopWindow(redPackageTypes);
                break;
            case R.id.ll_source_type: // 点击红包来源
                ll_source_type.setSelected(true);
                showPopWindow(sourceTypes);
                break;

            case R.id.tv_invite_friend:// 邀请好友
                // 需要登录
                if (isLoginForClick(view)) {
                    // The page URL and the user's session are both encoded into the string
                    // template, so the web view opens already signed in.
                    String url = getString(R.string.h5_url_with_session,
                            FileUtils.encode("https://m.shop.example/referral"),
                            FileUtils.encode(UserManager.getInstance(mContext).getSession()));

                    ACT_WebView.startHere(this, getString(R.string.invitation_friends), url, true);
                }
                break;

            default:
                break;
        }

    }

    /**
     * The popup's row binding and item-click handler use this to tell whether they are serving the
     * type filter or the source filter.
     */
    final boolean isClickRedPackageType() {
        return tv_red_package_type.isSelected();
    }

    //判断登陆状态
    private boolean isLoginForClick(View view) {
        boolean isLogin = true;
        // When logged out, the view is stored and the login screen is opened. onResume then
        // replays the click after login.
        if (UserManager.getInstance(getActivity()).isLogout()) {
            isLogin = false;
            mLastClickView = view;
            startActivity(ACT_Login.class, AnimType.RIGHT_IN);
        }
        return isLogin;
    }


    private void showPopWindow(List<String> items) {

        if (spinnerAdapter == null) {

            spinnerAdapter = new CommonAdapter<String>(this, R.layout.item_filter_check) {
                @Override
                protected void convert(ViewHolder helper, String item) {
                    CheckFilterText view = (CheckFilterText) helper.getView(R.id.cft_view);
                    view.setText(item);

                    // The row matching the current choice is checked. For example, with
                    // redPackageTypeIndex 1 under the type filter, only the row whose text equals
                    // redPackageTypes.get(1) is selected.
                    if (item.equals(isClickRedPackageType() ?
                            redPackageTypes.get(redPackageTypeIndex) :
                            sourceTypes.get(sourceTypeIndex))) {
                        view.setSelected(true);
                    } else {
                        view.setSelected(false);
                    }

                }
            };

            contentV = LayoutInflater.from(mContext).inflate(R.layout.filter_pop, null);
            listView = (ListView) contentV.findViewById(R.id.listview);
            listView.setAdapter(spinnerAdapter);

            // A tap on the popup's content area outside the list closes the popup without changing
            // any filter.
            contentV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // A new request resets paging. Both filters are then reapplied from their
                    // stored indexes, so changing one keeps the other.
                    redPackageRqs = new RedPackageRqs(ACT_MyHzRedPackage.this);
                    if (isClickRedPackageType()) {
                        redPackageTypeIndex = position;
                        tv_red_package_type.setText(redPackageTypes.get(redPackageTypeIndex));
                    } else {
                        sourceTypeIndex = position;
                        tv_source_type.setText(sourceTypes.get(sourceTypeIndex));
                    }

                    // The type index is checked against the values array length before it is read,
                    // which avoids an out-of-bounds read.
                    if (redPackageTypesValue != null && redPackageTypesValue.length > redPackageTypeIndex) {
                        redPackageRqs.type = redPackageTypesValue[redPackageTypeIndex];
                    }

                    // The source is only set once the source list has loaded (sourceTypes_value
                    // is only filled by updateData). Each Id must be a decimal integer string for
                    // parseInt.
                    if (sourceTypes_value != null && sourceTypes_value.size() > sourceTypeIndex) {
                        redPackageRqs.source = Integer.parseInt(sourceTypes_value.get(sourceTypeIndex));
                    }
                    // The adapter is cleared before autoRefresh so rows from the old filter aren't
                    // shown beside the new results.
                    popupWindow.dismiss();
                    redPackageAdapter.clear();
                    autoRefresh();
                    setAdapter(redPackageAdapter);
                }
            });

            // The popup fills the screen and is focusable, so outside touches go to it rather than
            // to the list behind.
            popupWindow = new PopupWindow(contentV, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setTouchable(true);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Closing the popup routes through onClick with div, which clears the
                    // highlight on both filter headers.
                    onClick(div);
                }
            });

            // The translucent background dims the screen behind the drop-down list.
            popupWindow
                    .setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_translucence)));

        }

        // The adapter and list are reused, so only the items change between the type filter and
        // the source filter.
        spinnerAdapter.set(items);
        listView.setAdapter(spinnerAdapter);

        popupWindow.showAsDropDown(div);

    }

    /**
     * Both lists are rebuilt from scratch together, so a name and its id share the same index. For
     * example, the second source's Id is what sourceTypeIndex 1 sends.
     */
    final void updateData(List<RedPackageSoucre> item) {
        sourceTypes = new ArrayList<String>();
        sourceTypes_value = new ArrayList<String>();
        for (RedPackageSoucre t : item) {
            sourceTypes.add(t.Name);
            sourceTypes_value.add(t.Id);
        }
    }

    @Override
    public void showNoDataView() {
        getPullListView().setVisibility(View.INVISIBLE);
        ll_red_package_UnusedNodata.setVisibility(View.VISIBLE);

        // The message is chosen by type index 0 to 4. Any other index keeps whatever text was
        // shown before.
        if (redPackageTypeIndex == 0) {
            tv_nodata_text.setText("暂无红包");
        } else if (redPackageTypeIndex == 1) {
            tv_nodata_text.setText("暂无未使用的红包");
        } else if (redPackageTypeIndex == 2) {
            tv_nodata_text.setText("暂无冻结中的红包");
        } else if (redPackageTypeIndex == 3) {
            tv_nodata_text.setText("暂无已使用的红包");
        } else if (redPackageTypeIndex == 4) {
            tv_nodata_text.setText("暂无已失效的红包");
        }
    }

    @Override
    public void hideNoDataView() {
        ll_red_package_UnusedNodata.setVisibility(View.INVISIBLE);
        getPullListView().setVisibility(View.VISIBLE);
    }

    /**
     * Sends an unlock request with the given type and order number. On success it shows the server
     * message and reloads the list from the start; on failure it only shows the message.
     */
    public void UnlockFrozenGoldBean(final int type, final String orderNum) {
        ProductApi.getInstance(mContext).unlockFrozenGoldBean(new ResponseCallback() {

            @Override
            public void onPreExecute(String url) {
            }

            @Override
            public void onAsyncParse(ResponseBean response) {
            }

            @Override
            public void onSuccess(ResponseBean response) {
                showToast(response.getMsg());
                redPackageAdapter.clear();
                autoRefresh();
                setAdapter(redPackageAdapter);
            }

            @Override
            public void onFinished(ResponseBean response) {
            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());
            }
        }, type, orderNum);
    }
}
