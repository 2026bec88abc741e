/*
 * Shows a product's insurance information: init adds a back button and a title, then renders a
 * fixed HTML string in the injected WebView.
 */
package com.dradera.mobile.CKtpybx.act;

import android.webkit.WebView;
import android.widget.LinearLayout;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;

public class ACT_Insurance_Information extends BaseActivity {

	// html内容
	String html = "<strong>我的测试</strong>"
			+ "<img src=\"http://images.example/avatar/0\">";
	// 显示多媒体信息
	@ViewInject(id = R.id.webView_mutiText)
	WebView webView_mutiText;
	// 网页布局
	@ViewInject(id = R.id.ll_webview)
	LinearLayout ll_webview;
	@ViewInject(id=R.id.ll_item1)
	LinearLayout ll_item1;

	@Override
	protected int getLayoutId() {
		return R.layout.act_insurance_information;
	}

	@Override
	public void init() {

		// Leaving uses the RIGHT_OUT animation, and the title text comes from a string resource.
		showBackBtn(AnimType.RIGHT_OUT);
		addLeftTextView(R.string.pro_detail_insurance_information, null);

		// 显示html数据
		webView_mutiText.loadData(html, "text/html; charset=UTF-8", null);
	}

}
