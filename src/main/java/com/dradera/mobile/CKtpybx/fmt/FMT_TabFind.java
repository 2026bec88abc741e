/*
 * Shows a tab of five tappable rows. Each row's label, description, icon and target links come
 * from a server response. initTitle inflates the row layout into the content frame, looks up each
 * row's views, registers this fragment as their click listener and starts a fetch. The fetch runs
 * again on each onResume and whenever the fragment is un-hidden. Each successful fetch replaces
 * findLinksRps and repaints the rows through UpdateDynamicTitle, and onClick reads the same field
 * to choose a link and open it in ACT_WebView.
 */
package com.dradera.mobile.CKtpybx.fmt;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.act.ACT_WebView;
import com.dradera.mobile.app.base.BaseTitleFragment;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.FindLinksRps;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.app.widget.DraderaTitleView;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.image.ImageLoaderHolder;
import com.dradera.mobile.core.utils.JsonUtils;

public class FMT_TabFind extends BaseTitleFragment implements View.OnClickListener{

	@ViewInject(id=R.id.find_title_view)DraderaTitleView find_title_view;

	@ViewInject(id=R.id.find_content)FrameLayout find_content;
	/**
	 * Holds what View.inflate returns; with a non-null root the layout is attached to find_content
	 * and find_content itself is returned, so later lookups search the whole content frame.
	 */
	View HeadView;

	RelativeLayout rlayout_head_find_tab_customservice;
	RelativeLayout rlayout_head_find_tab_evaluation;
	RelativeLayout rlayout_head_find_tab_customization;
	RelativeLayout rlayout_head_find_tab_choiceness;
	RelativeLayout rlayout_head_find_tab_aboutus;

	ImageView iv_head_find_tab_customservice;
	TextView tv_find_tab_customservice_name;
	TextView tv_find_tab_customservice_desc;

	ImageView iv_head_find_tab_evaluation;
	TextView tv_find_tab_evaluation_name;
	TextView tv_find_tab_evaluation_desc;

	ImageView iv_head_find_tab_customization;
	TextView tv_find_tab_customization_name;
	TextView tv_find_tab_customization_desc;

	ImageView iv_head_find_tab_choiceness;
	TextView tv_find_tab_choiceness_name;
	TextView tv_find_tab_choiceness_desc;

	ImageView iv_head_find_tab_aboutus;
	TextView tv_find_tab_aboutus_name;
	TextView tv_find_tab_aboutus_desc;

	/**
	 * The last parsed response, shared by UpdateDynamicTitle and onClick. It is null until a
	 * successful fetch, and a parse that yields null overwrites an earlier value with null.
	 */
	FindLinksRps findLinksRps;

