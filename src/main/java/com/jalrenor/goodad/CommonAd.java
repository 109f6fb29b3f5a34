/*
 * Prepares and shows a full-screen interstitial ad. The ad page is fetched into a local cache file
 * on a background task and then loaded into the WebView held by CommonAdFragment. show checks that
 * the fragment and its blank WebView are ready, then showAdWithLoading registers two callbacks and
 * starts AdCacheAsyncTaskProcess. That task runs getCacheFile off the UI thread and hands its
 * result to the registered callback. The callback calls loadAdCache, which loads the file; the
 * WebViewClient callback makes the ad visible once the page finishes. closeAd returns the WebView
 * to about:blank so the next show passes isDisplayable, and deleteAdCache drops the cache for the
 * orientation recorded in FullScreenAd.nextAdOrientation.
 */
package com.jalrenor.goodad;

import android.app.Activity;
import android.app.FragmentManager;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

/** インタースティシャル広告のキャッシュ取得と表示を行うクラス. */
class CommonAd {
    
    /** キャッシュ取得済みフラグのキー */
    static final String AD_CACHE_FILE_ENABLED_KEY = "cacheFileEnabled";
    
    /** 起動状態（キャッシュ取得、広告反映の多重起動防止用） */
    static AsyncTaskStatus adCacheGettingStatus = AsyncTaskStatus.UnKnown;
    /**
     * Guards loadAdCache against re-entry: it is set to StartThread while a cache file is being
     * chosen and loaded, and set to EndThread afterwards whether or not a file was found.
     */
    static AsyncTaskStatus adCacheLoadingStatus = AsyncTaskStatus.UnKnown;
    
    /** about:blank */
    final static String BLANK_PAGE = "about:blank";
    
    /** 広告配信をしない場合はtrue. */
    static boolean noAdFlg = false;
    
    /** 重複起動をさせないためのコールバック登録変数. */
    private static ThreadCallBack callback = null;

    
    /**
     * スレッドのCallBackを登録します。
     * すでにCallBackが登録されている場合は登録しません。
     * @param callback
     * 
     * @return 登録成功の場合はtrue、失敗の場合はfalse.
     */
    static boolean setCallBack(ThreadCallBack callback) {
        // The first registration wins: while a callback is held, a second call leaves the old one
        // in place and returns false. onPostExecute always clears the slot, so each finished cache
        // task frees it for the next show.
        boolean result = false;
        if (CommonAd.callback == null) {
            Util.log("CallBackの登録:Success.", LogType.DEBUG);
            CommonAd.callback = callback;
            result = true;
        }
        else {
            Util.log("CallBackの登録:Failed.", LogType.DEBUG);
        }
        
        return result;
    }
    
    /**
     * スレッドのCallBackを削除します。
     */
    static void removeCallBack() {
        // Clearing an already empty slot does nothing and logs nothing.
        if (callback != null) {
            Util.log("CallBackの削除:Success.", LogType.DEBUG);
            callback = null;
        }
    }

    /**
     * 広告を表示するためのサブメソッドです。
     * 
     * @param activity
     * @param loading 
     * @param fullscreen 全画面の場合はtrueを設定します。
     */
    static synchronized void show(Activity activity,
                                  boolean loading,
                                  boolean fullscreen) {

        // Each branch ends in one of three ways: an error log, a warning when an ad is already
        // visible, or one of the two paths below.
        if (activity == null) {
            Util.log("activityがnullです。", LogType.ERROR);
        }
        else if(Interstitial.isAdShowing(activity) == true){
            Util.log("広告を表示中なので処理を中断しました。", LogType.WARN);
        }
        else {
            //フラグメントを挿入
            CommonAdFragment.addFragment(activity);
            
            //ログ出力
            Util.log("広告の準備と表示を開始します。(loading = " + loading + ")", LogType.INFO);
            
            // The fragment is added first so isDisplayable can find it. If it is not yet attached,
            // or its WebView holds a page other than about:blank, the ad is skipped.
            if (isDisplayable(activity)) {
                // 広告表示
                showAdWithLoading(activity, fullscreen);
                
            } else {
                // When the ad cannot be shown, control goes straight back through
                // Interstitial.checkResultActivity without fetching a cache.
                Interstitial.checkResultActivity(activity);
            }
        }

    }

