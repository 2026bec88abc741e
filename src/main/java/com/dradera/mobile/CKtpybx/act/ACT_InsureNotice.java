/*
 * Shows the insurance notice screen for one plan passed in the launching intent. init reads the
 * PlanDto and the product id. updateNoticeView then collects a label for each document or page the
 * plan offers, and creatInsureNoticeLabelV lays those labels out as wrapped rows of clickable
 * TextViews. initMoreContentView lists the plan's instruction texts below them. Taps go to
 * NoticeClickListener, which matches a label's text against the same string resources, so the
 * label text is also the action key; download outcomes come back from DownloadTask through
 * mHandler.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.bean.detail.PlanDto;
import com.dradera.mobile.CKtpybx.utils.ViewMeasureUtils;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 投保须知
 */
public class ACT_InsureNotice extends BaseActivity {
	
	static final String TAG = ACT_InsureNotice.class.getSimpleName();
	/**
	 * Label texts in display order; each one is also the click tag that NoticeClickListener
	 * compares against.
	 */
	ArrayList<String> showNoticeList = new ArrayList<String>();
	Integer ProductId;
	
	public View.OnClickListener NoticeOnclickListener = new NoticeClickListener(this);
	/**
	 * Created when the framework constructs the activity on the main thread, so the Handler binds
	 * to the main Looper; DownloadTask posts its result messages here from its worker thread.
	 */
	Handler mHandler = new NoticeHandler(this);
	private final int TIMEOUT = 50000;
	private final int RESPONSE_SUCCESS_CODE = 200;

	@ViewInject(id = R.id.tv_content_item_1)
	TextView tv_content_item_1;
	PlanDto mPlan;
	@ViewInject(id = R.id.llayout_notice_lable_v)
	LinearLayout llayout_notice_lable_v;
	@ViewInject(id=R.id.ll_more_content)
	LinearLayout ll_more_content;
	
	@Override
	protected int getLayoutId() {
		return R.layout.act_insure_notice;
	}

	@Override
	public void init() {
		showBackBtn(AnimType.RIGHT_OUT);
		addLeftTextView(this.getString(R.string.pro_detail_insurance_information));
		mPlan = (PlanDto) getIntent().getSerializableExtra("intent_data");
		// A missing product id becomes -1, and that value then appears unchanged in the page
		// addresses built on click.
		ProductId = getIntent().getIntExtra("intent_data2", -1);
		// Without a plan neither the labels nor the instruction list are built, and those views
		// keep their layout defaults.
		if (mPlan != null) {
			// mPlan 不为空
			updateNoticeView();
			initMoreContentView(mPlan.insuranceInstructionList);
		}
		
	}
	/**
	 * 初始化更多 View
	 */
	public void initMoreContentView(ArrayList<String> insuranceInstructionList){
		// Cleared first so that calling this again replaces the rows instead of appending to them.
		ll_more_content.removeAllViews();
		for(int i=0;i<insuranceInstructionList.size();i++){
			TextView  insure_notice_more = (TextView)mInflater.inflate(R.layout.item_insure_notice, null);
			String content = insuranceInstructionList.get(i);
			// String concatenation calls toString on the parsed Spanned, so tags are dropped and
			// only plain text shows; with i starting at 0 the entries read "2.", "3." and so on.
			insure_notice_more.setText((i+2)+"."+Html.fromHtml(content));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ll_more_content.addView(insure_notice_more, params);
		}
	}
	
