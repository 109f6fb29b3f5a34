/*
 * Record of one ad-driven download, keyed by its DownloadManager id. The constructor sets the id
 * and the three report-link lists, while packageName starts null and is filled later through
 * setPackageName. The lists are stored exactly as passed, so a null list stays null.
 */
package com.brirobex.loadingad.model;

import java.util.List;

/**
 * 通过广告下载的应用，保存其下载 id、包名和之后要上报的链接
 */
public class ApplicationPackageInfo {

    private long downloadId;

    /**
     * 下载完成后从 apk 中读取
     */
    private String packageName;

    /**
     * Filled by startDownload from the event's download-complete links, or null when the ad had no
     * event.
     */
    private List<String> downloadComplete;

    private List<String> installStart;

    private List<String> installFinished;

    public ApplicationPackageInfo(long downloadId, List<String> downloadComplete, List<String> installStart, List<String> installFinished) {
        this.downloadId = downloadId;
        this.downloadComplete = downloadComplete;
        this.installStart = installStart;
        this.installFinished = installFinished;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public List<String> getDownloadComplete() {
        return downloadComplete;
    }

    public List<String> getInstallStart() {
        return installStart;
    }

    public List<String> getInstallFinished() {
        return installFinished;
    }
}
