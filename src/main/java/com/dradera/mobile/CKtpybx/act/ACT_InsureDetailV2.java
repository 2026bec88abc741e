/*
 * Shows one insurance policy's detail page and the actions the user can take on it. init reads the
 * policy number from the intent and requests the detail. Each successful response replaces
 * mInsureInfo, and initView then rebuilds the header, the stacked information sections and the
 * bottom buttons. Button codes sent by the server decide which actions appear: up to three show as
 * fixed views and any beyond three go into a popup list, and both routes lead to the same action
 * methods. Click listeners are attached only in initBottomButton, after a response has loaded, so
 * the handlers can read mInsureInfo fields.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.bean.DetailItemBean;
import com.dradera.mobile.CKtpybx.bean.InsuranceStatus;
import com.dradera.mobile.app.dialog.ButtonPosition;
import com.dradera.mobile.app.dialog.DialCallback;
import com.dradera.mobile.app.dialog.DialDialog;
import com.dradera.mobile.app.dialog.DialogButtonClickListener;
import com.dradera.mobile.app.dialog.DialogClickListener;
import com.dradera.mobile.app.dialog.HzBaseDialog;
import com.dradera.mobile.app.dialog.InstructionConfirmListener;
import com.dradera.mobile.app.dialog.InstructionDialog;
import com.dradera.mobile.app.dialog.RenewalRefereeDialog;
import com.dradera.mobile.app.dialog.SimpleDialog;
import com.dradera.mobile.CKtpybx.net.RequestManager;
import com.dradera.mobile.CKtpybx.net.base.RequestHelper;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.AppDynamicModuleInfo;
import com.dradera.mobile.CKtpybx.response.AppInsureInfoRps;
import com.dradera.mobile.CKtpybx.response.InsureRenewal;
import com.dradera.mobile.CKtpybx.response.RenewalProduct;
import com.dradera.mobile.CKtpybx.utils.DateUtils;
import com.dradera.mobile.CKtpybx.utils.KeyedListMap;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.app.widget.InsureDetailItem;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.activity.BackPressListener;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.image.ImageLoaderHolder;
import com.dradera.mobile.core.utils.FileUtils;
import com.dradera.mobile.core.utils.JsonUtils;
import com.dradera.mobile.core.utils.MoneyUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements DialCallback and InstructionConfirmListener so the rescue phone dialog and the rescue
 * instruction dialog call back into onClickButtonCallBack and onClickConfirmButtonCallBack on this
 * activity.
 */
public class ACT_InsureDetailV2 extends BaseActivity implements DialCallback, InstructionConfirmListener {

    /**
     * One listener shared by every bottom button, dispatching on view id; onClickMore does the
     * same dispatch for popup rows, keyed on button code instead.
     */
    private View.OnClickListener mBtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_order_renewal:
                    //续保
                    toRenewal(String.valueOf(mInsureInfo.insureNum), mInsureInfo.productId, mInsureInfo.planId);
                    break;
                case R.id.tv_order_manager_evaluate:
                    //评论
                    comment();
                    break;
                case R.id.tv_insure_detail_download_policy:
                    downPolicyFile();
                    break;
                case R.id.tv_insure_detail_buy_again://再次购买
                    buyAgain();

                    HashMap<String, String> map = new HashMap<>();
                    map.put("productId", "" + mInsureInfo.productId);
                    map.put("planId", "" + mInsureInfo.planId);
                    // Tracking fires after buyAgain has run, with the current product and plan
                    // ids, whichever branch buyAgain took.
                    DraderaClickEvent("BDXQ_XQHYM", map);
                    mobClickEvent("BDXQ_XQHYM", map);
                    break;
                case R.id.tv_insure_detail_claim://理赔
                    claims(mInsureInfo.applyClaimUrl);
                    break;
                case R.id.tv_insure_detail_confirm_receipt:
                    conformReceipt(mInsureInfo.receiptUrl);
                    break;
                case R.id.tv_insure_detail_more:
                    showMoreButtons(mMoreAdapter, view);
                    break;
                case R.id.tv_insure_detail_rescue:
                    // insureStatus is compared by equals, so 7 opens the rescue phone dialog, 11
                    // opens the rescue instruction dialog, and any other value returns without
                    // tracking or action.
                    if (mInsureInfo.insureStatus.equals(7)) {
                        showDialDialog();
                    } else if (mInsureInfo.insureStatus.equals(11)) {
                        showRescueDialog();
                    } else {
                        return;
                    }

                    break;
                case R.id.tv_insure_detail_view_claim://查看理赔
                    viewClaims(mInsureInfo.viewClaimUrl);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * These views are bound to their layout ids through the ViewInject annotation, so the ids must
     * exist in act_insure_detail_v2.
     */
    @ViewInject(id = R.id.tv_insure_name)
    TextView tv_insure_name;

    @ViewInject(id = R.id.tv_insure_number)
    TextView tv_insure_number;

    @ViewInject(id = R.id.iv_company_info)
    ImageView iv_company_info;

    @ViewInject(id = R.id.ll_insure_content)
    LinearLayout ll_insure_content;

    @ViewInject(id = R.id.ll_insure_detail_button)
    LinearLayout ll_insure_detail_button;

    @ViewInject(id = R.id.tv_order_renewal)
    TextView tv_order_renewal;

    @ViewInject(id = R.id.tv_order_manager_evaluate)
    TextView tv_order_manager_evaluate;

    @ViewInject(id = R.id.tv_insure_detail_download_policy)
    TextView tv_insure_detail_download_policy;

    @ViewInject(id = R.id.tv_insure_detail_buy_again)
    TextView tv_insure_detail_buy_again;

    @ViewInject(id = R.id.tv_insure_detail_claim)
    TextView tv_insure_detail_claim;

