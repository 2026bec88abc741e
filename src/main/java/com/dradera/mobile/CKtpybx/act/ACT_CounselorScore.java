/*
 * Lets the user rate a counselor on three sliders (professional knowledge, service attitude,
 * response speed) in half-point steps from 0.5 to 5.0, and write a comment before submitting. The
 * drag callbacks set up in scoreForCounselor swap each slider's thumb bitmap by band and pass the
 * position to setEvaluateContent, which writes that slider's score text and description label.
 * Those score TextViews are the state that submitEvaluateResult reads back, parses and sends
 * through ApiClient, together with the counselor number from the launching intent. The last
 * ratings and comment are kept in UserManager under the current user id as one "##"-joined string,
 * and init puts them back on the sliders once layout has given them a width.
 */
package com.dradera.mobile.CKtpybx.act;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.app.widget.DragListener;
import com.dradera.mobile.app.widget.MyProgressView;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;

public class ACT_CounselorScore extends BaseActivity {

	/**
	 * Enabled only while the comment box holds at least one character; checkSubmitEnable toggles
	 * it together with its text color.
	 */
	@ViewInject(id = R.id.btn_submit)
	Button btn_submit;
	
	/**
	 * Free-text comment; its text is the fourth field of the saved rating string and the last
	 * argument of the submission.
	 */
	@ViewInject(id = R.id.et_evaluate_counselor)
	EditText et_evaluate_counselor;

	/**
	 * 专业知识
	 */
	@ViewInject(id = R.id.mpv_professional)
	MyProgressView mpv_professional;

	/**
	 * 服务态度
	 */
	@ViewInject(id = R.id.mpv_service)
	MyProgressView mpv_service;

	/**
	 * 响应速度
	 */
	@ViewInject(id = R.id.mpv_response)
	MyProgressView mpv_response;

	/**
	 * Shown while the professional slider sits at zero, in place of ll_evaluated_profession;
	 * setEvaluateContent switches between the two, and the service and response pairs below work
	 * the same way.
	 */
	@ViewInject(id = R.id.tv_unEvaluate_profession)
	TextView tv_unEvaluate_profession;

	@ViewInject(id = R.id.tv_unEvaluate_service)
	TextView tv_unEvaluate_service;

	@ViewInject(id = R.id.tv_unEvaluate_response)
	TextView tv_unEvaluate_response;

	/**
	 * Holds the professional score as text such as "2.5", or empty when unrated;
	 * submitEvaluateResult reads it back instead of keeping a separate number.
	 */
	@ViewInject(id = R.id.tv_professional_score)
	TextView tv_professional_score;

	@ViewInject(id = R.id.ll_evaluated_profession)
	LinearLayout ll_evaluated_profession;

	@ViewInject(id = R.id.tv_evaluate_profession_text)
	TextView evaluate_profession_text;

	@ViewInject(id = R.id.tv_service_score)
	TextView tv_service_score;

	@ViewInject(id = R.id.ll_evaluated_service)
	LinearLayout ll_evaluated_service;

	@ViewInject(id = R.id.tv_evaluate_service_text)
	TextView evaluate_service_text;

	@ViewInject(id = R.id.tv_response_score)
	TextView tv_response_score;

	@ViewInject(id = R.id.ll_evaluated_response)
	LinearLayout ll_evaluated_response;

	@ViewInject(id = R.id.tv_evaluate_response_text)
	TextView evaluate_response_text;
	/**
	 * 滑块图片
	 */
	Bitmap mThump_normal;
	/**
	 * Thumb images for the three bands of each slider; the normal image is shared by all three
	 * sliders at position zero, and all are decoded once in init.
	 */
	Bitmap mThump_profession_bad;
	Bitmap mThump_profession_good;
	Bitmap mThump_profession_best;
	
	Bitmap mThump_service_bad;
	Bitmap mThump_service_good;
	Bitmap mThump_service_best;
	
	Bitmap mThump_response_bad;
	Bitmap mThump_response_good;
	Bitmap mThump_response_best;
	
	/**
	 * Read from the launching intent's "counselor_NO" extra and passed to submitCounselorScore;
	 * counselorName fills the title and the comment hint.
	 */
	String counselorNo;
	String counselorName;
	
