/*
 * Shows the signed-in user's contacts as a paged list loaded from the server, and lets the user
 * open, pick or delete a contact. initView reads whether the screen was opened to select a
 * contact. In that mode, tapping a row returns the fetched detail as the result. Otherwise tapping
 * opens a detail screen, and an add action is offered. onResume builds the adapter, registers a
 * local refresh receiver and loads data only when the inherited isPass and isInitData flags are
 * both true. Long-press leads through two dialogs to a delete call that removes the row and lowers
 * the shown count. onDestroy unregisters the receiver and, after any successful delete, sends a
 * broadcast.
 */
package com.dradera.mobile.CKtpybx.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.PagedListActivity;
import com.dradera.mobile.CKtpybx.listener.BackPressListener;
import com.dradera.mobile.app.dialog.ButtonPosition;
import com.dradera.mobile.app.dialog.DialogButtonClickListener;
import com.dradera.mobile.app.dialog.DialogClickListener;
import com.dradera.mobile.app.dialog.HzBaseDialog;
import com.dradera.mobile.app.dialog.SimpleDialog;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.request.CommonListRqs;
import com.dradera.mobile.CKtpybx.request.PageInfo;
import com.dradera.mobile.CKtpybx.response.ContactDetailRpsV2;
import com.dradera.mobile.CKtpybx.response.Pagination;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.app.widget.ClickCallbackListener;
import com.dradera.mobile.app.widget.Custom_View;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;
import com.dradera.mobile.core.utils.JsonUtils;
import com.dradera.mobile.core.utils.LogUtils;

public class ACT_MyContacts extends PagedListActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, BackPressListener, ClickCallbackListener {
    /**
     * Container of the list content; showNoDataView hides it and hideNoDataView shows it again.
     */
    @ViewInject(id = R.id.ll)
    LinearLayout ll;
    @ViewInject(id = R.id.tv_title)
    TextView tv_title;
    /**
     * Placeholder shown by showNoDataView with its button hidden; this activity is its click
     * listener, but onClickButtonCallBack does nothing.
     */
    @ViewInject(id = R.id.myContact_view)
    Custom_View Contact_view_nodata;
    /**
     * Row count captured on each long-press and decremented by delContact to update the title,
     * e.g. 5 rows and one delete shows 4, while reaching 0 switches to the no-data view.
     */
    int count;
    /**
     * 刷新数据
     */
    public static final int REFRESH_DATA = 2;
    CommonAdapter<ContactDetailRpsV2> mAdapter;

