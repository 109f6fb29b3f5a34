/*
 * Handles a download-finished broadcast for an ad APK. It finds the download's local file, reads
 * the package name from that APK, and stores the name on the saved record for that download id. If
 * the download manager reports success, it sends the download-complete tracking URLs, starts the
 * install, then sends the install-start tracking URLs. When the file, the package name or the
 * stored record is missing, there is no tracking and no install.
 */
package com.brirobex.loadingad;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brirobex.loadingad.model.ApplicationPackageInfo;
import com.brirobex.loadingad.util.ApkUtils;
import com.brirobex.loadingad.util.LogUtils;

/**
 * FileName: DownloadCompleteReceiver
 */

public class DownloadCompleteReceiver extends BroadcastReceiver {

    private static final String TAG = "DownloadCompleteReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Gives -1 when the extra is absent; the file lookup then decides whether anything
        // happens.
        long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        String apkFilePath = DownloadManagerHelper.getInstance(context).getFileName(completeDownloadId);
        LogUtils.e(TAG, "onReceive() [intent][" + intent + "], [apkFilePath][" + apkFilePath + "]");
        if (!TextUtils.isEmpty(apkFilePath)) {

            String packageName = ApkUtils.getPackageNameFromAPK(context, apkFilePath);
            if (!TextUtils.isEmpty(packageName)) {
                // The long id is narrowed to int for the record lookup; saving moves the updated
                // record to the front of the stored list.
                ApplicationPackageInfo packageInfo = AdHelper.getInstance(context).getPackageInfoById((int) completeDownloadId);
                if (packageInfo != null) {
                    packageInfo.setPackageName(packageName);
                    AdHelper.getInstance(context).saveApplicationPackageInfo(packageInfo);
                }

                LogUtils.e(TAG, "onReceive() [packageInfo][" + packageInfo + "]");
                // Status is checked by the record's download id, so tracking and install happen
                // only after a successful download.
                if (packageInfo != null && DownloadManagerHelper.getInstance(context).getStatusById(packageInfo.getDownloadId()) == DownloadManager.STATUS_SUCCESSFUL) {
                    AdStatisticUtils.statisticEvent(context, packageInfo.getDownloadComplete());
                    ApkUtils.installApk(context, apkFilePath);
                    AdStatisticUtils.statisticEvent(context, packageInfo.getInstallStart());
                }
            }
        }
    }
}