    @ViewInject(id = R.id.tv_insure_detail_confirm_receipt)
    TextView tv_insure_detail_confirm_receipt;

    @ViewInject(id = R.id.tv_insure_detail_view_claim)
    TextView tv_insure_detail_view_claim;

    @ViewInject(id = R.id.tv_insure_detail_rescue)
    TextView tv_insure_detail_rescue;

    @ViewInject(id = R.id.tv_insure_detail_more)
    TextView tv_insure_detail_more;

    /**
     * Parsed detail response; null until the first successful load and replaced whole on every
     * reload.
     */
    AppInsureInfoRps mInsureInfo;

    DialDialog mDialDialog;

    InstructionDialog mInstructionDialog;

    /**
     * list1 takes the first three button codes shown as views, list2 the rest for the popup;
     * initBottomButton clears both before each refill so reloads do not accumulate codes.
     */
    ArrayList<String> list1 = new ArrayList<String>();
    ArrayList<String> list2 = new ArrayList<String>();
    /**
     * Built by initMoreAdapter only when the response has more than three button codes; the more
     * button is hidden otherwise.
     */
    CommonAdapter mMoreAdapter;

    /**
     * Logged-in user id, read in init and sent with the detail request.
     */
    int userId;

    /**
     * Read from the long extra "insure_num", defaulting to -1 when absent; insureNum is its
     * decimal text, so 12345 becomes "12345" and a missing extra becomes "-1". The text form is
     * sent with the detail and download requests.
     */
    long insuranceNumber;
    String insureNum;

    /**
     * Used both as the request code for the comment screen and as its "type" extra;
     * onActivityResult matches on it to reload.
     */
    public static final int TO_COMMENT = 1;

    /**
     * Read from the "confirm_order" extra in init; initView checks it before letting a tap on the
     * product name call buyAgain.
     */
    boolean enter_from_confirm_order = false;//从确认订单过来的则不播放点击事件

    @Override
    protected int getLayoutId() {
        return R.layout.act_insure_detail_v2;

    }

    /**
     * Extras and the user id must be read before getInsureDetail, because the request sends
     * insureNum and userId.
     */
    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(getString(R.string.insure_detail_V2));
        userId = UserManager.getInstance(mContext).getUserId();