    /*********刷新页面数据广播接收器**********/
    BroadcastReceiver refreshDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.debug(this, "联系人列表，刷新界面数据");
            autoRefresh();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.act_my_contacts;
    }

    @Override
    public void initView() {
        // The boolean "intent_data" extra turns on select mode; without the extra it defaults to
        // false.
        isSelectContact = getIntent().getBooleanExtra("intent_data", false);
        showBackBtn(AnimType.RIGHT_OUT);
        if (isSelectContact) {
            addLeftTextView(R.string.select_contact, null);
        } else {
            addLeftTextView(R.string.contact, null);
            addRightTextView(R.string.add, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isInitData before leaving makes the next onResume, when isPass also
                    // holds, rebuild the adapter and reload the list on return.
                    isInitData = true;
                    putExtra("add_person", "add_person");
                    startActivity(ACT_MyContactsA.class, AnimType.RIGHT_IN);
                    mobClickEvent("WD_CYLXR_TJ");
                    DraderaClickEvent("WD_CYLXR_TJ");
                }
            });
        }
        Contact_view_nodata.setCurrentListener(this);
    }

    boolean isSelectContact = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags must be true; clearing isInitData first stops later resumes from repeating
        // this setup until the add button sets it again.
        if (isPass && isInitData) {
            isInitData = false;
            mAdapter = new CommonAdapter<ContactDetailRpsV2>(this, R.layout.adatper_item_contact) {
                @Override
                protected void convert(ViewHolder holder, ContactDetailRpsV2 item) {
                    // The item_name string is formatted with name and relationship text and passed
                    // through Html.fromHtml, so the resource may carry markup.
                    holder.setText(R.id.tv_content, Html.fromHtml(getString(R.string.item_name, item.cName, item.relationshipText)));
                }
            };
            setAdapter(mAdapter);
            setOnItemClickListener(this);
            getListView().setDivider(new ColorDrawable(getResources().getColor(android.R.color.transparent)));//去除分割线
            getListView().setDividerHeight(0);//去除分割线
            getListView().setSelector(new ColorDrawable(getResources().getColor(android.R.color.transparent)));//去除点击上下项显示背景
            getListView().setOnItemLongClickListener(this);
            /**注册联系人详情更改页面监听*/
            LocalBroadcastManager.getInstance(this).registerReceiver(refreshDataReceiver, new IntentFilter("action_contact_refresh"));
            autoRefresh();
        }
    }

    @Override
    public int getPullListViewId() {
        return R.id.pulllist;
    }

    @Override
    public void requestNetData() {
        // Page size is fixed at 100 before every request, overriding whatever mRows held.
        mRows = 100;
        CommonListRqs rqs = new CommonListRqs(mContext);
        PageInfo info = new PageInfo();
        info.pageSize = mRows;
        info.pageIndex = mCurrentPage;
        // Despite its name this holds the signed-in user's id, which is sent as rqs.userId.
        int contactId = UserManager.getInstance(mContext).getUserId();
        rqs.userId = contactId;
        rqs.page = info;
        ApiClient.getInstance(mContext).getContactList(new ResponseCallback() {
            @Override
            public void onPreExecute(String showText) {

            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                Pagination<ContactDetailRpsV2> pagination = JsonUtils.fromJson(responseBean.getData(), new TypeToken<Pagination<ContactDetailRpsV2>>() {
                });
                // A null parse result shows the empty view and skips the count, list and title
                // updates.
                if (pagination == null) {
                    showNoDataView();
                    return;
                }
                // A total of 0 or less makes setContactCount show the no-data view, but the list
                // is still updated with the returned rows.
                setContactCount(pagination.getTotal());
                notifyDataSetChanged(pagination.getData(), pagination.getTotal());
                // The title is revealed after a successful load if it was GONE.
                if (tv_title.getVisibility() == View.GONE) {
                    tv_title.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                // Failures are handed to the base class's pull handling; no empty view is shown
                // here.
                setPullFailed(responseBean);
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                // Ends the pull-to-refresh state.
                setPullOver();
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {

            }
        }, rqs);
    }

    @Override
    protected void refresh() {
        // After the base refresh, autoRefresh triggers the load again.
        super.refresh();
        autoRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Fetches the full contact from the server by id rather than using the list row, and acts
        // on that result.
        getContactDetail(mAdapter.getItem(position).id);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Snapshot of the current row count, used later by delContact to compute the new total.
        count = mAdapter.getCount();
        final ContactDetailRpsV2 item = mAdapter.getItem(position);
        // The first dialog shows the contact's name and relationship with a delete button in app
        // yellow; pressing it opens the confirmation dialog.
        SimpleDialog.createWithColor(
                ACT_MyContacts.this,
                Html.fromHtml(getString(R.string.dialog_del_contact_text, item.cName, item.relationshipText)),
                getString(R.string.delete), R.color.app_yellow_new, new DialogClickListener() {
                    @Override
                    public void onClick(HzBaseDialog baseDialog) {
                        baseDialog.dismiss();
                        showDeleteDialog(item);
                    }
                }
        ).show();
        // Returning true consumes the long-press so a normal item click is not also delivered.
        return true;
    }

    /**
     * 获取联系人详情接口调用
     *
     * @param contactId
     */
    private void getContactDetail(int contactId) {
        // The user's account id is sent together with the contact id.
        int mAccountId = UserManager.getInstance(mContext).getUserId();
        ApiClient.getInstance(mContext).getContactDetail(new ResponseCallback() {

            @Override
            public void onPreExecute(String showText) {
                // Shows a progress dialog for the duration of the request; onFinished closes it.
                toShowProgressMsg(); //添加dialog的展示
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {//业务逻辑成功时调用此方法返回onSuccess(ResponseBean response)，
                // 接受responseBean的对象
                ContactDetailRpsV2 model = JsonUtils.fromJson(responseBean.getData(), ContactDetailRpsV2.class);
                if (model != null) {
                    // In select mode the detail goes back to the caller as RESULT_OK under
                    // "intent_data" and the screen closes; otherwise it is passed on to the detail
                    // screen.
                    if (isSelectContact) {
                        Intent intent = new Intent();
                        intent.putExtra("intent_data", model);
                        setResult(RESULT_OK, intent);
                        finish(AnimType.RIGHT_OUT);
                    } else {
                        putExtra("intent_data", model);
                        startActivity(ACT_MyContactsDetail.class, AnimType.RIGHT_IN);
                    }
                } else {
                    // A null parse result shows the empty view instead of navigating.
                    showNoDataView();
                }
            }

            @Override
            public void onFailed(ResponseBean responseBean) {//业务逻辑失败时调用此方法，返回onFailed(ResponseBean response)，
                // 接受responseBean的对象
                showToast(responseBean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean response) {//业务逻辑完成时调用此方法
                toCloseProgressMsg();// 添加dialog 的关闭
            }

            @Override
            public void onAsyncParse(ResponseBean response) {

            }
        }, contactId, mAccountId);
    }

    /**
     * 设置联系人人数
     *
     * @param count
     */
    final void setContactCount(int count) {
        // Positive counts are formatted into the title through contact_title_text; zero or less
        // shows the no-data view, e.g. after the last contact is deleted.
        if (count > 0) {
            tv_title.setText(Html.fromHtml(getString(R.string.contact_title_text, count)));
        } else {
            showNoDataView();
        }
    }

    /**
     * 是否已经删除联系人
     */
    boolean isDeleteContact;

    /**
     * 显示删除提示框
     *
     * @param model
     */
    final void showDeleteDialog(final ContactDetailRpsV2 model) {
        SimpleDialog.createWithSubtitleButton(
                ACT_MyContacts.this,
                getString(R.string.del_contact_text),
                getString(R.string.dialog_del_contact_confirm_text),
                getString(R.string.cancel2),
                getString(R.string.confirm),
                new DialogButtonClickListener() {
                    @Override
                    public void onClick(HzBaseDialog baseDialog, ButtonPosition position) {
                        baseDialog.dismiss();
                        // Only the right (confirm) button deletes; the left one just closes the
                        // dialog.
                        if (position == ButtonPosition.RIGHT) {
                            delContact(model);
                        }
                    }
                }

        ).setContentGravity(Gravity.LEFT).show();

    }

    /**
     * 删除联系人
     */
    final void delContact(final ContactDetailRpsV2 model) {
        int userId = UserManager.getInstance(mContext).getUserId();
        ApiClient.getInstance(mContext).deleteContact(new ResponseCallback() {

            @Override
            public void onPreExecute(String showText) {
                toShowProgressMsg(); //添加dialog的展示
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {//业务逻辑成功时调用此方法返回onSuccess(ResponseBean response)，
                // 接受responseBean的对象
                isDeleteContact = true;
                // Removes the row locally instead of reloading the list.
                mAdapter.remove(model);
                // Pre-decrement passes the new total, e.g. 3 becomes 2 before the title is
                // rebuilt.
                setContactCount(--count);
                showToast(responseBean.getMsg());
            }

            @Override
            public void onFailed(ResponseBean responseBean) {//业务逻辑失败时调用此方法，返回onFailed(ResponseBean response)，
                // 接受responseBean的对象
                showToast(responseBean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean response) {//业务逻辑完成时调用此方法
                toCloseProgressMsg();// 添加dialog 的关闭
            }

            @Override
            public void onAsyncParse(ResponseBean response) {

            }
        }, model.id, userId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshDataReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshDataReceiver);
        }
        // Any successful delete causes "action_login_is_success" to be broadcast, letting other
        // screens listening for that action react.
        if (isDeleteContact) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(
                    new Intent("action_login_is_success"));
        }
    }

    @Override
    public void showNoDataView() {
        // Hides the list container and shows the placeholder with image and text but no button.
        ll.setVisibility(View.GONE);
        Contact_view_nodata.setVisibility(View.VISIBLE);
        Contact_view_nodata.setImageVisible(true);
        Contact_view_nodata.setTextViewVisible(true);
        Contact_view_nodata.setButtonVisible(false);
        Contact_view_nodata.setImageResource(R.drawable.prompt_img_aberrant_normal_contact2x);
        Contact_view_nodata.setTextViewText(R.string.text_contact);

    }

    @Override
    public void hideNoDataView() {
        ll.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the placeholder's layout space, unlike the GONE used on the list
        // container.
        Contact_view_nodata.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClickButtonCallBack() {

    }
}
