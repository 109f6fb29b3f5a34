/*
 * Watches the ad WebView. A finished page other than the blank one reports success to the single
 * static callback. A tapped link either closes the ad or opens in the browser.
 */
package com.jalrenor.goodad;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** 広告のWebViewの読み込み完了とリンクを処理するクラス. */
class InterstitialWebViewClient extends WebViewClient {

    /** 広告の閉じるリンク */
    static final String CLOSE_URL = "goodad://close";

    /** 読み込み完了時のコールバック */
    private static ThreadCallBack callback = null;

    /**
     * 読み込み完了時のコールバックを登録します。
     * 
     * @param callback
     */
    static void setCallBack(ThreadCallBack callback) {
        InterstitialWebViewClient.callback = callback;
    }

    /** {@inheritDoc}.
     * BLANK以外のページの読み込みが完了したら、コールバックにtrueを渡します。 */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Util.log("onPageFinished: " + url, LogType.DEBUG);

        Activity activity = Util.castActivity(view.getContext());
        // The blank-page check keeps loading BLANK_PAGE from firing the callback. Nothing happens
        // without a registered callback or an Activity context.
        if (activity != null && callback != null
                && url != null && !CommonAd.BLANK_PAGE.equals(url)) {
            callback.execute(activity, true);
        }
    }

    /** {@inheritDoc}.
     * 閉じるリンクは広告を終了し、それ以外のリンクはブラウザで開きます。 */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Activity activity = Util.castActivity(view.getContext());
        if (activity == null) {
            // Without an Activity to act on, false lets the WebView load the link itself.
            return false;
        }

        if (url.startsWith(CLOSE_URL)) {
            Util.log("広告を閉じます。", LogType.INFO);
            CommonAdFragment.closeFlg = true;
            CommonAd.closeAd(activity);
            CommonAd.deleteAdCache(activity);
            Interstitial.checkResultActivity(activity);
        }
        else {
            Util.log("ブラウザを起動します。" + url, LogType.INFO);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        return true;
    }
}
