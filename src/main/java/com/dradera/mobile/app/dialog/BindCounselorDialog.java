/*
 * A dialog that shows one counselor's photo, name, tag, three scores and voice intro. Its buttons
 * bind that counselor, pick another one, open the profile page or close the dialog. The
 * constructor copies the bean's values into fields and builds the views at once, so the dialog is
 * ready before show. The public and package-visible fields let the separate listener classes read
 * the counselor data, the context and the host. Voice goes through the shared AudioPlayer
 * singleton, and both hide and dismiss destroy it.
 */
package com.dradera.mobile.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.player.AudioPlayer;
import com.dradera.mobile.CKtpybx.widget.SoundPlayButton;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.response.CounselorBean;
import com.dradera.mobile.core.base.BaseFragment;
import com.dradera.mobile.core.image.ImageLoaderHolder;

/**
 * 顾问邀请绑定已有顾问 dialog.
 *
 */

public class BindCounselorDialog extends Dialog {
    public Context context;

    SoundPlayButton voicePlayButton;

    private Button bindLeftButton;

    private Button selectRightButton;

    CounselorBean.AdvisersBean counselor;

    public String no;

    public String name;

    public String voiceUrl;

    public float professionalScore;

    public float serviceAttitudeScore;

    public float responseSpeedScore;

    public String tag;

    public String viewUrl;

    public String photoUrl;

    public String inviterLoginName;

    View.OnClickListener clickListener;

    public BaseFragment host;

    public BindCounselorDialog(BaseFragment host, Context context, CounselorBean.AdvisersBean advisersBean) {
        super(context, R.style.simpleDialog);
        this.context = context;
        // A null bean leaves every field at its default. The texts then stay null, each score
        // shows "0.0" and the bind button keeps its label from the layout.
        if (advisersBean != null) {
            this.counselor = advisersBean;
            this.name = counselor.Name;
            this.no = counselor.No;
            this.voiceUrl = counselor.VoiceUrl;
            this.professionalScore = counselor.ProfessionalScore;
            this.serviceAttitudeScore = counselor.ServiceAttitudeScore;
            this.responseSpeedScore = counselor.ResponseSpeedScore;
            this.tag = counselor.Tag;
            this.viewUrl = counselor.ViewUrl;
            // Only the first photo is used. An empty list leaves photoUrl null.
            if (counselor.PhotoImgs.size() > 0)
                this.photoUrl = counselor.PhotoImgs.get(0);
            this.inviterLoginName = counselor.InviterLoginName;
        }
        this.host = host;
        initView(context);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 语音播放动作触发.
     */
    void toggleVoicePlay() {
        // There are three cases. If audio is playing, it pauses and the button is marked stopped.
        // Play state 0 (nothing loaded yet) resets the button and loads voiceUrl with a listener
        // that marks the button playing once the audio is prepared. Any other state resumes play.
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().pause();
            voicePlayButton.setPlaying(false);
        } else if (AudioPlayer.getInstance().getPlayState() == 0) {
            // 尚未加载, 先加载语音
            voicePlayButton.reset();
            AudioPlayer.getInstance().load(voiceUrl).setListener(new VoicePlayerListener(this));
        } else {
            AudioPlayer.getInstance().play();
            voicePlayButton.setPlaying(true);
        }
    }

    private void initView(Context context) {
        View contentView = View.inflate(context, R.layout.dialog_invite_bind_counselor, null);
        setContentView(contentView);

        RelativeLayout counselorRecomend_layout = (RelativeLayout) contentView.findViewById(R.id.counselor_recomend);
        counselorRecomend_layout.setOnClickListener(new CounselorRecommendListener(this));

        ImageView avatarImageView = (ImageView) contentView.findViewById(R.id.iv_item_counselor_avatar);
        TextView nameTextView = (TextView) contentView.findViewById(R.id.tv_item_counselor_name);
        TextView tagTextView = (TextView) contentView.findViewById(R.id.tv_item_counselor_desc);
        TextView professionalScoreTextView = (TextView) contentView.findViewById(R.id.tv_item_counselor_professional_score);
        TextView serviceAttitudeScoreTextView = (TextView) contentView.findViewById(R.id.tv_item_counselor_service_score);
        TextView responseSpeedScoreTextView = (TextView) contentView.findViewById(R.id.tv_item_counselor_speed_score);
        TextView remark = (TextView) contentView.findViewById(R.id.tv_dialog_invite_bind_remark);

        voicePlayButton = (SoundPlayButton) contentView.findViewById(R.id.iv_item_counselor_VoiceDescribe);
        LinearLayout closeLinearLayout = (LinearLayout) contentView.findViewById(R.id.llayout_close_dialog);

        ImageLoaderHolder.obtainInstance().showImage(avatarImageView, photoUrl, R.drawable.content_img_normal_640x420_normal,
                R.drawable.content_img_normal_640x420_normal);

        nameTextView.setText(name);
        tagTextView.setText(tag);

        // Concatenating with "" prints the float in Java's default format, so 4.5f shows "4.5" and
        // 5f shows "5.0".
        professionalScoreTextView.setText("" + professionalScore);
        serviceAttitudeScoreTextView.setText("" + serviceAttitudeScore);
        responseSpeedScoreTextView.setText("" + responseSpeedScore);
        // The remark is a format string resource filled in with the inviter's login name.
        remark.setText(context.getString(R.string.invite_bind_counselor_remark, inviterLoginName));

        //语音播放停止按钮初始化并初始化点击事件
        voicePlayButton.setOnClickListener(new VoicePlayClickListener(this));

        bindLeftButton = (Button) contentView.findViewById(R.id.button_bind_left);
        selectRightButton = (Button) contentView.findViewById(R.id.button_select_right);
        // Sex true picks the masculine label and false the feminine one. With no counselor, the
        // layout's own label stays.
        if (counselor != null){
            if (counselor.Sex) {
                bindLeftButton.setText("就是他了");
            } else {
                bindLeftButton.setText("就是她了");
            }
        }

        //绑定顾问点击事件监听
        bindLeftButton.setOnClickListener(new BindClickListener(this));

        //选择顾问点击事件监听
        selectRightButton.setOnClickListener(new ChoseCounselorClickListener(this));

        //关闭按钮点击事件监听
        closeLinearLayout.setOnClickListener(new DismissClickListener2(this));

        // Touching outside cancels the dialog, and cancelling goes through dismiss, so the audio
        // player is destroyed then too.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void hide() {
        // Destroys the shared AudioPlayer before the window hides, the same as dismiss does.
        AudioPlayer.destroy();
        super.hide();
    }

    @Override
    public void dismiss() {
        AudioPlayer.destroy();
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }
}
