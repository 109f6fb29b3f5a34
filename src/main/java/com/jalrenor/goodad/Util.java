/*
 * Shared helpers: logging under the goodAD tag, type-checked casts that return null on mismatch,
 * boolean flags in the goodAD preferences file, and saveCache, which downloads a URL into a
 * private app file. saveCache blocks on the network, so it belongs on a worker thread, since
 * Android rejects network calls on the main thread.
 */
package com.jalrenor.goodad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 共通処理. */
class Util {

    /** ログのタグ */
    private static final String LOG_TAG = "goodAD";

    /** SharedPreferencesの名前 */
    private static final String PREFERENCES_NAME = "goodAD";

    /** 通信のタイムアウト(ms) */
    private static final int TIMEOUT = 10000;

    /** キャッシュの排他ロック */
    static final Object lock = new Object();

    static void log(String message) {
        log(message, LogType.DEBUG);
    }

    static void log(String message, LogType type) {
        Log.println(type.priority, LOG_TAG, message);
    }

    /** @return Booleanでない場合はnull */
    static Boolean castBoolean(Object object) {
        return object instanceof Boolean ? (Boolean) object : null;
    }

    /** @return Activityでない場合はnull */
    static Activity castActivity(Object object) {
        return object instanceof Activity ? (Activity) object : null;
    }

    /**
     * An unset key reads as false.
     */
    static boolean getBooleanFromSharedPreferences(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getBoolean(key, false);
    }

    static void setBooleanToSharedPreferences(Context context, String key, boolean value) {
        // commit writes to disk before returning, unlike apply.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).commit();
    }

    /**
     * URLの内容をアプリのファイルに保存します。
     * ミドルサーバーが広告なし(204 No Content)を返した場合は、CommonAd.noAdFlgをONにします。
     * 
     * @param url 取得元のURL
     * @param fileName 保存するファイル名
     * @param context
     * 
     * @return 広告を保存できた場合はtrue
     */
    static boolean saveCache(String url, String fileName, Context context) {
        boolean result = false;
        HttpURLConnection connection = null;

        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Each timeout is 10 seconds; hitting one throws an IOException, caught below, and the
            // result stays false.
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            int status = connection.getResponseCode();

            // 204 sets noAdFlg and returns false without touching any file.
            if (status == HttpURLConnection.HTTP_NO_CONTENT) {
                log("広告がありません。(" + status + ")", LogType.INFO);
                CommonAd.noAdFlg = true;
            }
            else if (status == HttpURLConnection.HTTP_OK) {
                long size = 0;
                // MODE_PRIVATE replaces any earlier file, and try-with-resources closes both
                // streams, even on failure.
                try (InputStream in = connection.getInputStream();
                     OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks, e.g. a 20000-byte body writes 8192, 8192 and 3616
                    // bytes, leaving size 20000.
                    for (int n; (n = in.read(buffer)) != -1; size += n) {
                        out.write(buffer, 0, n);
                    }
                }
                // A 200 with an empty body still leaves an empty file but returns false.
                result = size > 0;
            }
            else {
                log("キャッシュの取得に失敗しました。(" + status + ")", LogType.WARN);
            }
        }
        catch (IOException e) {
            log("Exception:" + e, LogType.ERROR);
        }
        finally {
            // disconnect runs on every path, including after an exception.
            if (connection != null) {
                connection.disconnect();
            }
        }

        return result;
    }
}
