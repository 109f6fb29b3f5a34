/*
 * Sends ad tracking requests and fills in placeholders in tracking URLs. Each URL in an event list
 * is requested with an empty form body through the network helper, and both callbacks ignore the
 * outcome, so the caller gets no result back. Separate helpers put rounded touch coordinates from
 * an AdEventHelper, or the current time, into a URL before it is sent.
 */
package com.brirobex.loadingad;

import android.content.Context;
import android.view.MotionEvent;

import com.brirobex.loadingad.model.EmptyBean;
import com.brirobex.loadingad.network.NetWorkHelper;
import com.brirobex.loadingad.network.NetworkCallback;
import com.brirobex.loadingad.network.Result;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Ad事件统计工具类
 */
public class AdStatisticUtils {

    private static final String TAG = "AdStatisticUtils";

    /**
     * 点击坐标的映射
     */
    private static final String KEY_DOWN_X = "__AZMX__";
    private static final String KEY_DOWN_Y = "__AZMY__";
    private static final String KEY_UP_X = "__AZCX__";
    private static final String KEY_UP_Y = "__AZCY__";
    private static final String $TS = "$TS";

    /**
     * 统计广告事件
     *
     * @param eventList
     */
    public static void statisticEvent(Context context, List<String> eventList) {
        // A null or empty list sends nothing; each URL gets its own separate request.
        if (eventList != null && eventList.size() > 0) {
            for (String adStatisticUrl : eventList) {
                sendStatisticRequest(context, adStatisticUrl);
            }
        }
    }

    /**
     * 发送Ad 网络统计请求
     *
     * @param adStatisticUrl
     */
    public static void sendStatisticRequest(Context context, final String adStatisticUrl) {
        // The body is empty; any data travels in the URL itself.
        RequestBody params = new FormBody.Builder().build();
        NetWorkHelper.getInstance(context).getResponse(adStatisticUrl, params, new TypeToken<Result<EmptyBean>>() {
        }, new NetworkCallback<EmptyBean>() {
            @Override
            public void onSuccess(EmptyBean emptyBean) {
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    /**
     * 替换点击坐标
     *
     * @param adStatisticUrl
     * @param mAdEventHelper
     * @return
     */
    public static String replaceCoordinate(String adStatisticUrl, AdEventHelper mAdEventHelper) {
        // The helper must already have recorded both a down and an up event, because their
        // coordinates are read unconditionally.
        MotionEvent downEvent = mAdEventHelper.getmDownEvent();
        MotionEvent upEvent = mAdEventHelper.getmUpEvent();

        // Each float coordinate is rounded to the nearest integer; a down at x=120.6 puts "121"
        // where the down-x placeholder was. Every occurrence of each placeholder is replaced.
        adStatisticUrl = adStatisticUrl.replace(KEY_DOWN_X, String.valueOf(Math.round(downEvent.getX()))).replace(KEY_DOWN_Y, String.valueOf(Math.round(downEvent.getY()))).replace(KEY_UP_X, String.valueOf(Math.round(upEvent.getX()))).replace(KEY_UP_Y, String.valueOf(Math.round(upEvent.getY())));

        return adStatisticUrl;
    }

    /**
     * 替换时间戳
     * @param adStatisticUrl
     * @return
     */
    public static String replaceHongtu(String adStatisticUrl) {
        // Replaces every "$TS" with the epoch time in milliseconds as decimal text; a URL without
        // it comes back unchanged.
        adStatisticUrl = adStatisticUrl.replace($TS, System.currentTimeMillis() + "");
        return adStatisticUrl;
    }
}