    /**
     * 広告の準備中状態で表示します。
     * 
     * @param activity
     * @param fullscreen 表示する方向
     */
    private static void showAdWithLoading(Activity activity, boolean fullscreen) {

        Util.log("広告表示", LogType.INFO);
        
        // プログレスダイアログを表示
        if("TRUE".equals(MetadataDto.showGrayBack)) {
            // The gray progress dialog is shown only when the metadata value is exactly "TRUE"
            // (case-sensitive). Every failure path in the callback below hides it under the same
            // test.
            ProgressDialog.show(activity);
        }
        
        // WebClientの読み込み完了時の処理を登録
        InterstitialWebViewClient.setCallBack(
            new ThreadCallBack() {
                // Runs when the WebView reports that loading finished. Only a Boolean true makes
                // the fragment visible, so a failed or non-Boolean result leaves the ad hidden.
                @Override
                public void execute(Activity activity, Object object) {

                    // コンバート
                    Boolean result = Util.castBoolean(object);
                    
                    if (result != null && result)
                    {
                        // webViewのVisibilityを"VISIBLE"にする。
                        CommonAdFragment.show(activity);
                    }

                }
        });
        
        //コールバックの登録
        setCallBack(
            new ThreadCallBack() {
                // Receives the result of getCacheFile from onPostExecute on the UI thread. If
                // setCallBack refuses because a callback is already registered, that earlier
                // callback receives this task's result instead.
                @Override
                public void execute(Activity activity, Object object) {

                    // コンバート
                    Boolean result = Util.castBoolean(object);
                    boolean finishFlg = false;
                    
                    // 異常系処理
                    if (result == null || result == false)
                    {
                        finishFlg = true;
                    }
                    // 来るはずの流れ
                    else
                    {
                        // On success the method returns early without hiding the progress dialog.
                        // Display then depends on the WebViewClient callback registered above.
                        if (loadAdCache(activity)) {
                            // 正常終了
                            return;
                        }

                        finishFlg = true;
                    }

                    // 広告が表示されなかった場合のエラー処理
                    if (finishFlg) {

                        // プログレスダイアログを消す
                        if ("TRUE".equals(MetadataDto.showGrayBack)) {
                            // Reached when the download failed, the task skipped itself, or
                            // loadAdCache found no usable file.
                            ProgressDialog.hide(activity);
                        }
                        
                        // Both branches hand control back through checkResultActivity. The noAdFlg
                        // branch also clears the flag, so the next attempt starts without it.
                        if (noAdFlg) {
                            noAdFlg = false;
                            Util.log("NO_AD です！", LogType.INFO);

                            Interstitial.checkResultActivity(activity);

                            return;
                        }

                        // 元のActivityへ遷移する
                        Interstitial.checkResultActivity(activity);
                    }
                }
            });
        
        //非同期スレッドによるキャッシュ取得
        getAdCacheByAsyncTask(activity, fullscreen);

    }

    //キャッシュ取得非同期スレッド
    static void getAdCacheByAsyncTask(Activity activity, boolean isAvailable)
    {
        // AdCacheAsyncTaskProcess is an inner, non-static class, so a throwaway CommonAd instance
        // is created only to own it. The fullscreen flag travels as the second task parameter.
        new CommonAd().new AdCacheAsyncTaskProcess().execute(activity, isAvailable);
    }

    /**
     * Background step of showAdWithLoading: it downloads the cache off the UI thread and passes
     * the outcome back on the UI thread.
     */
    private class AdCacheAsyncTaskProcess extends AsyncTask<Object, Integer, Activity> {
        
        /**
         * Stays false when doInBackground skips the download, so any callback would then see a
         * failure.
         */
        Boolean result = false; 

