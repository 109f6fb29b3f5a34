/*
 * Static getters for screen metrics, build fields and device identifiers. Each String getter
 * passes its raw value through StringUtil.makeSafe. The two telephony identifier getters also turn
 * a SecurityException into "". The telephony lookups share getTelephonyManager.
 */
package com.brirobex.loadingad.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息，字符串都不为 null（取不到时为 ""），可直接放进请求表单
 */
public class DeviceUtil {

    /**
     * Width and height are physical pixels for the current orientation, so they swap when the
     * screen rotates.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Scale from dp to pixels, e.g. 3.0 means 100 dp spans 300 px.
     */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static String getManufacturer() {
        return StringUtil.makeSafe(Build.MANUFACTURER);
    }

    public static String getDeviceModel() {
        return StringUtil.makeSafe(Build.MODEL);
    }

    public static String getReleaseVersion() {
        return StringUtil.makeSafe(Build.VERSION.RELEASE);
    }

    @SuppressLint("HardwareIds")
    public static String getSerialNo() {
        return StringUtil.makeSafe(Build.SERIAL);
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return StringUtil.makeSafe(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /**
     * IMEI，没有 READ_PHONE_STATE 权限或系统不允许时为 ""
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getDeviceId(Context context) {
        // The catch turns the platform's SecurityException into the same "" as an unknown value,
        // so callers need no permission check.
        try {
            return StringUtil.makeSafe(getTelephonyManager(context).getDeviceId());
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * IMSI，没有权限时为 ""
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getSubscriberId(Context context) {
        try {
            return StringUtil.makeSafe(getTelephonyManager(context).getSubscriberId());
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getMac(Context context) {
        // WifiManager is fetched from the application context, since one obtained from an Activity
        // context can keep that Activity alive.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return StringUtil.makeSafe(wifiManager.getConnectionInfo().getMacAddress());
    }

    /**
     * SIM 卡的国家代码
     */
    public static String getIso(Context context) {
        // Lower-case code read from the SIM, e.g. "cn"; unlike the identifier getters, no
        // exception is caught here.
        return StringUtil.makeSafe(getTelephonyManager(context).getSimCountryIso());
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