	/**
	 * Scratch slider position, reused in turn for all three sliders while the saved rating is
	 * restored.
	 */
	float mCurrentX;

	/**
	 * 文本框输入状态检查
	 */
	final void checkSubmitEnable() {
		// TextUtils.isEmpty is true for null or zero length, so a comment of only spaces still
		// enables the button.
		if(TextUtils.isEmpty(et_evaluate_counselor.getText())) {
			btn_submit.setEnabled(false);
			btn_submit.setTextColor(getResources().getColor(R.color.font_gray_light));
		}else {
			btn_submit.setEnabled(true);
			btn_submit.setTextColor(getResources().getColor(R.color.app_white));
		}
	}
	
	/**
	 * 滑动条跟随手势滑动改变Thump状态及评分
	 */
	private void scoreForCounselor() {
		// Registers one drag listener per slider; each sets that slider's thumb and fill color,
		// then updates its score labels through setEvaluateContent.
		mpv_professional.setOnDragLister(new DragListener() {
			@Override
			public void onDrag(MyProgressView v, float x) {
				// x is the drag position along the bar; bands are fractions of the bar width: at
				// or below 0 normal, below 0.4 bad, 0.4 to 0.7 good, 0.7 up to the full width
				// best.
				int len = v.bar.getWidth();
				if (x <= 0) {
					mpv_professional.setThump(mThump_normal);
				}
				// Example: with a 500 px bar, x = 150 is below 200 and gets the bad thumb, x = 260
				// lies in 200 to 350 and gets the good one, and x = 400 gets the best one.
				if (x > 0 && x < (len * 2 / 5.0F)) {
					mpv_professional.setThump(mThump_profession_bad);
				}
				if (x >= (len * 2 / 5.0F) && x < (len * 7 / 10.0F)) {
					mpv_professional.setThump(mThump_profession_good);
				}
				if (x >= (len * 7 / 10.0F) && x < len) {
					mpv_professional.setThump(mThump_profession_best);
				}
				// The fill color is set on every drag callback, including when the slider returns
				// to zero.
				mpv_professional.setPaintColor(getResources().getColor(
						R.color.score__bg_green));
				setEvaluateContent(mpv_professional, x);
			}
		});
		// Same banding as the professional slider, with the yellow thumbs and color.
		mpv_service.setOnDragLister(new DragListener() {
			@Override
			public void onDrag(MyProgressView v, float x) {
				int len = v.bar.getWidth();
				if (x <= 0) {
					mpv_service.setThump(mThump_normal);
				}
				if (x > 0 && x < (len * 2 / 5.0F)) {
					mpv_service.setThump(mThump_service_bad);
				}
				if (x >= (len * 2 / 5.0F) && x < (len * 7 / 10.0F)) {
					mpv_service.setThump(mThump_service_good);
				}
				if (x >= (len * 7 / 10.0F) && x < len) {
					mpv_service.setThump(mThump_service_best);
				}
				mpv_service.setPaintColor(getResources().getColor(
						R.color.score__bg_yellow));
				setEvaluateContent(mpv_service, x);
			}
			
		});
		// Same banding again, with the blue thumbs and color.
		mpv_response.setOnDragLister(new DragListener() {
			@Override
			public void onDrag(MyProgressView v, float x) {
				int len = v.bar.getWidth();
				if (x <= 0) {
					mpv_response.setThump(mThump_normal);
				}
				if (x > 0 && x < (len * 2 / 5.0F)) {
					mpv_response.setThump(mThump_response_bad);
				}
				if (x >= (len * 2 / 5.0F) && x < (len * 7 / 10.0F)) {
					mpv_response.setThump(mThump_response_good);
				}
				if (x >= (len * 7 / 10.0F) && x < len) {
					mpv_response.setThump(mThump_response_best);
				}
				mpv_response
						.setPaintColor(getResources().getColor(R.color.score__bg_blue));
				setEvaluateContent(mpv_response, x);
			}

		});
	}

