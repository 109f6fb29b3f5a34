/*
 * Static helpers that read device state through the application context of
 * UnityPlayer.currentActivity: battery status and level come from the sticky battery-changed
 * broadcast, and DPI and density come from the display metrics.
 */
package jp.pridabex.androidextension.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import com.unity3d.player.UnityPlayer;

public class AndroidExtension
{
    // Util
    public static int GetAPILevel(){ return Build.VERSION.SDK_INT; }
	/**
	 * A missing status extra gives -1, and any code not listed here also matches no case, so both
	 * return "UNKNOWN".
	 */
	public static String GetBatteryState() 
	{
		Intent batteryIntent = GetIntent();
		int status = batteryIntent.getIntExtra("status", -1);
		String nowstate = "UNKNOWN";
	    switch (status) {
	    case BatteryManager.BATTERY_STATUS_UNKNOWN: nowstate = "UNKNOWN"; break;
		case BatteryManager.BATTERY_STATUS_CHARGING: nowstate = "CHARGING"; break;
		case BatteryManager.BATTERY_STATUS_DISCHARGING: nowstate = "DISCHARGING"; break;
		case BatteryManager.BATTERY_STATUS_NOT_CHARGING: nowstate = "NOT_CHARGING"; break;
		case BatteryManager.BATTERY_STATUS_FULL: nowstate = "FULL"; break;
	    }

	    return nowstate;
	}
	public static int GetBatteryLevel()
	{
		// Returns the raw level extra, or -1 if absent; it is not divided by the scale extra, so
		// it need not be a percentage.
		return GetIntent().getIntExtra("level", -1);
	}

    // DisplayMetrics
    public static int GetDPI(){ Context c = GetContext(); return c.getResources().getDisplayMetrics().densityDpi; }
    /**
     * The density scale factor is densityDpi / 160, so 320 dpi gives 2.0.
     */
    public static float GetDensity(){ Context c = GetContext(); return c.getResources().getDisplayMetrics().density; }


	// Package-private helpers
    // Reads the sticky battery broadcast without registering a receiver
    static Intent GetIntent()
    {
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// A null receiver registers nothing and returns the last sticky battery intent.
		return GetContext().registerReceiver(null, ifilter);    	
    }

	static Context GetContext()
	{
        // Requires UnityPlayer.currentActivity to be set before any helper here is called.
        Activity a = UnityPlayer.currentActivity;
        return a.getApplicationContext();	
	}
}
