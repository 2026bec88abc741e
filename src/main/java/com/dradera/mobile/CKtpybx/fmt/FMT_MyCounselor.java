/*
 * Shows one counselor's profile: the name, photo, days of service, four scores with three progress
 * bars and the service idea, all read once from the fragment arguments. onActivityCreated runs
 * initData before initEvent, so every field the click handler reads is filled before any row can
 * be tapped. The two arrow rows slide the detail container with a translationY animation and swap
 * which arrow is clickable. The other rows pass the stored counselor fields as extras to the chat,
 * service record or score screens, or open a share dialog that is built once and then reused.
 */
package com.dradera.mobile.CKtpybx.fmt;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.act.ACT_CounselorChat;
import com.dradera.mobile.CKtpybx.act.ACT_CounselorScore;
import com.dradera.mobile.CKtpybx.act.ACT_CounselorServiceRecord;
import com.dradera.mobile.app.base.BaseTitleFragment;
import com.dradera.mobile.CKtpybx.bean.ShareInfo;
import com.dradera.mobile.CKtpybx.widget.HorizontalProgressBar;
import com.dradera.mobile.app.widget.DraderaTitleView;
import com.dradera.mobile.CKtpybx.widget.RoundImageView;
import com.dradera.mobile.app.widget.ShareDialog;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.image.ImageLoaderHolder;