	/**
	 * Turns a slider position into a half-point score and a description for whichever of the three
	 * sliders v is; v is matched by reference against the three fields, so any other view changes
	 * nothing. It is called both from the drag listeners and from the restore in init.
	 */
	final void setEvaluateContent(MyProgressView v, float x) {
		int len = v.bar.getWidth();
		if (v == mpv_professional) {
			// At or below zero the slider counts as unrated: the score text is cleared, which is
			// what makes submitEvaluateResult refuse to send.
			if (x <= 0) {
				tv_unEvaluate_profession.setVisibility(View.VISIBLE);
				tv_professional_score.setText("");
				ll_evaluated_profession.setVisibility(View.GONE);
			}
			if (x > 0) {
				tv_unEvaluate_profession.setVisibility(View.GONE);
				ll_evaluated_profession.setVisibility(View.VISIBLE);
				// Each tenth of the bar width adds half a point: x in [k·len/10, (k+1)·len/10)
				// shows (k+1)·0.5. With len = 500, x = 230 gives k = 4, so "2.5".
				if (x < len / 10.0F) {
					tv_professional_score.setText("0.5");
					// Scores 0.5 to 2.0 use evaluate_desc1, matching the bad-thumb band below 0.4
					// of the width.
					evaluate_profession_text.setText(getString(R.string.evaluate_desc1));
				}
				if (x >= len / 10.0F && x < len * 2 / 10.0F) {
					tv_professional_score.setText("1.0");
					evaluate_profession_text.setText(getString(R.string.evaluate_desc1));
				}
				if (x >= len * 2 / 10.0F && x < len * 3 / 10.0F) {
					tv_professional_score.setText("1.5");
					evaluate_profession_text.setText(getString(R.string.evaluate_desc1));
				}
				if (x >= len * 3 / 10.0F && x < len * 4 / 10.0F) {
					tv_professional_score.setText("2.0");
					evaluate_profession_text.setText(getString(R.string.evaluate_desc1));
				}
				if (x >= len * 4 / 10.0F && x < len * 5 / 10.0F) {
					tv_professional_score.setText("2.5");
					// Scores 2.5 to 3.5 use evaluate_desc2, the same 0.4 to 0.7 range as the good
					// thumb.
					evaluate_profession_text.setText(getString(R.string.evaluate_desc2));
				}
				if (x >= len * 5 / 10.0F && x < len * 6 / 10.0F) {
					tv_professional_score.setText("3.0");
					evaluate_profession_text.setText(getString(R.string.evaluate_desc2));
				}
				if (x >= len * 6 / 10.0F && x < len * 7 / 10.0F) {
					tv_professional_score.setText("3.5");
					evaluate_profession_text.setText(getString(R.string.evaluate_desc2));
				}
				if (x >= len * 7 / 10.0F && x < len * 8 / 10.0F) {
					tv_professional_score.setText("4.0");
					// Scores 4.0 to 5.0 use evaluate_desc3, the best-thumb range.
					evaluate_profession_text.setText(getString(R.string.evaluate_desc3));
				}
				if (x >= len * 8 / 10.0F && x < len * 9 / 10.0F) {
					tv_professional_score.setText("4.5");
					evaluate_profession_text.setText(getString(R.string.evaluate_desc3));
				}
				if (x >= len * 9 / 10.0F && x < len) {
					tv_professional_score.setText("5.0");
					evaluate_profession_text.setText(getString(R.string.evaluate_desc3));
				}
			}
		}
		// Service slider: the same tenth-of-width steps and descriptions, written to its own
		// labels.
		if (v == mpv_service) {
			if (x <= 0) {
				tv_unEvaluate_service.setVisibility(View.VISIBLE);
				tv_service_score.setText("");
				ll_evaluated_service.setVisibility(View.GONE);
			}
			if (x > 0) {
				tv_unEvaluate_service.setVisibility(View.GONE);
				ll_evaluated_service.setVisibility(View.VISIBLE);
				if (x < len / 10.0F) {
					tv_service_score.setText("0.5");
					evaluate_service_text.setText(getString(R.string.evaluate_desc1));
				}
				if (x >= len / 10.0F && x < len * 2 / 10.0F) {
					tv_service_score.setText("1.0");
					evaluate_service_text.setText(getString(R.string.evaluate_desc1));
				}
				if (x >= len * 2 / 10.0F && x < len * 3 / 10.0F) {
					tv_service_score.setText("1.5");
					evaluate_service_text.setText(getString(R.string.evaluate_desc1));
				}
				if (x >= len * 3 / 10.0F && x < len * 4 / 10.0F) {
					tv_service_score.setText("2.0");
					evaluate_service_text.setText(getString(R.string.evaluate_desc1));
				}
				if (x >= len * 4 / 10.0F && x < len * 5 / 10.0F) {
					tv_service_score.setText("2.5");
					evaluate_service_text.setText(getString(R.string.evaluate_desc2));
				}
				if (x >= len * 5 / 10.0F && x < len * 6 / 10.0F) {
					tv_service_score.setText("3.0");
					evaluate_service_text.setText(getString(R.string.evaluate_desc2));
				}
				if (x >= len * 6 / 10.0F && x < len * 7 / 10.0F) {
					tv_service_score.setText("3.5");
					evaluate_service_text.setText(getString(R.string.evaluate_desc2));
				}
				if (x >= len * 7 / 10.0F && x < len * 8 / 10.0F) {
					tv_service_score.setText("4.0");
					evaluate_service_text.setText(getString(R.string.evaluate_desc3));
				}
				if (x >= len * 8 / 10.0F && x < len * 9 / 10.0F) {
					tv_service_score.setText("4.5");
					evaluate_service_text.setText(getString(R.string.evaluate_desc3));
				}
				if (x >= len * 9 / 10.0F && x < len) {
					tv_service_score.setText("5.0");
					evaluate_service_text.setText(getString(R.string.evaluate_desc3));
				}
			}
		}
		// Response slider: the same mapping again.
		if (v == mpv_response) {
			if (x <= 0) {
				tv_unEvaluate_response.setVisibility(View.VISIBLE);
				tv_response_score.setText("");
				ll_evaluated_response.setVisibility(View.GONE);
			}
			if (x > 0) {
				tv_unEvaluate_response.setVisibility(View.GONE);
				ll_evaluated_response.setVisibility(View.VISIBLE);
				if (x < len / 10.0F) {
					tv_response_score.setText("0.5");
					evaluate_response_text.setText(getString(R.string.evaluate_desc1));
				}
				if (x >= len / 10.0F && x < len * 2 / 10.0F) {
					tv_response_score.setText("1.0");
					evaluate_response_text.setText(getString(R.string.evaluate_desc1));
				}
				if (x >= len * 2 / 10.0F && x < len * 3 / 10.0F) {
					tv_response_score.setText("1.5");
					evaluate_response_text.setText(getString(R.string.evaluate_desc1));
				}
				if (x >= len * 3 / 10.0F && x < len * 4 / 10.0F) {
					tv_response_score.setText("2.0");
					evaluate_response_text.setText(getString(R.string.evaluate_desc1));
				}
				if (x >= len * 4 / 10.0F && x < len * 5 / 10.0F) {
					tv_response_score.setText("2.5");
					evaluate_response_text.setText(getString(R.string.evaluate_desc2));
				}
				if (x >= len * 5 / 10.0F && x < len * 6 / 10.0F) {
					tv_response_score.setText("3.0");
					evaluate_response_text.setText(getString(R.string.evaluate_desc2));
				}
				if (x >= len * 6 / 10.0F && x < len * 7 / 10.0F) {
					tv_response_score.setText("3.5");
					evaluate_response_text.setText(getString(R.string.evaluate_desc2));
				}
				if (x >= len * 7 / 10.0F && x < len * 8 / 10.0F) {
					tv_response_score.setText("4.0");
					evaluate_response_text.setText(getString(R.string.evaluate_desc3));
				}
				if (x >= len * 8 / 10.0F && x < len * 9 / 10.0F) {
					tv_response_score.setText("4.5");
					evaluate_response_text.setText(getString(R.string.evaluate_desc3));
				}
				if (x >= len * 9 / 10.0F && x < len) {
					tv_response_score.setText("5.0");
					evaluate_response_text.setText(getString(R.string.evaluate_desc3));
				}
			}
		}
	}
	
