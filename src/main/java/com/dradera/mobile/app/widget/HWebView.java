/*
 * Embeds a WebView in a layout with a progress bar and a no-network panel, and links web pages to
 * the native app. loadData configures the settings and records the opened page and its host. It
 * loads the URL or HTML only when the network is up, and it installs two JavaScript bridges named
 * "basics" and "dradera" plus clients that intercept every navigation and drive the progress bar
 * through a Handler. Bridge methods run off the UI thread and post view changes through
 * FileUtils.runOnUiThread, sharing title-bar button references, share info, the current page path
 * and the isCallBackFun flag with the view. setDraderaActicity must be called before pages
 * navigate or are cleared, because both use the activity.
 */
package com.dradera.mobile.app.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dradera.mobile.CKtpybx.R;
import com.dradera.mobile.CKtpybx.act.ACT_MyHzBalance;
import com.dradera.mobile.CKtpybx.act.ACT_DraderaMainTabNew;
import com.dradera.mobile.CKtpybx.act.ACT_Login;
import com.dradera.mobile.CKtpybx.act.ACT_MyEvaluation;
import com.dradera.mobile.CKtpybx.act.ACT_MyHzMoney;
import com.dradera.mobile.CKtpybx.act.ACT_MyInsDetail;
import com.dradera.mobile.CKtpybx.act.ACT_PaySuccess;
import com.dradera.mobile.CKtpybx.act.ACT_WebView;
import com.dradera.mobile.app.base.BaseActivity;
import com.dradera.mobile.CKtpybx.bean.CarupPicBean;
import com.dradera.mobile.CKtpybx.bean.InstalledAppInfo;
import com.dradera.mobile.CKtpybx.bean.ShareInfo;
import com.dradera.mobile.CKtpybx.bean.pay.PaymentType;
import com.dradera.mobile.app.dialog.AddPicDialog;
import com.dradera.mobile.app.dialog.ButtonPosition;
import com.dradera.mobile.app.dialog.DialogButtonClickListener;
import com.dradera.mobile.app.dialog.HzBaseDialog;
import com.dradera.mobile.app.dialog.SimpleDialog;
import com.dradera.mobile.CKtpybx.net.ApiClient;
import com.dradera.mobile.CKtpybx.net.RequestManager;
import com.dradera.mobile.CKtpybx.net.base.RequestHelper;
import com.dradera.mobile.CKtpybx.net.base.ResponseBean;
import com.dradera.mobile.CKtpybx.net.base.ResponseCallback;
import com.dradera.mobile.CKtpybx.response.LoginRps;
import com.dradera.mobile.CKtpybx.utils.DateUtils;
import com.dradera.mobile.CKtpybx.utils.NetworkUtils;
import com.dradera.mobile.CKtpybx.utils.UrlUtils;
import com.dradera.mobile.CKtpybx.utils.UserManager;
import com.dradera.mobile.core.activity.AnimType;
import com.dradera.mobile.core.activity.BackPressListener;
import com.dradera.mobile.core.utils.FileUtils;
import com.dradera.mobile.core.utils.JsonUtils;
import com.dradera.mobile.core.utils.LogUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HWebView extends LinearLayout implements ImageViewListener {
    private static final int SCALE = 2;
    /**
     * Request code that ties openFileChooser's chooser launch to the matching branch in
     * onActivityResult.
     */
    private final int FILECHOOSER_RESULTCODE = 1;
    private static final String TAG = "HWebView";
    WebView mWebView;
    static WebView sWebView; // 最近建的网页视图，退出登录时由它清除 Cookie
    /**
     * Set only by the page through initLogin and read back by the host through getReloadUrl; it is
     * separate from ReloadWebData.
     */
    String mReloadUrl;
    ProgressBar mLoadingPb;
    private Custom_View layout_no_NetWork;
    Context mContext;
    BaseActivity mDraderaActivity;
    OnCounselorStatusChange mOnCounselorStatusChange;
    ImageView mCollectImageView;
    ImageView mShareImageView;
    TextView mTitleTextView;
    TextView mRightTitleTextView;
    TextView mAddSaveEvaluateTextView;
    ShareInfo mShareInfo;
    SimpleDialog mDownloadDialog;
    String ReloadWebData; // 保留当前网页的路径
    String mOpenedHost; // 应用打开的网页的主机，只有它上面的页面能取得登录会话
    boolean isCallBackFun; // 为true时返回交给页面的callBackClick()处理
    /**
     * Pending upload callback from the page's file input, held until onActivityResult delivers the
     * picked Uri or null.
     */
    ValueCallback<Uri> mUploadMessage;
    private WebSettings webSettings;
    private static final int TAKE_PICTURE = 0;
    private static final int CHOOSE_PICTURE = 1;
    /**
     * 缓存文件目录
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    private Uri takeImageUri;
    private String imageType;
    private CarupPicBean carupPicBean;
    private AddPicDialog mAddPicDialog;
    private String upload;

    public HWebView(Context context) {
        super(context);
        init(context);
    }

    public HWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public static WebView getWebView() {
        return sWebView;
    }

    /**
     * Inflates the shared layout into this LinearLayout and looks up its children, so every
     * constructor ends with the same view tree; it also makes this instance the one the static
     * getWebView returns.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater lf = LayoutInflater.from(mContext);
        View v = lf.inflate(R.layout.hwebview, null);
        addView(v, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        mLoadingPb = (ProgressBar) findViewById(R.id.progressBar);
        mWebView = (WebView) findViewById(R.id.webView);
        sWebView = mWebView;
        layout_no_NetWork = (Custom_View) findViewById(R.id.layout_no_NetWork);
        // Tapping the no-network panel's image calls back into onClickImageViewCallBack, which
        // retries the current page.
        layout_no_NetWork.setImageViewListener(this);
    }

    /**
     * 移除标题栏的收藏按钮
     */
    public void removeCollectIconView() {
        // Only removes a title-bar view when this class added the collect icon, because
        // removeLastRightView drops whatever right view was added last.
        if (mCollectImageView != null) {
            mDraderaActivity.getTitleView().removeLastRightView();
            mCollectImageView = null;
        }
    }

    /**
     * 移除标题栏的分享按钮
     */
    public void removeShareIconView() {
        if (mShareImageView != null) {
            mDraderaActivity.getTitleView().removeLastRightView();
            mShareImageView = null;
        }
    }

    /**
     * Shows either the WebView or the no-network panel, never both; the load methods check the
     * WebView's visibility afterwards, so calling this first decides whether a page is actually
     * requested.
     */
    public void checkNet(Context context) {
        boolean isValid = NetworkUtils.isNetworkAvailable(context);
        if (isValid) {
            mWebView.setVisibility(View.VISIBLE);
            layout_no_NetWork.setVisibility(View.GONE);
        } else {
            mWebView.setVisibility(View.GONE);
            layout_no_NetWork.setVisibility(View.VISIBLE);
            layout_no_NetWork.setImageVisible(true);
            layout_no_NetWork.setImageResource(R.drawable.prompt_img_wf_normal2x);
            layout_no_NetWork.setTextViewVisible(true);
            layout_no_NetWork.setTextViewText(R.string.noNetWork);
            layout_no_NetWork.setButtonVisible(false);
        }
    }

    @SuppressLint({"NewApi", "JavascriptInterface", "SetJavaScriptEnabled"})
    public void loadData(String data, boolean isUrl) {
        // Settings are applied again on every call, so a second loadData on the same view resets
        // them along with the page.
        webSettings = mWebView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationDatabasePath(mContext.getFilesDir().getPath());
        // Appends a marker to the default user agent so the server can tell requests from this app
        // apart from a plain browser.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + "dradera");
        checkNet(mContext);
        ReloadWebData = data;
        // Remembers the host of the first URL for getAppSession's check; HTML data gives no host.
        // For a URL on host A, mOpenedHost is A until loadData is called again.
        mOpenedHost = isUrl && data != null ? Uri.parse(data).getHost() : null;
        if (isUrl) {
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            // The page is requested only when checkNet left the WebView visible; otherwise
            // ReloadWebData keeps the target so a tap on the no-network panel can load it later.
            if (mWebView.getVisibility() == View.VISIBLE) {
                mWebView.loadUrl(data);
            }
        } else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            if (mWebView.getVisibility() == View.VISIBLE) {
                mWebView.loadData(data, "text/html; charset=UTF-8", null);
            }
        }
        // Exposes the two bridge objects to page scripts as window.basics and window.dradera;
        // their annotated methods are the whole surface the page can call.
        mWebView.addJavascriptInterface(new BasicsWebviewAndJsMutual(), "basics");
        mWebView.addJavascriptInterface(new DraderaWebviewAndJsMutual(), "dradera");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.v("##########", "########1=" + url);
                isCallBackFun = false;
                checkNet(mContext);
                ReloadWebData = url;
                removeShareIconView();
                removeCollectIconView();
                clearWebViewCache();
                if (mWebView.getVisibility() == View.VISIBLE) {
                    // For "tel:123", indexOf gives 0 and the prefix length 4, so the substring
                    // from index 4 hands "123" to the dialer instead of loading it in the page.
                    if (url != null && url.startsWith("tel:")) {
                        int num = url.indexOf("tel:") + "tel:".length();
                        FileUtils.callPhone(mContext, url.substring(num));
                    } else {
                        cleanRightBtn();
                        isCallBackFun = false;
                        view.clearCache(true);
                        view.loadUrl(url);
                    }
                }
                return true;
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress >= 100) {
                    // At 100 the completion is posted 100 ms late, and the handler then posts a
                    // hide after another 100 ms, so a full bar is briefly visible before it
                    // disappears.
                    mLoadingHandler.sendEmptyMessageDelayed(100, 100);
                } else {
                    mLoadingHandler.removeMessages(100);
                    mLoadingHandler.sendEmptyMessage(newProgress);
                }
            }

            // These three openFileChooser overloads are not overrides of the public
            // WebChromeClient API; each stores the callback and opens an image picker whose result
            // returns under FILECHOOSER_RESULTCODE.
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                ((Activity) mContext).startActivityForResult(
                        Intent.createChooser(intent, "图片选择"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                ((Activity) mContext).startActivityForResult(
                        Intent.createChooser(intent, "图片选择"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                ((Activity) mContext).startActivityForResult(
                        Intent.createChooser(intent, "图片选择"), FILECHOOSER_RESULTCODE);

            }
        });
    }

    /**
     * Retry action for the no-network panel: checkNet decides visibility again and, when online,
     * the last recorded path is loaded as a URL.
     */
    @Override
    public void onClickImageViewCallBack() {
        checkNet(mContext);
        if (mWebView != null && ReloadWebData != null) {
            if (mWebView.getVisibility() == View.VISIBLE) {
                mWebView.loadUrl(ReloadWebData);
            }
        }
    }

    public void destroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    public String getReloadUrl() {
        return mReloadUrl;
    }

    public void setDraderaActicity(BaseActivity draderaActivity) {
        mDraderaActivity = draderaActivity;
    }

    /**
     * 获取分享连接，标题，内容，图片
     */
    public ShareInfo getShareInfo() {
        return mShareInfo;
    }

    /**
     * When the page has asked to handle back itself, control goes to its callBackClick() script
     * instead of WebView history; otherwise page-specific title-bar icons are removed before
     * stepping back.
     */
    public void goBack() {
        if (mWebView != null) {
            if (isCallBackFun) {
                mWebView.loadUrl("javascript:callBackClick()");
            } else {
                removeShareIconView();
                removeCollectIconView();
                mWebView.goBack();
            }
        }
    }

    /**
     * Also reports true with no history while isCallBackFun is set, so the host's back handling
     * still routes through goBack to the page.
     */
    public boolean canGoBack() {
        return mWebView != null && (mWebView.canGoBack() || isCallBackFun);
    }

    public void setCounselorStatusChangeListener(OnCounselorStatusChange onCounselorStatusChange) {
        this.mOnCounselorStatusChange = onCounselorStatusChange;
    }

    /**
     * Linear search by package name; a null name, null list or empty list returns false, and null
     * entries in the list are skipped.
     */
    public boolean IsInstalled(String packageName,
                               ArrayList<InstalledAppInfo> installedAppInfos) {

        if (packageName == null || installedAppInfos == null
                || installedAppInfos.size() == 0) {
            return false;
        }

        for (int i = 0; i < installedAppInfos.size(); i++) {
            if (installedAppInfos.get(i) != null
                    && TextUtils.equals(packageName,
                    installedAppInfos.get(i).getPackagename())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the list IsInstalled searches; GET_UNINSTALLED_PACKAGES also includes apps removed
     * while their data was kept.
     */
    public ArrayList<InstalledAppInfo> getInstalledApps() {
        ArrayList<InstalledAppInfo> installedAppInfos = new ArrayList<InstalledAppInfo>();
        PackageManager pm2 = getContext().getPackageManager();
        List<ApplicationInfo> applications = pm2
                .getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (ApplicationInfo app : applications) {
            InstalledAppInfo installedAppInfo = new InstalledAppInfo();
            installedAppInfo.setPackagename(app.packageName);
            installedAppInfos.add(installedAppInfo);
        }
        return installedAppInfos;
    }

    /**
     * Runs a policy download through ApiClient. The callback shows a cancelable progress dialog,
     * saves the bytes to a file in the background parse step, offers to open it on success, and
     * always closes the progress dialog in onFinished.
     */
    final void downPolicyFile(String URL) {
        ApiClient.getInstance(mContext).downloadPolicy(new ResponseCallback() {
            private File mFile = null;

            @Override
            public void onPreExecute(final String method) {
                mDraderaActivity.toShowProgressMsg("在为您下载保单，请稍后（可以取消下载）");
                mDraderaActivity.setProgressCloseVisible(true);
                mDraderaActivity.setProgressDialogCancelable(true);
                mDraderaActivity.setOnBackPressedListener(new BackPressListener() {
                    @Override
                    public void onBackPressedListener() {
                        // Back during the download cancels every request registered under this
                        // method name, which ends the transfer.
                        RequestHelper.cancelAll(method);
                    }
                });
                // Cleared before each download so onSuccess never offers a file left over from an
                // earlier request.
                mFile = null;
            }

            @Override
            public void onAsyncParse(ResponseBean responseBean) {
                if (responseBean.getMultiData() != null) {
                    String fileName = null;
                    try {
                        // Uses the server's URL-encoded file name when present; otherwise a
                        // fallback name is built from the current time with a .pdf extension.
                        if (responseBean.getMultiFileName() != null) {
                            fileName = URLDecoder.decode(
                                    responseBean.getMultiFileName(), "utf-8");
                        } else {
                            fileName = "dradera_mobile"
                                    + DateUtils.formatDate(System
                                    .currentTimeMillis()) + ".pdf";
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    mFile = FileUtils.saveFile(
                            mContext, responseBean.getMultiData(), "/DraderaDownload/",
                            fileName);
                }
            }

            @Override
            public void onSuccess(ResponseBean responseBean) {
                // The dialog appears only when data arrived and the file was saved; the left
                // button opens the saved file and both buttons dismiss.
                if (responseBean.getMultiData() != null && mFile != null) {
                    final String msg = "您的保单下载完成，保存地址为：" + mFile.getAbsolutePath()
                            + "\n您可以：";
                    mDownloadDialog = SimpleDialog.createWithButton(mContext, msg, "立即查看保单",
                            "留在当前页面", new DialogButtonClickListener() {
                                @Override
                                public void onClick(HzBaseDialog dialog,
                                                    ButtonPosition position) {
                                    if (position == ButtonPosition.LEFT) {
                                        FileUtils.openFile(mContext, mFile.getAbsolutePath());
                                    }
                                    mDownloadDialog.dismiss();
                                }
                            });
                    mDownloadDialog.setCancelable(false);
                    mDownloadDialog.setContent(msg);
                    if (!mDownloadDialog.isShowing()) {
                        mDownloadDialog.show();
                    }
                }
            }

            @Override
            public void onFailed(ResponseBean responseBean) {
                mDraderaActivity.showToast(responseBean.getMsg());
            }

            @Override
            public void onFinished(ResponseBean responseBean) {
                mDraderaActivity.toCloseProgressMsg();
                mDraderaActivity.setProgressCloseVisible(false);
                mDraderaActivity.setProgressDialogCancelable(false);
            }
        }, URL);
    }

    /**
     * 收藏点击事件
     *
     * @param arg1   是否收藏
     * @param proId
     * @param planId
     */
    final void submitCollect(final boolean arg1, final int proId,
                             final int planId) {
        // Sends the requested collect state for the product and plan together with the current
        // user id, and updates the icon only when the server confirms.
        int userId = UserManager.getInstance(mContext)
                .getUserId();
        RequestManager.getInstance(mContext).submitCollect(
                new ResponseCallback() {

                    @Override
                    public void onPreExecute(String method) {
                        mDraderaActivity.toShowProgressMsg();
                    }

                    @Override
                    public void onAsyncParse(ResponseBean responseBean) {
                    }

                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        // Boolean.parseBoolean is true only for "true" ignoring case, so "TRUE"
                        // confirms while null, "1" or "false" all end in the failure toast.
                        boolean result = Boolean.parseBoolean(responseBean
                                .getData());
                        if (result) {
                            if (mCollectImageView != null) {
                                mCollectImageView.setSelected(arg1);
                            }
                            if (arg1) {
                                mDraderaActivity.showToast("添加收藏成功！");
                            } else {
                                mDraderaActivity.showToast("取消收藏成功！");
                            }
                        } else {
                            mDraderaActivity.showToast("操作失败");
                        }
                    }

                    @Override
                    public void onFailed(ResponseBean responseBean) {
                        mDraderaActivity.showToast(responseBean.getMsg());
                    }

                    @Override
                    public void onFinished(ResponseBean responseBean) {
                        mDraderaActivity.toCloseProgressMsg();
                    }
                }, userId, proId, planId, true, arg1);
    }

    /**
     * Bridge published as "basics": generic actions a page can trigger, namely closing the hosting
     * activity, dialing and reading the version code.
     */
    final class BasicsWebviewAndJsMutual {
        /**
         * 回到上一个界面
         */
        @JavascriptInterface
        public void jsClose() {
            ((Activity) mContext).finish();
        }

        /**
         * 拨打电话
         */
        @JavascriptInterface
        public void callPhone(String phoneNumber) {
            FileUtils.callPhone(mContext, phoneNumber);
        }

        /**
         * 获取APP的版本号
         */
        @JavascriptInterface
        public int getAppVersion() {
            return FileUtils.getVersionCode(mContext);
        }

    }

    /**
     * Bridge published as "dradera". Page scripts call these methods on a WebView background
     * thread, so every view change is posted through FileUtils.runOnUiThread; the methods read and
     * write the same fields as the outer view.
     */
    final class DraderaWebviewAndJsMutual {
        /**
         * 设置标题
         */
        @JavascriptInterface
        public void initTitle(final String title) {
            if (mContext instanceof BaseActivity) {
                FileUtils.runOnUiThread((BaseActivity) mContext, new Runnable() {
                    @Override
                    public void run() {
                        // The first call replaces the second child of the title bar's left layout,
                        // when one exists, with a new title view; later calls only change its
                        // text.
                        if (mTitleTextView == null) {
                            int count = ((BaseActivity) mContext).getTitleView()
                                    .getLeftLayout().getChildCount();
                            Log.v("################", count + "");
                            if (count > 1) {
                                ((BaseActivity) mContext).getTitleView()
                                        .getLeftLayout().removeViewAt(1);
                            }
                            mTitleTextView = ((BaseActivity) mContext)
                                    .addLeftTextView(title, null);
                        } else {
                            mTitleTextView.setText(title);
                        }
                    }
                });
            }
        }

        /**
         * 隐藏返回箭头
         */
        @JavascriptInterface
        public void hideBackBtn() {
            if (mContext instanceof BaseActivity) {
                FileUtils.runOnUiThread((BaseActivity) mContext, new Runnable() {
                    @Override
                    public void run() {
                        // Removes the first child of the left layout; before a title exists that
                        // happens only when there are at least two children.
                        if (mTitleTextView == null) {
                            int count = ((BaseActivity) mContext).getTitleView()
                                    .getLeftLayout().getChildCount();
                            Log.v("################", count + "");
                            if (count > 1) {
                                ((BaseActivity) mContext).getTitleView()
                                        .getLeftLayout().removeViewAt(0);
                            }
                        } else {
                            ((BaseActivity) mContext).getTitleView()
                                    .getLeftLayout().removeViewAt(0);
                        }
                    }
                });
            }
        }

        /**
         * 编辑标题，暂未实现
         */
        @JavascriptInterface
        public void editTitleText(final String arg1) {
        }

        /**
         * 网页后退
         */
        @JavascriptInterface
        public void goBack(final boolean isCallBackFun) {
            // The new flag is stored only if going back is possible, so a call from a page with no
            // history and no callback changes nothing.
            FileUtils.runOnUiThread(mDraderaActivity, new Runnable() {
                @Override
                public void run() {
                    if (canGoBack()) {
                        HWebView.this.isCallBackFun = isCallBackFun;
                        HWebView.this.goBack();
                    }
                }
            });
        }

        /**
         * 前进或后退指定步数
         */
        @JavascriptInterface
        public void historyGo(final int steps, final boolean isCallBackFun) {
            FileUtils.runOnUiThread(mDraderaActivity, new Runnable() {
                @Override
                public void run() {
                    // Negative steps go back and positive go forward; the flag is stored only if
                    // the WebView can move that far.
                    if (mWebView.canGoBackOrForward(steps)) {
                        HWebView.this.isCallBackFun = isCallBackFun;
                        mWebView.goBackOrForward(steps);
                    }
                }
            });

        }

        /**
         * 设置是否由页面处理返回
         */
        @JavascriptInterface
        public void isCallBackFun(boolean isCallBackFun) {
            // Set directly on the calling thread; goBack and canGoBack read it on the UI thread.
            HWebView.this.isCallBackFun = isCallBackFun;
        }

        /**
         * 设置分享信息
         */
        @JavascriptInterface
        public void initShareInfo(String clickLink, String title,
                                  String content, String imageUrl) {
            // The share info is replaced on every call, while the share icon is added only once,
            // so the icon always shares the latest values.
            mShareInfo = new ShareInfo();
            mShareInfo.setTitle(title);
            mShareInfo.setContent(content);
            mShareInfo.setImageUrl(imageUrl);
            mShareInfo.setClickLink(clickLink);
            if (mShareImageView == null && mDraderaActivity != null) {
                FileUtils.runOnUiThread(mDraderaActivity, new Runnable() {
                    @Override
                    public void run() {
                        // The click builds a new ShareDialog from mShareInfo at tap time, not from
                        // the values of the call that added the icon.
                        mShareImageView = mDraderaActivity.addRightImageView(
                                R.drawable.ic_share, new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mShareDialog = new ShareDialog(mContext, mShareInfo);
                                        mShareDialog.show();
                                    }
                                });
                    }
                });
            }
        }

        @JavascriptInterface
        public void addSaveEvaluateBtn(final String title) {
            // Added once per page; shouldOverrideUrlLoading's cleanRightBtn resets the reference
            // so the next page can add its own button.
            if (mAddSaveEvaluateTextView == null && mDraderaActivity != null) {
                FileUtils.runOnUiThread(mDraderaActivity, new Runnable() {
                    @Override
                    public void run() {
                        mAddSaveEvaluateTextView = mDraderaActivity.addRightTextView(title,
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The native button only calls back into the page's
                                        // appSaveEvaluate() script; saving is done by the page.
                                        mWebView.loadUrl("javascript:appSaveEvaluate()");
                                    }
                                });
                    }
                });
            }
        }

        /**
         * 初始化收藏
         */
        @JavascriptInterface
        public void initCollectInfo(final boolean status, final int proId,
                                    final int planId) {
            FileUtils.runOnUiThread(mDraderaActivity, new Runnable() {
                @Override
                public void run() {
                    // Adds a collect icon on every call, with its initial selected state taken
                    // from the page.
                    mCollectImageView = mDraderaActivity.addRightImageView(
                            R.drawable.ic_collect, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A user who must log in is sent to the login screen;
                                    // otherwise the click asks the server for the opposite of the
                                    // icon's current state.
                                    if (UserManager.getInstance(mContext)
                                            .needLogin()) {
                                        ((BaseActivity) mContext)
                                                .startActivity(
                                                        ACT_Login.class,
                                                        AnimType.RIGHT_IN);
                                    } else {
                                        boolean isCollect = !mCollectImageView.isSelected();
                                        submitCollect(isCollect, proId, planId);
                                    }
                                }
                            });
                    mCollectImageView.setSelected(status);
                }
            });
        }

        /**
         * 分享链接
         */
        @JavascriptInterface
        public void callShare(String clickLink, String title, String content,
                              String imageUrl) {
            // A one-off share: the values go straight to a dialog and mShareInfo is left as it
            // was.
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setTitle(title);
            shareInfo.setContent(content);
            shareInfo.setImageUrl(imageUrl);
            shareInfo.setClickLink(clickLink);
            mShareDialog = new ShareDialog(mContext,
                    shareInfo);
            mShareDialog.show();
        }

        /**
         * 更新顾问在线状态
         */
        @JavascriptInterface
        public void updateAdvisorStatus(final int status) {
            if (mOnCounselorStatusChange != null) {
                OnCounselorStatusChange.STATUS status2 = null;
                // Only 0 means offline; any other value, negatives included, is reported as
                // online. The listener runs on the bridge thread.
                if (status == 0) {
                    status2 = OnCounselorStatusChange.STATUS.OFFlINE;
                } else {
                    status2 = OnCounselorStatusChange.STATUS.ONLINE;
                }
                mOnCounselorStatusChange.undateStatus(status2);
            }
        }

        /**
         * 得到APP信息
         */
        @JavascriptInterface
        public String getAppInfo() throws JSONException {

            // Returns a JSON string with five keys; appType is always the string "2", and the
            // other values come from the package, resources and UrlUtils.
            JSONObject mJsonObject_root = new JSONObject();
            mJsonObject_root.put("version", FileUtils
                    .getVersionName(mContext));
            mJsonObject_root.put("appName", mContext.getString(R.string.app_name));
            mJsonObject_root.put("appType", "2");
            mJsonObject_root.put("appId", UrlUtils
                    .getAppId(mContext));
            mJsonObject_root.put("appMarketId", UrlUtils
                    .getAppMarketId(mContext));
            return mJsonObject_root.toString();

        }

        /**
         * 跳转到在线客服
         */
        @JavascriptInterface
        public void callOnlineServicePage(String url) {
            // Opens the given URL in a new web activity and finishes the current one, so back does
            // not return here.
            if (mContext instanceof BaseActivity) {
                ACT_WebView.startHere((BaseActivity) mContext,
                        "在线客服", url, true);
                ((BaseActivity) mContext).finish(AnimType.RIGHT_OUT);
            }
        }

        /**
         * 获取登录会话
         */
        @JavascriptInterface
        public String getAppSession() {
            // A page that a link led to on another host gets no session.
            if (!TextUtils.equals(mOpenedHost, Uri.parse(ReloadWebData).getHost())) {
                return "";
            }
            // Reached only when the current path's host equals the host recorded by loadData; a
            // page reached by a link to another host gets an empty string instead.
            return UserManager.getInstance(getContext())
                    .getSession();
        }

        @JavascriptInterface
        public String getUserAvatar() {
            return UserManager.getInstance(mContext)
                    .getAvatar();
        }

        /**
         * 用页面传来的参数登录
         */
        @JavascriptInterface
        public void callLogin(String result) {
            if (mContext instanceof BaseActivity) {
                // Hands the page's string to the login API unchanged; failures are ignored, and a
                // success stores the new session and tells local listeners.
                ApiClient.getInstance(mContext).login(new ResponseCallback() {
                    @Override
                    public void onPreExecute(String method) {
                    }

                    @Override
                    public void onAsyncParse(ResponseBean responseBean) {
                    }

                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        // LoginRps is parsed from the response data and its Session field replaces
                        // the stored session.
                        LoginRps loginRps = JsonUtils.fromJson(responseBean.getData(), LoginRps.class);
                        UserManager.getInstance(mContext).setSession(loginRps.Session);
                        // Sent through LocalBroadcastManager, so only receivers registered inside
                        // this app see the login result.
                        Intent intent = new Intent("action_login_is_success");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }

                    @Override
                    public void onFailed(ResponseBean responseBean) {
                    }

                    @Override
                    public void onFinished(ResponseBean responseBean) {
                    }
                }, result);
            }
        }

        /**
         * 打开登录界面
         */
        @JavascriptInterface
        public void initLogin(String url) {
            if (mContext instanceof BaseActivity) {
                // Remembers the URL for the host to read through getReloadUrl after the login
                // screen returns under request code 999.
                mReloadUrl = url;
                Intent intent = new Intent(mContext, ACT_Login.class);
                ((BaseActivity) mContext).startActivityForResult(intent, 999);
            }
        }

        /**
         * 退出登录
         */
        @JavascriptInterface
        public void initLogout() {
            if (mContext instanceof BaseActivity) {
                // Overwrites the stored session with a fixed value before broadcasting the logout
                // and opening the login screen.
                UserManager.getInstance(mContext).setSession("12345");
                Intent intent = new Intent("action_logout");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                Intent intent2 = new Intent(mContext, ACT_Login.class);
                mContext.startActivity(intent2);
            }
        }

        /**
         * 跳转到主界面的对应模块
         */
        @JavascriptInterface
        public void callMySafe() {
            if (mContext instanceof BaseActivity) {
                Intent intent = new Intent(mContext,
                        ACT_DraderaMainTabNew.class);
                // Module index 3 tells the main tab screen which tab to show; callMyFirstPage uses
                // 0.
                intent.putExtra(ACT_DraderaMainTabNew.RL_MODULE, 3);
                mContext.startActivity(intent);
            }
        }

        /**
         * 跳转到第一页
         */
        @JavascriptInterface
        public void callMyFirstPage() {
            if (mContext instanceof BaseActivity) {
                Intent intent = new Intent(mContext,
                        ACT_DraderaMainTabNew.class);
                intent.putExtra(ACT_DraderaMainTabNew.RL_MODULE, 0);
                mContext.startActivity(intent);
            }
        }

        /**
         * 跳转到保险详情界面
         */
        @JavascriptInterface
        public void toInsDetail(String contentId) {
            ((BaseActivity) mContext).putExtra("intent_data", contentId);
            ((BaseActivity) mContext).startActivity(ACT_MyInsDetail.class,
                    AnimType.RIGHT_IN);
        }

        /**
         * 银联支付成功跳回方法
         */
        @JavascriptInterface
        public void unionPaySuccess(String orderBuy) {
            ((BaseActivity) mContext).putExtra("intent_data", orderBuy);
            ((BaseActivity) mContext).putExtra("intent_data2",
                    PaymentType.GATEWAY);
            ((BaseActivity) mContext).startActivity(ACT_PaySuccess.class,
                    AnimType.RIGHT_IN);
        }

        /**
         * 跳转到我的钱包
         */
        @JavascriptInterface
        public void toDraderaWallet() {
            ((BaseActivity) mContext).startActivity(ACT_MyHzMoney.class,
                    AnimType.RIGHT_IN);
        }

        /**
         * 跳转到我的评价列表
         */
        @JavascriptInterface
        public void callEvaluationList() {
            Intent intent = new Intent(mContext, ACT_MyEvaluation.class);
            // FLAG_ACTIVITY_CLEAR_TOP brings back an existing evaluation screen in the task and
            // closes the activities above it; this web screen is then finished as well.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
            ((BaseActivity) mContext).finish(AnimType.RIGHT_OUT);
        }

        /**
         * 银联充值结果回调
         */
        @JavascriptInterface
        public void unionRechargePaySuccess(boolean arg0) {
            // true opens the balance screen; false shows a toast, posted to the UI thread because
            // the bridge thread cannot show one.
            if (arg0) {
                ((BaseActivity) mContext).startActivity(ACT_MyHzBalance.class,
                        AnimType.RIGHT_IN);
            } else {
                FileUtils.runOnUiThread(mDraderaActivity,
                        new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(mContext, "银联支付失败！",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });

            }
        }

        /**
         * 跳转到在线客服界面
         */
        @JavascriptInterface
        public void gotoOnlineServicePage(String url) {
            if (mContext instanceof BaseActivity) {
                ACT_WebView.startHere((BaseActivity) mContext,
                        "在线客服", url, true);
                ((BaseActivity) mContext).finish(AnimType.RIGHT_OUT);
            }
        }

        /**
         * 第三方IE浏览器等
         */
        @JavascriptInterface
        public void callThirdIE(String link) {
            // If the package named here is installed, its launcher activity is opened and the link
            // argument is not used; otherwise the link goes to any app that handles ACTION_VIEW.
            if (IsInstalled("com.dradera.mobile", getInstalledApps())) {
                Intent intent = new Intent();
                intent.setClassName("com.dradera.mobile",
                        "com.dradera.mobile.act.ACT_Splash");
                intent.setAction(Intent.ACTION_VIEW);
                mContext.startActivity(intent);
                Log.v("callThirdIE has app!", "open dradera!");
            } else {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(link);
                intent.setData(content_url);
                mContext.startActivity(intent);
            }

        }

        /**
         * 下载保单
         */
        @JavascriptInterface
        public void downFilePolicy(String url) {
            // Starts the download in the outer view; its progress and result dialogs are shown
            // through mDraderaActivity.
            downPolicyFile(url);
        }

        /**
         * 跳转到新的webView
         */
        @JavascriptInterface
        public void openNewWindow(String url) {
            // Like the online service page but with no title; the current web activity is finished
            // after the new one starts.
            if (mContext instanceof BaseActivity) {
                ACT_WebView.startHere((BaseActivity) mContext, null, url,
                        true);
                ((BaseActivity) mContext).finish(AnimType.RIGHT_OUT);
            }
        }

        @JavascriptInterface
        public void callInViteRebate() {

        }

        /**
         * 删除右边按钮
         */
        @JavascriptInterface
        public void removeDealLink() {
            FileUtils.runOnUiThread(mDraderaActivity, new Runnable() {
                @Override
                public void run() {
                    // Clears the whole right side of the title bar, but only when a button from
                    // financeDealLink exists.
                    if (mRightTitleTextView != null) {
                        mDraderaActivity.getTitleView().clearRightItems();
                        mRightTitleTextView = null;
                    }
                }
            });
        }

        /**
         * 设置右边按钮，点击时加载指定链接
         */
        @JavascriptInterface
        public void financeDealLink(final String url, final String title) {
            LogUtils.debug(this, "financeDealLink_initRightTitle=" + title);
            if (mDraderaActivity != null) {
                FileUtils.runOnUiThread(mDraderaActivity, new Runnable() {
                    @Override
                    public void run() {
                        // The button is created once and keeps the URL from that first call; later
                        // calls change only its text.
                        if (mRightTitleTextView == null) {
                            mRightTitleTextView = mDraderaActivity.addRightTextView(title, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Loading the URL directly skips shouldOverrideUrlLoading, so
                                    // the page's buttons and the current path are not reset here.
                                    mWebView.loadUrl(url);
                                }
                            });
                        } else {
                            mRightTitleTextView.setText(title);
                        }
                    }
                });
            }
        }
    }

    /**
     * Host-side listener for updateAdvisorStatus; the view only forwards the mapped status.
     */
    public interface OnCounselorStatusChange {
        void undateStatus(STATUS status);

        public enum STATUS {
            ONLINE, OFFlINE,
        }
    }

    ShareDialog mShareDialog = null;

    /**
     * Empties the right side of the title bar and resets the share and evaluate references so
     * later bridge calls add those buttons again.
     */
    final void cleanRightBtn() {
        mDraderaActivity.getTitleView().clearRightItems();
        mShareImageView = null;
        mAddSaveEvaluateTextView = null;
    }

    /**
     * 清除WebView缓存
     */
    public void clearWebViewCache() {
        //清理Webview缓存数据库
        try {
            // Deletes two WebView database files by name; any exception is caught and printed so
            // the file cleanup below still runs.
            mDraderaActivity.deleteDatabase("webview.db");
            mDraderaActivity.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        //WebView 缓存文件
        File appCacheDir = new File(mDraderaActivity.getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME);
        // Path under the app's files directory built from APP_CACAHE_DIRNAME; the next one is
        // under the cache directory.
        Log.e(TAG, "appCacheDir path=" + appCacheDir.getAbsolutePath());
        File webviewCacheDir = new File(mDraderaActivity.getCacheDir().getAbsolutePath() + "/webviewCache");
        Log.e(TAG, "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());
        //删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            // Each directory is removed only if it exists; deleteFile does the recursive removal.
            deleteFile(webviewCacheDir);
        }
        //删除应用缓存目录
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }

    /**
     * Deletes depth first, children before the directory itself, because File.delete cannot remove
     * a directory that still has entries.
     */
    public void deleteFile(File file) {
        Log.i(TAG, "delete file path=" + file.getAbsolutePath());
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    this.deleteFile(files[i]);
                }
            }
            // Runs for both files and directories; for a file it repeats the earlier delete, and
            // for a directory it removes it once it is empty.
            file.delete();
        } else {
            Log.e(TAG, "delete file no exists " + file.getAbsolutePath());
        }
    }

    /**
     * Turns progress messages into progress bar state: message code -1 hides the bar, and any
     * other code shows it at that percentage.
     */
    Handler mLoadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -1) {
                mLoadingPb.setVisibility(View.GONE);
            } else {
                if (msg.what == 100) {
                    // A completion message schedules the hide 100 ms later, so after a finished
                    // load the bar shows 100 for that long before it goes.
                    mLoadingHandler.sendEmptyMessageDelayed(-1, 100);
                }
                if (mLoadingPb != null) {
                    mLoadingPb.setVisibility(View.VISIBLE);
                    mLoadingPb.setProgress(msg.what);
                }
            }
        }
    };

    /**
     * Completes a pending file choice from openFileChooser. Only request code 1 is handled; a
     * cancelled pick or missing data passes null so the page's input is released.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // Nothing is pending if no file chooser was opened, so the result is dropped.
            if (null == mUploadMessage)
                return;
            if (data != null && data.getData() != null) {
                Uri result = data.getData();
                mUploadMessage.onReceiveValue(result);
            } else {
                mUploadMessage.onReceiveValue(null);
            }
        }
    }
}