public class FMT_MyCounselor extends BaseTitleFragment implements
		View.OnClickListener {
	@ViewInject(id = R.id.rl_arrow_up)
	RelativeLayout rl_arrow_up;
	@ViewInject(id = R.id.iv_counselor_img)
	RoundImageView iv_counselor_img;
	@ViewInject(id = R.id.rl_arrow_down)
	RelativeLayout rl_arrow_down;
	// 服务天数
	@ViewInject(id = R.id.tv_service_day)
	TextView service_day;
	// 服务天数提示
	@ViewInject(id = R.id.tv_service_day_text)
	TextView service_day_text;
	// 动画时长
	long animationDuration = 500;
	// 屏幕宽度
	int screenWidth;
	// 绑定日期
	String bindTime;
	// 顾问详情ll
	@ViewInject(id = R.id.ll_counselor_content)
	LinearLayout ll_counselor_content;
	// 顾问详情容器高度
	float content_height;
	// 顾问工号
	String counselorNo;
	// 顾问姓名
	String counselorName;
	/**
	 * Counselor name shown over the photo; it is hidden while the details are slid into view and
	 * shown again when they slide away.
	 */
	@ViewInject(id = R.id.tv_adviser_name)
	TextView tv_adviser_name;
	// 顾问名称
	@ViewInject(id = R.id.tv_counselor_name)
	TextView tv_counselor_name;

	// 为顾问评分
	@ViewInject(id = R.id.tv_scoreForCounselor)
	TextView tv_scoreForCounselor;

	@ViewInject(id = R.id.tv_ProfessionalScore)
	TextView tv_ProfessionalScore;
	@ViewInject(id = R.id.tv_ServiceAttitudeScore)
	TextView tv_ServiceAttitudeScore;
	@ViewInject(id = R.id.tv_ResponseSpeedScore)
	TextView tv_ResponseSpeedScore;
	@ViewInject(id = R.id.tv_SynthesizeScore)
	TextView tv_SynthesizeScore;

	/**
	 * These bars take a percent from 0 to 100, computed in initData as score / 5 * 100.
	 */
	@ViewInject(id = R.id.pb_profession)
	HorizontalProgressBar pb_profession;
	@ViewInject(id = R.id.pb_service)
	HorizontalProgressBar pb_service;
	@ViewInject(id = R.id.pb_response)
	HorizontalProgressBar pb_response;

	// 顾问服务理念
	@ViewInject(id = R.id.tv_ServiceIdea)
	TextView tv_ServiceIdea;

	@ViewInject(id = R.id.title_view)
	DraderaTitleView title_view;

	@ViewInject(id = R.id.ll_counselor_recommend_to_friends)
	LinearLayout ll_counselor_recommend_to_friends;

	@ViewInject(id = R.id.ll_chat_counselor)
	LinearLayout ll_chat_counselor;

	@ViewInject(id = R.id.ll_counselor_score)
	LinearLayout counselor_score;

	@ViewInject(id = R.id.ll_counselor_service_record)
	LinearLayout service_record;// 服务记录

	// 在线聊天地址
	String chatUrl;
	// 顾问展示页面地址
	String viewUrl;
	// 服务天数
	int serviceDays;
	// 顾问头像url
	String counselorPhotoUrl;

	/**
	 * Built on the first recommend click and kept, so later clicks reuse the share text and links
	 * captured at that moment.
	 */
	ShareDialog shareDialog;

	@Override
	protected int getLayoutId() {
		return R.layout.fmt_mycounselor;
	}

	@Override
	public void initTitle() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen width in pixels; only setLayoutParams reads it.
		screenWidth = dm.widthPixels;

		// initData fills the fields that onClick forwards, so it has to run before initEvent makes
		// the rows clickable.
		initData();
		initEvent();
	}

	/**
	 * Needs a non-null arguments Bundle; a missing key gives null from getString and 0 from getInt
	 * or getFloat.
	 */
	private void initData() {
		// 接收传入的数据
		Bundle args = getArguments();
		counselorName = args.getString("counselor_name");
		counselorNo = args.getString("counselor_NO");
		bindTime = args.getString("bindTime");
		serviceDays = args.getInt("serviceDays");
		counselorPhotoUrl = args.getString("photoImage");
		chatUrl = args.getString("chatUrl");
		viewUrl = args.getString("showCounselorUrl");
		// 设置顾问服务天数
		service_day_text.setText("今天是" + counselorName + "为您服务的第");
		// Appending "" turns the int into text; 0 is shown when the argument is missing.
		service_day.setText(serviceDays + "");
		tv_adviser_name.setText(counselorName);
		// 加载顾问头像
		ImageLoaderHolder.obtainInstance().showImage(
				iv_counselor_img,
				counselorPhotoUrl,
				R.drawable.content_img_normal_580x360_normal,
				R.drawable.content_img_normal_580x360_normal);
		// 为顾问评分
		tv_scoreForCounselor.setText("为" + counselorName + "评分");

		float professionalScore = args.getFloat("professionScore");
		float ServiceAttitudeScore = args.getFloat("serviceScore");
		float ResponseSpeedScore = args.getFloat("responseScore");
		float SynthesizeScore = args.getFloat("synthesizeScore");
		tv_counselor_name.setText(counselorName);
		tv_ProfessionalScore.setText(professionalScore + "");
		tv_ServiceAttitudeScore.setText(ServiceAttitudeScore + "");
		tv_ResponseSpeedScore.setText(ResponseSpeedScore + "");
		tv_SynthesizeScore.setText(SynthesizeScore + "");

		// 设置horizontalprogressbar的进度
		pb_profession.setProgress((int) (professionalScore * 100 / 5));
		pb_service.setProgress((int) (ServiceAttitudeScore * 100 / 5));
		pb_response.setProgress((int) (ResponseSpeedScore * 100 / 5));
		// 服务理念
		String serviceIdea = args.getString("serviceIdea");
		// With no service idea, the text the layout already holds stays in place.
		if (serviceIdea != null) {
			tv_ServiceIdea.setText(serviceIdea);
		}
		// 顾问详情容器高度,用于计算动画
		content_height = getResources().getDimension(R.dimen.space_420_px);

	}

	/**
	 * Width is score / 5 of a quarter of the screen, and screenWidth / 4 is integer division. For
	 * example, 1080 px and a score of 4 give 4 / 5 * 270 = 216 px.
	 */
	private void setLayoutParams(HorizontalProgressBar progressBar, float score) {
		ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
		layoutParams.width = (int) (score / 5 * (screenWidth / 4));
	}

	/**
	 * All six rows share this fragment's onClick, which tells them apart by view id.
	 */
	private void initEvent() {
		rl_arrow_up.setOnClickListener(this);
		rl_arrow_down.setOnClickListener(this);
		ll_chat_counselor.setOnClickListener(this);
		service_record.setOnClickListener(this);
		counselor_score.setOnClickListener(this);
		ll_counselor_recommend_to_friends.setOnClickListener(this);
	}

	@Override
	public boolean isCopyParentTitle() {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_arrow_up:
				// The up arrow disables itself and enables the down arrow, so only the opposite
				// direction can be triggered next.
				rl_arrow_up.setClickable(false);
				// Moves the details from content_height down to 0, which brings them into place.
				doTransAnimator(rl_arrow_up, ll_counselor_content, content_height);
				// 隐藏顾问名字
				tv_adviser_name.setVisibility(View.INVISIBLE);
				rl_arrow_down.setClickable(true);
				break;
			case R.id.rl_arrow_down:
				// Mirrors the up case: the details move from 0 back to content_height.
				rl_arrow_down.setClickable(false);
				rl_arrow_up.setClickable(true);
				doTransAnimator(rl_arrow_down, ll_counselor_content, content_height);
				// 显示顾问名字
				tv_adviser_name.setVisibility(View.VISIBLE);
				break;
			// 在线聊天
			case R.id.ll_chat_counselor:
				// Extras are put before startActivity is called, under the same keys initData
				// reads.
				putExtra("counselor_name", counselorName);
				putExtra("chatUrl", chatUrl);
				startActivity(ACT_CounselorChat.class);
				break;
			// 服务记录
			case R.id.ll_counselor_service_record:
				putExtra("counselor_name", counselorName);
				putExtra("counselor_NO", counselorNo);
				putExtra("serviceDays", serviceDays);
				putExtra("bindTime", bindTime);
				putExtra("chatUrl", chatUrl);
				startActivity(ACT_CounselorServiceRecord.class);
				break;
			// 顾问星级评分
			case R.id.ll_counselor_score:
				putExtra("counselor_name", counselorName);
				putExtra("counselor_NO", counselorNo);
				startActivity(ACT_CounselorScore.class);
				break;
			case R.id.ll_counselor_recommend_to_friends:
				// 处理Dialog事件
				if (shareDialog == null) {
					ShareInfo shareInfo = new ShareInfo();
					shareInfo.setTitle("推荐资深保险顾问");
					shareInfo.setContent("推荐一位专业又靠谱的保险顾问给你，他已经为我服务" + serviceDays + "天啦！");
					shareInfo.setImageUrl(counselorPhotoUrl);
					shareInfo.setClickLink(viewUrl);
					shareDialog = new ShareDialog(mContext, shareInfo);
				}
				// Guards against calling show on a dialog that is already visible.
				if (!shareDialog.isShowing()) {
					shareDialog.show();
				}
				break;
		}
	}

	/**
	 * Picks the direction by comparing target to the arrow fields by reference; any other target
	 * animates nothing. For value 420 the keyframes are 420, 210, 0 going up and 0, 210, 420 going
	 * down, each over animationDuration milliseconds.
	 */
	private void doTransAnimator(Object target, Object target2, float value) {

		if (target == rl_arrow_up) {
			// 进入详情页面
			ObjectAnimator animatorArrowUp = ObjectAnimator.ofFloat(target2,
					"translationY", value / 1, value / 2, 0);
			animatorArrowUp.setDuration(animationDuration);
			animatorArrowUp.start();
		}
		if (target == rl_arrow_down) {
			// 关闭详情页面
			ObjectAnimator animatorArrowDown = ObjectAnimator.ofFloat(target2,
					"translationY", 0, value / 2, value / 1);
			animatorArrowDown.setDuration(animationDuration);
			animatorArrowDown.start();
		}
	}
}
