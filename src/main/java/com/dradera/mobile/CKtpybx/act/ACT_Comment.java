/*
 * Collects three star ratings and a text comment for an evaluation and submits them. init fills an
 * EvaluateDtoRqs with the type and InsureNum extras and the current user. Rating listeners and a
 * text watcher then copy input into it and call checkData, which decides whether the submit button
 * is enabled. Tapping submit sends the request. A success with resultStatus true toasts the gold
 * count, sets RESULT_OK and closes the screen.
 */
package com.dradera.mobile.CKtpybx.act;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.net.RequestManager;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.request.EvaluateDtoRqs;
import com.dradera.mobile.CKtpybx.response.CommentResultDtoRps;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtils;

public class ACT_Comment extends BaseActivity implements View.OnClickListener {
    // 您的专业度
    @ViewInject(value = R.id.professional_score_comment)
    RatingBar professional_score_comment;

    // 您的服务态度
    @ViewInject(value = R.id.service_attitude_score_comment)
    RatingBar service_attitude_score_comment;

    // 您的回复速度
    @ViewInject(value = R.id.response_speed_score_comment)
    RatingBar response_speed_score_comment;

    // 提交评价
    @ViewInject(value = R.id.submit_comment)
    TextView submit_comment;

    // 评论内容
    @ViewInject(value = R.id.comment_content)
    EditText comment_content;

    /**
     * Request body shared by the listeners, checkData and setSubmit_comment; init builds it once.
     */
    EvaluateDtoRqs mEvaluation;

    @Override
    protected int getLayoutId() {
        return R.layout.act_comment;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_IN);
        addLeftTextView(R.string.comment_title, null);

        mEvaluation = new EvaluateDtoRqs(this);
        // Missing extras default to 0 for both type and InsureNum.
        mEvaluation.setType(getIntent().getIntExtra("type", 0));
        mEvaluation.setInsureNum(getIntent().getLongExtra("InsureNum", 0l));
        mEvaluation.setUserId(UserManager.getInstance(mContext).getUserId());
        mEvaluation.setUserName(UserManager.getInstance(mContext).getUserName());
        professional_score_comment.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Ratings are cast to int, so a 0.5 rating becomes 0 and checkData treats it as
                // unset.
                mEvaluation.setDescLevel((int) rating);
                checkData();
            }
        });

        service_attitude_score_comment.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                mEvaluation.setAttitudeLevel((int) rating);
                checkData();
            }
        });

        response_speed_score_comment.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                mEvaluation.setSpeedLevel((int) rating);
                checkData();
            }
        });

        // The listeners are attached before this, so these starting values of 5 reach mEvaluation
        // through them.
        professional_score_comment.setRating(5);
        service_attitude_score_comment.setRating(5);
        response_speed_score_comment.setRating(5);
        submit_comment.setOnClickListener(this);
        comment_content.addTextChangedListener(watcher);
        // The comment is still empty at this point, so the button starts disabled until text is
        // typed.
        submit_comment.setEnabled(false);
    }

    // the submit button is enabled only when all ratings are set and the content is not empty
    final void checkData() {
        // Disabling first means each early return leaves the button off.
        submit_comment.setEnabled(false);
        if (mEvaluation.getDescLevel() == 0 || mEvaluation.getAttitudeLevel() == 0
                || mEvaluation.getSpeedLevel() == 0) {
            return;
        }
        String content = comment_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // The trimmed text reaches mEvaluation only after every check passes, so the request
        // carries the last text that passed them.
        mEvaluation.setComment(content);
        submit_comment.setEnabled(true);
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable ed) {
            String str = ed.toString().trim();
            // The hint shows only when the trimmed text is exactly 100 characters; 99 or 101 do
            // not trigger it.
            if (!TextUtils.isEmpty(str) && str.length() == 100) {
                showToast(R.string.comment_toast);
            }
            checkData();
        }
    };

    /**
     * 点击事件监听器
     */
    @Override
    public void onClick(View v) {
        // Only submit_comment registers this listener, so any click here starts a submit.
        setSubmit_comment();
    }

    /**
     * 网络请求，提交评论
     */
    public void setSubmit_comment() {
        RequestManager.getInstance(mContext).submitComment(new ResponseCallback() {
            @Override
            public void onPreExecute(String requestAction) {
                toShowProgressMsg();
            }

            @Override
            public void onFailed(ResponseBean result) {

            }

            @Override
            public void onSuccess(ResponseBean info) {
                CommentResultDtoRps commentResult = JsonUtils.fromJson(info.getData(),
                        CommentResultDtoRps.class);
                // A null parse or a resultStatus of false falls through to toasting the server
                // message, and the screen stays open.
                if (commentResult != null && commentResult.resultStatus) {
                    if (commentResult.goldenCount > 0) {
                        // The count is formatted into comment_success only when it is above zero;
                        // zero or less uses the no-gold text.
                        showToast(getString(R.string.comment_success, commentResult.goldenCount));
                    } else {
                        showToast(getString(R.string.comment_success_no_gold));
                    }
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast(info.getMsg());
                }
            }

            @Override
            public void onAsyncParse(ResponseBean result) {
            }

            @Override
            public void onFinished(ResponseBean result) {
                // Closes the progress dialog and toasts the response message.
                toCloseProgressMsg();
                showToast(result.getMsg());
            }
        }, mEvaluation);
    }
}
