/*
 * Static helpers around an interstitial: a showing check delegated to CommonAd, and launching
 * resultActivity, which InterstitialWebViewClient calls after the close link.
 * controlOrientationFix also locks the screen orientation while the ad is up; true fixes the
 * current orientation, and false restores the one declared in the manifest.
 */
package com.jalrenor.goodad;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

/** インタースティシャル広告の表示状態、遷移先、画面の向きを扱うクラス. */
class Interstitial {

    /** 広告終了後に遷移するActivity（nullの場合は遷移しません） */
    static Class<? extends Activity> resultActivity = null;

    /**
     * 広告を表示中か否かを判定します。
     * 
     * @param activity
     * 
     * @return 表示中の場合はtrue
     */
    static boolean isAdShowing(Activity activity) {
        return CommonAd.isAdShowing(activity);
    }

    /**
     * 遷移先のActivityが設定されている場合は、そのActivityを起動します。
     * 
     * @param activity
     */
    static void checkResultActivity(Activity activity) {
        // The current Activity is not finished here; the new one is started on top of it.
        if (resultActivity != null) {
            Util.log("遷移先のActivityを起動します。" + resultActivity.getName(), LogType.INFO);
            activity.startActivity(new Intent(activity, resultActivity));
        }
    }

    /**
     * 画面の向きを取得します。
     * 
     * @param activity
     * @param fullscreen 全画面の場合はtrue（全画面広告のみのため、画面全体の向きを返します）
     * 
     * @return 1:縦向き、2:横向き
     */
    static int getOrientation(Activity activity, boolean fullscreen) {
        // Only landscape maps to 2; portrait and undefined both give 1.
        if (activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            return 2;
        }
        return 1;
    }

    /**
     * 広告の表示中は画面の向きを固定し、終了時はマニフェストで指定された向きに戻します。
     * 
     * @param activity
     * @param fix 固定する場合はtrue、解除する場合はfalse
     */
    static void controlOrientationFix(Activity activity, boolean fix) {
        int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

        if (fix) {
            // The sensor variants keep the orientation but allow the 180-degree flip, e.g.
            // landscape either way round.
            orientation = getOrientation(activity, true) == 2
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
        else {
            try {
                // Reads the manifest's screenOrientation for this Activity. If the lookup throws,
                // UNSPECIFIED stays and the system chooses.
                orientation = activity.getPackageManager().getActivityInfo(
                        activity.getComponentName(), 0).screenOrientation;
            }
            catch (PackageManager.NameNotFoundException e) {
                Util.log("Exception:" + e, LogType.ERROR);
            }
        }

        activity.setRequestedOrientation(orientation);
    }
}
