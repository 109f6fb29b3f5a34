/*
 * Reports connectivity through a singleton holding the ConnectivityManager. Two static lookups
 * need no instance: the SIM operator as a number, and the public IP fetched with a blocking OkHttp
 * call. Both instance methods read the active network afresh on each call, so results follow
 * changes without any listener.
 */
package com.brirobex.loadingad.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络状态与公网 IP
 */
public class NetworkUtil {

    /**
     * 公网 IP 查询地址，返回请求方的 IP
     */
    private static final String PUBLIC_IP_URL = "http://ip.brirobex.com/";

    /**
     * Private codes that getNetworkState returns as plain ints.
     */
    private static final int NETWORK_NONE = 0;
    private static final int NETWORK_WIFI = 1;
    private static final int NETWORK_MOBILE = 2;
    private static final int NETWORK_OTHER = 3;

    private static NetworkUtil instance;
    private final ConnectivityManager connectivityManager;

    private NetworkUtil(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static NetworkUtil getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkUtil(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isNetworkOK() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 0 无网络，1 WiFi，2 移动网络，3 其他
     */
    public int getNetworkState() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // A network that exists but is not connected, e.g. one still connecting, counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            // Any other type, such as Ethernet, maps to 3.
            default:
                return NETWORK_OTHER;
        }
    }

    /**
     * SIM 卡运营商的 MCC+MNC（如 46000），没有 SIM 卡时为 0
     */
    public static int getMobileNetworkOperatorInt(Context context) {
        String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        try {
            // Parsed as a number, so leading zeros drop: "00101" gives 101. An empty or
            // unparseable string gives 0.
            return TextUtils.isEmpty(operator) ? 0 : Integer.parseInt(operator);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 同步查询公网 IP，不能在主线程调用；查询失败时为 ""
     */
    public static String getPublicIP() {
        Request request = new Request.Builder().url(PUBLIC_IP_URL).build();
        // try-with-resources closes the response. A non-2xx status gives "", and any exception,
        // including one from running on the main thread, is logged and also gives "".
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.isSuccessful() ? StringUtil.trim(response.body().string()) : "";
        } catch (Exception e) {
            LogUtils.e("NetworkUtil", e);
            return "";
        }
    }
}
