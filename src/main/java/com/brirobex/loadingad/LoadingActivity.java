/*
 * Shows a full-screen splash ad before starting the Unity game activity, and starts the game on a
 * timer if no ad arrives or once an ad has been shown. onCreate caches the WebView user agent and
 * starts IPAsyncTask, whose result feeds getAdParams and the ad request in getAdContent. The
 * handler's message 0 is the single timer: onResume posts it for DELAY_TIME, onPause and the paths
 * that leave the screen remove it, and showing the ad image restarts it. The ad reply either
 * launches the game at once or loads the image, enables clicks, and sends a click to a deep link
 * or to AdWebViewActivity.
 */
package com.brirobex.loadingad;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.brirobex.loadingad.model.AdBean;
import com.brirobex.loadingad.model.AdWrapper;
import com.brirobex.loadingad.network.NetWorkHelper;
import com.brirobex.loadingad.network.NetworkCallback;
import com.brirobex.loadingad.network.Result;
import com.brirobex.loadingad.util.DeviceUtil;
import com.brirobex.loadingad.util.NetworkUtil;
import com.brirobex.loadingad.util.SharedPreferencesUtil;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayerActivity;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import static com.brirobex.loadingad.constant.AdConstant.*;

/**
 * Loading界面
 */
public class LoadingActivity extends Activity {

    /**
     * Sole content view. It stays disabled until the ad image is ready, so the touch and click
     * listeners attached in getAdContent do not fire before then.
     */
    ImageView adImageView;

    /**
     * Created in the constructor without a Looper, so it runs on the thread that constructs the
     * activity. Message 0 is the only one posted, and handling it always ends in launchGame.
     */
    Handler handler;

    /**
     * Set only once the ad image has been drawn. The timeout reads it to decide whether the image
     * still has to be fetched into the cache.
     */
    private boolean isReady;

    /**
     * In milliseconds. It is both the fallback delay posted from onResume and the display time
     * after the image appears.
     */
    private final int DELAY_TIME = 2500;

    /**
     * Result of IPAsyncTask, read by getAdParams.
     */
    private String mPublicIp;

    /**
     * Source of the chosen ad image, set before its load starts. It stays null when no image ad
     * was chosen, which skips the background download at timeout.
     */
    private String imageUrl;

