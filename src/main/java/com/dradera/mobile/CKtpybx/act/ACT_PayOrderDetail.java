/*
 * Shows the policy detail passed in as a serializable "intent_data" extra: product title, insurer
 * logo, and a body that InsDetailViewFiller fills. Any exception while binding, such as a missing
 * extra or an empty policy list, shows a toast and closes the screen.
 */
package com.dradera.mobile.CKtpybx.act;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.response.insDetail.PolicyModelRps;
import com.dradera.mobile.CKtpybx.response.insDetail.UserInsDetailRps;
import com.dradera.mobile.CKtpybx.utils.InsDetailViewFiller;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.image.ImageLoaderHolder;

/**
 * 支付—保单详情
 */
public class ACT_PayOrderDetail extends BaseActivity {

    @ViewInject(R.id.iv_company_logo)
    ImageView iv_company_logo;
    @ViewInject(R.id.tv_product_name)
    TextView tv_product_name;
    @ViewInject(R.id.ll_body)
    LinearLayout ll_body;

    @Override
    protected int getLayoutId() {
        return R.layout.act_pay_order_detail;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.ins_detail, null);

        // A missing or null extra is not checked here; the resulting exception inside updateView
        // is caught there and closes the activity.
        UserInsDetailRps data = (UserInsDetailRps) getIntent().getSerializableExtra("intent_data");
        updateView(data);
    }

    private void updateView(UserInsDetailRps data) {
        try {
            // Only the first policy is used; an empty list throws and lands in the catch below.
            PolicyModelRps policyModel = data.PolicyList.get(0).PolicyModel;

            // Project orders show the project name; others join product and plan names with no
            // separator.
            String productName = data.IsProject ? data.Project.ProjectName :
                    policyModel.ProductName + policyModel.PlanName;
            tv_product_name.setText(productName);

            ImageLoaderHolder.obtainInstance().showImage(iv_company_logo, policyModel.CompanyLogo, R.drawable.ic_company_default, R.drawable.ic_company_default);

            InsDetailViewFiller.fill(this, ll_body, data);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("保单详情加载失败！");
            finish();
        }
    }
}
