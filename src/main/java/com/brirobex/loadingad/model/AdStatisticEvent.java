/*
 * Serializable set of report URL lists, one per ad event. startDownload copies the
 * download-complete list and both install lists into an ApplicationPackageInfo, while the show and
 * click lists are only exposed through getters.
 */
package com.brirobex.loadingad.model;

import java.io.Serializable;
import java.util.List;

/**
 * 广告各事件的上报链接
 */
public class AdStatisticEvent implements Serializable {

    private List<String> showUrls;

    private List<String> clickUrls;

    private List<String> downloadCompleteUrls;

    private List<String> installStartUrls;

    private List<String> installFinishedUrls;

    public List<String> getShowUrls() {
        return showUrls;
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    public List<String> getDownloadCompleteUrls() {
        return downloadCompleteUrls;
    }

    public List<String> getInstallStartUrls() {
        return installStartUrls;
    }

    public List<String> getInstallFinishedUrls() {
        return installFinishedUrls;
    }
}
