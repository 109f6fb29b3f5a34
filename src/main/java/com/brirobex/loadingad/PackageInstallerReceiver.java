/*
 * Handles package-install broadcasts by finding the ad download record stored for the new package,
 * reporting its install-finished URLs and then deleting the record by its download id. Other
 * actions are only logged.
 */
package com.brirobex.loadingad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brirobex.loadingad.model.ApplicationPackageInfo;
import com.brirobex.loadingad.util.LogUtils;

public class PackageInstallerReceiver extends BroadcastReceiver {

    private static final String TAG = "PackageInstaller";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The data string has the form package:<name>. Dropping the scheme prefix leaves the bare
        // package name used for the lookup.
        String packageName = intent.getDataString().substring("package:".length());
        LogUtils.e(TAG, "PackageInstallerReceiver() onReceive() intent: " + intent);
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            ApplicationPackageInfo packageInfo = AdHelper.getInstance(context).getPackageInfoByPackageName(packageName);
            LogUtils.e(TAG, "PackageInstallerReceiver() ACTION_PACKAGE_ADDED [packageInfo][" + packageInfo + "]");
            // Packages installed without a matching record are ignored.
            if (packageInfo != null) {
                AdStatisticUtils.statisticEvent(context, packageInfo.getInstallFinished());

                AdHelper.getInstance(context).deletePackageInfo(packageInfo.getDownloadId());
            }
        }
    }


}