	/**
	 * 提交评价结果
	 */
	final void submitEvaluateResult() {
		// An unrated slider leaves empty text, so submission stops until every slider is rated.
		String profession_score = (String) tv_professional_score.getText();
		String service_score = (String) tv_service_score.getText();
		String response_score = (String) tv_response_score.getText();
		if (TextUtils.isEmpty(profession_score) || TextUtils.isEmpty(service_score)
				|| TextUtils.isEmpty(response_score)) {
			// Submission stops here; nothing is saved or sent.
			showToast(R.string.comment_toast);
			return;
		}
		// The texts written by setEvaluateContent run from "0.5" to "5.0" and parse to the floats
		// sent below, while the strings themselves go into the saved record.
		float f_profession_score = Float.parseFloat(profession_score);
		float f_service_score = Float.parseFloat(service_score);
		float f_response_score = Float.parseFloat(response_score);
		String evaluate_content = et_evaluate_counselor.getText().toString();
		// Saved record format is profession##service##response##comment, e.g.
		// "2.5##4.0##1.0##good"; init splits it on "##" and reads these four positions.
		String eveluate_total = profession_score + "##" + service_score + "##" + response_score + "##" + evaluate_content;
		// 用户评分评论
		UserManager.getInstance(mContext).saveString(
				UserManager.getInstance(mContext).getString("userid", ""), 
				eveluate_total);
		// The rating is already stored locally at this point, so it is kept even when the request
		// below fails.
		ApiClient.getInstance(mContext)
		.submitCounselorScore(new ResponseCallback() {
			
			@Override
			public void onPreExecute(String url) {
				
			}
			
			@Override
			public void onFailed(ResponseBean data) {
				// On failure the server message is shown and the screen stays open for another
				// try.
				showToast(data.getMsg());
			}
			
			@Override
			public void onFinished(ResponseBean data) {
				
			}
			
			@Override
			public void onAsyncParse(ResponseBean data) {
				
			}
			
			@Override
			public void onSuccess(ResponseBean data) {
				// Success closes the screen with the right-out animation.
				showToast("提交成功！");
				finish(AnimType.RIGHT_OUT);
			}
		}, counselorNo, f_profession_score, f_service_score, f_response_score, evaluate_content);
	}
	
