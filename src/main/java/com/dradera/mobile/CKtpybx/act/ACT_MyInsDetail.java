package com.dradera.mobile.CKtpybx.act;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.bean.insure.InsurePayBean;
import com.dradera.mobile.app.dialog.ButtonPosition;
import com.dradera.mobile.app.dialog.DialogButtonClickListener;
import com.dradera.mobile.app.dialog.HzBaseDialog;
import com.dradera.mobile.app.dialog.SimpleDialog;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.ProductApi;
import com.dradera.mobile.CKtpybx.net.base.RequestHelper;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.net.multipart.PolicyApi;
import com.dradera.mobile.CKtpybx.response.insDetail.PolicyModelRps;
import com.dradera.mobile.CKtpybx.response.insDetail.UserInsDetailRps;
import com.dradera.mobile.CKtpybx.utils.DateUtils;
import com.dradera.mobile.CKtpybx.utils.InsDetailViewFiller;
import com.dradera.mobile.app.widget.InsStateProgressView;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.activity.BackPressListener;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.image.ImageLoaderHolder;
import com.dradera.mobile.core.utils.FileUtils;
import com.dradera.mobile.core.utils.JsonUtils;

import java.io.File;

public class ACT_MyInsDetail extends BaseActivity implements View.OnClickListener {
    @ViewInject(value = R.id.tv_download_ins)
    TextView tv_download_ins;
    @ViewInject(value = R.id.tv_quick_pay)
    TextView tv_quick_pay;
    @ViewInject(value = R.id.llayout_had_pay)
    LinearLayout llayout_had_pay;
    @ViewInject(value = R.id.llayout_my_ins_detail)
    LinearLayout llayout_my_ins_detail;
    @ViewInject(value = R.id.iv_company_logo)
    ImageView iv_company_logo;
    @ViewInject(value = R.id.custom_view_ins_state)
    InsStateProgressView custom_view_ins_state;
    @ViewInject(value = R.id.tv_product_name)
    TextView tv_product_name;
    @ViewInject(value = R.id.ll_body)
    LinearLayout ll_body;
    @ViewInject(value = R.id.fl_root)
    FrameLayout fl_root;
    @ViewInject(value = R.id.tv_continue_buy)
    TextView tv_continue_buy;
    @ViewInject(value = R.id.ll_bottom)
    LinearLayout ll_bottom;
    /**
     * Policy number read from the intent; it is sent with the detail, pay and download requests.
     */
    String insureNum;
    /**
     * Set by updateView; the click handler reads its first policy's model.
     */
    UserInsDetailRps insDetail;
    String PolicyDownloadUrl;
    /**
     * Created on the first finished download and reused afterwards, with only its text replaced.
     */
    SimpleDialog mDownloadDialog;
    /**
     * The newest saved policy file, read by the reused dialog's button so that it always opens the
     * latest download.
     */
    File mPolicyFile;


    @Override
    protected int getLayoutId() {
        return R.layout.act_my_ins_detail;
    }

    @Override
    public void init() {
        insureNum = getIntent().getStringExtra("intent_data");
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.ins_detail, null);
        tv_quick_pay.setOnClickListener(this);
        tv_download_ins.setOnClickListener(this);
        tv_continue_buy.setOnClickListener(this);
        llayout_my_ins_detail.setOnClickListener(this);
        // Without a policy number no request is made, and the detail is never filled.
        if (insureNum != null)
            getInsDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llayout_my_ins_detail:
                // Tapping the header and tapping the continue-buy button both open ACT_ProDetailV2
                // for the first policy's product and plan, but only when CanVisitDetail is true;
                // otherwise the tap does nothing.
                PolicyModelRps model = insDetail.PolicyList.get(0)
                        .PolicyModel;
                if (model.CanVisitDetail) {
                    putExtra("pro_id", model.ProductId);
                    putExtra("plan_id", model.PlanId);
                    startActivity(ACT_ProDetailV2.class, AnimType.RIGHT_IN);
                }

