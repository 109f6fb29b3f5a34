/*
 * Loads a video ad in a chain of promise steps. A device id is looked up on the ApiClient
 * executor, three parameter sets are zipped, and the request JSON is built from the live device
 * and app state once the chain passes runOn with a main-looper handler. It is then posted on the
 * executor only if the network is active, and the parsed ad is handed to the ad cache for
 * preparation. One VideoAdRequest.Builder per fetch is filled in across these stages, so the order
 * of the steps matters. The WebView user agent is cached in a static field shared by every loader.
 */
package net.nend.android.internal.video.request;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.VisibleForTesting;
import android.support.v4.content.PermissionChecker;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;

import net.nend.android.internal.video.ApiResponse;
import net.nend.android.internal.video.NetworkUtils;
import net.nend.android.internal.promise.MainThreadHandler;
import net.nend.android.internal.promise.Transformer;
import net.nend.android.internal.promise.Promise;
import net.nend.android.internal.promise.Promises;
import net.nend.android.internal.promise.Triple;
import net.nend.android.internal.api.ApiClient;
import net.nend.android.internal.api.ResultCode;
import net.nend.android.internal.api.video.ErrorCode;
import net.nend.android.internal.api.video.VideoParamProvider;
import net.nend.android.internal.exception.VideoAdException;
import net.nend.android.internal.model.ad.InterstitialVideoAd;
import net.nend.android.internal.model.ad.RewardedVideoAd;
import net.nend.android.internal.model.ad.VideoAd;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoAdLoader {

    // Cached WebView user agent, resolved once per process
    private static String userAgent;

    /**
     * Both endpoint URLs are built once at class load, for example "/interstitial" becomes the
     * path v1/video/ad/interstitial under an https scheme.
     */
    private final static String INTERSTITIAL_PATH = buildUrl("/interstitial");
    private final static String REWARDED_PATH = buildUrl("/rewarded");

    /**
     * The given path is appended to the fixed prefix, so a path passed in should start with a
     * slash or the two segments run together.
     */
    private static String buildUrl(final String path) {
        final String prefix = "v1/video/ad";
        final String postfix = prefix + path;
        final Uri.Builder builder = new Uri.Builder();
        return builder.scheme("https")
                .authority("vdapp.nend.net")
                .path(postfix)
                .toString();
    }

    /**
     * Both ad types share this base: subclasses supply only the URL and the JSON-to-model step,
     * while handleResponse turns a status and body into a model or an exception.
     */
    private static abstract class ResponseParser<V> implements ApiClient.Request<V> {

        /**
         * This parser yields a value only through handleResponse; the raw-bytes route always
         * returns null.
         */
        @Override
        public V makeResponse(final byte[] byteArray) {
            return null;
        }

        abstract V parseResponse(JSONObject obj);

        @Override
        public V handleResponse(final ApiResponse response) {
            // Only the success code is parsed; any other status throws VideoAdException carrying
            // that status and the body text.
            final int code = response.getStatusCode();
            final String body = decodeBody(response.getBody());
            if (ResultCode.SUCCESS.getCode() == code) {
                try {
                    return parseResponse(new JSONObject(body));
                } catch (JSONException e) {
                    // Malformed JSON on a success status is rethrown as IllegalArgumentException
                    // wrapping the JSONException.
                    throw new IllegalArgumentException(e);
                }
            } else {
                throw new VideoAdException(code, body);
            }
        }

        /**
         * A null or empty body becomes "", so an error body is never null; the bytes are decoded
         * with the platform default charset.
         */
        private String decodeBody(byte[] body) {
            return body == null || body.length == 0 ? "" : new String(body);
        }
    }

    /**
     * The first call creates a throwaway WebView only to read its default user agent string, then
     * destroys it; later calls reuse the cached value. Android expects a WebView to be created on
     * the UI thread.
     */
    private static String getUserAgent(Context context) {
        if (TextUtils.isEmpty(userAgent)) {
            final WebView webView = new WebView(context);
            userAgent = webView.getSettings().getUserAgentString();
            webView.destroy();
        }
        return userAgent;
    }

    /**
     * On API 24 and above the first entry of the locale list is used, and on older versions the
     * single locale field. Only the language code is returned, so a Japan-Japanese locale gives
     * "ja".
     */
    private static String getLanguage(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? context.getResources().getConfiguration().getLocales().get(0).getLanguage() :
                context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * Portrait maps to 1; every other value, including landscape and undefined, maps to 2.
     */
    private static int getOrientation(Context context) {
        final int orientation = context.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_PORTRAIT ? 1 :
                2;
    }

    /**
     * Width and height are raw pixels from the display metrics, not density-independent units.
     */
    private static VideoAdRequest.DeviceInfo.Screen getScreenSize(Context context) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new VideoAdRequest.DeviceInfo.Screen.Builder()
                .width(metrics.widthPixels)
                .height(metrics.heightPixels)
                .build();
    }

    /**
     * The three objects are taken in the same order as the Triple's first, second and third, which
     * sendRequest passes straight through.
     */
    private static VideoAdRequest.DeviceInfo.Parameters buildParams(final JSONObject params, final JSONObject custom, final JSONObject app) {
        return new VideoAdRequest.DeviceInfo.Parameters.Builder()
                .params(params)
                .custom(custom)
                .app(app)
                .build();
    }

    /**
     * The result is the absolute volume step of the music stream, not a percentage, so its range
     * depends on the device's maximum.
     */
    @VisibleForTesting
    static int getVolume(Context context) {
        final AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        return manager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * The carrier name is read only when READ_PHONE_STATE is granted; otherwise null is returned
     * and the request carries a null carrier.
     */
    @VisibleForTesting
    static String getOperatorName(Context context) {
        if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            final TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return manager.getNetworkOperatorName();
        } else {
            return null;
        }
    }

    /**
     * If the package lookup fails, "" is returned; versionName itself can still be null when the
     * manifest declares none.
     */
    private static String getAppVersion(Context context) {
        final PackageManager manager = context.getPackageManager();
        String versionName = "";
        try {
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return versionName;
    }

    /**
     * Sends to the interstitial URL and builds an InterstitialVideoAd from the success JSON.
     */
    private class InterstitialParser extends ResponseParser<InterstitialVideoAd> {

        @Override
        InterstitialVideoAd parseResponse(JSONObject obj) {
            return InterstitialVideoAd.fromJson(obj);
        }

        @Override
        public String getRequestUrl() {
            return INTERSTITIAL_PATH;
        }
    }

    /**
     * Same as the interstitial parser but for the rewarded URL and model.
     */
    private class RewardedParser extends ResponseParser<RewardedVideoAd> {

        @Override
        RewardedVideoAd parseResponse(JSONObject obj) {
            return RewardedVideoAd.fromJson(obj);
        }

        @Override
        public String getRequestUrl() {
            return REWARDED_PATH;
        }
    }

    /**
     * If the context has been collected, the fetch is rejected at once without any work. Otherwise
     * the callback supplies both the URL and the response handling for the POST.
     */
    private <V extends VideoAd> Promise<V> fetch(int type, final String apiKey, final String spotId, final String userId, final ApiClient.Request<V> callback) {
        final Context context = contextReference.get();
        if (context == null) {
            return Promises.reject(new IllegalStateException("Context is null"));
        }
        // The same executor serves the device id lookup and the final POST.
        final ExecutorService es = ApiClient.getInstance().getExecutor();
        final MainThreadHandler mainThreadHandler = new MainThreadHandler(context.getMainLooper());
        final VideoAdRequest.Builder builder = new VideoAdRequest.Builder().type(type)
                .apiKey(apiKey)
                .spotId(spotId);
        final VideoParamProvider videoParamProvider = new VideoParamProvider(context);
        // Only the user id is set now; the device id is added in the first stage and everything
        // else in sendRequest.
        builder.appBuilder.userId(userId);
        return Promises.submit(es, new ApiClient.DeviceIdTask(context))
                .then(new Transformer<String, Promise<? extends Triple<JSONObject, JSONObject, JSONObject>>>() {
            @Override
            public Promise<? extends Triple<JSONObject, JSONObject, JSONObject>> apply(final String deviceId) {
                // The builder is filled in before the zip so that sendRequest, which runs later,
                // sees the device id.
                builder.deviceBuilder.deviceId(deviceId);
                return Promises.zip(
                        videoParamProvider.getParams(),
                        videoParamProvider.getCustomParams(),
                        videoParamProvider.getAppParams()
                );
            }
        }).runOn(mainThreadHandler).then(new Transformer<Triple<JSONObject, JSONObject, JSONObject>, Promise<? extends JSONObject>>() {
            @Override
            public Promise<? extends JSONObject> apply(final Triple<JSONObject, JSONObject, JSONObject> input) {
                // This stage runs after runOn with the main-looper handler, which matters because
                // sendRequest may create a WebView for the user agent.
                return sendRequest(context, builder, input);
            }
        }).then(new Transformer<JSONObject, Promise<? extends V>>() {
            @Override
            public Promise<? extends V> apply(final JSONObject body) {
                // The network is checked just before posting; when it is inactive, the promise is
                // rejected with NETWORK_IS_NOT_ACTIVE and nothing is sent.
                if (NetworkUtils.isNetworkActive(context)) {
                    return Promises.submit(es, ApiClient.PostTask.create(callback, body));
                }
                return Promises.reject(new VideoAdException(ErrorCode.NETWORK_IS_NOT_ACTIVE));
            }
        }).then(new Transformer<V, Promise<? extends V>>() {
            @Override
            public Promise<? extends V> apply(final V input) {
                // The caller's promise resolves with whatever adCache.prepare yields for this ad,
                // not with the parsed ad directly.
                return adCache.prepare(input, context);
            }
        });
    }

    @VisibleForTesting
    Promise<JSONObject> sendRequest(Context context, VideoAdRequest.Builder builder, Triple<JSONObject, JSONObject, JSONObject> input) {
        // Device fields are read at send time, so orientation, volume and connection type reflect
        // the moment the request is built, not when fetch was called.
        VideoAdRequest.DeviceInfo requestParam = builder.deviceBuilder.osType(2)
                .osVersion(Build.VERSION.RELEASE)
                .model(Build.MODEL)
                .userAgent(getUserAgent(context))
                .language(getLanguage(context))
                .orientation(getOrientation(context))
                .screen(getScreenSize(context))
                .parameters(buildParams(input.first, input.second, input.third))
                .volume(getVolume(context))
                .carrier(getOperatorName(context))
                .connectionType(NetworkUtils.getConnectionType(context))
                .build();
        // The app info combines the user id set in fetch with the package name and version read
        // here.
        VideoAdRequest.AppInfo appInfo = builder.appBuilder.packageName(context.getPackageName())
                .version(getAppVersion(context))
                .build();
        VideoAdRequest payload = builder.device(requestParam)
                .app(appInfo)
                .sdkName("Nend SDK")
                .sdkVersion("4.0.0")
                .timestamp(System.currentTimeMillis())
                .build();
        try {
            // Serialization errors reject with the JSONException itself.
            return Promises.resolve(payload.toJson());
        } catch (JSONException e) {
            return Promises.reject(e);
        }
    }

    /**
     * The loader holds the context weakly, so it does not keep it from being collected; a fetch
     * started after collection is rejected.
     */
    private WeakReference<Context> contextReference;
    private AdCache adCache;

    public VideoAdLoader(Context context) {
        contextReference = new WeakReference<>(context);
        // The cache is obtained once per loader and shared by fetch preparation and storeAd.
        adCache = AdCache.getInstance(context);
    }

    /**
     * Each loader creates its parsers once and reuses them for every fetch, since they hold no
     * per-request state.
     */
    private final ApiClient.Request<InterstitialVideoAd> interstitialParser = new InterstitialParser();
    private final ApiClient.Request<RewardedVideoAd> rewardedParser = new RewardedParser();

    /**
     * The type value goes into the request as given, and the endpoint is always the interstitial
     * one.
     */
    public Promise<InterstitialVideoAd> fetchInterstitial(
            int type, final String apiKey, final String spotId, final String userId) {
        return fetch(type, apiKey, spotId, userId, interstitialParser);
    }

    public Promise<RewardedVideoAd> fetchRewarded(
            int type, final String apiKey, final String spotId, final String userId) {
        return fetch(type, apiKey, spotId, userId, rewardedParser);
    }

    public void storeAd(final VideoAd ad) {
        // Ads without a media URL are skipped entirely. Otherwise the ad is saved through the
        // static AdCache method and its media through this loader's cache instance.
        if (!TextUtils.isEmpty(ad.mediaUrl)) {
            AdCache.saveAd(ad);
            adCache.saveMedia(ad.mediaUrl);
        }
    }
}