        /** {@inheritDoc}.
         * 重複起動をさせないため、取得中(StartThread)でない場合のみ処理を続行します。 */
        @Override
        protected Activity doInBackground(Object... params) {
            Util.log("広告キャッシュ取得処理:Start");

            Activity activity = null;
            // If the status reads StartThread, the task returns a null activity. onPostExecute
            // then calls no callback but still removes the registered one.
            if (adCacheGettingStatus == AsyncTaskStatus.StartThread) {
                Util.log("多重起動防止のため、処理を終了します。", LogType.WARN);
            }
            else {
                // パラメータの取得
                activity = Util.castActivity(params[0]);
                // Unboxes the second parameter, which getAdCacheByAsyncTask always passes as a
                // boolean.
                boolean isAvailable = Util.castBoolean(params[1]);
                
                result = getCacheFile(activity, isAvailable);
            }
            
            return activity;
        }
        
        /**
         * Runs on the UI thread after doInBackground. The callback fires only for a non-null
         * activity, and it is removed in every case so setCallBack can succeed on the next show.
         */
        @Override
        protected void onPostExecute(Activity activity) {
            // 復帰処理
            if (activity != null && callback != null) {
                // Passes the Boolean download result as the callback's Object argument; the
                // callbacks read it back with Util.castBoolean.
                callback.execute(activity, result);
            }

            // コールバックの削除
            removeCallBack();
        }
        
    }


    /**
     * キャッシュを取得します。
     * 
     * @param activity
     * 
     * @return 成功時はtrue、失敗時はfalseが返ります。
     */
    static boolean getCacheFile(Activity activity, boolean isAvailable) {
        //排他ロック 多重起動防止のため、同時実行不可とする。
        Util.log("広告キャッシュの取得:Start.", LogType.DEBUG);
        
        
        boolean result = false;

        // Stays 0 when the download fails, so FullScreenAd.nextAdOrientation then matches neither
        // orientation (1 or 2).
        int fullscreenCheckOrientation = 0;
        String cacheFileUrl = "";
        // Util.lock is the same lock loadFileOnWebView takes, so a cache file is not written while
        // a load into the WebView is in progress under that lock.
        synchronized (Util.lock) {
          int fullscreenOrientation = Interstitial.getOrientation(activity, true);
  
          
          // 2:横向き
          if (fullscreenOrientation == 2) {
                // Landscape (orientation 2) asks the server for screenId 1 and stores the page as
                // interstitialCache.2.html under the cacheFileEnabledL flag. Portrait uses the
                // opposite pairing below.
                cacheFileUrl = getAdCacheUrl(activity, 1, true);
                // getAdCacheUrl already adds screenId for a non-null activity, so the URL then
                // carries screenId=1 twice; for a null activity only this one is present.
                cacheFileUrl += "&screenId=1";
      
                // 未取得の場合はキャッシュファイルを取得
                if (!Util.getBooleanFromSharedPreferences(activity,
                            "cacheFileEnabledL")) {
                  // Downloads only when the flag is false, so a cache fetched earlier is reused
                  // until something resets the flag.
                  result = Util.saveCache(cacheFileUrl,
                            "interstitialCache.2.html", activity);
                }
                else {
                  Util.log("既にキャッシュ取得済みのため、取得を回避しました。(CACHE_FILE_NAME_L)",
                              LogType.INFO);
                  // A set flag counts as success with no network request. getCacheFilePath later
                  // re-checks that the file really exists and is non-empty.
                  result = true;
                }
                
                //正常取得時に、取得済みフラグをONにする。
                if (result) {
                    Util.setBooleanToSharedPreferences(activity, 
                              "cacheFileEnabledL",
                              true);
                    
                    //オリエンテーションを判断するために保持
                    fullscreenCheckOrientation = 2;
                }
                else {
                    // Clearing the flag on failure makes the next call try the download again.
                    Util.setBooleanToSharedPreferences(activity, 
                              "cacheFileEnabledL",
                              false);
                }
                
          }
          else {
                // 未取得の場合はキャッシュファイルを取得
                cacheFileUrl = getAdCacheUrl(activity, 2, true);
                // Portrait (or any orientation other than 2) requests screenId 2 and stores
                // interstitialCache.1.html under cacheFileEnabledP.
                cacheFileUrl += "&screenId=2";

                if (!Util.getBooleanFromSharedPreferences(activity,
                            "cacheFileEnabledP")) {
                  // Same reuse rule as the landscape branch, but for the portrait file and flag.
                  result = Util.saveCache(cacheFileUrl,
                            "interstitialCache.1.html", activity);
                }
                else {
                  Util.log("既にキャッシュ取得済みのため、取得を回避しました。(CACHE_FILE_NAME_P)",
                              LogType.INFO);
                  result = true;
                }
                
                //正常取得時に、取得済みフラグをONにする。
                if (result) {
                    Util.setBooleanToSharedPreferences(activity, 
                              "cacheFileEnabledP",
                              true);
                    //オリエンテーションを判断するために保持
                    fullscreenCheckOrientation = 1;
                }
                else {
                    Util.setBooleanToSharedPreferences(activity, 
                              "cacheFileEnabledP",
                              false);
                }
          }
          
  
          if (result) {
                // 画像のキャッシュに成功したとログ出力
                Util.log("画像のキャッシュに成功しました。", LogType.WARN);
                Util.log("Cache取得元 URL: " + cacheFileUrl, LogType.DEBUG);
                // Records the outcome in adCacheGettingStatus, which doInBackground reads to
                // decide whether to skip.
                adCacheGettingStatus = AsyncTaskStatus.EndThread;
          }
          else {
                Util.log("画像のキャッシュに失敗しました。", LogType.WARN);
                adCacheGettingStatus = AsyncTaskStatus.ErrorThread;
          }
  
          // Records which orientation's cache was just secured: 2 for landscape, 1 for portrait, 0
          // on failure. deleteAdCache later reads this value to choose which cache to delete.
          FullScreenAd.nextAdOrientation = fullscreenCheckOrientation;

        } //end synchronized
        
        Util.log("広告キャッシュの取得:End.", LogType.DEBUG);

        return result;
    }
    
