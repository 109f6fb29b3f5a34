/*
 * Entry point an app calls to show an interstitial ad. It loads manifest settings when an activity
 * is given, records where to go afterwards, and then passes control to the shared ad display.
 */
package com.jalrenor.goodad;

import android.app.Activity;

/** goodADの公開クラス（アプリから呼び出す入口）. */
public class goodADSDK {

    /**
     * インタースティシャル広告を表示します。
     * 
     * @param activity 広告を表示するActivity
     * @param resultActivity 広告終了後に遷移するActivity（nullの場合は遷移しません）
     * @param fullscreen 全画面の場合はtrueを設定します。
     */
    public static void showInterstitialV2(Activity activity,
                                          Class<? extends Activity> resultActivity,
                                          boolean fullscreen) {
        if (activity != null) {
            // マニフェストの設定を読み込む
            Metadata.load(activity);
        }
        // Set even when activity is null, so a null resultActivity overwrites any target stored by
        // an earlier call.
        Interstitial.resultActivity = resultActivity;

        CommonAd.show(activity, true, fullscreen);
    }
}
