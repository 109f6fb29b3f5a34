/*
 * Serializable holder for one ad from the ad list, read through getters. type is the only field
 * with a setter, and adStatisticEvent, which startDownload treats as possibly null, carries the
 * report links copied into a download record.
 */
package com.brirobex.loadingad.model;

import java.io.Serializable;

/**
 * 一条广告
 */
public class AdBean implements Serializable {

    /**
     * 广告平台，1 的点击链接需替换点击坐标，4 为红兔广告
     */
    private int tpId;

    /**
     * 展示类型，"KP" 为开屏
     */
    private String showType;

    /**
     * 广告图片地址
     */
    private String src;

    /**
     * 点击链接
     */
    private String url;

    private String deepLink;

    /**
     * 上报类型，红兔广告为 "9" 时点击链接中的 $TS 替换为时间戳
     */
    private String reportType;

    /**
     * 1 为下载类广告
     */
    private int type;

    private AdStatisticEvent adStatisticEvent;

    public int getTpId() {
        return tpId;
    }

    public String getShowType() {
        return showType;
    }

    public String getSrc() {
        return src;
    }

    public String getUrl() {
        return url;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getReportType() {
        return reportType;
    }

    public int getType() {
        return type;
    }

    /**
     * The only setter, so type can be changed after the ad is built, e.g. set to 1 to treat it as
     * a download ad.
     */
    public void setType(int type) {
        this.type = type;
    }

    public AdStatisticEvent getAdStatisticEvent() {
        return adStatisticEvent;
    }
}