    /**
     * Activityがnullではなくフラグメントが挿入されている状態を示したらtrueを返します。
     * (つまり、広告をWebViewに読み込むことができる状態ならtrueを返します。)
     * 
     * @param activity チェック対象のActivity
     * 
     * @return true:広告表示可能、false:広告表示不可能
     */
    static boolean isDisplayable(Activity activity)
    {
        boolean result = false;
        
        // activityがnullの場合
        if (activity == null) {
            Util.log("activityがnullです。", LogType.ERROR);
        }
        
        else {
            
            // The checks run in order and stop at the first failure, each logging why. The
            // fragment must exist, be added, belong to this same activity (compared by hashCode),
            // and hold a blank WebView.
            CommonAdFragment fragment = CommonAdFragment.getInstance(activity);

            // フラグメントが取得できない場合
            if (fragment == null) {
                Util.log("fragmentがnullです。", LogType.ERROR);
            }
            
            // フラグメントが挿入されていない場合
            else if (!fragment.isAdded()) {
                Util.log("fragment no added", LogType.ERROR);
            }

            // フラグメントのActivityがチェック対象のActivityと異なった場合
            else if (fragment.getActivity() == null || fragment.getActivity().hashCode() != activity.hashCode()) {
                Util.log("fragment different", LogType.ERROR);
            }
            
            // WebViewがBlankでない場合
            else if (!isBlankOnWebView(activity)) {
                // A WebView still showing an ad page blocks a new load; closeAd resets it to
                // about:blank.
                Util.log("webview error", LogType.ERROR);
            }

            else {
                result = true;
            }
        }
        
        return result;
    }

    /**
     * Returns true only when the ad fragment is attached and visible and
     * CommonAdFragment.isCloseFlg() is false, so an ad already being closed counts as not showing.
     */
    static boolean isAdShowing(Activity activity) {
        boolean result = false;
        
        // フラグメントをセットする。
        CommonAdFragment fragment = CommonAdFragment.getInstance(activity, false);
        
        if (fragment == null) {
            // When getInstance returns nothing, the FragmentManager is searched by the activity's
            // fragment tag instead.
            String tag = CommonAdFragment.getFragmentTag(activity);
            FragmentManager fm = activity.getFragmentManager();
            fragment = (CommonAdFragment)fm.findFragmentByTag(tag);
        }

        // Both lookups may return null; null, detached or hidden all give false.
        if (fragment != null
                && fragment.isAdded()
                && fragment.isVisible()
                && !CommonAdFragment.isCloseFlg()) {
            result = true;
        }

        return result;
    }