                break;
            case R.id.tv_download_ins:
                downPolicyFile();
                break;
            case R.id.tv_continue_buy:
                // 详情
                PolicyModelRps modelRps = insDetail.PolicyList.get(0)
                        .PolicyModel;
                if (modelRps.CanVisitDetail) {
                    putExtra("pro_id", modelRps.ProductId);
                    putExtra("plan_id", modelRps.PlanId);
                    startActivity(ACT_ProDetailV2.class, AnimType.RIGHT_IN);
                }
                break;
            case R.id.tv_quick_pay:
                payInsure();
                break;
        }
    }

    public void payInsure() {
        ProductApi.getInstance(mContext).quickPay(new ResponseCallback() {
            @Override
            public void onPreExecute(String methodName) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean bean) {
                // The parsed pay data and the policy number are both handed to ACT_InsurePay as
                // extras.
                InsurePayBean data = JsonUtils.fromJson(bean.getData(), InsurePayBean.class);
                putExtra("intent_data", data);
                putExtra("PayinsureNum", insureNum);
                startActivity(ACT_InsurePay.class);
            }

            @Override
            public void onFailed(ResponseBean bean) {
                showToast(bean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean bean) {
                toCloseProgressMsg();
            }

            @Override
            public void onAsyncParse(ResponseBean bean) {

            }
        }, insureNum);
    }

    private void downPolicyFile() {
        ApiClient.getInstance(mContext).downloadPolicy(new ResponseCallback() {
            // Holds the saved file between onAsyncParse, which writes it, and onSuccess, which
            // reads it.
            File file;

            @Override
            public void onPreExecute(final String methodName) {
                toShowProgressMsg("在为您下载保单，请稍后（可以取消下载）");
                setProgressCloseVisible(true);
                setProgressDialogCancelable(true);
                // While the download runs, the progress dialog can be closed, and pressing back
                // cancels every request tagged with this method name.
                setOnBackPressedListener(new BackPressListener() {
                    @Override
                    public void onBackPressedListener() {
                        RequestHelper.cancelAll(methodName);
                    }
                });
                // Each request starts with no file, so onSuccess shows nothing unless this
                // request's data was saved.
                file = null;
            }

            @Override
            public void onSuccess(ResponseBean bean) {
                // Both checks are needed: the response must carry binary data, and onAsyncParse
                // must have managed to save it.
                if (bean.getMultiData() != null && file != null) {

                    String format = "您的保单下载完成，保存地址为：%s\n您可以：";
                    String txt = String.format(format, file.getAbsolutePath());
                    // Stored in the field rather than read from the local, because the reused
                    // dialog's listener was built during an earlier download.
                    mPolicyFile = file;
                    if (mDownloadDialog == null) {
                        mDownloadDialog = SimpleDialog.createWithButton(mContext, txt, "立即查看保单", "留在当前页面", new DialogButtonClickListener() {
                            @Override
                            public void onClick(HzBaseDialog dialog, ButtonPosition which) {
                                // The left button opens the saved file; either button then
                                // dismisses the dialog.
                                if (which == ButtonPosition.LEFT) {
                                    FileUtils.openFile(mContext, mPolicyFile.getAbsolutePath());
                                }
                                mDownloadDialog.dismiss();
                            }
                        });
                        mDownloadDialog.setCancelable(false);
                    }
                    // The text is updated every time, so a reused dialog shows the newest path.
                    mDownloadDialog.setContent(txt);
                    if (!mDownloadDialog.isShowing())
                        mDownloadDialog.show();
                }
            }

            @Override
            public void onAsyncParse(ResponseBean bean) {
                if (bean.getMultiData() != null) {
                    // Without a server file name, the file is named "dradera" plus a formatted
                    // timestamp plus ".pdf". It is saved under /DraderaDownload/.
                    String fileName = bean.getMultiFileName() != null ? bean.getMultiFileName() :
                            "dradera" + DateUtils.formatTimestamp(System.currentTimeMillis()) + ".pdf";
                    // The result of saveFile is the value onSuccess later checks for null.
                    file = FileUtils.saveFile(mContext, bean.getMultiData(), "/DraderaDownload/", fileName);
                }
            }

            @Override
            public void onFinished(ResponseBean bean) {
                toCloseProgressMsg();
                // Puts back the close button and cancel settings, so later progress messages do
                // not keep the download's cancel options.
                setProgressCloseVisible(false);
                setProgressDialogCancelable(false);

            }

            @Override
            public void onFailed(ResponseBean bean) {

                // A failure with state 1007 gets a one-button dialog showing the server message;
                // any other failure gets a toast.
                if (bean.getState() == 1007) {
                    SimpleDialog dialog = SimpleDialog.createWithOneButton(mContext, "", bean.getMsg(), getString(R.string.confirm), null);
                    dialog.show();
                } else {
                    showToast(bean.getMsg());
                }
            }
        }, insureNum);

    }

    private void getInsDetail() {
        PolicyApi.getInstance(getActivity()).getInsureDetail(new ResponseCallback() {
            @Override
            public void onPreExecute(String methodName) {
                toShowProgressMsg();
            }

            @Override
            public void onSuccess(ResponseBean bean) {
                // This local shadows the field; updateView is what stores the value in insDetail.
                UserInsDetailRps insDetail = JsonUtils.fromJson(bean.getData(), UserInsDetailRps.class);
                if (insDetail != null)
                    updateView(insDetail);

            }

            @Override
            public void onFailed(ResponseBean bean) {
                showToast(bean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean bean) {
                toCloseProgressMsg();

            }

            @Override
            public void onAsyncParse(ResponseBean bean) {

            }
        }, insureNum);
    }

    final void updateView(UserInsDetailRps insDetail) {
        // Stored before the try block, so the click handler can still read it even if filling the
        // views throws.
        this.insDetail = insDetail;
        try {
            custom_view_ins_state.setState(insDetail.PolicyState);
            PolicyModelRps firstModelRps = insDetail.PolicyList.get(0).PolicyModel;
            // For a project the header shows ProjectName; otherwise the first policy's product and
            // plan names are joined with no separator, so a product "Care" with plan "A" shows
            // "CareA".
            String productName = "";
            if (insDetail.IsProject) {
                productName = insDetail.Project.ProjectName;

            } else {
                productName = firstModelRps.ProductName + firstModelRps.PlanName;
            }
            tv_product_name.setText(productName);

            // Both fallback images passed in are the default company drawable.
            ImageLoaderHolder.obtainInstance().showImage(iv_company_logo, firstModelRps.CompanyLogo, R.drawable.ic_company_default, R.drawable.ic_company_default);

            InsDetailViewFiller.fill(this, ll_body, insDetail);
            // Project policies show the bottom bar only when the first policy can be downloaded,
            // and in that case they also make the download button visible.
            if (insDetail.IsProject) {

                PolicyModelRps modelRps = insDetail.PolicyList.get(0).PolicyModel;
                if (modelRps.IsCanDownloadPolicy) {
                    ll_bottom.setVisibility(View.VISIBLE);
                    PolicyDownloadUrl = modelRps.PolicyDownloadUrl;
                    tv_download_ins.setVisibility(View.VISIBLE);
                } else {
                    ll_bottom.setVisibility(View.GONE);
                }

            } else {
                int status = insDetail.PolicyState;
                // Non-project policies show the bottom bar only for PolicyState 1 through 4; any
                // other state leaves the bar's visibility as the layout set it.
                if (status >= 1 && status <= 4) {
                    ll_bottom.setVisibility(View.VISIBLE);
                    // State 1 shows the pay button when IsCanPay is true and hides the paid
                    // section. States 2 to 4 show the paid section with continue-buy and, where
                    // allowed, download. For example, state 3 with IsCanDownloadPolicy false and
                    // CanVisitDetail true shows continue-buy but neither download nor pay.
                    if (1 == status) {
                        if (insDetail.IsCanPay) {
                            tv_quick_pay.setVisibility(View.VISIBLE);//立即支付
                        }
                        llayout_had_pay.setVisibility(View.GONE);
                    } else {
                        llayout_had_pay.setVisibility(View.VISIBLE);
                        tv_quick_pay.setVisibility(View.GONE);
                        tv_continue_buy.setVisibility(View.VISIBLE);
                        PolicyModelRps policyModel = insDetail.PolicyList.get(0).PolicyModel;
                        if (policyModel.IsCanDownloadPolicy) {
                            PolicyDownloadUrl = policyModel.PolicyDownloadUrl;
                            tv_download_ins.setVisibility(View.VISIBLE);
                        } else {
                            tv_download_ins.setVisibility(View.GONE);
                        }

                        // Continue-buy was shown above and is hidden again here when the product
                        // page cannot be visited.
                        if (!policyModel.CanVisitDetail) {
                            tv_continue_buy.setVisibility(View.GONE);
                        }

                    }
                }
            }

            // Reached only if nothing above threw, so after a failure the root stays as the layout
            // set it.
            fl_root.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("保单详情加载失败！");
        }
    }
}