	/**
	 * Copies each present entry's non-empty name and desc into its row and loads a non-empty icon
	 * URL into the row's image. Empty or null strings leave whatever the row already showed,
	 * either layout defaults or an earlier response. A null findLinksRps changes nothing.
	 */
	public void UpdateDynamicTitle() {
		if (findLinksRps!=null){
			// Only the online-service row has its visibility driven by the response: it is shown
			// when the entry exists and hidden when it is absent.
			if (findLinksRps.onlineService!=null){
				rlayout_head_find_tab_customservice.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(findLinksRps.onlineService.name)) {
					tv_find_tab_customservice_name.setText(findLinksRps.onlineService.name);
				}
				if (!TextUtils.isEmpty(findLinksRps.onlineService.desc)) {
					tv_find_tab_customservice_desc.setText(findLinksRps.onlineService.desc);
				}
			if (!TextUtils.isEmpty(findLinksRps.onlineService.icon)) {
				ImageLoaderHolder.obtainInstance().displayImage(findLinksRps.onlineService.icon, iv_head_find_tab_customservice);
			}
			}else {
				rlayout_head_find_tab_customservice.setVisibility(View.GONE);
			}

			// The remaining four rows never change visibility here; a missing entry simply leaves
			// the row with its previous content.
			if (findLinksRps.riskEvaluation!=null){
				if (!TextUtils.isEmpty(findLinksRps.riskEvaluation.name)) {
					tv_find_tab_evaluation_name.setText(findLinksRps.riskEvaluation.name);
				}
				if (!TextUtils.isEmpty(findLinksRps.riskEvaluation.desc)) {
					tv_find_tab_evaluation_desc.setText(findLinksRps.riskEvaluation.desc);
				}
				if (!TextUtils.isEmpty(findLinksRps.riskEvaluation.icon)) {
					ImageLoaderHolder.obtainInstance().displayImage(findLinksRps.riskEvaluation.icon, iv_head_find_tab_evaluation);
				}
			}
			if (findLinksRps.customizedPlan!=null){
				if (!TextUtils.isEmpty(findLinksRps.customizedPlan.name)) {
					tv_find_tab_customization_name.setText(findLinksRps.customizedPlan.name);
				}
				if (!TextUtils.isEmpty(findLinksRps.customizedPlan.desc)) {
					tv_find_tab_customization_desc.setText(findLinksRps.customizedPlan.desc);
				}
				if (!TextUtils.isEmpty(findLinksRps.customizedPlan.icon)) {
					ImageLoaderHolder.obtainInstance().displayImage(findLinksRps.customizedPlan.icon, iv_head_find_tab_customization);
				}
			}
			if (findLinksRps.moreInsurance!=null){
				if (!TextUtils.isEmpty(findLinksRps.moreInsurance.name)) {
					tv_find_tab_choiceness_name.setText(findLinksRps.moreInsurance.name);
				}
				if (!TextUtils.isEmpty(findLinksRps.moreInsurance.desc)) {
					tv_find_tab_choiceness_desc.setText(findLinksRps.moreInsurance.desc);
				}
				if (!TextUtils.isEmpty(findLinksRps.moreInsurance.icon)) {
					ImageLoaderHolder.obtainInstance().displayImage(findLinksRps.moreInsurance.icon, iv_head_find_tab_choiceness);
				}
			}
			if (findLinksRps.aboutUs!=null){
				if (!TextUtils.isEmpty(findLinksRps.aboutUs.name)) {
					tv_find_tab_aboutus_name.setText(findLinksRps.aboutUs.name);
				}
				if (!TextUtils.isEmpty(findLinksRps.aboutUs.desc)) {
					tv_find_tab_aboutus_desc.setText(findLinksRps.aboutUs.desc);
				}
				if (!TextUtils.isEmpty(findLinksRps.aboutUs.icon)) {
					ImageLoaderHolder.obtainInstance().displayImage(findLinksRps.aboutUs.icon, iv_head_find_tab_aboutus);
				}
			}
		}
	}

	/**
	 * Issues the request asynchronously and reacts only to success. On failure, or with the other
	 * callbacks, findLinksRps and the displayed rows stay as they were.
	 */
	public void getFindLinks() {
		 ApiClient.getInstance(mContext).fetchFindLinks(new ResponseCallback() {
			 @Override
			 public void onPreExecute(String url) {

			 }

			 @Override
			 public void onAsyncParse(ResponseBean responseBean) {

			 }

			 @Override
			 public void onFinished(ResponseBean responseBean) {

			 }

			 @Override
			 public void onSuccess(ResponseBean responseBean) {
				 // Replaces the stored response before the repaint, so onClick immediately uses
				 // the new links. The null check below skips repainting but does not restore the
				 // previous value.
				 findLinksRps = JsonUtils.fromJson(responseBean.getData(), FindLinksRps.class);
				 if(findLinksRps!=null){
					 UpdateDynamicTitle();
				 }
			 }

			 @Override
			 public void onFailed(ResponseBean responseBean) {

			 }
		 });
	}

	@Override protected int getLayoutId() {
		return R.layout.fmt_tab_find;
	}

	@Override
	public void initTitle() {
		setTitleView(find_title_view);
		addMiddleTextView(R.string.tab_find, null);

		// Inflation must happen here, before the lookups below, because every row field is read
		// from the inflated layout.
		HeadView = View.inflate(getActivity(), R.layout.head_find_tab, find_content);

		rlayout_head_find_tab_customservice = (RelativeLayout) HeadView.findViewById(R.id.rlayout_head_find_tab_customservice);
		rlayout_head_find_tab_evaluation = (RelativeLayout) HeadView.findViewById(R.id.rlayout_head_find_tab_evaluation);
		rlayout_head_find_tab_customization = (RelativeLayout) HeadView.findViewById(R.id.rlayout_head_find_tab_customization);
		rlayout_head_find_tab_choiceness = (RelativeLayout) HeadView.findViewById(R.id.rlayout_head_find_tab_choiceness);
		rlayout_head_find_tab_aboutus = (RelativeLayout) HeadView.findViewById(R.id.rlayout_head_find_tab_aboutus);

		// All five rows share onClick, which tells them apart by view id.
		rlayout_head_find_tab_customservice.setOnClickListener(this);
		rlayout_head_find_tab_evaluation.setOnClickListener(this);
		rlayout_head_find_tab_customization.setOnClickListener(this);
		rlayout_head_find_tab_choiceness.setOnClickListener(this);
		rlayout_head_find_tab_aboutus.setOnClickListener(this);


		// Child views are searched inside their own row so each row's icon and text fields are
		// bound to the right container.
		iv_head_find_tab_customservice = (ImageView) rlayout_head_find_tab_customservice.findViewById(R.id.iv_head_find_tab_customservice);
		tv_find_tab_customservice_name = (TextView) rlayout_head_find_tab_customservice.findViewById(R.id.tv_find_tab_customservice_name);
		tv_find_tab_customservice_desc = (TextView) rlayout_head_find_tab_customservice.findViewById(R.id.tv_find_tab_customservice_desc);

		iv_head_find_tab_evaluation = (ImageView) rlayout_head_find_tab_evaluation.findViewById(R.id.iv_head_find_tab_evaluation);
		tv_find_tab_evaluation_name = (TextView) rlayout_head_find_tab_evaluation.findViewById(R.id.tv_find_tab_evaluation_name);
		tv_find_tab_evaluation_desc = (TextView) rlayout_head_find_tab_evaluation.findViewById(R.id.tv_find_tab_evaluation_desc);

		iv_head_find_tab_customization = (ImageView) rlayout_head_find_tab_customization.findViewById(R.id.iv_head_find_tab_customization);
		tv_find_tab_customization_name = (TextView) rlayout_head_find_tab_customization.findViewById(R.id.tv_find_tab_customization_name);
		tv_find_tab_customization_desc = (TextView) rlayout_head_find_tab_customization.findViewById(R.id.tv_find_tab_customization_desc);

		iv_head_find_tab_choiceness = (ImageView) rlayout_head_find_tab_choiceness.findViewById(R.id.iv_head_find_tab_choiceness);
		tv_find_tab_choiceness_name = (TextView) rlayout_head_find_tab_choiceness.findViewById(R.id.tv_find_tab_choiceness_name);
		tv_find_tab_choiceness_desc = (TextView) rlayout_head_find_tab_choiceness.findViewById(R.id.tv_find_tab_choiceness_desc);

		iv_head_find_tab_aboutus = (ImageView) rlayout_head_find_tab_aboutus.findViewById(R.id.iv_head_find_tab_aboutus);
		tv_find_tab_aboutus_name = (TextView) rlayout_head_find_tab_aboutus.findViewById(R.id.tv_find_tab_aboutus_name);
		tv_find_tab_aboutus_desc = (TextView) rlayout_head_find_tab_aboutus.findViewById(R.id.tv_find_tab_aboutus_desc);

		// The fetch starts only after every view field is assigned, since its success path writes
		// into those fields through UpdateDynamicTitle.
		getFindLinks();
	}

	@Override
	public boolean isCopyParentTitle() {
		return false;
	}

	@Override
	public void onClick(View v) {
		// Every case follows one pattern: with a response entry present, a logged-out user gets
		// notLoginLink and a logged-in user gets loginLink. A null result means nothing opens. For
		// example, tapping the evaluation row before any fetch has succeeded leaves evaluation_url
		// null, so the tap is ignored.
		switch (v.getId()){
			case R.id.rlayout_head_find_tab_customservice:
				String customservice_url = null;
				if(findLinksRps!=null&&findLinksRps.onlineService!=null){
					if(UserManager.getInstance(mContext).isNotLogin()){
						customservice_url = findLinksRps.onlineService.notLoginLink;
					}else{
						customservice_url = findLinksRps.onlineService.loginLink;
					}
				}
				if(customservice_url!=null) {
					// Only this row passes a fixed page title; the other four pass null for the
					// title.
					ACT_WebView.startHere(this, "在线客服", customservice_url, true);
				}
				break;
			case R.id.rlayout_head_find_tab_evaluation:
				String evaluation_url = null;
				if(findLinksRps!=null&&findLinksRps.riskEvaluation!=null){
					if(UserManager.getInstance(mContext).isNotLogin()){
						evaluation_url = findLinksRps.riskEvaluation.notLoginLink;
					}else{
						evaluation_url = findLinksRps.riskEvaluation.loginLink;
					}
				}
				if(evaluation_url!=null) {
					ACT_WebView.startHere(this, null, evaluation_url, true);
				}
				break;
			case R.id.rlayout_head_find_tab_customization:
				String customization_url = null;
				if(findLinksRps!=null&&findLinksRps.customizedPlan!=null){
					if(UserManager.getInstance(mContext).isNotLogin()){
						customization_url = findLinksRps.customizedPlan.notLoginLink;
					}else{
						customization_url = findLinksRps.customizedPlan.loginLink;
					}
				}
				if(customization_url!=null) {
					ACT_WebView.startHere(this, null, customization_url, true);
				}
				break;
			case R.id.rlayout_head_find_tab_choiceness:
				String choiceness_url = null;
				if(findLinksRps!=null&&findLinksRps.moreInsurance!=null){
					if(UserManager.getInstance(mContext).isNotLogin()){
						choiceness_url = findLinksRps.moreInsurance.notLoginLink;
					}else{
						choiceness_url = findLinksRps.moreInsurance.loginLink;
					}
				}
				if(choiceness_url!=null) {
					// Unlike the other rows, the chosen link has the string "2" appended before it
					// is opened, so a link "a/b" is opened as "a/b2".
					ACT_WebView.startHere(this, null, choiceness_url+"2", true);
				}
				break;
			case R.id.rlayout_head_find_tab_aboutus:
				String aboutus_url = null;
				if(findLinksRps!=null&&findLinksRps.aboutUs!=null){
					if(UserManager.getInstance(mContext).isNotLogin()){
						aboutus_url = findLinksRps.aboutUs.notLoginLink;
					}else{
						aboutus_url = findLinksRps.aboutUs.loginLink;
					}
				}
				if(aboutus_url!=null) {
					ACT_WebView.startHere(this, null, aboutus_url, true);
				}
				break;
		}
	}

	/**
	 * Showing or hiding a fragment through a transaction does not call onResume, so this refetches
	 * when the tab becomes visible again. isHidden() already reflects the new state at this point.
	 */
	@Override public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!isHidden()){
			getFindLinks();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetches each time the fragment resumes, so links that depend on login state and server
		// content are refreshed after returning from another screen, such as the web view.
		getFindLinks();
	}

}