    /**
     * 広告リクエストURLを取得します。
     * 
     * @param activity 
     * @param orientation スクリーンID
     * @param isAvailable isDistributionFlagに設定する値
     * @return 広告APIへのリクエストURLを取得します。
     */
    static String getAdCacheUrl(Activity activity,
                                int orientation,
                                boolean isAvailable) {
        // Example: base + "/iav1/fullscreen?os=android&isDistributionFlag=true" + key query +
        // "&screenId=2&density=2.0&width=1080&height=1857", for a 1080x1920 screen with a 63-pixel
        // status bar.
        String url ="";

        //middleServerHost
        url += Metadata.getMiddleServerBaseUrl();
        
        // url path
        url += "/iav1/fullscreen";

        //OSの指定
        url += "?os=android";

        // isAvailableの指定
        url += "&isDistributionFlag=";
        // String concatenation writes the boolean as "true" or "false".
        url += isAvailable;

        // keyの指定
        url += Metadata.getKeyQueryString(activity);

        if (activity != null) {

            // 画面の向きの指定
            url += "&screenId=" + orientation;

            // getMetrics reports the default display's size in pixels and its density factor, not
            // the size of the window.
            DisplayMetrics m = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(m);
            int width = m.widthPixels;
            int height = m.heightPixels;
            // Plain density: scaledDensity would also carry the user's font scale.
            float density = m.density;

            url += "&density=" + density;
            Util.log("density = " + density);
            Util.log("width = " + width, LogType.DEBUG);
            Util.log("height = " + height, LogType.DEBUG);
            url += "&width=" + width;
            // Narrows height to the area below the status bar and title area. An exception here is
            // only logged, and height keeps whatever was subtracted before it.
            try {
                Rect rectgle = new Rect();
                
                Window window = activity.getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
                
                // ステータスバーの高さを求める
                int statusBarHeight = rectgle.top;
                // rectgle.top is the top edge of the visible frame; for example 1920 - 63 gives
                // 1857. Zero or negative values leave height unchanged.
                if (statusBarHeight > 0) {
                    height -= statusBarHeight;
                }
                
                // タイトルバーの高さを求める
                int contentViewTop = 
                        window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
                
                // The content view's top offset within its parent is subtracted only when
                // positive.
                if (contentViewTop > 0) {
                    height -= contentViewTop;
                }

            }
            catch(Exception e) {
                // Even after a failure, the height query parameter is still sent.
                Util.log("Exception:" + e);
                
            }
            
            // Width is the full display width, but height is the adjusted value.
            url += "&height="+height;
        }

        return url;
    }

    /**
     * 保存したキャッシュを読み込みます。
     * 
     * @param activity
     * @param path 存在するキャッシュファイルのパス
     * 
     * @return 常にtrueが返ります。
     */
    static boolean loadFileOnWebView(Activity activity, String path) {
        Util.log("loadCache:Start.");

        // Holds Util.lock, shared with getCacheFile, while checking and loading the WebView.
        synchronized (Util.lock) {

            // フラグメントを取得
            CommonAdFragment fragment = CommonAdFragment.getInstance(
                    activity, false);

            // すでにWebView, fragmentが存在する場合
            if (fragment != null
                    && fragment.webView != null) {
                // Loads the file only into a blank WebView, so a page already loaded is not
                // replaced. The result is shown later by the WebViewClient callback.
                if (isBlankOnWebView(activity)) {
                    fragment.webView.loadUrl("file://" + path);
                    Util.log("file://" + path, LogType.DEBUG);
                }

                else {
                    Util.log("webViewへの多重読み込みです。", LogType.WARN);
                }
            }

            else {
                Util.log("WebViewもしくはFragmentがnullです。", LogType.WARN);
                
            }
        }

        Util.log("loadCache:End.");

        // Returns true even when nothing was loaded, so callers cannot detect a skipped load from
        // this value.
        return true;
    }
    
