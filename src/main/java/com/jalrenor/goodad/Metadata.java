/*
 * Holds the middle server URL and reads the app's manifest meta-data into the static fields of
 * MetadataDto. load must run before getKeyQueryString, which reads the key that load stored.
 */
package com.jalrenor.goodad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import java.util.Locale;

/** 広告サーバーとマニフェストの設定を扱うクラス. */
class Metadata {

    /** ミドルサーバー */
    private static final String MIDDLE_SERVER_BASE_URL = "http://middle.jalrenor.com";

    /** マニフェストのmeta-dataの名前 */
    private static final String META_KEY = "com.jalrenor.goodad.key";
    private static final String META_SHOW_GRAY_BACK = "com.jalrenor.goodad.showGrayBack";

    static String getMiddleServerBaseUrl() {
        return MIDDLE_SERVER_BASE_URL;
    }

    /**
     * マニフェストのmeta-dataをMetadataDtoに読み込みます。
     * 
     * @param context
     */
    static void load(Context context) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Without any meta-data, both fields keep their earlier values.
            if (meta != null) {
                // String.valueOf turns a missing entry into the text "null", and an integer key
                // such as 123 into "123".
                MetadataDto.key = String.valueOf(meta.get(META_KEY));
                // aaptは"TRUE"を真偽値にするため、文字列に戻して比較する。
                MetadataDto.showGrayBack = String.valueOf(meta.get(META_SHOW_GRAY_BACK))
                        .toUpperCase(Locale.ROOT);
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            Util.log("Exception:" + e, LogType.ERROR);
        }
    }

    /**
     * アプリのkeyのクエリ文字列を取得します。
     * keyはshowInterstitialV2で読み込み済みのMetadataDtoから取ります。
     * 
     * @param activity
     * 
     * @return "&key=アプリのkey"
     */
    static String getKeyQueryString(Activity activity) {
        // Uri.encode escapes reserved characters, e.g. key "a b&c" gives "&key=a%20b%26c".
        return "&key=" + Uri.encode(MetadataDto.key);
    }
}
