/*
 * Shows how long a counselor has served the user, plus a dated timeline of service records. init
 * reads the counselor's name, number, service days and chat link from the launching intent and
 * writes the day count into separate digit views. It then attaches an empty adapter and requests
 * the records for that counselor number. Type 1 rows open ACT_CounselorChat, and type 2 rows open
 * a web page built from the record's Remark. Each row compares its formatted date with the rows
 * before and after it to choose its connector line and to decide whether its date label shows.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.CounselorServiceBean;
import com.dradera.mobile.CKtpybx.utils.DateUtils;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtils;

import java.util.List;

public class ACT_CounselorServiceRecord extends BaseActivity {

    /**
     * All three come from the launching intent in initData; chatUrl is only forwarded to the chat
     * screen.
     */
    String counselorName, counselorNo, chatUrl;
    int serviceDays;
    /**
     * Created in initData before the request is sent, so onSuccess can fill it; convert also reads
     * neighboring rows through it.
     */
    CommonAdapter mAdapter = null;

    @ViewInject(R.id.ll_record_detail)
    ListView ll_record_detail;

    @ViewInject(R.id.service_days_text)
    TextView service_days_text;

    @ViewInject(R.id.tv_service_day_bai)
    TextView tv_service_day_bai;

    @ViewInject(R.id.tv_service_day_shi)
    TextView tv_service_day_shi;

    @ViewInject(R.id.tv_service_day_ge)
    TextView tv_service_day_ge;

    @ViewInject(R.id.tv_service_day_qian)
    TextView tv_service_day_qian;

    @Override
    protected int getLayoutId() {
        return R.layout.act_service_record;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(getString(R.string.counselor_service_record), null);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        counselorName = intent.getStringExtra("counselor_name");
        counselorNo = intent.getStringExtra("counselor_NO");
        // Falls back to 0 when the extra is absent.
        serviceDays = intent.getIntExtra("serviceDays", 0);
        chatUrl = intent.getStringExtra("chatUrl");

        service_days_text.setText("今天是" + counselorName + "为您服务的");

        // Splits the count into ones, tens and hundreds views: 7 sets ge to 7, and 42 sets shi 4
        // and ge 2. Counts outside 0 to 999 set none of the digit views.
        if (serviceDays >= 0 && serviceDays <= 9) {
            tv_service_day_ge.setText(serviceDays + "");
        }
        if (serviceDays >= 10 && serviceDays <= 99) {
            int ge = serviceDays % 10;
            tv_service_day_ge.setText(ge + "");
            int shi = (serviceDays - ge) / 10;
            tv_service_day_shi.setText(shi + "");
        }
        if (serviceDays >= 100 && serviceDays <= 999) {
            // For 365: 365 % 100 % 10 = 5, (65 - 5) / 10 = 6, and 365 / 100 = 3.
            int ge = serviceDays % 100 % 10;
            int shi = (serviceDays % 100 - ge) / 10;
            int bai = serviceDays / 100;
            tv_service_day_ge.setText(ge + "");
            tv_service_day_shi.setText(shi + "");
            tv_service_day_bai.setText(bai + "");
        }

        mAdapter = new CommonAdapter<CounselorServiceBean.ServiceRecordBean>(mContext, R.layout.item_service_record) {

            @Override
            protected void convert(ViewHolder holder, final CounselorServiceBean.ServiceRecordBean bean) {
                String createDate = DateUtils.formatDate(bean.ServiceDate);
                holder.setText(R.id.service_record_date, createDate);
                // Type 1 rows offer a chat and pass the counselor name and chat link to the chat
                // screen.
                if (bean.ServiceType == 1) {
                    holder.setText(R.id.service_record_text, counselorName + getString(R.string.my_counselor));
                    holder.setText(R.id.service_record_btn_text, getString(R.string.chat_now));
                    holder.setImageResource(R.id.service_record_icon, R.drawable.consultant_icon_talk_normal1);
                    holder.setOnClickListener(R.id.service_record_btn, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            putExtra("counselor_name", counselorName);
                            putExtra("chatUrl", chatUrl);
                            startActivity(ACT_CounselorChat.class);
                        }
                    });
                }

                // Type 2 rows open a web view titled with the recommendation string and given the
                // record's Remark.
                if (bean.ServiceType == 2) {
                    holder.setText(R.id.service_record_text, counselorName + getString(R.string.insure_recommendation));
                    holder.setText(R.id.service_record_btn_text, getString(R.string.click));
                    holder.setImageResource(R.id.service_record_icon, R.drawable.consultant_icon_see_normal);
                    holder.setOnClickListener(R.id.service_record_btn, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ACT_WebView.startHere(ACT_CounselorServiceRecord.this, getString(R.string.guarantee_recommend), bean.Remark, true);
                        }
                    });
                }
                String beforeDateStr = null;
                // The previous row's date; if the lookup throws, the string stays null and the row
                // counts as the start of a new date.
                try {
                    CounselorServiceBean.ServiceRecordBean beforeBean = (CounselorServiceBean.ServiceRecordBean) mAdapter.getItem(holder.getPosition() - 1);
                    beforeDateStr = DateUtils.formatDate(beforeBean.ServiceDate);
                } catch (Exception e) {
                }

                // A row that shares its date with the row before gets the ordinary connector, and
                // the first row of each date gets the main one. For dates A, A, B the lines are
                // main, common, main.
                if (!TextUtils.isEmpty(beforeDateStr) && beforeDateStr.equals(createDate)) {
                    holder.setVisible(R.id.view_line_main, false);
                    holder.setVisible(R.id.view_line_common, true);
                } else {
                    holder.setVisible(R.id.view_line_main, true);
                    holder.setVisible(R.id.view_line_common, false);
                }
                String nextDateStr = null;
                try {
                    CounselorServiceBean.ServiceRecordBean nextBean = (CounselorServiceBean.ServiceRecordBean) mAdapter.getItem(holder.getPosition() + 1);
                    nextDateStr = DateUtils.formatDate(nextBean.ServiceDate);
                } catch (Exception e) {
                }


                // The date label shows on the last row of each same-date run: for A, A, B the
                // first row hides it and the other two show it. A null nextDateStr never matches,
                // so a row with no readable next row shows its date.
                if (!createDate.equals(nextDateStr)) {
                    holder.setVisible(R.id.service_record_date, true);
                } else {
                    holder.setVisible(R.id.service_record_date, false);
                }

            }
        };
        ll_record_detail.setAdapter(mAdapter);

        requestNetData();
    }

    private void requestNetData() {

        // Records are requested for the counselor number taken from the intent.
        ApiClient.getInstance(this).getServiceRecords(new ResponseCallback() {
            @Override
            public void onSuccess(ResponseBean rb) {
                // Parses the data array into record beans and replaces the adapter's contents with
                // them.
                List<CounselorServiceBean.ServiceRecordBean> serviceRecordBean = JsonUtils.fromJson(rb.getData(), new TypeToken<List<CounselorServiceBean.ServiceRecordBean>>() {
                });
                mAdapter.set(serviceRecordBean);
            }

            @Override
            public void onPreExecute(String url) {

            }

            // A failed request leaves the list as it was and shows no message.
            @Override
            public void onFailed(ResponseBean rb) {

            }

            @Override
            public void onFinished(ResponseBean rb) {

            }

            @Override
            public void onAsyncParse(ResponseBean rb) {

            }
        }, counselorNo);
    }

}