    /**
     * WebViewがBlankか否かを判定します。
     * 
     * @param activity
     * 
     * @return BLANKの場合はtrue、それ以外はfalseが返ります。
     */
    private static boolean isBlankOnWebView(Activity activity)
    {
        boolean result = false;
        
        if (activity == null) {
            Util.log("activityがnullです。", LogType.ERROR);
        }
        else {
            // フラグメントを取得
            CommonAdFragment fragment = CommonAdFragment.getInstance(
                    activity, false);
            
            if (fragment == null) {
                Util.log("Fragmentがnullです。", LogType.ERROR);
            }
            else if (fragment.webView == null) {
                Util.log("WebViewがnullです。", LogType.ERROR);
            }
            else if (fragment.webView.getOriginalUrl() == null) {
                // 未読み込みの場合もtrue
                result = true;
            }
            else if (BLANK_PAGE.equals(fragment.webView.getOriginalUrl())) {
                // A WebView that has never loaded a page (null original URL) counts as blank, as
                // does exactly "about:blank"; any other URL gives false.
                result = true;
            }
            else {
                result = false;
            }
        }
        
        return result;
    }

    /**
     * 広告を終了します。
     * 
     * @param activity
     */
    static void closeAd(Activity activity) {

        // Null activity and an already-removed fragment both end with a log and no change.
        if (activity == null) {
            Util.log("activityがnullです。", LogType.ERROR);
        }
        else {
            // フラグメントをセットする。
            CommonAdFragment fragment = CommonAdFragment.getInstance(
                    activity, false);

            if (fragment == null) {
                String tag = CommonAdFragment.getFragmentTag(activity);
                FragmentManager fm = activity.getFragmentManager();
                fragment = (CommonAdFragment)fm.findFragmentByTag(tag);
            }

            // すでにFragmentが削除済みの場合
            if (fragment == null) {
                Util.log("closeAd : 既に広告終了処理が行われていた為、処理を中断しました。",
                        LogType.WARN);
            }
            else {
                
                if (fragment.webView != null) {
                    // Makes the WebView invisible first so the old ad is not seen while the
                    // fragment is hidden and reset.
                    fragment.webView.setVisibility(View.INVISIBLE);
                }
                
                Interstitial.controlOrientationFix(activity, false);
                
                //WebViewの非表示
                CommonAdFragment.hide(activity);
    
                // Resets the close flag so isAdShowing can report a later ad as showing again.
                CommonAdFragment.closeFlg = false;

                // WebViewに読み込まれるファイルをBLANKに変更しておく。
                if (fragment != null && fragment.webView != null) {
                    Util.log("BLANKの読み込み", LogType.DEBUG);
                    // Loading about:blank is what lets isDisplayable and loadFileOnWebView accept
                    // the next ad.
                    fragment.webView.loadUrl(BLANK_PAGE);
                }
            }
        }
    }

    /**
     * 広告に関するキャッシュファイルを削除し、
     * 次回表示する広告の向きをリセットします。
     * 
     * @param activity
     */
    static void deleteAdCache(Activity activity) {    
        // 終了時はnoAdFlgを元に戻す。
        noAdFlg = false;

        if (activity == null) {
            Util.log("activityがnullです", LogType.ERROR);
        }
        else {
            // Deletes the cache of the orientation recorded by getCacheFile, which may be 0 after
            // a failed download.
            int orientation = FullScreenAd.nextAdOrientation;
            FullScreenAd.deleteAdCacheWithOrientaion(activity, orientation);

            // 0 matches neither orientation 1 nor 2, so a repeated call does not target the same
            // cache again.
            FullScreenAd.nextAdOrientation = 0; // どの向きにも該当しない値を設定
        }
    }

