/*
 * Paged list of featured topics fetched from ProductApi and shown through a CommonAdapter.
 * initView builds the adapter, starts the first refresh and wires item clicks. requestNetData
 * issues each request, and mNetListener passes parsed results to the paged base and ends the pull
 * state. Tapping a topic with a link opens it in ACT_WebView with the user's default id appended,
 * and records two click events. The two overrides at the end show and hide a placeholder when
 * there is no data.
 */
package com.dradera.mobile.CKtpybx.act;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.PagedListActivity;
import com.dradera.mobile.CKtpybx.net.ProductApi;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.ChoiceSubjectBean;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.app.widget.Custom_View;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.FileUtils;
import com.dradera.mobile.core.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ACT_Topic extends PagedListActivity<ChoiceSubjectBean> {

    /**
     * 当前显示的列表
     */

    public CommonAdapter<ChoiceSubjectBean> mAdapter = null;

    /**
     * Only onSuccess and onFinished act: a parsed list goes to notifyDataSetChanged with its size,
     * and onFinished ends the pull state after success and failure alike.
     */
    ResponseCallback mNetListener = new ResponseCallback() {

        @Override
        public void onAsyncParse(ResponseBean serverResult) {

        }

        @Override
        public void onPreExecute(String apiName) {

        }

        @Override
        public void onSuccess(ResponseBean result) {
            List<ChoiceSubjectBean> data = JsonUtils.fromJson(result.getData(),
                    new TypeToken<List<ChoiceSubjectBean>>() {
                    });

            // A null parse result leaves the list as it was.
            if (data != null) {
                notifyDataSetChanged(data, data.size());
            }
        }

        @Override
        public void onFailed(ResponseBean errorMsg) {

        }

        @Override
        public void onFinished(ResponseBean result) {
            setPullOver();
        }
    };

    /**
     * 获取布局文件id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.act_topic;
    }

    /**
     * 列表控件id
     */
    @Override
    public int getPullListViewId() {
        return android.R.id.list;
    }

    /**
     * 网络请求函数
     */
    @Override
    public void requestNetData() {
        ProductApi.getInstance(getApplicationContext()).requestChoiceSubjects(mNetListener);
    }

    @Override
    public void initView() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(getString(R.string.title_topic));

        // Binds each row's title, summary, image url and the visibility of its "new" badge.
        mAdapter = new CommonAdapter<ChoiceSubjectBean>(getApplicationContext(), R.layout.item_choice_subject) {

            @Override
            protected void convert(ViewHolder holder, ChoiceSubjectBean data) {
                holder.setText(R.id.tv_title, data.AdName);
                holder.setText(R.id.tv_summary, data.Description);
                holder.setVisible(R.id.tv_newest, data.IsNew);
                holder.setImageUrl(R.id.iv_image, data.ImgUrl);
            }
        };

        setAdapter(mAdapter);

        // Starts the first load once the adapter is attached.
        autoRefresh();


        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int index, long id) {

                // Items are read through the view's own adapter and type-checked, so entries that
                // are not ChoiceSubjectBean are ignored.
                Object data = adapterView.getAdapter().getItem(index);
                if (data instanceof ChoiceSubjectBean) {
                    ChoiceSubjectBean item = (ChoiceSubjectBean) data;

                    if (item.LinkUrl != null) {

                        String uri = item.LinkUrl;

                        // The separator depends on whether a query is already present: "page"
                        // becomes "page?" plus the encoded id, and "page?a=1" becomes "page?a=1&"
                        // plus it.
                        if (uri.contains("?")) {
                            uri += "&";
                        } else {
                            uri += "?";
                        }

                        uri += FileUtils.encodeParam(UserManager.getInstance(mContext).getDefaultId());

                        // The web view gets the topic's SpTitle. The events record its AdName and
                        // Id under SY_JXZT, sent to both DraderaClickEvent and mobClickEvent.
                        ACT_WebView.startHere(ACT_Topic.this, item.SpTitle, uri, true);

                        HashMap<String, String> ids = new HashMap<>();
                        ids.put("specialSubject", item.AdName);
                        ids.put("ID", "" + item.Id);

                        DraderaClickEvent("SY_JXZT", ids);

                        mobClickEvent("SY_JXZT", ids);
                    }
                }
            }
        });
    }

    @ViewInject(id = R.id.layout_no_data)
    Custom_View layout_no_data;

    @Override
    public void hideNoDataView() {
        layout_no_data.setVisibility(View.GONE);
        layout_no_data.setImageVisible(false);
        layout_no_data.setTextViewVisible(false);
        layout_no_data.setButtonVisible(false);
    }

    @Override
    public void showNoDataView() {
        // Shows the image and text but keeps the button hidden; hideNoDataView turns all three
        // parts off again.
        layout_no_data.setVisibility(View.VISIBLE);
        layout_no_data.setImageVisible(true);
        layout_no_data.setTextViewVisible(true);
        layout_no_data.setButtonVisible(false);

        layout_no_data.setImageResource(R.drawable.prompt_img_aberrant_normal_no_prodetail2x);

        layout_no_data.setTextViewText(R.string.no_data_product);
    }
}
