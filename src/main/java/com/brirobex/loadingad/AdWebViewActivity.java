/*
 * Shows an ad landing page in a full-screen WebView and passes the page's file downloads to the
 * download manager helper. onCreate reads the URL and ad info that newIntent stored, configures
 * the WebView, installs the download and navigation listeners, and then loads the URL. http and
 * https links stay in the WebView, and other schemes go to the system as VIEW intents. A download
 * content observer is registered only between onResume and onPause, and each resume logs the state
 * of the last download started. Leaving by back, or starting a download for a type 1 ad, returns
 * to UnityPlayerActivity.
 */
package com.brirobex.loadingad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brirobex.loadingad.model.AdBean;
import com.brirobex.loadingad.util.DeviceUtil;
import com.brirobex.loadingad.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayerActivity;

public class AdWebViewActivity extends Activity {
    private static final String TAG = "AdWebViewActivity";

    private WebView mWebView;

    public static final String KEY_URL = "url";
    public static final String KEY_AD_INFO = "ad_info";

    private String mUrl;
    private AdBean mAdInfo;
    /**
     * Id of the most recent download started from this page. It stays 0 until onDownloadStart
     * runs, and updateView queries it.
     */
    private long mDownloadId;
    private DownloadChangeObserver mDownloadObserver;

    private DownloadManagerHelper mDownloadManagerHelper;

    /**
     * The ad info travels as a Serializable extra, so AdBean must be serializable for onCreate to
     * read it back.
     */
    public static Intent newIntent(Context context, String url, AdBean adInfo) {
        Intent mIntent = new Intent(context, AdWebViewActivity.class);
        mIntent.putExtra(KEY_URL, url);
        mIntent.putExtra(KEY_AD_INFO, adInfo);
        return mIntent;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reached only when the WebView has no page to go back to, because onKeyDown consumes back
        // otherwise; after the default handling the Unity player activity is started.
        startActivity(new Intent(this, UnityPlayerActivity.class));
    }

    @Override
    public void onCreate(Bundle mSavedInstanceState) {
        super.onCreate(mSavedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mWebView = new WebView(this);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DeviceUtil.getScreenHeight(this),
                DeviceUtil.getScreenWidth(this));
        mWebView.setLayoutParams(layoutParams);

        setContentView(mWebView);
        // Both extras are read before the listeners are set, because the download listener uses
        // mAdInfo.
        mUrl = getIntent().getStringExtra(KEY_URL);
        mAdInfo = (AdBean) getIntent().getSerializableExtra(KEY_AD_INFO);
        initView();

        LogUtils.e(TAG, "onCreate() [mUrl][" + mUrl + "]");

        setViewActions();

        mWebView.loadUrl(mUrl);

        // Created after loadUrl but still within onCreate, so the observer exists before onResume
        // registers it.
        mDownloadManagerHelper = DownloadManagerHelper.getInstance(this);

        mDownloadObserver = new DownloadChangeObserver();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setBuiltInZoomControls(true);//设置缩放控件
        webSettings.setPluginState(WebSettings.PluginState.ON);

        webSettings.setAllowFileAccess(true);
        webSettings.setDefaultTextEncodingName("GBK");
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setDomStorageEnabled(true);//启用html5 的本地存储功能

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // The user is never asked, so no ad page gets the location.
                callback.invoke(origin, false, false);
            }
        });
    }

    private void setViewActions() {
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                LogUtils.e(TAG, "onDownloadStart() [url][" + url + "]");

                // Used when Content-Disposition is missing, has no filename, or its quoted value
                // can't be extracted or is empty.
                String filename = "apkfile";
                if (!TextUtils.isEmpty(contentDisposition)) {
                    // 使用filename来提取文件名
                    int location = contentDisposition.indexOf("filename");

                    if (location >= 0) {
                        try {
                            // Takes the text between the first pair of double quotes after
                            // "filename"; attachment; filename="game.apk" gives game.apk. For an
                            // unquoted value the end index is -1, substring throws, and the catch
                            // falls back to the default.
                            filename = contentDisposition.substring(contentDisposition.indexOf("\"", location) + 1, contentDisposition.indexOf("\"", contentDisposition.indexOf("\"", location) + 1));
                        } catch (Exception e) {
                            filename = "apkfile";
                        }
                        if (TextUtils.isEmpty(filename)) {
                            filename = "apkfile";
                        }
                    }
                }

                // The returned id is kept so updateView can report this download. For type 1 ads
                // the page closes right after the download is queued, and the Unity activity
                // starts.
                mDownloadId = mDownloadManagerHelper.startDownload(AdWebViewActivity.this, mAdInfo, url, filename);
                if (mAdInfo.getType() == 1) {
                    finish();
                    startActivity(new Intent(AdWebViewActivity.this, UnityPlayerActivity.class));
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtils.e(TAG, "onPageStarted() [url][" + url + "]");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e(TAG, "shouldOverrideUrlLoading() [url][" + url + "]");
                boolean overrideUrl = false;
                // Returning false lets the WebView load web links itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                } else {
                    // 非 http(s) 链接交给系统处理
                    overrideUrl = true;
                    // Other schemes open in whatever app handles them. If no app handles the
                    // scheme, startActivity throws and the error is only printed; true still stops
                    // the WebView from loading the URL.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return overrideUrl;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.e(TAG, "onPageFinished() [url][" + url + "]");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history and stops any load in progress; only when there is
        // no history does the key reach the default handling and onBackPressed.
        if ((KeyEvent.KEYCODE_BACK == keyCode) && mWebView.canGoBack()) {
            mWebView.stopLoading();
            mWebView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The true flag also delivers changes to URIs below the download URI. Pairing this with
        // the unregister in onPause means no callbacks arrive while the activity is paused.
        getContentResolver().registerContentObserver(DownloadManagerHelper.CONTENT_URI, true, mDownloadObserver);
        updateView();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getContentResolver().unregisterContentObserver(mDownloadObserver);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void updateView() {

        // Needs an array of at least three entries: index 2 is logged as the status, and indexes 0
        // and 1 as the two other values. Nothing else uses the result.
        int[] bytesAndStatus = mDownloadManagerHelper.getBytesAndStatus(mDownloadId);
        LogUtils.e(TAG, "[status][" + bytesAndStatus[2] + "], [arg1][" + bytesAndStatus[0] + "], [arg2][" + bytesAndStatus[1] + "]");
    }
}
