/*
 * Lists frequently asked questions from a list of Option passed under the "intent_data" extra.
 * Each row shows an entry's Key as the title and its Value as the content.
 */
package com.dradera.mobile.CKtpybx.act;

import android.widget.ListView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.response.projectDetail.Option;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 常见问题
 */

public class ACT_ProjectFAQ extends BaseActivity {
    @ViewInject(id = R.id.list_view)
    ListView list_view;

    @Override
    protected int getLayoutId() {
        return R.layout.act_project_faq;
    }

    @Override
    public void init() {
        showBackBtn(AnimType.RIGHT_OUT);
        addLeftTextView(R.string.pro_detail_faq, null);

        // This is an unchecked cast of the serializable extra.
        ArrayList<Option> optionList = (ArrayList<Option>) getIntent()
                .getSerializableExtra("intent_data");

        // Without the extra, no adapter is set and the list stays empty.
        if (optionList == null) return;
        CommonAdapter<Option> adapter = new CommonAdapter<Option>(mContext, R.layout
                .item_project_faq, optionList) {

            @Override
            protected void convert(ViewHolder holder, Option item) {
                holder.setText(R.id.tv_title, item.Key);
                holder.setText(R.id.tv_content, item.Value);
            }
        };
        list_view.setAdapter(adapter);

    }
}