	/**
	 * 输入字数限定（最多200字）
	 */
	boolean SHOW_LOGO = false;
	/**
	 * Comment length at which onTextChanged shows the limit toast; SHOW_LOGO only gates the debug
	 * logging there.
	 */
	int MAX_SIZE = 200;
	
	@Override
	protected int getLayoutId() {
		// Layout supplying every view bound by the @ViewInject fields.
		return R.layout.act_counselor_score;
	}

	@Override
	public void init() {
		showBackBtn(AnimType.RIGHT_OUT);
		// Both extras are read once here; counselorName is used in the title and hint further
		// down.
		counselorName = getIntent().getStringExtra(
				"counselor_name");
		counselorNo = getIntent().getStringExtra(
				"counselor_NO");
		// All thumb bitmaps are decoded up front so the drag callbacks only swap references.
		mThump_normal = BitmapFactory.decodeResource(getResources(),
				R.drawable.consultant_btnicon_state_1_normal);
		mThump_profession_bad = BitmapFactory.decodeResource(getResources(),
				R.drawable.counselor_green_bad);
		mThump_profession_good = BitmapFactory.decodeResource(getResources(),
				R.drawable.counselor_green_good);
		mThump_profession_best = BitmapFactory.decodeResource(getResources(),
				R.drawable.counselor_green_best);
		mThump_service_bad = BitmapFactory.decodeResource(getResources(),
				R.drawable.counselor_yellow_bad);
		mThump_service_good = BitmapFactory.decodeResource(getResources(),
				R.drawable.counselor_yellow_good);
		mThump_service_best = BitmapFactory.decodeResource(getResources(),
				R.drawable.counselor_yellow_best);
		mThump_response_bad = BitmapFactory.decodeResource(getResources(),
				R.drawable.counselor_blue_bad);
		mThump_response_good = BitmapFactory.decodeResource(getResources(),
				R.drawable.counselor_blue_good);
		mThump_response_best = BitmapFactory.decodeResource(getResources(),
				R.drawable.counselor_blue_best);
		// 初始化
		// 获取分数
		String curUserEveluate = UserManager.getInstance(mContext).getString(UserManager.getInstance(mContext).getString("userid", ""), "");
		// The sliders have no width before they are laid out: the kept rating goes back once they are.
		mpv_professional.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
		// Removed on the first layout pass so the saved rating is applied once, not on every later
		// relayout.
		mpv_professional.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		// An empty string, the default when nothing is saved for this user, leaves all sliders at
		// zero and the comment empty.
		if(curUserEveluate.length() > 0) {
			// Fields are taken by position from the profession##service##response##comment record
			// written in submitEvaluateResult.
			String profession = curUserEveluate.split("##")[0];
			String service = curUserEveluate.split("##")[1];
			String response = curUserEveluate.split("##")[2];
			String user_evaluate = curUserEveluate.split("##")[3];
			float profession_score = Float.parseFloat(profession);
			float service_score = Float.parseFloat(service);
			float response_score = Float.parseFloat(response);
			// 恢复用户历史评论
			et_evaluate_counselor.setText(user_evaluate);
			// Moves the cursor to the end of the restored comment.
			et_evaluate_counselor.setSelection(et_evaluate_counselor.getText().length());
			// 恢复滑块滑到到用户点击
			int len = mpv_professional.bar.getWidth();
			mpv_professional
				.setPaintColor(getResources().getColor(
				R.color.score__bg_green));
		mpv_service
				.setPaintColor(getResources().getColor(
						R.color.score__bg_yellow));
		mpv_response
				.setPaintColor(getResources().getColor(
						R.color.score__bg_blue));
			// Each saved score is put back inside its own tenth-of-width step of
			// setEvaluateContent, so re-deriving the label gives the same score: with len = 500,
			// 2.0 maps to x = 150, which lies in [150, 200) and shows "2.0".
			if(profession_score <= 2) {
				if(profession_score == 2) {
					mCurrentX = len * 3 / 10.0F;
				}
				if(profession_score == 1.5) {
					mCurrentX = len * 2 / 10.0F;
				}
				if(profession_score == 1) {
					mCurrentX = len * 1 / 10.0F;
				}
				// 0.5 goes to len/20, the middle of the first step, because x = 0 would read as
				// unrated.
				if(profession_score == 0.5) {
					mCurrentX = len * 1 / 20.0F;
				}
				// Labels are updated from mCurrentX, then the bar is moved and the thumb chosen by
				// score range; scores up to 2 sit below 0.4 of the width, the same band the drag
				// listener would give the bad thumb.
				setEvaluateContent(mpv_professional, mCurrentX);
				mpv_professional.setProgress(mCurrentX);
				mpv_professional.setThump(mThump_profession_bad);
			}
			// Scores 2.5 to 3.5 land at 0.4 to 0.6 of the width, inside the good-thumb band.
			if(profession_score > 2 && profession_score < 4) {
				if(profession_score == 3.5) {
					mCurrentX = len * 6 / 10.0F;
				}
				if(profession_score == 3) {
					mCurrentX = len * 5 / 10.0F;
				}
				if(profession_score == 2.5) {
					mCurrentX = len * 4 / 10.0F;
				}
				setEvaluateContent(mpv_professional, mCurrentX);
				mpv_professional.setProgress(mCurrentX);
				mpv_professional.setThump(mThump_profession_good);
			}
			// Scores of 4 and above land at 0.7 to 0.9 of the width, inside the best-thumb band.
			if(profession_score >= 4) {
				if(profession_score == 4) {
					mCurrentX = len * 7 / 10.0F;
				}
				if(profession_score == 4.5) {
					mCurrentX = len * 8 / 10.0F;
				}
				if(profession_score == 5) {
					mCurrentX = len * 9 / 10.0F;
				}
				setEvaluateContent(mpv_professional, mCurrentX);
				mpv_professional.setProgress(mCurrentX);
				mpv_professional.setThump(mThump_profession_best);
			}
			// Service uses the same score-to-position table, its own thumbs, and the same shared
			// mCurrentX.
			if(service_score <= 2) {
				if(service_score == 2) {
					mCurrentX = len * 3 / 10.0F;
				}
				if(service_score == 1.5) {
					mCurrentX = len * 2 / 10.0F;
				}
				if(service_score == 1) {
					mCurrentX = len * 1 / 10.0F;
				}
				if(service_score == 0.5) {
					mCurrentX = len * 1 / 20.0F;
				}
				setEvaluateContent(mpv_service, mCurrentX);
				mpv_service.setProgress(mCurrentX);
				mpv_service.setThump(mThump_service_bad);
			}
			if(service_score > 2 && service_score < 4) {
				if(service_score == 3.5) {
					mCurrentX = len * 6 / 10.0F;
				}
				if(service_score == 3) {
					mCurrentX = len * 5 / 10.0F;
				}
				if(service_score == 2.5) {
					mCurrentX = len * 4 / 10.0F;
				}
				setEvaluateContent(mpv_service, mCurrentX);
				mpv_service.setProgress(mCurrentX);
				mpv_service.setThump(mThump_service_good);
			}
			if(service_score >= 4) {
				if(service_score == 4) {
					mCurrentX = len * 7 / 10.0F;
				}
				if(service_score == 4.5) {
					mCurrentX = len * 8 / 10.0F;
				}
				if(service_score == 5) {
					mCurrentX = len * 9 / 10.0F;
				}
				setEvaluateContent(mpv_service, mCurrentX);
				mpv_service.setProgress(mCurrentX);
				mpv_service.setThump(mThump_service_best);
			}
			// Response slider, same table.
			if(response_score <= 2) {
				if(response_score == 2) {
					mCurrentX = len * 3 / 10.0F;
				}
				if(response_score == 1.5) {
					mCurrentX = len * 2 / 10.0F;
				}
				if(response_score == 1) {
					mCurrentX = len * 1 / 10.0F;
				}
				if(response_score == 0.5) {
					mCurrentX = len * 1 / 20.0F;
				}
				setEvaluateContent(mpv_response, mCurrentX);
				mpv_response.setProgress(mCurrentX);
				mpv_response.setThump(mThump_response_bad);
			}
			if(response_score > 2 && response_score < 4) {
				if(response_score == 3.5) {
					mCurrentX = len * 6 / 10.0F;
				}
				if(response_score == 3) {
					mCurrentX = len * 5 / 10.0F;
				}
				if(response_score == 2.5) {
					mCurrentX = len * 4 / 10.0F;
				}
				setEvaluateContent(mpv_response, mCurrentX);
				mpv_response.setProgress(mCurrentX);
				mpv_response.setThump(mThump_response_good);
			}
			if(response_score >= 4) {
				if(response_score == 4) {
					mCurrentX = len * 7 / 10.0F;
				}
				if(response_score == 4.5) {
					mCurrentX = len * 8 / 10.0F;
				}
				if(response_score == 5) {
					mCurrentX = len * 9 / 10.0F;
				}
				setEvaluateContent(mpv_response, mCurrentX);
				mpv_response.setProgress(mCurrentX);
				mpv_response.setThump(mThump_response_best);
			}
		}
		}
		});
		// 检查输入状态
		checkSubmitEnable();
		// The restored positions are set after layout, without the drag listeners; the restored
		// comment re-checks the submit state through the watcher below.
		scoreForCounselor();
		// Title and hint are built from the counselorName extra read above.
		addLeftTextView("为" + counselorName + "评分", null);
		et_evaluate_counselor.setHint("您对" + counselorName + "的印象如何?");
		et_evaluate_counselor.setHintTextColor(getResources().getColor(R.color.font_gray_light));
		// 监听用户输入
		et_evaluate_counselor.addTextChangedListener(new TextWatcher() {
		 
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// 设置可以输入字的个数
			int number = MAX_SIZE - s.length();
			if(SHOW_LOGO){
				Log.i("TAG", "已输入字的个数为：" + s.length());
			}
			if(SHOW_LOGO){
				Log.i("TAG", "还可以输入字的个数为：" + number);
			}
			// The toast fires when the text reaches exactly MAX_SIZE characters.
			if(s.length() == MAX_SIZE) {
				showToast("评论字数最多为200字哦!");
			}
		}
		 
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}
		 
		@Override
		public void afterTextChanged(Editable s) {
			// Re-checks the submit button after every edit, including the setText done by the
			// restore.
			checkSubmitEnable();
		}
	 });

		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Validation happens inside submitEvaluateResult, so a click with any slider
				// unrated only shows a toast.
				submitEvaluateResult();
			}
		});
		
		
	}
}
