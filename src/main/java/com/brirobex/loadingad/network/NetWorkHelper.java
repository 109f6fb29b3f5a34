/*
 * Sends form POSTs to the ad API through one shared OkHttpClient and hands the outcome back on the
 * main thread. getResponse builds the request, adds the saved WebView user agent when one is
 * stored, and enqueues it. OkHttp's background callback funnels both failure and response into
 * deliver, which posts a call to onSuccess or onFail through a main-looper Handler. The instance
 * is a lazily created static singleton.
 */
package com.brirobex.loadingad.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brirobex.loadingad.util.GsonUtil;
import com.brirobex.loadingad.util.SharedPreferencesUtil;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static com.brirobex.loadingad.constant.AdConstant.WEB_VIEW_USER_AGENT;

/**
 * 广告接口的网络请求
 */
public class NetWorkHelper {

    /**
     * 广告接口地址，相对路径（如 "?c=ad&pid=104&sub_id=0"）拼在其后
     */
    private static final String BASE_URL = "http://api.brirobex.com/";

    private static NetWorkHelper instance;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so NetworkCallback methods run on the UI thread whatever thread
     * OkHttp calls back on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SharedPreferencesUtil spUtil;

    private NetWorkHelper(Context context) {
        spUtil = SharedPreferencesUtil.getInstance(context);
    }

    public static NetWorkHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NetWorkHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * POST 表单到接口（完整链接如上报地址则原样请求），在主线程回调：成功的 Result 把 data 交给 onSuccess，
     * 其余情况都交给 onFail
     */
    public <T> void getResponse(String url, RequestBody params, final TypeToken<Result<T>> type, final NetworkCallback<T> callback) {
        Request.Builder builder = new Request.Builder().url(url.startsWith("http") ? url : BASE_URL + url).post(params);
        String userAgent = spUtil.getStringParam(WEB_VIEW_USER_AGENT);
        // An unsaved or empty user agent leaves OkHttp's default header in place.
        if (!TextUtils.isEmpty(userAgent)) {
            builder.header("User-Agent", userAgent);
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(null, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                // Non-2xx responses skip parsing, so a 404 reaches onFail as "HTTP 404". A 2xx
                // whose parsed result is null also fails, e.g. as "HTTP 200".
                Result<T> result = response.isSuccessful() ? GsonUtil.getResult(body, type) : null;
                deliver(result, "HTTP " + response.code());
            }

            private void deliver(final Result<T> result, final String error) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Three outcomes: no Result passes the transport or HTTP text, code 0
                        // passes data, and any other code passes the server's msg.
                        if (result == null) {
                            callback.onFail(error);
                        } else if (result.isSuccess()) {
                            callback.onSuccess(result.getData());
                        } else {
                            callback.onFail(result.getMsg());
                        }
                    }
                });
            }
        });
    }
}
