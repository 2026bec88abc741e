/*
 * Shows the signed-in user's account rows (avatar, login name, nickname, email, mobile, password
 * state) above an editable personal contact form, and saves that form. The account rows are drawn
 * from the cached userInfoRps, which comes from saved state, the launching intent or a broadcast;
 * updateHeadInfo redraws them and calls the mail and mobile updaters. getInfoData loads the
 * contact into contactDetail and passes it to fillData in the base class, which reaches the form
 * through the getters overridden here. Saving validates through checkData, adds the loaded
 * contact's id and posts the request. One receiver is registered in init and two in onResume, and
 * all three are released in onDestroy.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.base.DraderaApplication;
import com.dradera.mobile.CKtpybx.listener.BackPressListener;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.request.AddContactRqsV2;
import com.dradera.mobile.CKtpybx.response.ContactDetailRpsV2;
import com.dradera.mobile.CKtpybx.response.UserInfoRps;
import com.dradera.mobile.CKtpybx.widget.ClearableEditText;
import com.dradera.mobile.app.widget.LinearLayoutWithError;
import com.dradera.mobile.CKtpybx.widget.RoundImageView;
import com.dradera.mobile.CKtpybx.widget.TextViewWithStar;
import com.dradera.mobile.app.widget.WithEmailHintEditText;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.image.ImageLoaderHolder;
import com.dradera.mobile.core.utils.JsonUtils;
import com.dradera.mobile.core.utils.LogUtils;

public class ACT_MyAccountInfo extends ACT_ContactBase implements View.OnClickListener, BackPressListener {
    @ViewInject(id = R.id.llayout_account_info_mobile)
    LinearLayout llayout_account_info_mobile;
    @ViewInject(id = R.id.tv_account_info_mobile)
    TextView tv_account_info_mobile;
    @ViewInject(id = R.id.tv_account_info_username)
    TextView tv_account_info_username;
    @ViewInject(id = R.id.tv_account_info_nickname)
    TextView tv_account_info_nickname;
    @ViewInject(id = R.id.tv_account_info_email)
    TextView tv_account_info_email;
    @ViewInject(id = R.id.iv_modify_nickname)
    ImageView iv_modify_nickname;
    @ViewInject(id = R.id.llayout_account_info_login_psw)
    LinearLayout llayout_account_info_login_psw;
    @ViewInject(id = R.id.tv_account_info_login_psw)
    TextView tv_account_info_login_psw;
    @ViewInject(id = R.id.riv_touxiang)
    RoundImageView riv_touxiang;
    /**
     * Cached account info that every update method reads; the receivers below patch it in place,
     * and onSaveInstanceState keeps it across recreation.
     */
    UserInfoRps userInfoRps;
    @ViewInject(id = R.id.rl_touxiang)
    RelativeLayout rl_touxiang;
    /**
     * Handles the user-info update action with three optional extras: "intent_data" holds either
     * an avatar address string or a whole UserInfoRps, "intent_data2" holds a newly bound mobile,
     * and "bind_pwd_success" flags that a password was set. Each patch applies only once some user
     * info is cached.
     */
    BroadcastReceiver loginSuccessReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (TextUtils.equals("com.dradera.mobile.ACTION_UPDATE_USER_INFO", intent.getAction())) {
                String Avatar = intent.getStringExtra("intent_data");
                String bindMobile = intent.getStringExtra("intent_data2");
                // A whole user info replaces the cached one; an avatar's address patches it.
                if (intent.getSerializableExtra("intent_data") instanceof UserInfoRps) {
                    userInfoRps = (UserInfoRps) intent.getSerializableExtra("intent_data");
                }
                boolean isBindPsw = intent.getBooleanExtra("bind_pwd_success", false);
                if (null != userInfoRps && !TextUtils.isEmpty(Avatar)) {
                    userInfoRps.Avatar = Avatar;
                    ImageLoaderHolder.obtainInstance().showImage(riv_touxiang, userInfoRps.Avatar, R.drawable.leftbar_photo_head_normal2x, R.drawable.leftbar_photo_head_normal2x);
                }
                if (null != userInfoRps && !TextUtils.isEmpty(bindMobile)) {
                    // Binding a mobile also sets AuthMobile, so the mobile row shows the number
                    // and nickname editing in updateHeadInfo is allowed.
                    userInfoRps.Mobile = bindMobile;
                    userInfoRps.AuthMobile = true;
                    updateMobileBind();
                }

                if (null != userInfoRps && isBindPsw) {
                    // Any level above zero makes updatePswBind take its bound branch; for example
                    // 2 shows bind_PSW in black instead of the blue unbind_PSW prompt.
                    userInfoRps.PasswordSafeLevel = 2;
                    updatePswBind();
                }
                // Redraws every header row at the end, so the nickname and email rows also reflect
                // a whole replaced user info.
                if (null != userInfoRps) {
                    updateHeadInfo();
                }


            }
        }
    };
    BroadcastReceiver ModifyNickNameBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {


        }

    };
    /**
     * Redraws only the mobile row from the cached info; it does not change the cached number
     * itself.
     */
    BroadcastReceiver ChangeBindMobileSuccessReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateMobileBind();

        }
    };
    @ViewInject(id = R.id.et_name)
    ClearableEditText et_name;
    @ViewInject(id = R.id.rbtn_man)
    RadioButton rbtn_man;
    @ViewInject(id = R.id.rbtn_woman)
    RadioButton rbtn_woman;
    @ViewInject(id = R.id.tv_id_card_type)
    TextViewWithStar tv_id_card_type;
    @ViewInject(id = R.id.et_id_card_number)
    ClearableEditText et_id_card_number;
    @ViewInject(id = R.id.tv_birthday)
    TextView tv_birthday;
    @ViewInject(id = R.id.et_ename)
    ClearableEditText et_ename;
    @ViewInject(id = R.id.tv_address)
    TextView tv_address;
    @ViewInject(id = R.id.et_address_more)
    ClearableEditText et_address_more;
    @ViewInject(id = R.id.et_address_postcode)
    ClearableEditText et_address_postcode;

    @ViewInject(id = R.id.llwe_name)
    LinearLayoutWithError llwe_name;
    @ViewInject(id = R.id.llwe_sex)
    LinearLayoutWithError llwe_sex;
    @ViewInject(id = R.id.llwe_id_card)
    LinearLayoutWithError llwe_id_card;
    @ViewInject(id = R.id.llwe_birthday)
    LinearLayoutWithError llwe_birthday;
    @ViewInject(id = R.id.llwe_ename)
    LinearLayoutWithError llwe_ename;
    @ViewInject(id = R.id.llwe_address)
    LinearLayoutWithError llwe_address;
    @ViewInject(id = R.id.llwe_address_more)
    LinearLayoutWithError llwe_address_more;
    @ViewInject(id = R.id.llwe_address_postcode)
    LinearLayoutWithError llwe_address_postcode;
    @ViewInject(id = R.id.btn_save)
    Button btn_save;

    /**
     * Contact loaded by getInfoData; on save its id goes into the request, so the save targets
     * that same contact.
     */
    ContactDetailRpsV2 contactDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_account_info;
    }


    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);

        addLeftTextView(R.string.my_account_info, null);

        // Only falls back to the launching intent when onCreate has not already restored the info
        // from saved state.
        if (null == userInfoRps) {
            userInfoRps = (UserInfoRps) getIntent().getSerializableExtra("intent_data");
        }
        updateHeadInfo();

        updatePswBind();

        getInfoData();

        initListener();

        // Registered here through DraderaApplication and released in onDestroy; the local receivers
        // are handled separately in onResume and onDestroy.
        IntentFilter filter = new IntentFilter("com.dradera.mobile.ACTION_UPDATE_USER_INFO");
        DraderaApplication.registerReceiver(loginSuccessReceiver, filter);

    }

    /**
     * Shows progress before the request and closes it in onFinished, whatever the result; a
     * failure only shows the server message, and the form then stays empty.
     */
    private void getInfoData() {
        //获取联系人默认联系人
        ApiClient.getInstance(mContext).getMyContactDetail(new ResponseCallback() {
            @Override
            public void onPreExecute(String method) {
                toShowProgressMsg();
            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());
            }

            @Override
            public void onSuccess(ResponseBean response) {
                //缓存默认联系人
                contactDetail = JsonUtils.fromJson(response.getData(), ContactDetailRpsV2.class);
                // Hands the parsed contact to the base class to fill the form widgets returned by
                // the getters below.
                fillData(contactDetail);
            }

            @Override
            public void onAsyncParse(ResponseBean response) {

            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }
        });
    }

    /**
     * Posts the validated request to the save endpoint, reusing the same progress and failure
     * handling as getInfoData.
     */
    private void submitSave(AddContactRqsV2 request) {
        ApiClient.getInstance(mContext).postRequest(new ResponseCallback() {
            @Override
            public void onPreExecute(String method) {
                toShowProgressMsg();
            }

            @Override
            public void onFailed(ResponseBean response) {
                showToast(response.getMsg());
            }

            @Override
            public void onSuccess(ResponseBean response) {
                // Sends a local broadcast so that receivers of "action_contact_refresh" can reload
                // their contact data after the save.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("action_contact_refresh"));
                showToast(R.string.save_success);
            }

            @Override
            public void onAsyncParse(ResponseBean response) {

            }

            @Override
            public void onFinished(ResponseBean response) {
                toCloseProgressMsg();
            }
        }, request, "api/my/contact/saveMyself");
    }

    /**
     * Does nothing when no user info is cached; the avatar and save click listeners are only
     * attached once some info exists.
     */
    final void updateHeadInfo() {
        if (null != userInfoRps) {
            ImageLoaderHolder.obtainInstance().showImage(riv_touxiang, userInfoRps.Avatar, R.drawable.leftbar_photo_head_normal2x, R.drawable.leftbar_photo_head_normal2x);
            tv_account_info_username.setText(userInfoRps.LoginName);
            tv_account_info_nickname.setText(userInfoRps.Nickname);
            tv_account_info_nickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads AuthMobile at click time, so a mobile bound later through the
                    // broadcast unlocks nickname editing without rebinding this listener.
                    if (userInfoRps.AuthMobile) {
                        startActivity(ACT_ModifyAccountNickName.class, AnimType.RIGHT_IN);
                    } else {
                        showToast(R.string.modify_nickName_bindMobile_first);
                    }
                }
            });
            updateMailBind();
            updateMobileBind();
            rl_touxiang.setOnClickListener(this);
            btn_save.setOnClickListener(this);
        }
    }

    /**
     * Both branches attach the same listener; onClick then reads AuthMobile to choose between
     * changing and binding the mobile.
     */
    final void updateMobileBind() {
        if (userInfoRps.AuthMobile) {
            tv_account_info_mobile.setText(userInfoRps.Mobile);
            tv_account_info_mobile.setTextColor(getResources().getColor(R.color.font_gray_middle));
            llayout_account_info_mobile.setOnClickListener(this);
        } else {
            tv_account_info_mobile.setText(R.string.unimplement_mobile);
            tv_account_info_mobile.setTextColor(getResources().getColor(R.color.app_blue_new));
            llayout_account_info_mobile.setOnClickListener(this);
        }
    }

    /**
     * A PasswordSafeLevel of zero or below counts as no password; only that branch passes false
     * under "intent_data" to the password screen.
     */
    final void updatePswBind() {
        if (null != userInfoRps) {
            if (userInfoRps.PasswordSafeLevel <= 0) {
                tv_account_info_login_psw.setText(R.string.unbind_PSW);
                tv_account_info_login_psw.setTextColor(getResources().getColor(R.color.app_blue_new));
                tv_account_info_login_psw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        putExtra("intent_data", false);
                        startActivity(ACT_MyUpdatePwd.class, AnimType.RIGHT_IN);
                    }
                });

            } else {
                tv_account_info_login_psw.setText(R.string.bind_PSW);
                tv_account_info_login_psw.setTextColor(getResources().getColor(R.color.font_black));
                tv_account_info_login_psw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(ACT_MyUpdatePwd.class, AnimType.RIGHT_IN);
                    }
                });
            }
        }
    }

    /**
     * Releases the receiver registered in init through DraderaApplication and the two local
     * receivers registered in onResume.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != loginSuccessReceiver) {
            DraderaApplication.unregisterReceiver(loginSuccessReceiver);
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(ChangeBindMobileSuccessReceiver);
        if (null != ModifyNickNameBroadcastReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(ModifyNickNameBroadcastReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(ChangeBindMobileSuccessReceiver, new IntentFilter("action_change_bind_mobile_is_success"));
        LocalBroadcastManager.getInstance(this).registerReceiver(ModifyNickNameBroadcastReceiver, new IntentFilter("modify_nickname_success"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_touxiang://头像

                // Passes the current avatar address so the avatar screen can show it.
                putExtra("intent_data", userInfoRps.Avatar);//传递参数
                startActivity(ACT_MySettingTouXiang.class, AnimType.RIGHT_IN);
                break;
            case R.id.llayout_account_info_mobile:
                //手机号理
                if (null != userInfoRps) {
                    // The target screen receives the bind flag, the current number and the
                    // password level under these keys.
                    putExtra("intent_data", userInfoRps.AuthMobile);
                    putExtra("intent_data2", userInfoRps.Mobile);//传递参数
                    putExtra("account_psw_safelevel", userInfoRps.PasswordSafeLevel);
                }
                if (userInfoRps.AuthMobile) {
                    startActivity(ACT_ChangeBindMobile.class, AnimType.RIGHT_IN);
                } else {
                    startActivity(ACT_MyBindMobile.class, AnimType.RIGHT_IN);
                }
                break;
            case R.id.btn_save://保存
                // checkData comes from the base class; a null result stops the save, and no
                // request is posted.
                AddContactRqsV2 request = checkData();
                if (request != null) {
                    if (contactDetail != null) {
                        request.id = contactDetail.id;
                    }
                    submitSave(request);
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key the launching intent uses, so onCreate reads it back the same
        // way.
        outState.putSerializable("intent_data", userInfoRps);
        LogUtils.log(this, "onSaveInstanceState");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Restored before super.onCreate so the field is already set when init checks it for null.
        if (savedInstanceState != null) {
            userInfoRps = (UserInfoRps) savedInstanceState.getSerializable("intent_data");
            LogUtils.log(this, "onSaveInstanceState is not null");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.log(this, "onNewIntent");
    }

    @Override
    EditText getNameView() {
        return et_name;
    }

    @Override
    RadioButton getSexManView() {
        return rbtn_man;
    }

    @Override
    RadioButton getSexWomanView() {
        return rbtn_woman;
    }

    @Override
    TextView getIDCardTypeView() {
        return tv_id_card_type;
    }

    @Override
    EditText getIDCardNumView() {
        return et_id_card_number;
    }

    @Override
    TextView getBirthdayView() {
        return tv_birthday;
    }

    @Override
    EditText getENameView() {
        return et_ename;
    }

    /**
     * This screen has no mobile field, so the base class gets null here, as it does for the
     * relation and email views below.
     */
    @Override
    EditText getMobileView() {
        return null;
    }

    @Override
    TextView getAreaTextView() {
        return tv_address;
    }

    @Override
    EditText getAddressView() {
        return et_address_more;
    }

    /**
     * Maps each form widget to the container that shows its error; the ID card type and number
     * share llwe_id_card, and of the two sex buttons only rbtn_man is mapped.
     */
    @Override
    LinearLayoutWithError getErrorView(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.et_name:
                    return llwe_name;
                case R.id.tv_id_card_type:
                    return llwe_id_card;
                case R.id.et_id_card_number:
                    return llwe_id_card;
                case R.id.tv_birthday:
                    return llwe_birthday;
                case R.id.rbtn_man:
                    return llwe_sex;
                case R.id.et_ename:
                    return llwe_ename;
                case R.id.tv_address:
                    return llwe_address;
                case R.id.et_address_more:
                    return llwe_address_more;
                case R.id.et_address_postcode:
                    return llwe_address_postcode;
            }
        }
        return null;
    }

    /**
     * Lists the same nine widgets that getErrorView maps; a true result marks the widget as
     * required, and any other view returns false.
     */
    @Override
    boolean isNotNullWidget(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.et_name:
                case R.id.tv_id_card_type:
                case R.id.et_id_card_number:
                case R.id.tv_birthday:
                case R.id.rbtn_man:
                case R.id.et_ename:
                case R.id.tv_address:
                case R.id.et_address_more:
                case R.id.et_address_postcode:
                    return true;
            }
        }
        return false;
    }

    @Override
    EditText getPostcodeView() {
        return et_address_postcode;
    }

    @Override
    TextView getRelationView() {
        return null;
    }

    @Override
    WithEmailHintEditText getEmailView() {
        return null;
    }

    /**
     * Has three states: a verified email is shown and its click opens the change flow with that
     * address; an unverified email is shown through the email_no_bind HTML template; no email
     * shows no_bind in black.
     */
    public void updateMailBind() {
        if (userInfoRps.AuthEmail) {//已经验证
            //已绑定,并验证过
            tv_account_info_email.setText(userInfoRps.Email);
            tv_account_info_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    putExtra("Bind_Email", userInfoRps.Email);
                    startActivity(ACT_ChangeMailBox_Authentication_MailBox.class, AnimType.RIGHT_IN);
                }
            });

        } else {
            if (!TextUtils.isEmpty(userInfoRps.Email))//绑定
                tv_account_info_email.setText(Html.fromHtml(getString(R.string.email_no_bind, userInfoRps.Email)));
            else {
                tv_account_info_email.setText(getString(R.string.no_bind));
                tv_account_info_email.setTextColor(getResources().getColor(R.color.font_black));
            }
            tv_account_info_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tells the password verification screen whether an unverified address already
                    // exists, so it can tell a change of address from a first binding.
                    if (!TextUtils.isEmpty(userInfoRps.Email))//绑定
                        putExtra("user_has_mailbox", true);
                    else
                        putExtra("user_has_mailbox", false);

                    startActivity(ACT_ChangeBindMailBox_Authentication_PSW.class, AnimType.RIGHT_IN);
                }

            });
        }

    }
}
