/*
 * Keeps one fragment holding the ad WebView, shared through a static field and placed over an
 * Activity's content view. addFragment creates and inserts it at once. show and hide toggle the
 * WebView's visibility once onCreateView has built it. getInstance refuses or replaces a fragment
 * that belongs to another Activity. closeFlg is a shared static flag that
 * InterstitialWebViewClient sets when the close link is tapped.
 */
package com.jalrenor.goodad;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/** 広告のWebViewをActivityのコンテンツ上に保持するフラグメント. */
public class CommonAdFragment extends Fragment {

    /** フラグメントのタグ */
    private static final String FRAGMENT_TAG = "goodAD.CommonAdFragment.";

    /** 広告の終了処理中はtrue. */
    static boolean closeFlg = false;

    /** 広告を表示するフラグメント */
    private static CommonAdFragment instance = null;

    /** 広告を表示するWebView */
    WebView webView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh WebView is built each time the view is created, with the Activity as its context
        // so the client can cast it back.
        webView = new WebView(getActivity());
        webView.setWebViewClient(new InterstitialWebViewClient());
        // 読み込み完了まで非表示
        webView.setVisibility(View.INVISIBLE);
        return webView;
    }

    /**
     * フラグメントを取得します。未作成の場合は作成します。
     * 
     * @param activity
     */
    static CommonAdFragment getInstance(Activity activity) {
        return getInstance(activity, true);
    }

    /**
     * フラグメントを取得します。
     * 
     * @param activity
     * @param create trueの場合、未作成ならば作成します。
     * 
     * @return フラグメント（未作成か別のActivityに挿入されていて、createがfalseの場合はnull）
     */
    static CommonAdFragment getInstance(Activity activity, boolean create) {
        // 別のActivityに挿入されたフラグメントは、このActivityのものとして扱わない。
        if (instance != null && instance.getActivity() != null
                && instance.getActivity() != activity) {
            // Example: the fragment lives in Activity A and Activity B asks. With create false, B
            // gets null; with create true, the old reference is dropped and a new fragment is
            // made.
            if (!create) {
                return null;
            }
            instance = null;
        }

        // A fragment not yet attached, whose getActivity is null, is returned to any caller.
        if (create && instance == null) {
            instance = new CommonAdFragment();
        }
        return instance;
    }

    /**
     * Activityごとのフラグメントのタグを取得します。
     * 
     * @param activity
     */
    static String getFragmentTag(Activity activity) {
        // e.g. a hashCode of 12345 gives "goodAD.CommonAdFragment.12345".
        return FRAGMENT_TAG + activity.hashCode();
    }

    /**
     * フラグメントをActivityのコンテンツに挿入します。
     * 
     * @param activity
     */
    static void addFragment(Activity activity) {
        CommonAdFragment fragment = getInstance(activity);

        // isAdded keeps repeat calls from adding the same fragment twice.
        if (!fragment.isAdded()) {
            FragmentManager fm = activity.getFragmentManager();
            fm.beginTransaction()
                .add(android.R.id.content, fragment, getFragmentTag(activity))
                .commit();
            // 直後のisDisplayableで判定できるよう、すぐに挿入する。
            fm.executePendingTransactions();
        }
    }

    /**
     * 広告を表示します。
     * 
     * @param activity
     */
    static void show(Activity activity) {
        // create false keeps show from making a fragment that was never added; webView stays null
        // until onCreateView runs.
        CommonAdFragment fragment = getInstance(activity, false);

        if (fragment != null && fragment.webView != null) {
            Interstitial.controlOrientationFix(activity, true);
            fragment.webView.setVisibility(View.VISIBLE);
            // グレーバックより前面に表示
            fragment.webView.bringToFront();
        }
    }

    /**
     * 広告とグレーバックを非表示にします。
     * 
     * @param activity
     */
    static void hide(Activity activity) {
        CommonAdFragment fragment = getInstance(activity, false);

        if (fragment != null && fragment.webView != null) {
            fragment.webView.setVisibility(View.INVISIBLE);
        }
        ProgressDialog.hide(activity);
    }

    static boolean isCloseFlg() {
        return closeFlg;
    }
}
