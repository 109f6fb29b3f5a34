/*
 * Deletes the cached interstitial for one orientation and clears its ready flag in shared
 * preferences.
 */
package com.jalrenor.goodad;

import android.app.Activity;

/** 全画面広告のキャッシュの向きを扱うクラス. */
class FullScreenAd {

    /** 次に表示する広告の向き（1:縦向き、2:横向き、0:なし） */
    static int nextAdOrientation = 0;

    /**
     * 指定した向きのキャッシュファイルを削除し、取得済みフラグをOFFにします。
     * 
     * @param activity
     * @param orientation 1:縦向き、2:横向き
     */
    static void deleteAdCacheWithOrientaion(Activity activity, int orientation) {
        // 1 removes interstitialCache.1.html and flag suffix P, and 2 removes
        // interstitialCache.2.html and suffix L. 0 or any other value does nothing.
        if (orientation == 1 || orientation == 2) {
            activity.deleteFile("interstitialCache." + orientation + ".html");
            Util.setBooleanToSharedPreferences(activity,
                    CommonAd.AD_CACHE_FILE_ENABLED_KEY + (orientation == 1 ? "P" : "L"),
                    false);
            Util.log("キャッシュを削除しました。(orientation = " + orientation + ")", LogType.DEBUG);
        }
    }
}