	/**
	 * 创建 标签View
	 * 
	 * @param v
	 * @param trafficRuleList
	 */
	public void creatInsureNoticeLabelV(LinearLayout v,ArrayList<String> trafficRuleList) {
		int space = this.getResources().getDimensionPixelSize(R.dimen.space_10_px);
		int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		// Rows may use the screen width minus one space on each side; space<<1 is twice the space.
		int containerW =  screenWidth-(space<<1);
		v.removeAllViews();
		// Greedy wrap: each outer pass builds one horizontal row from index start and fills it
		// until the next label would not fit. start always advances, so the loop ends once every
		// label is placed.
		for(int start = 0;start<trafficRuleList.size();){
			LinearLayout  sucessLine= new LinearLayout(mContext);
			sucessLine.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Rows after the first are pushed down by one space.
			if(v.getChildCount()!=0){//不是首行，
			  params.topMargin=space;
			}
			v.addView(sucessLine,params);
			int lastWidth = 0;
			// Starting at -space cancels the gap counted with the first label, so lastWidth equals
			// the label widths plus the gaps between them.
			lastWidth-=space; 
			for(int i=start;i<trafficRuleList.size();i++){
				String item = trafficRuleList.get(i).trim();
				TextView tv = (TextView)mInflater.inflate(R.layout.textview_insure_notice, null);
				tv.setTag(item);
				tv.setText(item);
				tv.setOnClickListener(NoticeOnclickListener);
				lastWidth += ViewMeasureUtils.measureWidth(tv)+space;
				// A label wider than the row on its own is still placed, because wrapping needs at
				// least one child already in the row. Example with containerW 1060 and space 10:
				// widths 500 and 500 give 500 then 1010 and fit; a third label of 100 gives 1120,
				// so it opens the next row.
				if(lastWidth>=containerW&&sucessLine.getChildCount()>0){//放不下
					//换行
					start = i;
					break;
				}else{
					LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					if(sucessLine.getChildCount()==0)
						p.leftMargin=0;
					else
						p.leftMargin=space;
					sucessLine.addView(tv, p);
				}
				// Reached only after label i is placed; the break above leaves start on the label
				// that did not fit.
				start=i+1;
			}
		}
	}
	/**
	 * 根据 最新的 plan 更新  投保须知 的 listView
	 */
	public void updateNoticeView(){
		tv_content_item_1.setVisibility(View.VISIBLE);
		llayout_notice_lable_v.setVisibility(View.VISIBLE);
		llayout_notice_lable_v.removeAllViews();
		// Labels are added in the order they should appear, each only when the plan carries the
		// matching field.
		if (mPlan.masterProvision != null||mPlan.additionalProvision!=null ) {
			// 产品条款
			showNoticeList.add(this.getString(R.string.pro_detail_product_clause));
		}
		if (mPlan.claimsRatio != null && !TextUtils.isEmpty(mPlan.claimsRatio)) {
			// 理赔比例
			showNoticeList.add(this.getString(R.string.pro_detail_insurance_compensate_rate));
		}
		if (mPlan.claimId != null) {
			// 理赔方式
			showNoticeList.add(this.getString(R.string.pro_detail_insurance_compensation_way));
		}
		// A plan without its own notification link falls back to a fixed default document, so this
		// label is always added.
		if (mPlan.pictureNotify == null) {
			mPlan.pictureNotify = "https://m.insurer.example/images.insurer.example/web/客户告知书.pdf";
		}
		//这里变成默认的了，如果后台没有设定链接 则 使用默认的链接
		showNoticeList.add(this.getString(R.string.pro_detail_insurance_notification));
		if (mPlan.picturePolicy != null && !TextUtils.isEmpty(mPlan.picturePolicy)) {
			// 保险合同样本
			showNoticeList.add(this.getString(R.string.pro_detail_insurance_sample));
		}
		if (mPlan.pictureRateTable != null && !TextUtils.isEmpty(mPlan.pictureRateTable)) {
			// 费率表
			showNoticeList.add(this.getString(R.string.pro_detail_insurance_schedule_rates));
		}
		if (mPlan.cashValue != null && !TextUtils.isEmpty(mPlan.cashValue)) {
			// 现金价值
			showNoticeList.add(this.getString(R.string.pro_detail_insurance_cash_value));
		}
		if (mPlan.specialAgreement != null) {
			// 特别约定
			showNoticeList.add(this.getString(R.string.pro_detail_insurance_special_agreement));
		}
		if(showNoticeList!=null&&showNoticeList.size()>0){
			creatInsureNoticeLabelV(llayout_notice_lable_v, showNoticeList);
		}
	}
	
	/**
	 * 跳转到android浏览器下载Pdf文档
	 * @param PdfUrl
	 */
	public void BrowserDownloadPdf(String PdfUrl) {
		// Hands the URL to whatever app handles ACTION_VIEW, instead of downloading inside this
		// app.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(PdfUrl);
		intent.setData(content_url);
		startActivity(intent);
	}
	
	/**
	 * 下载文件方法
	 * @param current_file_url 当前预下载文件url
	 * @param download_fileclass 文件类别，用于确定保存的文件名
	 */
	public void downloadPDF(String current_file_url,String download_fileclass) {
		// Uses a single worker thread; download_fileclass must equal one of the *_2 label strings
		// for DownloadTask to choose a file name.
		DownloadTask dleloader = new DownloadTask(this,current_file_url,1,download_fileclass);
		dleloader.start();
	}
}