    /**
     * 広告を表示します。
     * 現在の向きのキャッシュファイルが存在する場合は、WebViewに読み込みます。
     * 
     * @param activity
     * 
     * @return キャッシュファイルを読み込んだ場合はtrue
     */
    static boolean loadAdCache(Activity activity) {
        
        boolean result = false;
        
        Util.log("広告を表示:Start.", LogType.DEBUG);
        
        //広告が未表示でかつ反映処理中でないときに実行可能とする。
        CommonAdFragment fragment = CommonAdFragment.getInstance(activity);
        
        // Continues only when the fragment exists and is not yet visible; a showing ad is never
        // replaced.
        if (fragment != null && fragment.isVisible() != true) {
            
            // 広告反映処理中
            if (adCacheLoadingStatus == AsyncTaskStatus.StartThread) {
                // A load already marked StartThread causes this call to return false with nothing
                // loaded.
                Util.log("広告反映処理の多重起動を回避しました。", LogType.WARN);
            }
            else {
                adCacheLoadingStatus = AsyncTaskStatus.StartThread;
                
                String path = null;

                if (activity != null) {
                    path = getCacheFilePath(activity);
                }

                Util.log("path = " + path, LogType.WARN);
                
                if (path != null)
                {
                    //注意:ここでは表示は行わず、読み込み完了時に表示する。
                    loadFileOnWebView(activity, path);
                    // True means a load was requested, not that the page is displayed; display
                    // waits for the WebViewClient callback.
                    result = true;
                }
                else
                {
                    Util.log("表示できる広告がありません。", LogType.WARN);
                }
                
                // Reset even when no path was found, so a failed attempt does not block later
                // ones.
                adCacheLoadingStatus = AsyncTaskStatus.EndThread;

                Util.log("広告を表示:End.", LogType.DEBUG);
            }
        }
        else {
            Util.log("広告がない、もしくは表示中のため終了しました。", LogType.WARN);
        }
        
        return result;
    }

    /**
     * Returns the cache file path that matches the current orientation, or null. It also clears
     * any flag whose file is missing or empty, so getCacheFile downloads that file again next
     * time.
     */
    static String getCacheFilePath(Activity activity) {

        Util.log("getCacheFilePath:Start.", LogType.DEBUG);
        String path = null;
        
        // 実行中のデバイスの向きを取得
        int orientation = Interstitial.getOrientation(activity, true);

        try {
            // Portrait cache is valid only if its flag is set and interstitialCache.1.html exists
            // with length above zero; it is used only when the orientation is 1.
            if (Util.getBooleanFromSharedPreferences(activity, "cacheFileEnabledP")
                    && activity.getFileStreamPath("interstitialCache.1.html").exists()
                    && activity.getFileStreamPath("interstitialCache.1.html").length() > 0)
            {
                // 1:縦向き
                if (orientation == 1) {
                  path = activity.getFileStreamPath("interstitialCache.1.html").getPath();
                }
            }
            else {
                Util.log("CACHE_FILE_NAME_P: unabled", LogType.INFO);
                // Also runs when the file is valid but the flag was already false, so writing
                // false is harmless.
                Util.setBooleanToSharedPreferences(activity, 
                        "cacheFileEnabledP",
                        false);
            }

            if (Util.getBooleanFromSharedPreferences(
                    activity, "cacheFileEnabledL")
                    && activity.getFileStreamPath("interstitialCache.2.html")
                    .exists()
                    && activity.getFileStreamPath("interstitialCache.2.html")
                    .length() > 0)
            {
                // 2:横向き
                if (orientation == 2) {
                    // Landscape cache is used only when the orientation is 2. For any other
                    // orientation value, path stays null.
                    path = activity.getFileStreamPath("interstitialCache.2.html")
                            .getPath();
                }
            }
            else {
                Util.log("CACHE_FILE_NAME_L: unabled", LogType.INFO);
                Util.setBooleanToSharedPreferences(activity, 
                        "cacheFileEnabledL",
                        false);
            }
        } catch (Exception ex) {
            // Exceptions are logged, and the method returns whatever path was set before the
            // failure.
            String addMsg = "キャッシュ読込み時の例外です:" + ex;
            Util.log(addMsg, LogType.ERROR);
        }

        Util.log("getCacheFilePath:End.");

        // For example: portrait with a 0-byte interstitialCache.1.html returns null and clears
        // cacheFileEnabledP.
        return path;
    }

}
