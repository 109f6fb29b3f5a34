/*
 * Shows and removes a full-screen translucent overlay with a centered spinner, found by its tag
 * inside the Activity's content view. show adds at most one overlay, and hide removes it if
 * present, so either can be called repeatedly.
 */
package com.jalrenor.goodad;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** 広告の準備中に表示するグレーバック. */
class ProgressDialog {

    /** グレーバックのタグ */
    static final String GRAY_BACK_TAG = "goodAD.ProgressDialog";

    /** 半透明のグレー */
    private static final int GRAY = 0x80000000;

    /**
     * グレーバックを表示します。
     * 
     * @param activity
     */
    static void show(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);

        // The tag lookup makes show a no-op when an overlay is already there.
        if (content.findViewWithTag(GRAY_BACK_TAG) == null) {
            FrameLayout back = new FrameLayout(activity);
            back.setTag(GRAY_BACK_TAG);
            back.setBackgroundColor(GRAY);
            // 背面のゲームへのタッチを遮る
            back.setClickable(true);
            back.addView(new ProgressBar(activity), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // Added last, so it sits above the content views added before it;
            // CommonAdFragment.show brings the WebView in front of it.
            content.addView(back, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * グレーバックを消します。
     * 
     * @param activity
     */
    static void hide(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View back = content.findViewWithTag(GRAY_BACK_TAG);

        if (back != null) {
            content.removeView(back);
        }
    }
}
