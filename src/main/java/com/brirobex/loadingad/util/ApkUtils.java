/*
 * Two static helpers for a downloaded APK path, such as the one getFileName returns.
 */
package com.brirobex.loadingad.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.io.File;

/**
 * 下载的 apk 文件
 */
public class ApkUtils {

    /**
     * 从 apk 文件读取包名，不是有效的 apk 时为 null
     */
    public static String getPackageNameFromAPK(Context context, String apkFilePath) {
        // Flags 0 reads only basic package info from the archive, without installing it.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkFilePath, 0);
        return info == null ? null : info.packageName;
    }

    /**
     * 打开系统安装界面
     */
    public static void installApk(Context context, String apkFilePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkFilePath)), "application/vnd.android.package-archive");
        // NEW_TASK lets this start from a non-Activity context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
