/*
 * Reads a PlanDto from the fragment arguments and shows up to four entry rows (guide, privilege,
 * questions, examples), each only when the plan has content for it. Tapping a row opens a bottom
 * popup that either lists settlements, benefits or FAQs through a CommonAdapter, or renders the
 * notice or caseDesc HTML in a WebView. initTitle must run first: it fills the content fields that
 * initView and the popup read, and initView attaches the click listeners. While a popup is open
 * the activity window is dimmed to alpha 0.3, and the dismiss listener restores alpha 1.
 */
package com.dradera.mobile.CKtpybx.fmt;

import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.app.base.BaseTitleFragment;
import com.dradera.mobile.CKtpybx.bean.detail.Benefit;
import com.dradera.mobile.CKtpybx.bean.detail.Faqs;
import com.dradera.mobile.CKtpybx.bean.detail.PlanDto;
import com.dradera.mobile.CKtpybx.bean.detail.Settlement;
import com.dradera.mobile.CKtpybx.widget.AbsListView;
import com.dradera.mobile.core.adapter.CommonAdapter;
import com.dradera.mobile.core.adapter.ViewHolder;
import com.dradera.mobile.core.annotation.ViewInject;

import java.util.ArrayList;

public class FMT_MoreEntrance extends BaseTitleFragment implements
        View.OnClickListener {
    @ViewInject(id = R.id.ll_more_entrance)
    LinearLayout ll_more_entrance;
    @ViewInject(id = R.id.ll_pro_detail_guide)
    LinearLayout ll_pro_detail_guide;
    @ViewInject(id = R.id.ll_pro_detail_privilege)
    LinearLayout ll_pro_detail_privilege;
    @ViewInject(id = R.id.ll_pro_detail_questions)
    LinearLayout ll_pro_detail_questions;
    @ViewInject(id = R.id.ll_pro_detail_examples)
    LinearLayout ll_pro_detail_examples;

    /**
     * Assigned in initTitle from the "mPlanData" argument; the list and text fields below are
     * copied out of it.
     */
    PlanDto mPlanDto;
    @ViewInject(id = R.id.line_1)
    View line_1;
    @ViewInject(id = R.id.line_2)
    View line_2;
    @ViewInject(id = R.id.line_3)
    View line_3;
    LinearLayout ll_webview;

    /**
     * Holds the most recently shown popup; the close button dismisses whatever this field
     * references at the moment it is tapped.
     */
    PopupWindow mPopWindow;
    /**
     * 手势、背景
     */
    private class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 1f;
            getActivity().getWindow().setAttributes(lp);
        }
    }

    /********************************************************
     * PopupWindow
     ********************************************************/

    public void initPopupWindow(View parent, View view) {
        // Uses the raw display height, so the popup height is a share of the whole screen rather
        // than of this fragment's area.
        WindowManager wm = (WindowManager) getContext().getSystemService(getContext().WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        // Multiplying before dividing keeps integer precision: a 1920 px display gives 1440, and
        // 1921 gives 5763 / 4 = 1440. The final true makes the popup focusable.
        mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height * 3 / 4, true);
        // Dims the activity behind the popup; the dismiss listener registered below resets alpha
        // to 1.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.3f;
        getActivity().getWindow().setAttributes(lp);
        mPopWindow.setOnDismissListener(new poponDismissListener());
        mPopWindow.setFocusable(true);
        mPopWindow.setTouchable(true);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_translucence)));
        mPopWindow.setAnimationStyle(R.style.popwin_anim_style_bottom_in_out);
        // parent is the tapped row and supplies the window to attach to; Gravity.BOTTOM with zero
        // offsets pins the popup to the bottom edge.
        mPopWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_more_entrance;
    }
    /**
     * 服务标准，理赔流程，用户权益
     */
    ArrayList<Faqs> mFaqs = new ArrayList<>();
    ArrayList<Settlement> mSettlements = new ArrayList<>();
    ArrayList<Benefit> mBenefits = new ArrayList<>();
    String caseDesc;
    String notice;

    @Override
    public void initTitle() {
        // Everything initView and showBottomPopupWindow display comes from these five fields, so
        // they must be set before initView runs.
        mPlanDto = (PlanDto) getArguments().getSerializable("mPlanData");
        mFaqs = mPlanDto.faqsList;
        mSettlements = mPlanDto.flowsheetList;
        mBenefits = mPlanDto.benefitList;
        caseDesc = mPlanDto.caseDesc;
        notice = mPlanDto.notice;
        initView();// 初始化views
    }

    public void initView() {
        // The whole entry container is hidden only when all three lists are empty and both notice
        // and caseDesc are empty. Example: empty lists with a non-empty notice still show the
        // container, with only the guide row visible.
        if (mSettlements.size() == 0 && mBenefits.size() == 0 && mFaqs.size() == 0 && (TextUtils.isEmpty(caseDesc) || TextUtils.equals(caseDesc, "")) && (TextUtils.isEmpty(notice) || TextUtils.equals(notice, ""))) {
            ll_more_entrance.setVisibility(View.GONE);
        } else {
            ll_more_entrance.setVisibility(View.VISIBLE);
            // && binds tighter than ||, so the guide row shows when there are settlements or when
            // a notice exists; the guide popup displays both.
            if (mSettlements != null && mSettlements.size() > 0 || !TextUtils.isEmpty(notice)) {
                ll_pro_detail_guide.setVisibility(View.VISIBLE);
            } else {
                ll_pro_detail_guide.setVisibility(View.GONE);
            }
            if (mBenefits != null && mBenefits.size() > 0) {
                ll_pro_detail_privilege.setVisibility(View.VISIBLE);
            } else {
                ll_pro_detail_privilege.setVisibility(View.GONE);
            }
            if (mFaqs != null && mFaqs.size() > 0) {
                ll_pro_detail_questions.setVisibility(View.VISIBLE);
            } else {
                ll_pro_detail_questions.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(caseDesc)) {
                ll_pro_detail_examples.setVisibility(View.VISIBLE);
            } else {
                ll_pro_detail_examples.setVisibility(View.GONE);
            }

            // Must run after the four visibilities above are set, because it derives the divider
            // lines from them.
            showDividerLines();

            // Listeners are attached only in this branch; when the container is hidden, no row can
            // open a popup.
            ll_pro_detail_privilege.setOnClickListener(this);
            ll_pro_detail_guide.setOnClickListener(this);
            ll_pro_detail_examples.setOnClickListener(this);
            ll_pro_detail_questions.setOnClickListener(this);
        }
    }

    @Override
    public boolean isCopyParentTitle() {
        return false;
    }

    TextView tv_ss_title;
    CommonAdapter<Faqs> mAdapter_Faqs;
    CommonAdapter<Settlement> mAdapter_Settlement;
    CommonAdapter<Benefit> mAdapter_Benefit;
    AbsListView AbslistView_item;
    @Override
    public void onClick(View view) {
        // The title string chosen here also selects the content, since showBottomPopupWindow
        // compares its title argument against these same string resources.
        switch (view.getId()) {
            case R.id.ll_pro_detail_privilege:
                showBottomPopupWindow(view, getString(R.string.pro_detail_user_privilege));
                break;
            case R.id.ll_pro_detail_guide:
                showBottomPopupWindow(view, getString(R.string.pro_detail_guide));
                break;
            case R.id.ll_pro_detail_examples:
                showBottomPopupWindow(view, getString(R.string.pro_detail_examples));
                break;
            case R.id.ll_pro_detail_questions:
                showBottomPopupWindow(view, getString(R.string.pro_detail_questions));
                break;
            default:
                break;

        }
    }
    WebView webView_mutiText;

    /**
     * Inflates a fresh popup view on every call, so the view fields assigned here always point
     * into the latest popup.
     */
    public void showBottomPopupWindow(View parent, String title) {
        View view = View.inflate(mContext, R.layout.layout_popup_window, null);
        tv_ss_title = (TextView) view.findViewById(R.id.tv_ss_title);
        tv_ss_title.setText(title);
        AbslistView_item = (AbsListView) view.findViewById(R.id.AbslistView_item);
        ll_webview = (LinearLayout) view.findViewById(R.id.ll_webview);
        webView_mutiText = (WebView) view.findViewById(R.id.webView_mutiText);
        // 关闭popupWindow
        view.findViewById(R.id.iv_ss_close).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // mPopWindow is assigned by initPopupWindow at the end of this method,
                        // before the user can tap close.
                        mPopWindow.dismiss();
                    }
                });
        // Compared against the same resource strings used in onClick, so a title change in the
        // resources keeps both sides matching.
        if (TextUtils.equals(title, getString(R.string.pro_detail_guide))) {
            // The adapter is rebuilt only for a non-empty list; otherwise the field keeps its
            // previous value, null on first use, and that is what setAdapter receives.
            if (mSettlements != null && mSettlements.size() > 0) {
                mAdapter_Settlement = new CommonAdapter<Settlement>(mContext, R.layout.item_more_entrance_dialog, mSettlements) {
                    @Override
                    protected void convert(ViewHolder holder, Settlement item) {
                        TextView title = (TextView) holder.getView(R.id.tv_item_title);
                        // LinkMovementMethod makes links in the HTML parsed by Html.fromHtml
                        // clickable inside the list item.
                        title.setMovementMethod(LinkMovementMethod.getInstance());
                        title.setText(Html.fromHtml(item.title));

                        TextView content = (TextView) holder.getView(R.id.tv_item_content);
                        content.setMovementMethod(LinkMovementMethod.getInstance());
                        content.setText(Html.fromHtml(item.describe));

                        // A non-empty icon URL is loaded remotely with lipei_nor as its fallback
                        // drawables; without a URL the local lipei_nor image is set directly.
                        if (!TextUtils.isEmpty(item.icon)) {
                            holder.setImageUrl(R.id.iv_item_icon, item.icon, R.drawable.lipei_nor, R.drawable.lipei_nor);
                        } else {
                            holder.setImageResource(R.id.iv_item_icon, R.drawable.lipei_nor);
                        }

                    }
                };
            }
            AbslistView_item.setVisibility(View.VISIBLE);
            AbslistView_item.setAdapter(mAdapter_Settlement);

            // In the guide popup the notice is shown under the settlement list, and its WebView
            // section is hidden when there is no notice.
            if (TextUtils.isEmpty(notice)) {
                ll_webview.setVisibility(View.GONE);
            } else {
                ll_webview.setVisibility(View.VISIBLE);
                // The charset sits in the MIME type string, and the separate encoding argument is
                // null.
                webView_mutiText.loadData(notice, "text/html; charset=UTF-8", null); //网页文本显示
                WebSettings settings = webView_mutiText.getSettings();
                // Smaller text is applied only to the notice; the examples branch loads caseDesc
                // without changing the text size.
                settings.setTextSize(WebSettings.TextSize.SMALLER);
            }

        }
        // Examples use only the WebView: the list is hidden and caseDesc is rendered as HTML.
        if (TextUtils.equals(title, getString(R.string.pro_detail_examples))) {
            ll_webview.setVisibility(View.VISIBLE);
            AbslistView_item.setVisibility(View.GONE);
            webView_mutiText.loadData(caseDesc, "text/html; charset=UTF-8", null); //网页文本显示
        }
        if (TextUtils.equals(title, getString(R.string.pro_detail_user_privilege))) {
            if (mBenefits != null && mBenefits.size() > 0) {
                mAdapter_Benefit = new CommonAdapter<Benefit>(mContext, R.layout.item_more_entrance_dialog, mBenefits) {
                    @Override
                    protected void convert(ViewHolder holder, Benefit item) {
                        TextView title = (TextView) holder.getView(R.id.tv_item_title);
                        title.setMovementMethod(LinkMovementMethod.getInstance());
                        title.setText(Html.fromHtml(item.title));

                        TextView content = (TextView) holder.getView(R.id.tv_item_content);
                        content.setMovementMethod(LinkMovementMethod.getInstance());
                        content.setText(Html.fromHtml(item.describe));


                        // Benefits have no per-item icon field, so every row gets the same
                        // quanli_nor image.
                        holder.setImageResource(R.id.iv_item_icon, R.drawable.quanli_nor);
                    }
                };
            }
            ll_webview.setVisibility(View.GONE);
            AbslistView_item.setVisibility(View.VISIBLE);
            AbslistView_item.setAdapter(mAdapter_Benefit);
        }
        if (TextUtils.equals(title, getString(R.string.pro_detail_questions))) {
            if (mFaqs != null && mFaqs.size() > 0) {
                mAdapter_Faqs = new CommonAdapter<Faqs>(mContext, R.layout.item_more_entrance_dialog, mFaqs) {
                    @Override
                    protected void convert(ViewHolder holder, Faqs item) {
                        // Each FAQ row uses the fixed wenti_nor icon; the question goes in the
                        // title slot and the answer in the content slot.
                        holder.setImageResource(R.id.iv_item_icon, R.drawable.wenti_nor);


                        TextView title = (TextView) holder.getView(R.id.tv_item_title);
                        title.setMovementMethod(LinkMovementMethod.getInstance());
                        title.setText(Html.fromHtml(item.question));

                        TextView content = (TextView) holder.getView(R.id.tv_item_content);
                        content.setMovementMethod(LinkMovementMethod.getInstance());
                        content.setText(Html.fromHtml(item.answer));

                    }
                };
            }
            ll_webview.setVisibility(View.GONE);
            AbslistView_item.setVisibility(View.VISIBLE);
            AbslistView_item.setAdapter(mAdapter_Faqs);
        }

        // Shown last, after the title, list and WebView content are configured, so the popup opens
        // already filled.
        initPopupWindow(parent, view);
    }


    /**
     * 分割线展示
     */
    public void showDividerLines() {
        // line_1 shows when the privilege row is visible together with at least one other row.
        // Example: privilege and questions visible, guide and examples hidden gives line_1 visible
        // and both line_2 and line_3 gone.
        if (ll_pro_detail_privilege.getVisibility() == View.VISIBLE && (ll_pro_detail_guide.getVisibility() == View.VISIBLE || ll_pro_detail_examples.getVisibility() == View.VISIBLE || ll_pro_detail_questions.getVisibility() == View.VISIBLE)) {
            line_1.setVisibility(View.VISIBLE);
        } else {
            line_1.setVisibility(View.GONE);
        }
        // line_2 needs both the guide and examples rows visible.
        if (ll_pro_detail_guide.getVisibility() == View.VISIBLE && ll_pro_detail_examples.getVisibility() == View.VISIBLE) {
            line_2.setVisibility(View.VISIBLE);
        } else {
            line_2.setVisibility(View.GONE);
        }
        // line_3 needs the questions row plus the guide or examples row; privilege alone beside
        // questions does not show it.
        if (ll_pro_detail_questions.getVisibility() == View.VISIBLE && (ll_pro_detail_guide.getVisibility() == View.VISIBLE || ll_pro_detail_examples.getVisibility() == View.VISIBLE)) {
            line_3.setVisibility(View.VISIBLE);
        } else {
            line_3.setVisibility(View.GONE);
        }


    }
}
