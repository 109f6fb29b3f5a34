/*
 * A content observer that only logs each reported change. With a null Handler, onChange runs on
 * whatever thread delivers the notification, and self-notifications are delivered as well.
 */
package com.brirobex.loadingad;

import android.database.ContentObserver;

import com.brirobex.loadingad.util.LogUtils;

public class DownloadChangeObserver extends ContentObserver {

    private static final String TAG = "DownloadChangeObserver";
    public DownloadChangeObserver() {
        super(null);
    }

    @Override
    public void onChange(boolean selfChange) {
        LogUtils.e(TAG, "DownloadChangeObserver onChange() [selfChange][" + selfChange + "]");
    }

    @Override
    public boolean deliverSelfNotifications() {
        return true;
    }
}
