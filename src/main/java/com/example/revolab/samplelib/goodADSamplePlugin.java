/*
 * Unity native activity that turns on WebView remote debugging when created on API 19 or later. It
 * also gives Unity a static entry point that shows a full-screen ad from the player's current
 * activity.
 */
package com.example.revolab.samplelib;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import com.jalrenor.goodad.goodADSDK;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

public class goodADSamplePlugin extends UnityPlayerNativeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Enable Chromium's remote debugging feature
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WebView.setWebContentsDebuggingEnabled(true);
		}
	}

	public static void showGoodAdFullScreen() {
	    final Activity unityAct = UnityPlayer.currentActivity;

	    // The SDK call is posted to the activity's UI thread because this static method can be
	    // invoked from a non-UI thread.
	    unityAct.runOnUiThread(new Runnable() {
	        @Override
	        public void run() {
	        	goodADSDK.showInterstitialV2(unityAct, null, true);
	        }
	    });
	}

}
