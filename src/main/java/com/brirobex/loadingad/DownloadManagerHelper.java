/*
 * Wraps the system DownloadManager for ad APK downloads. startDownload enqueues a request and
 * records the returned id together with the ad's later report links through AdHelper. The three
 * lookup methods read that same id back through query, which yields a Cursor already on the
 * matching row or null. One instance per process is kept in a static field, created lazily on the
 * first getInstance call.
 */
package com.brirobex.loadingad;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.brirobex.loadingad.model.AdBean;
import com.brirobex.loadingad.model.AdStatisticEvent;
import com.brirobex.loadingad.model.ApplicationPackageInfo;

/**
 * 通过系统 DownloadManager 下载广告的 apk
 */
public class DownloadManagerHelper {

    /**
     * 本应用的下载记录，变化时通知观察者
     */
    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");

    private static DownloadManagerHelper instance;
    private final DownloadManager downloadManager;

    private DownloadManagerHelper(Context context) {
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public static DownloadManagerHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is used so the static instance never ties the service lookup
            // to a short-lived Activity.
            instance = new DownloadManagerHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 把链接加入下载队列，保存到公共下载目录下的 fileName，并记下广告之后要上报的链接
     *
     * @return 下载 id
     */
    public long startDownload(Context context, AdBean adInfo, String url, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        // enqueue returns the id that the lookup methods here and the saved ApplicationPackageInfo
        // use to find this download again.
        long downloadId = downloadManager.enqueue(request);
        AdStatisticEvent event = adInfo.getAdStatisticEvent();
        // Without an AdStatisticEvent the record still carries the id, with all three link lists
        // left null.
        ApplicationPackageInfo packageInfo = event == null ? new ApplicationPackageInfo(downloadId, null, null, null)
                : new ApplicationPackageInfo(downloadId, event.getDownloadCompleteUrls(), event.getInstallStartUrls(), event.getInstallFinishedUrls());
        AdHelper.getInstance(context).saveApplicationPackageInfo(packageInfo);
        return downloadId;
    }

    /**
     * @return {已下载字节数, 总字节数, 状态}，没有这条下载时为 {-1, -1, 0}
     */
    public int[] getBytesAndStatus(long downloadId) {
        // Defaults stay when query finds no row. Byte counts are read as long and narrowed to int.
        // Status is a DownloadManager STATUS_ constant, e.g. a 3 MB download half done gives
        // {1572864, 3145728, 2}.
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        Cursor cursor = query(downloadId);
        if (cursor != null) {
            bytesAndStatus[0] = (int) cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            bytesAndStatus[1] = (int) cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            bytesAndStatus[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            cursor.close();
        }
        return bytesAndStatus;
    }

    /**
     * @return 下载文件的路径，没有这条下载时为 null
     */
    public String getFileName(long downloadId) {
        String fileName = null;
        Cursor cursor = query(downloadId);
        if (cursor != null) {
            String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            if (localUri != null) {
                fileName = Uri.parse(localUri).getPath();
            }
            cursor.close();
        }
        return fileName;
    }

    /**
     * @return 下载状态（如 DownloadManager.STATUS_SUCCESSFUL 即 8），没有这条下载时为 -1
     */
    public int getStatusById(long downloadId) {
        int status = -1;
        Cursor cursor = query(downloadId);
        if (cursor != null) {
            status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            cursor.close();
        }
        return status;
    }

    /**
     * @return 移到这条下载上的 Cursor，没有时为 null
     */
    private Cursor query(long downloadId) {
        // Filtering by id matches at most one row. If moveToFirst fails, the empty cursor is
        // closed here, so callers only close non-null results.
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor != null && !cursor.moveToFirst()) {
            cursor.close();
            cursor = null;
        }
        return cursor;
    }
}