        insuranceNumber = getIntent().getLongExtra("insure_num", -1);
        enter_from_confirm_order = getIntent().getBooleanExtra("confirm_order", false);
        insureNum = "" + insuranceNumber;
        getInsureDetail();
    }

    /**
     * 展开更多按钮
     */
    public void showMoreButtons(CommonAdapter commonAdapter, View clickView) {
        // A fresh popup and inflated layout are built on each call; tapping the layout dismisses
        // it, and tapping a row runs onClickMore for that position and then dismisses.
        View layout = LayoutInflater.from(mContext).inflate(
                R.layout.layout_more_button_pop, null);
        ListView listView = (ListView) layout.findViewById(R.id.listview);
        listView.setAdapter(commonAdapter);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onClickMore(position);
                popupWindow.dismiss();
            }
        });

        // Width is a quarter of the screen: on a 1080-pixel-wide display the popup is 270 pixels
        // wide, with height wrapping the rows.
        DisplayMetrics dm = new DisplayMetrics();
        Display ourDefaultDisplay = getWindowManager().getDefaultDisplay();
        ourDefaultDisplay.getMetrics(dm);
        int ScreenWidth = dm.widthPixels;
        int ScreenHeight = dm.heightPixels;
        // The fourth argument makes the popup focusable, so it takes input such as the back key
        // while shown.
        popupWindow = new PopupWindow(
                layout, ScreenWidth / 4, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_white)));

        // Placed at a fixed offset of 50 and 130 pixels from the bottom-left of the window;
        // clickView is not used for positioning.
        popupWindow.showAtLocation(layout, Gravity.LEFT | Gravity.BOTTOM, 50, 130);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK coming back from the comment screen reloads the detail, so the buttons
        // reflect the new comment state; other results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TO_COMMENT:
                    getInsureDetail();
                    break;
            }

        }
    }


    /**
     * Assigned in showMoreButtons before showAtLocation, so the dismiss calls in its row and
     * layout listeners always reach the popup they belong to.
     */
    PopupWindow popupWindow;

    // 处理“更多”弹窗中的按钮点击
    public void onClickMore(int position) {
        // Each adapter item is a button code string, the same codes showButtons checks; codes with
        // no case here do nothing.
        CommonAdapter adapter = (CommonAdapter) mMoreAdapter;
        switch (adapter.getItem(position).toString()) {
            case "101":
                buyAgain();

                HashMap<String, String> map = new HashMap<>();
                map.put("productId", "" + mInsureInfo.productId);
                map.put("planId", "" + mInsureInfo.planId);
                DraderaClickEvent("BDXQ_XQHYM", map);
                mobClickEvent("BDXQ_XQHYM", map);
                break;
            case "102":
                claims(mInsureInfo.applyClaimUrl);
                break;
            case "103":
                downPolicyFile();
                break;
            case "104":
                comment();
                break;
            case "105":
                toRenewal(String.valueOf(mInsureInfo.insureNum), mInsureInfo.productId, mInsureInfo.planId);
                break;
            case "111":
                conformReceipt(mInsureInfo.receiptUrl);
                break;
            case "112":
                // As with the fixed rescue button, status 7 opens the dial dialog, 11 the
                // instruction dialog, and other statuses do nothing.
                if (mInsureInfo.insureStatus.equals(7))
                    showDialDialog();
                else if (mInsureInfo.insureStatus.equals(11))
                    showRescueDialog();
                break;
            case "114":
                viewClaims(mInsureInfo.viewClaimUrl);
                break;
        }
    }

    public void initMoreAdapter(ArrayList<String> list) {
        // The adapter holds the overflow codes and convert maps each one to its label string; a
        // code outside these eight cases gets no text set.
        mMoreAdapter = new CommonAdapter<String>(mContext, R.layout.item_more_button, list) {
            @Override
            protected void convert(ViewHolder viewHolder, String s) {
                TextView textView = (TextView) viewHolder.getView(R.id.tv_item);
                switch (s) {
                    case "101":
                        textView.setText(getString(R.string.buy_again));
                        break;
                    case "102":
                        textView.setText(getString(R.string.insure_detail_claim));
                        break;
                    case "103":
                        textView.setText(getString(R.string.guarantee_download_policy));
                        break;
                    case "104":
                        textView.setText(getString(R.string.evalueate));
                        break;
                    case "105":
                        textView.setText(getString(R.string.renewal_insurance_now));
                        break;
                    case "111":
                        textView.setText(getString(R.string.insure_detail_confirm_receipt));
                        break;
                    case "112":
                        textView.setText(getString(R.string.insure_detail_rescue));
                        break;
                    case "114":
                        textView.setText(getString(R.string.insure_detail_view_claim));
                        break;
                }
            }
        };
    }

    // 设置第一个布局：基础信息
    public void initBaseInformation() {
        // First section; builds four fixed rows, or three when no policy-form row applies.
        InsureDetailItem insureDetailItem = new InsureDetailItem(mContext);
        ArrayList<DetailItemBean> beanArrayList = new ArrayList<>();
        DetailItemBean temp1 = new DetailItemBean();
        temp1.cName = "保障期间";
        temp1.value = mInsureInfo.deadline + " " + mInsureInfo.deallineText;
        beanArrayList.add(temp1);
        DetailItemBean temp2 = new DetailItemBean();
        temp2.cName = "份数";
        temp2.value = Integer.toString(mInsureInfo.totalNum);
        beanArrayList.add(temp2);
        DetailItemBean temp3 = new DetailItemBean();
        temp3.cName = "保费";
        // payAmount is taken as hundredths of the currency unit: 12345 becomes 123.45 before
        // MoneyUtils formats it.
        temp3.value = "￥" + MoneyUtils.format(mInsureInfo.payAmount.intValue() / 100d);
        beanArrayList.add(temp3);
        // The policy-form row is added only when sendType is present and nonzero, with its label
        // looked up through InsuranceStatus.
        if (mInsureInfo.sendType != null && mInsureInfo.sendType != 0) {
            DetailItemBean temp4 = new DetailItemBean();
            temp4.cName = "保单形式";
            temp4.value = InsuranceStatus.getNameByValue(mInsureInfo.sendType);
            beanArrayList.add(temp4);
        }
        insureDetailItem.setItems(beanArrayList, getString(R.string.insure_information_base));
        // This section clears the container before adding itself, so every other section has to be
        // added after it.
        ll_insure_content.removeAllViews();
        ll_insure_content.addView(insureDetailItem);
    }

    // 设置第二个布局: 投保人信息
    public void initApplicantInformation() {
        InsureDetailItem insureDetailItem = new InsureDetailItem(mContext);
        // The applicant rows are handed over from the response as they are.
        insureDetailItem.setItems(mInsureInfo.applicantPersonInfo, getString(R.string.insure_information_application));
        ll_insure_content.addView(insureDetailItem);
    }

    // 设置第三个布局: 被投保人信息
    public void initInsurantInformation() {
        // Type 30 renders the whole insured list as one grouped item through setGroupItems; any
        // other type gives one item per insured person.
        if (mInsureInfo.insureinsurantType == 30) {
            InsureDetailItem item = new InsureDetailItem(mContext);
            item.setGroupItems(mInsureInfo.insuredPersonInfoList, getString(R.string.insure_information_insurant));
            ll_insure_content.addView(item);
        } else {
            // A null or empty insured list adds no insured section.
            if (mInsureInfo.insuredPersonInfoList == null || mInsureInfo.insuredPersonInfoList.size() <= 0) {
                return;
            }
            for (int i = 0; i < mInsureInfo.insuredPersonInfoList.size(); i++) {
                ArrayList<DetailItemBean> DetailItemBeanList = new ArrayList<>();
                // This is the response's own list, so the set and add calls below change the rows
                // held in mInsureInfo.
                DetailItemBeanList = mInsureInfo.insuredPersonInfoList.get(i);
                for (int j = 0; j < DetailItemBeanList.size(); j++) {
                    // Only a row whose keyCode is "beneficiaryList" and whose cName is "受益人信息" is
                    // expanded; its value carries the beneficiary JSON.
                    if (TextUtils.equals(DetailItemBeanList.get(j).keyCode, "beneficiaryList") && TextUtils.equals(DetailItemBeanList.get(j).cName, "受益人信息")) {
                        HashMap<String, KeyedListMap<String, ArrayList<DetailItemBean>>> value = parseBeneficiaryData(DetailItemBeanList.get(j).value);
                        // 受益人信息项替换为按顺序分组的受益人列表
                        KeyedListMap<String, ArrayList<DetailItemBean>> dataOfSerial = value.get("1");
                        // Without a serial "1" group the original beneficiary row is left in place
                        // and serial "2" is not inserted either.
                        if (dataOfSerial != null) {
                            DetailItemBean firstSerialTitle = new DetailItemBean();
                            firstSerialTitle.cName = "第一顺序受益人";
                            firstSerialTitle.value = "";
                            DetailItemBeanList.set(j, firstSerialTitle);
                            // Inserted rows follow the replaced row in order. With the row at j=2,
                            // group 1 holding A and B, and group 2 holding C: index 2 becomes the
                            // first title, A goes to 3, B to 4, the second title to 5 and C to 6.
                            // The outer loop reads size() each pass, so it walks over these rows
                            // too, but their cName values fail the match.
                            int k = j + 1;
                            for (String key : dataOfSerial.keyList()) {
                                DetailItemBean value1 = new DetailItemBean();
                                value1.cName = "受益人";
                                value1.value = key;
                                // child carries that beneficiary's detail rows as grouped by
                                // parseBeneficiaryData, without the serial row.
                                value1.child = dataOfSerial.get(key);
                                DetailItemBeanList.add(k, value1);
                                k++;
                            }
                            KeyedListMap<String, ArrayList<DetailItemBean>> dataOfSerial2 = value.get("2");
                            if (dataOfSerial2 != null) {
                                DetailItemBean secondSerialTitle = new DetailItemBean();
                                secondSerialTitle.cName = "第二顺序受益人";
                                secondSerialTitle.value = "";
                                DetailItemBeanList.add(k, secondSerialTitle);
                                k++;
                                for (String key : dataOfSerial2.keyList()) {
                                    DetailItemBean value2 = new DetailItemBean();
                                    value2.cName = "受益人";
                                    value2.value = key;
                                    value2.child = dataOfSerial2.get(key);
                                    DetailItemBeanList.add(k, value2);
                                    k++;
                                }
                            }
                        }
                    }
                }
                // Each insured person gets a separate item, all under the same insurant title.
                InsureDetailItem item = new InsureDetailItem(mContext);
                item.setItems(DetailItemBeanList, getString(R.string.insure_information_insurant));
                ll_insure_content.addView(item);
            }
        }
    }

    // 设置第四个布局：其他信息
    public void initOtherInformation() {
        // No dynamic modules means no "other information" section.
        if (mInsureInfo.appDynamicModuleInfos == null || mInsureInfo.appDynamicModuleInfos.size() <= 0)
            return;
        InsureDetailItem item = new InsureDetailItem(mContext);
        ArrayList<DetailItemBean> items = new ArrayList<>();
        // 拿到每个动态详情模块
        for (int i = 0; i < mInsureInfo.appDynamicModuleInfos.size(); i++) {
            // Each module contributes a heading row when it has a name, then its data rows.
            AppDynamicModuleInfo moudleInfo = new AppDynamicModuleInfo();
            moudleInfo = mInsureInfo.appDynamicModuleInfos.get(i);
            // 模块名称
            if (moudleInfo.moduleName != null) {
                // The heading row sets only cName, leaving value unset.
                DetailItemBean titleBean = new DetailItemBean();
                titleBean.cName = moudleInfo.moduleName;
                items.add(titleBean);
            }
            // 动态模块数据加入
            if (moudleInfo.data == null || moudleInfo.data.size() <= 0) {
            } else {
                // Only cName and value are copied from each data entry.
                for (int j = 0; j < moudleInfo.data.size(); j++) {
                    DetailItemBean dataBean = new DetailItemBean();
                    dataBean.cName = moudleInfo.data.get(j).cName;
                    dataBean.value = moudleInfo.data.get(j).value;
                    items.add(dataBean);
                }
            }
        }
        // Rows from every module are flattened into one item under one title.
        item.setItems(items, getString(R.string.insure_information_other));
        ll_insure_content.addView(item);
    }

    // 设置第五个布局：保险权益
    public void initRightsInformation() {
        // Each protection item becomes a name and full-premium row, drawn through setLegalItems
        // instead of setItems.
        InsureDetailItem insureDetailItem = new InsureDetailItem(mContext);
        ArrayList<DetailItemBean> DetailItemBeanList = new ArrayList<>();
        DetailItemBean temp;
        for (int i = 0; i < mInsureInfo.protectTrialItemList.size(); i++) {
            temp = new DetailItemBean();
            temp.cName = mInsureInfo.protectTrialItemList.get(i).getName();
            temp.value = mInsureInfo.protectTrialItemList.get(i).getFullPremium();
            DetailItemBeanList.add(temp);
        }
        insureDetailItem.setLegalItems(DetailItemBeanList, getString(R.string.insure_information_rights));
        ll_insure_content.addView(insureDetailItem);
    }

    // 根据返回的按钮列表设置底部按钮
    public void initBottomButton() {
        // A null or empty code list hides the whole button bar. With more than three codes, say
        // 101, 102, 103, 104 and 105, the fixed buttons get 101, 102 and 103 and the popup gets
        // 104 and 105.
        if (mInsureInfo.showButtons != null && mInsureInfo.showButtons.size() > 0) {
            ll_insure_detail_button.setVisibility(View.VISIBLE);
            list1.clear();
            list2.clear();
            if (mInsureInfo.showButtons.size() > 3) {
                setBtnVisible(tv_insure_detail_more, true);
                for (int i = 0; i < mInsureInfo.showButtons.size(); i++) {
                    if (i < 3)
                        list1.add(mInsureInfo.showButtons.get(i));
                    else
                        list2.add(mInsureInfo.showButtons.get(i));
                }
                //下面三个按钮
                showButtons(list1);
                //更多
                initMoreAdapter(list2);
            } else {
                setBtnVisible(tv_insure_detail_more, false);
                showButtons(mInsureInfo.showButtons);
            }


        } else {
            ll_insure_detail_button.setVisibility(View.GONE);
        }

        // Listeners are set on every button whether shown or not; setOnClickListener replaces any
        // earlier listener, so repeated reloads do not stack them.
        tv_order_renewal.setOnClickListener(mBtnOnClickListener);
        tv_order_manager_evaluate.setOnClickListener(mBtnOnClickListener);
        tv_insure_detail_download_policy.setOnClickListener(mBtnOnClickListener);
        tv_insure_detail_buy_again.setOnClickListener(mBtnOnClickListener);
        tv_insure_detail_claim.setOnClickListener(mBtnOnClickListener);
        tv_insure_detail_confirm_receipt.setOnClickListener(mBtnOnClickListener);
        tv_insure_detail_view_claim.setOnClickListener(mBtnOnClickListener);
        tv_insure_detail_rescue.setOnClickListener(mBtnOnClickListener);
        tv_insure_detail_more.setOnClickListener(mBtnOnClickListener);
    }

    /**
     * Each of the eight fixed views is shown only when its code is in the list and set to GONE
     * otherwise; only membership counts, not the order of codes in the list.
     */
    public void showButtons(ArrayList<String> showButtons) {
        //续保
        if (showButtons.contains("105")) {
            setBtnVisible(tv_order_renewal, true);
            // The renewal button is also marked selected when shown.
            setBtnSelected(tv_order_renewal, true);
        } else {
            setBtnVisible(tv_order_renewal, false);
        }
        //评价
        if (showButtons.contains("104")) {
            setBtnVisible(tv_order_manager_evaluate, true);
        } else {
            setBtnVisible(tv_order_manager_evaluate, false);
        }
        //下载保单
        if (showButtons.contains("103")) {
            setBtnVisible(tv_insure_detail_download_policy, true);
        } else {
            setBtnVisible(tv_insure_detail_download_policy, false);
        }
        //再次购买
        if (showButtons.contains("101")) {
            setBtnVisible(tv_insure_detail_buy_again, true);
        } else {
            setBtnVisible(tv_insure_detail_buy_again, false);
        }
        //申请理赔
        if (showButtons.contains("102")) {
            setBtnVisible(tv_insure_detail_claim, true);
        } else {
            setBtnVisible(tv_insure_detail_claim, false);
        }
        //签收回执
        if (showButtons.contains("111")) {
            setBtnVisible(tv_insure_detail_confirm_receipt, true);
        } else {
            setBtnVisible(tv_insure_detail_confirm_receipt, false);
        }
        //查看理赔
        if (showButtons.contains("114")) {
            setBtnVisible(tv_insure_detail_view_claim, true);
        } else {
            setBtnVisible(tv_insure_detail_view_claim, false);
        }
        //救援
        if (showButtons.contains("112")) {
            setBtnVisible(tv_insure_detail_rescue, true);
        } else {
            setBtnVisible(tv_insure_detail_rescue, false);
        }

    }

    public void initView() {
        // The title joins product name and plan name with no separator between them.
        tv_insure_name.setText(mInsureInfo.productName + mInsureInfo.planName);
        tv_insure_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the page was opened from order confirmation, tapping the title does
                // nothing.
                if (enter_from_confirm_order) {

                } else {
                    buyAgain();
                }
            }
        });
        // The policy-number line is hidden when the response has no insureNum.
        if (mInsureInfo.insureNum != null) {
            tv_insure_number.setText(getString(R.string.insure_number_V2, mInsureInfo.insureNum));
            tv_insure_number.setVisibility(View.VISIBLE);
        } else {
            tv_insure_number.setVisibility(View.GONE);
        }
        // The same placeholder drawable is passed for both fallback image arguments of the logo
        // load.
        ImageLoaderHolder.obtainInstance().showImage(iv_company_info, mInsureInfo.companyLogo, R.drawable.ins_non2x, R.drawable.ins_non2x);
        // Clearing first means a reload replaces the sections instead of appending copies.
        ll_insure_content.removeAllViews();

        // The call order sets the vertical order of the sections; base information must come first
        // because it also clears the container.
        initBaseInformation();
        initApplicantInformation();
        initInsurantInformation();
        initOtherInformation();
        initRightsInformation();
        initBottomButton();

    }


    /**
     * Hiding uses GONE rather than INVISIBLE, so hidden buttons take no space in the bar.
     */
    void setBtnVisible(View view, boolean isVisible) {
        if (isVisible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    void setBtnSelected(View view, boolean isSelected) {
        view.setSelected(isSelected);
    }

    /**
     * The progress message opens in onPreExecute and closes in onFinished, which also toasts the
     * response message. A successful parse replaces mInsureInfo and rebuilds the page; when
     * parsing yields null, the earlier data and screen are kept.
     */
    public void getInsureDetail() {
        RequestManager.getInstance(mContext).getInsureDetail(new ResponseCallback() {
            @Override
            public void onPreExecute(String tag) {
                toShowProgressMsg();
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                showToast(responseBean.getMsg());
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                AppInsureInfoRps info = JsonUtils.fromJson(responseBean.getData(), AppInsureInfoRps.class);
                if (info != null) {
                    mInsureInfo = info;
                    initView();
                }
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
                showToast(responseBean.getMsg());
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {
            }
        }, insureNum, userId);
    }

    /**
     * 点击立即续保：查询续保信息，按结果跳转产品详情、提示支持的终端，
     * 或弹出顾问说明、推荐替代产品的弹框
     */
    void toRenewal(final String insureNum, int prdId, int planId) {
        // Tracking uses the current policy's product and plan ids, not the prdId and planId
        // arguments.
        HashMap<String, String> map = new HashMap<>();
        map.put("productId", "" + mInsureInfo.productId);
        map.put("planId", "" + mInsureInfo.planId);
        DraderaClickEvent("BDXQ_XQXB", map);
        mobClickEvent("BDXQ_XQXB", map);

        RequestManager.getInstance(mContext).checkRenewal(new ResponseCallback() {
            @Override
            public void onPreExecute(String tag) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // If renewal is allowed and the product supports the Android app, product detail
                // opens for this policy; otherwise the supported platforms are toasted when any
                // exist. If renewal is refused and a replacement is offered, the referee dialog
                // shows it; every other refusal opens the counselor dialog with notifyMessage.
                InsureRenewal loadData = JsonUtils.fromJson(responseBean.getData(), InsureRenewal.class);
                if (loadData != null) {
                    //判断续保状态
                    if (loadData.isCanRenewal()) {
                        if (loadData.renewalProduct.isAndroidApp.equals(1)) {
                            toProDetail(insureNum, prdId, planId);
                        } else {
                            if (!TextUtils.isEmpty(getInstructionMsg(loadData.renewalProduct)))
                                showToast(getInstructionMsg(loadData.renewalProduct));
                        }

                    } else {
                        if (loadData.toReplaceProduce()) {
                            if (loadData.replaceProduct == null) {
                                showRenewalCounselor(insureNum, loadData.notifyMessage);
                            } else {
                                showRenewalRefereeDialog(loadData.replaceProduct, insureNum);
                            }
                        } else {
                            showRenewalCounselor(insureNum, loadData.notifyMessage);
                        }
                    }

                }

            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                showToast(responseBean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();

            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }
        }, insureNum, UserManager.getInstance(mContext).getUserId());

    }

    /**
     * Joins the platforms flagged with 1 using "、": with isPc=1, isH5=0 and isIosApp=1 it returns
     * "该产品仅支持PC、IOS浏览及投保". With no flags set it returns an empty string, and callers then skip the
     * toast.
     */
    public String getInstructionMsg(RenewalProduct rProduct) {
        String temp1 = "";
        if (rProduct.isPc.equals(1)) {
            temp1 += "PC";
        }
        if (rProduct.isH5.equals(1)) {
            if (!TextUtils.isEmpty(temp1))
                temp1 += "、";
            temp1 += "H5";

        }
        if (rProduct.isIosApp.equals(1)) {
            if (!TextUtils.isEmpty(temp1))
                temp1 += "、";
            temp1 += "IOS";
        }
        if (!TextUtils.isEmpty(temp1))
            temp1 = "该产品仅支持" + temp1 + "浏览及投保";
        return temp1;
    }

    SimpleDialog mRenewalDialog;

    /**
     * A new dialog is created on each call and stored in mRenewalDialog, which its listener uses
     * to dismiss itself.
     */
    public void showRenewalCounselor(final String insureNum, String message) {
        mRenewalDialog = SimpleDialog.createWithSubtitleButton(mContext, getString(R.string.instrution), message, getString(R.string.cancel), getString(R.string.order_counselor), new DialogButtonClickListener() {
            @Override
            public void onClick(HzBaseDialog dialog, ButtonPosition position) {
                mRenewalDialog.dismiss();
                // Only the right-hand counselor button submits; the cancel button just closes the
                // dialog.
                if (position == ButtonPosition.RIGHT) {
                    submitRenewalData(insureNum);
                }
            }
        });
        mRenewalDialog.show();
    }

    void submitRenewalData(String insureNum) {
        // The request target is a string resource with the policy number formatted into it.
        RequestManager.getInstance(mContext).submitRenewalCounselor(new ResponseCallback() {
            @Override
            public void onPreExecute(String tag) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                if (!TextUtils.isEmpty(responseBean.getData())) {
                    try {
                        // The first and last characters of data are dropped before it is parsed as
                        // a JSON object. Success needs IsSuccess to be true; a missing flag reads
                        // as false through optBoolean, and a parse error also ends in the failure
                        // toast.
                        JSONObject jsonObject = new JSONObject(responseBean.getData().substring(1, responseBean.getData().length() - 1));
                        if (jsonObject.optBoolean("IsSuccess")) {
                            showToast("预约成功");
                        } else {
                            showToast("预约失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("预约失败");
                    }

                } else {
                    showToast("预约失败");
                }

            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                showToast(responseBean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }
        }, getString(R.string.renewal_to_order_counselor_ulr, insureNum));

    }

    /**
     * The dialog and its listener are built once, so the listener reads mRefereeProduct and
     * mRefereeInsureNum, not the captured arguments; those fields are updated on every call so a
     * reused dialog acts on the latest product.
     */
    void showRenewalRefereeDialog(final RenewalProduct product, final String insureNum) {
        if (mDialogRenewalReferee == null) {
            mDialogRenewalReferee = new RenewalRefereeDialog(mContext, product, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialogRenewalReferee.dismiss();
                    if (mRefereeProduct.isAndroidApp.equals(1)) {
                        toProDetail(mRefereeInsureNum, mRefereeProduct.productId, mRefereeProduct.planId);
                    } else {
                        if (!TextUtils.isEmpty(getInstructionMsg(mRefereeProduct)))
                            showToast(getInstructionMsg(mRefereeProduct));
                    }
                }
            });
        }
        mRefereeProduct = product;
        mRefereeInsureNum = insureNum;
        mDialogRenewalReferee.bindProduct(product);
        if (!mDialogRenewalReferee.isShowing()) {
            mDialogRenewalReferee.show();
        }
    }

    /**
     * Extras are staged with putExtra before startActivity opens product detail.
     */
    void toProDetail(final String insureNum, int proId, int planId) {
        putExtra("pro_id", proId);
        putExtra("plan_id", planId);
        putExtra("insure_num", insureNum);
        startActivity(ACT_ProDetailV2.class, AnimType.RIGHT_IN);
    }


    public void buyAgain() {
        // Ids of 0 for both product and plan count as delisted. With a product record that
        // supports the Android app, statuses 1 to 3 open product detail and status 0 shows the
        // under-review toast; other statuses do nothing. Without Android support the product's
        // toastMsg is shown, and with no product record nothing happens.
        if (mInsureInfo.productId == 0 && mInsureInfo.planId == 0) {
            showToast("该产品已下架");
        } else if (mInsureInfo.insuranceProduct != null) {
            //进入正常逻辑判断
            if (mInsureInfo.insuranceProduct.isAndroidApp.equals(1)) {
                if (mInsureInfo.insuranceProduct.status == 1 ||
                        mInsureInfo.insuranceProduct.status == 2 ||
                        mInsureInfo.insuranceProduct.status == 3) {
                    putExtra("pro_id", mInsureInfo.productId);
                    putExtra("plan_id", mInsureInfo.planId);
                    startActivity(ACT_ProDetailV2.class, AnimType.RIGHT_IN);
                } else if (mInsureInfo.insuranceProduct.status == 0) {
                    showToast("该产品正在审核中，无法查看");
                }
            } else {
                showToast(mInsureInfo.insuranceProduct.toastMsg);
            }

        }
    }

    public void claims(String strUrl) {
        // The web page opens only for a non-empty URL, but the tracking below fires either way.
        if (!TextUtils.isEmpty(strUrl)) {
            ACT_WebView.startHere(
                    this,
                    getString(R.string.insure_detail_claim),
                    strUrl, true);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("productId", "" + mInsureInfo.productId);
        map.put("planId", "" + mInsureInfo.planId);
        DraderaClickEvent("BDXQ_XQLP", map);
        mobClickEvent("BDXQ_XQLP", map);
    }

    public void comment() {
        // Started for result with TO_COMMENT so a RESULT_OK return reloads the detail; the long
        // policy number is passed, not its text form.
        putExtra("type", TO_COMMENT);
        putExtra("InsureNum", insuranceNumber);
        startActivityForResult(ACT_Comment.class, TO_COMMENT, AnimType.RIGHT_IN);
        HashMap<String, String> map = new HashMap<>();
        map.put("productId", "" + mInsureInfo.productId);
        map.put("planId", "" + mInsureInfo.planId);
        DraderaClickEvent("BDXQ_XQPJ", map);
        mobClickEvent("BDXQ_XQPJ", map);

    }

    /**
     * An empty URL leaves the tap without effect.
     */
    public void viewClaims(String strUrl) {
        if (!TextUtils.isEmpty(strUrl)) {
            ACT_WebView.startHere(
                    this,
                    getString(R.string.insure_detail_view_claim),
                    strUrl, true);
        }
    }

    // 将受益人信息中的数据进行解析
    HashMap<String, KeyedListMap<String, ArrayList<DetailItemBean>>> parseBeneficiaryData(String value) {
        // Input is a JSON array of arrays; each inner array is one beneficiary's rows. The serial
        // row picks the group key (default "1") and is left out of the rows; all other rows are
        // kept. For rows serial=2, cName=X and proportion=50.0, the result under "2" gets the key
        // "X 50%" mapped to the cName and proportion rows.
        HashMap<String, KeyedListMap<String, ArrayList<DetailItemBean>>> resutl = new HashMap<>();
        ArrayList<ArrayList<DetailItemBean>> datas = JsonUtils.fromJsonByType(value, new TypeToken<ArrayList<ArrayList<DetailItemBean>>>() {

        });
        String name = "", proportion = "";
        String serial = "1";

        // A null parse returns an empty map, so the caller's lookup of "1" gets null and keeps the
        // original row.
        if (datas != null) {
            for (ArrayList<DetailItemBean> data : datas) {
                // Name, proportion and serial are reset for each beneficiary so values from the
                // previous one do not carry over.
                name = "";
                proportion = "";
                serial = "1";
                ArrayList<DetailItemBean> items = new ArrayList<>();
                for (DetailItemBean detailItemBean : data) {
                    if (TextUtils.equals("serial", detailItemBean.keyCode)) {
                        serial = detailItemBean.value;
                    } else if (TextUtils.equals("cName", detailItemBean.keyCode)) {
                        name = detailItemBean.value;
                        items.add(detailItemBean);
                    } else if (TextUtils.equals("proportion", detailItemBean.keyCode)) {
                        proportion = detailItemBean.value;
                        items.add(detailItemBean);
                    } else {
                        items.add(detailItemBean);
                    }
                }
                KeyedListMap<String, ArrayList<DetailItemBean>> listMap = resutl.get(serial);
                if (listMap == null) {
                    listMap = new KeyedListMap<>();
                    resutl.put(serial, listMap);
                }
                listMap.put(getBeneficiaryNameText(name, proportion), items);
            }
        }
        return resutl;
    }

    String getBeneficiaryNameText(String name, String proportion) {
        if (TextUtils.isEmpty(proportion))
            return name;
        // The proportion is parsed as a float and truncated toward zero: "33.9" gives "X 33%". An
        // empty proportion returns the bare name.
        return name + " " + (int) Float.parseFloat(proportion) + "%";
    }

    /**
     * Tracking fires first, then the download request. onPreExecute opens a cancellable progress
     * message, onAsyncParse writes the returned bytes to a file, and onSuccess offers to open that
     * file; onFinished restores the progress settings.
     */
    final void downPolicyFile() {
        HashMap<String, String> map = new HashMap<>();
        map.put("productId", "" + mInsureInfo.productId);
        map.put("planId", "" + mInsureInfo.planId);
        DraderaClickEvent("BDXQ_XQXZ", map);
        mobClickEvent("BDXQ_XQXZ", map);

        RequestManager.getInstance(mContext).downloadPolicy(new ResponseCallback() {
            // Carries the saved file from onAsyncParse to onSuccess; reset in onPreExecute so a
            // file from an earlier download is not reported.
            File file = null;

            @Override
            public void onPreExecute(String tag) {
                toShowProgressMsg("在为您下载保单，请稍后（可以取消下载）");
                setProgressCloseVisible(true);
                setProgressDialogCancelable(true);
                setOnBackPressedListener(new BackPressListener() {
                    @Override
                    public void onBackPressedListener() {
                        // Pressing back cancels the requests under the tag this request started
                        // with.
                        RequestHelper.cancelAll(tag);
                    }
                });
                file = null;
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // The completion dialog needs both response bytes and a saved file; otherwise
                // success shows nothing.
                if (responseBean.getMultiData() != null && file != null) {
                    String message = "您的保单下载完成，保存地址为：" + file.getAbsolutePath() + "\n您可以：";
                    mDownloadFilePath = file.getAbsolutePath();
                    // The dialog is built once with cancel disabled; its listener reads
                    // mDownloadFilePath, and setContent replaces the message, so a reused dialog
                    // shows and opens the latest file.
                    if (mDownloadDialog == null) {
                        mDownloadDialog = SimpleDialog.createWithButton(mContext, message, "立即查看保单", "留在当前页面",
                                new DialogButtonClickListener() {
                                    @Override
                                    public void onClick(HzBaseDialog dialog, ButtonPosition position) {
                                        // The left button opens the saved file; both buttons
                                        // dismiss the dialog.
                                        if (position == ButtonPosition.LEFT)
                                            FileUtils.openFile(mContext, mDownloadFilePath);
                                        mDownloadDialog.dismiss();
                                    }
                                });
                        mDownloadDialog.setCancelable(false);
                    }

                    mDownloadDialog.setContent(message);
                    if (!mDownloadDialog.isShowing())
                        mDownloadDialog.show();
                }
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                // State 1007 shows the server message in a one-button dialog; any other failure is
                // a toast.
                if (responseBean.getState() == 1007) {
                    SimpleDialog.createWithOneButton(mContext, "", responseBean.getMsg(), getString(R.string.confirm), null).show();
                } else {
                    showToast(responseBean.getMsg());
                }
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();

                // Close button and cancelable are switched back off, so later progress messages
                // are not cancellable.
                setProgressCloseVisible(false);
                setProgressDialogCancelable(false);
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {
                if (responseBean.getMultiData() == null) {
                    return;
                }
                String fileName = null;
                // Only the last path segment of the server's file name is kept, so
                // "a/b/policy.pdf" becomes "policy.pdf".
                if (responseBean.getMultiFileName() != null) {
                    fileName = new File(responseBean.getMultiFileName()).getName();
                }
                // An empty name, ".", or ".." is replaced by a generated name made of a timestamp
                // and a .pdf extension.
                if (TextUtils.isEmpty(fileName) || ".".equals(fileName) || "..".equals(fileName)) {
                    fileName = "dradera" + DateUtils.formatTimestamp(System.currentTimeMillis()) + ".pdf";
                }
                // The value returned by FileUtils.saveFile becomes file, which onSuccess requires
                // to be non-null.
                file = FileUtils.saveFile(mContext, responseBean.getMultiData(), "/DraderaDownload/", fileName);
            }
        }, insureNum);
    }

    /**
     * Dialogs kept for reuse, plus the values their once-built listeners read when clicked.
     */
    SimpleDialog mDownloadDialog;
    RenewalRefereeDialog mDialogRenewalReferee;
    RenewalProduct mRefereeProduct;
    String mRefereeInsureNum;
    String mDownloadFilePath;

    /**
     * The dialog is created once with this activity as its listener; the title and rescuePhone are
     * set again on every call, and it is shown only if not already showing.
     */
    public void showDialDialog() {
        if (null == mDialDialog) {
            mDialDialog = new DialDialog(this);
            mDialDialog.setListener(this);
        }
        mDialDialog.setTitle(getString(R.string.insure_detail_rescue_phone));
        mDialDialog.setMessage(mInsureInfo.rescuePhone);
        if (mDialDialog != null && !mDialDialog.isShowing()) {
            mDialDialog.show();
        }
    }

    /**
     * Built once with this activity as callback; title and message come from string resources on
     * every call.
     */
    public void showRescueDialog() {
        if (null == mInstructionDialog) {
            mInstructionDialog = new InstructionDialog(this);
            mInstructionDialog.setCallback(this);
        }
        mInstructionDialog.setTitle(getString(R.string.insure_detail_rescue_confirm));
        mInstructionDialog.setMessage(getString(R.string.insure_detail_rescue_information));
        if (mInstructionDialog != null && !mInstructionDialog.isShowing()) {
            mInstructionDialog.show();
        }
    }

    @Override
    public void onClickButtonCallBack() {
        // Acts only while the dial dialog is showing; ACTION_CALL with a tel: URI places the call
        // directly, which Android allows only with the CALL_PHONE permission.
        if (mDialDialog != null && mDialDialog.isShowing()) {
            mDialDialog.dismiss();
            Uri dialUri = Uri.parse("tel:" + mInsureInfo.rescuePhone);
            Intent callIntent = new Intent(Intent.ACTION_CALL, dialUri);
            startActivity(callIntent);
        }
    }

    @Override
    public void onClickConfirmButtonCallBack() {
        // Acts only while the instruction dialog is showing, then opens rescueUrl in the web view
        // with an empty title.
        if (mInstructionDialog != null && mInstructionDialog.isShowing()) {
            mInstructionDialog.dismiss();
            ACT_WebView.startHere(this, "", mInsureInfo.rescueUrl, true);
        }
    }

    /**
     * Sends the request to the receipt URL from the response; on success the returned data text is
     * shown in the receipt dialog.
     */
    void conformReceipt(String url) {
        RequestManager.getInstance(mContext).confirmReceipt(new ResponseCallback() {
            @Override
            public void onPreExecute(String tag) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                showReceipt(responseBean.getData());
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                showToast(responseBean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }
        }, url);
    }

    SimpleDialog receiptDialog;

    void showReceipt(String message) {
        // The dialog is built once; setContent below updates the message, since the message given
        // at creation only applies to the first display.
        if (receiptDialog == null) {
            receiptDialog = SimpleDialog.createWithOneButton(mContext, getString(R.string.instrution), message, getString(R.string.i_know), new DialogClickListener() {
                @Override
                public void onClick(HzBaseDialog dialog) {
                    receiptDialog.dismiss();
                }
            });
        }
        receiptDialog.setContent(message);
        if (!receiptDialog.isShowing()) {
            receiptDialog.show();
        }
    }

}
