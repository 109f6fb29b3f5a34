/*
 * Keeps the downloaded-app records as one JSON string in shared preferences under a fixed key.
 * Every call reads and decodes the whole list with Gson, and every write re-encodes and saves the
 * whole list. Lookups scan the list in order. Records are matched by download id, and saving moves
 * a record to the front, so the newest records come first.
 */
package com.brirobex.loadingad;

import android.content.Context;

import com.brirobex.loadingad.model.ApplicationPackageInfo;
import com.brirobex.loadingad.util.GsonUtil;
import com.brirobex.loadingad.util.SharedPreferencesUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责广告的相关操作
 */
public class AdHelper {

    private static final String APPLICATION_PACKAGE_INFO = "applicationPackageInfo";
    /**
     * Created lazily on first use; the Context from that first call decides which preferences are
     * used.
     */
    private static AdHelper instance;
    private SharedPreferencesUtil spUtil;
    private static final int MAX_COUNT = 30;

    private AdHelper(Context context) {
        spUtil = SharedPreferencesUtil.getInstance(context);
    }

    public static AdHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AdHelper(context);
        }
        return instance;
    }

    /**
     * Returns an empty list instead of null when nothing is stored or decoding gives null, so
     * callers can iterate at once.
     */
    public List<ApplicationPackageInfo> getApplicationPackageInfo() {
        List<ApplicationPackageInfo> data = GsonUtil.getResult(spUtil.getStringParam(APPLICATION_PACKAGE_INFO), new TypeToken<List<ApplicationPackageInfo>>() {
        });
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    public void saveApplicationPackageInfo(ApplicationPackageInfo packageInfo) {

        List<ApplicationPackageInfo> datas = getApplicationPackageInfo();
        if (datas == null) {
            datas = new ArrayList<>();
        }
        // Removes at most one earlier record with the same download id, and breaks right after the
        // removal so the for-each loop never advances over the changed list. For example, stored
        // [A(id 5), B(id 7)] and saving C(id 7) gives [C, A].
        for (ApplicationPackageInfo data : datas) {
            if (data.getDownloadId() == packageInfo.getDownloadId()) {
                datas.remove(data);
                break;
            }
        }
        datas.add(0, packageInfo);
        String jsonString = GsonUtil.toJson(datas, new TypeToken<List<ApplicationPackageInfo>>() {});
        spUtil.saveStringParam(APPLICATION_PACKAGE_INFO, jsonString);
    }

    public ApplicationPackageInfo getPackageInfoById(int completeDownloadId) {
        List<ApplicationPackageInfo> datas = getApplicationPackageInfo();
        if (datas != null) {
            for (ApplicationPackageInfo info : datas) {
                if (info.getDownloadId() == completeDownloadId) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * packageName must not be null, because equals is called on it; records with no package name
     * set never match.
     */
    public ApplicationPackageInfo getPackageInfoByPackageName(String packageName) {
        List<ApplicationPackageInfo> datas = getApplicationPackageInfo();
        if (datas != null) {
            for (ApplicationPackageInfo info : datas) {
                if (packageName.equals(info.getPackageName())) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Deletes the first record with this download id and then rewrites the stored list, even when
     * nothing matched.
     */
    public void deletePackageInfo(long downloadId) {
        List<ApplicationPackageInfo> datas = getApplicationPackageInfo();
        if (datas == null) {
            datas = new ArrayList<>();
        }
        for (ApplicationPackageInfo data : datas) {
            if (data.getDownloadId() == downloadId) {
                datas.remove(data);
                break;
            }
        }
        String jsonString = GsonUtil.toJson(datas, new TypeToken<List<ApplicationPackageInfo>>() {});
        spUtil.saveStringParam(APPLICATION_PACKAGE_INFO, jsonString);
    }
}