    public LoadingActivity() {
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 广告图片尚未加载完成时，在后台缓存图片后直接进入游戏
                if (!TextUtils.isEmpty(imageUrl) && !isReady) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Glide.with(getApplicationContext()).load(imageUrl).downloadOnly(adImageView.getWidth(), adImageView.getHeight());
                        }
                    }).start();
                }
                // Runs whether or not the ad was shown, so the game starts at the latest
                // DELAY_TIME after the last restart of the timer.
                launchGame();
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView on the lines below, because requesting a window feature
        // after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        adImageView = new ImageView(this);
        adImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setContentView(adImageView);
        // Clicks are ignored until onResourceReady enables the view.
        adImageView.setEnabled(false);
        String webviewUserAgent = SharedPreferencesUtil.getInstance(this).getStringParam(WEB_VIEW_USER_AGENT);
        // A WebView is built only on the first run, while the preference is empty, to read its
        // default user agent. Later runs reuse the stored string.
        if (TextUtils.isEmpty(webviewUserAgent)) {
            // 缓存WebView默认的User-Agent
            WebView webView = new WebView(this);
            String userAgent = webView.getSettings().getUserAgentString();
            SharedPreferencesUtil.getInstance(this).saveStringParam(WEB_VIEW_USER_AGENT, userAgent);
        }
        // The ad request waits for the public IP lookup, because getAdContent is called from the
        // task's onPostExecute.
        new IPAsyncTask().execute();
    }

    /**
     * Posts the ad request with the device parameters and handles the reply. Each branch either
     * launches the game with the timer removed, or leaves the timer to the image load and the
     * click listener.
     */
    private void getAdContent() {

        final RequestBody adParams = getAdParams();

        NetWorkHelper.getInstance(this).getResponse("?c=ad&pid=104&sub_id=0", adParams, new TypeToken<Result<AdWrapper>>() {
                }, new NetworkCallback<AdWrapper>() {
                    @Override
                    public void onSuccess(final AdWrapper adWrapper) {
                        // A reply after the timeout has started the game finds this screen ended.
                        if (isFinishing()) {
                            return;
                        }
                        // A null wrapper, a null list or an empty list all mean no ad. The timer
                        // is cancelled so that launchGame runs only once.
                        if (adWrapper == null || adWrapper.getAds() == null || adWrapper.getAds().size() == 0) {
                            handler.removeMessages(0);
                            launchGame();
                        } else {
                            // Only the first ad in the list is used.
                            final AdBean adBean = adWrapper.getAds().get(0);
                            // 红兔广告非开屏类型时直接进入游戏
                            if (adBean.getTpId() == 4 && !adBean.getShowType().equals("KP")) {
                                handler.removeMessages(0);
                                launchGame();
                            } else {
                                // Stored before loading, so a timeout during the load still
                                // downloads the image into Glide's cache.
                                imageUrl = adBean.getSrc();
                                // SOURCE keeps the original download on disk, the same cache that
                                // the timeout's downloadOnly fills.
                                Glide.with(LoadingActivity.this).load(adBean.getSrc()).diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade().into(new GlideDrawableImageViewTarget(adImageView) {
                                    @Override
                                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                        super.onResourceReady(resource, animation);
                                        isReady = true;
                                        adImageView.setEnabled(true);
                                        handler.removeMessages(0);
                                        // Restarts the timer from the moment the image appears.
                                        // For example, an image drawn 1800 ms after resume moves
                                        // the game start from 2500 ms to 1800 + 2500 = 4300 ms.
                                        handler.sendMessageDelayed(handler.obtainMessage(0), DELAY_TIME);
                                        // The show URLs are reported when the image is displayed,
                                        // and only while the screen is live, the network is up and
                                        // the ad carries statistic data.
                                        if (!isFinishing() && NetworkUtil.getInstance(LoadingActivity.this).isNetworkOK() && adBean.getAdStatisticEvent() != null) {
                                            AdStatisticUtils.statisticEvent(LoadingActivity.this, adBean.getAdStatisticEvent().getShowUrls());
                                        }
                                    }
                                });
                                // Records touch positions for AdStatisticUtils.replaceCoordinate,
                                // which uses them when the click URL is built for tpId 1.
                                final AdEventHelper mAdEventHelper = new AdEventHelper();
                                adImageView.setOnTouchListener(mAdEventHelper);
                                adImageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Without a deep link the click goes straight to the web
                                        // URL. With one, the timer is stopped before leaving so
                                        // the game does not start behind the opened app.
                                        if (TextUtils.isEmpty(adBean.getDeepLink())) {
                                            handleClickUrl(adBean, mAdEventHelper);
                                        } else {
                                            handler.removeMessages(0);
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse(adBean.getDeepLink()));
                                            try {
                                                startActivity(intent);
                                            } catch (Exception e) {
                                                // Restored first: handleClickUrl removes it again
                                                // only when it opens the web URL.
                                                handler.sendMessageDelayed(handler.obtainMessage(0), DELAY_TIME);
                                                handleClickUrl(adBean, mAdEventHelper);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (isFinishing()) {
                            return;
                        }
                        handler.removeMessages(0);
                        launchGame();
                    }
                }
        );
    }

    /**
     * Does nothing when the ad has no click URL, which leaves the timer running so the game still
     * starts. Otherwise it cancels the timer, reports the click URLs, rewrites the URL by tpId and
     * replaces this screen with AdWebViewActivity. The game is not launched from this path.
     */
    private void handleClickUrl(AdBean adBean, AdEventHelper mAdEventHelper) {
        if (!TextUtils.isEmpty(adBean.getUrl())) {
            handler.removeMessages(0);
            if (NetworkUtil.getInstance(LoadingActivity.this).isNetworkOK() && adBean.getAdStatisticEvent() != null) {
                AdStatisticUtils.statisticEvent(LoadingActivity.this, adBean.getAdStatisticEvent().getClickUrls());
            }
            String replacedUrl = adBean.getUrl();
            // For tpId 1 the URL is rewritten with the touch coordinates captured by
            // mAdEventHelper.
            if (adBean.getTpId() == 1) {
                replacedUrl = AdStatisticUtils.replaceCoordinate(replacedUrl, mAdEventHelper);
            }
            // 红兔广告上报类型为9时替换链接
            if (adBean.getTpId() == 4 && adBean.getReportType().equals("9")) {
                replacedUrl = AdStatisticUtils.replaceHongtu(replacedUrl);
            }
            // 链接指向apk时按下载类型处理
            if (replacedUrl.contains(".apk")) {
                // Marks the ad as a download (type 1) before it is passed to AdWebViewActivity.
                adBean.setType(1);
            }
            Intent intent = AdWebViewActivity.newIntent(LoadingActivity.this, replacedUrl, adBean);
            startActivity(intent);
            // Finishing takes the splash off the back stack, so back navigation from the web page
            // does not return here.
            finish();
        }
    }

    /**
     * Builds the form body of the ad request from device, network, screen and package data, keyed
     * by the AdConstant names. It runs after the IP lookup, so mPublicIp is already set.
     */
    private RequestBody getAdParams() {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add(DEVICE_TYPE, "2");
        builder.add(OPERATOR, String.valueOf(NetworkUtil.getMobileNetworkOperatorInt(this)));
        builder.add(VENDOR, DeviceUtil.getManufacturer());
        builder.add(MODEL, DeviceUtil.getDeviceModel());
        builder.add(OS, "1");
        builder.add(OS_VERSION, DeviceUtil.getReleaseVersion());
        builder.add(NETWORK, String.valueOf(NetworkUtil.getInstance(this).getNetworkState()));
        builder.add(HEIGHT, DeviceUtil.getScreenHeight(this) + "");
        builder.add(WIDTH, DeviceUtil.getScreenWidth(this) + "");
        builder.add(DENSITY, DeviceUtil.getDensity(this) + "");
        builder.add(ANDROID_ID, DeviceUtil.getAndroidId(this));
        builder.add(IMEI, DeviceUtil.getDeviceId(this));
        builder.add(MAC, DeviceUtil.getMac(this));
        builder.add(IMSI, DeviceUtil.getSubscriberId(this));
        builder.add(SERIAL_NO, DeviceUtil.getSerialNo());
        builder.add(AD_SHELL_VERSION, AD_VERSION);
        // The ad slot size is the view's current size, which is 0 by 0 if the view has not been
        // laid out yet.
        builder.add(AD_HEIGHT, adImageView.getHeight() + "");
        builder.add(AD_WIDTH, adImageView.getWidth() + "");
        // Empty if the IP lookup failed.
        builder.add(IPV4, mPublicIp);
        String subId = DeviceUtil.getSubscriberId(this);
        if (!TextUtils.isEmpty(subId)) {
            // The first three digits of a subscriber ID are its mobile country code. The field is
            // left out when the ID is empty.
            builder.add(MCC, subId.substring(0, 3));
        }
        builder.add(ISO, DeviceUtil.getIso(this));
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            builder.add(VERSION_NAME, info.versionName);
            builder.add(VERSION_CODE, info.versionCode + "");
            builder.add(PACKAGE_NAME, info.packageName);
            builder.add(TARGET_SDK_VERSION, info.applicationInfo.targetSdkVersion + ""); // 当前游戏应用targetSdkVersion
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        builder.add(MIMES, "jpg,png");
        return builder.build();
    }

    /**
     * Finishing the splash leaves the game screen on top, so back does not return here.
     */
    private void launchGame() {
        startActivity(new Intent(this, UnityPlayerActivity.class));
        finish();
    }

    /**
     * Each resume restarts the 2500 ms fallback, which each pause removes. Returning from elsewhere
     * still ends in the game.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
        handler.sendMessageDelayed(handler.obtainMessage(0), DELAY_TIME);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Keeps the game from starting while the splash is not in front, for example after a deep
        // link has opened another app.
        handler.removeMessages(0);
    }

    /**
     * Fetches the public IP off the main thread, then starts the ad request from onPostExecute on
     * the main thread.
     */
    private class IPAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            return NetworkUtil.getPublicIP();
        }

        @Override
        protected void onPostExecute(String ip) {
            synchronized (LoadingActivity.this) {
                mPublicIp = ip;
                getAdContent();
            }
        }
    }
}
