/*
 * Holds the ad list; getAds returns the field as is.
 */
package com.brirobex.loadingad.model;

import java.util.List;

/**
 * 广告请求返回的广告列表
 */
public class AdWrapper {

    private List<AdBean> ads;

    public List<AdBean> getAds() {
        return ads;
    }
}
