/*
 * Tests VideoAdLoader: a fetch posts a JSON request, parses the ad, resolves or rejects a Promise,
 * and stores the ad's media in the app's cache directory. settle brings a Promise's outcome to the
 * test by idling until then or catchError stores something. Cached bytes and error details are
 * compared with the files under StandIn.DATA, which tests remove or rewrite to produce failures.
 */
package net.nend.android.internal.video.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import net.nend.android.internal.api.video.ErrorCode;
import net.nend.android.internal.exception.VideoAdException;
import net.nend.android.internal.model.ad.InterstitialVideoAd;
import net.nend.android.internal.model.ad.RewardedVideoAd;
import net.nend.android.internal.promise.Promise;
import net.nend.android.internal.promise.Promises;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class VideoAdLoaderTest {

    /**
     * The media URL the served ad names; downloading it yields nend/media/video.mp4 from
     * StandIn.DATA.
     */
    private static final String MEDIA = "https://vdapp.nend.net/media/video.mp4";

    private Context context;
    private VideoAdLoader loader;

    @Before
    public void start() throws Exception {
        StandIn.start();
        // Each test has a new Application, as a new process would; so the process-wide AdCache starts anew too.
        ReflectionHelpers.setStaticField(AdCache.class, "instance", null);
        context = RuntimeEnvironment.getApplication();
        // A new loader for each test, bound to that test's application.
        loader = new VideoAdLoader(context);
    }

    /** Lets the loopers run until the promise settles; gives its value or its error. */
    private static Object settle(Promise<?> promise) throws Exception {
        AtomicReference<Object> out = new AtomicReference<>();
        // The value is stored and passed on as a resolved Promise; catchError stores the error, so
        // out holds whichever comes first.
        promise.then(value -> {
            out.set(value);
            return Promises.resolve(value);
        }).catchError(out::set);
        // A Promise resolved with null never counts as settled here, so the assertion fails.
        assertTrue(StandIn.idleUntil(() -> out.get() != null));
        return out.get();
    }

    private File cached() {
        // The media is stored under the file name from the media URL, video.mp4.
        return new File(context.getCacheDir(), "video.mp4");
    }

    private void assertMediaCached() throws Exception {
        // The download can still be running when the Promise settles, so the test waits for a
        // non-empty file before comparing bytes.
        assertTrue(StandIn.idleUntil(() -> cached().length() > 0));
        assertArrayEquals(Files.readAllBytes(StandIn.DATA.resolve("nend/media/video.mp4")), Files.readAllBytes(cached().toPath()));
    }

    @Test
    public void fetchInterstitialPostsTheRequestAndResolvesWithTheCachedAd() throws Exception {
        // Sets the ANDROID_ID that the request reports as deviceId.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-4");
        InterstitialVideoAd ad = (InterstitialVideoAd) settle(loader.fetchInterstitial(1, "key-1", "spot-2", "user-3"));
        assertEquals(MEDIA, ad.mediaUrl);
        assertMediaCached();
        // The prefix ends in "{", so only the request line with a JSON body matches.
        List<String> posts = StandIn.requests("POST vdapp.nend.net /v1/video/ad/interstitial {");
        assertEquals(1, posts.size());
        // The JSON body starts at the first brace in the recorded line.
        JSONObject body = new JSONObject(posts.get(0).substring(posts.get(0).indexOf('{')));
        assertEquals("key-1", body.getString("apiKey"));
        assertEquals("spot-2", body.getString("spotId"));
        JSONObject device = body.getJSONObject("device");
        assertEquals("device-4", device.getString("deviceId"));
        assertEquals(2, device.getInt("osType"));
        assertEquals(Build.MODEL, device.getString("model"));
        assertEquals("user-3", body.getJSONObject("app").getString("userId"));
        assertEquals(context.getPackageName(), body.getJSONObject("app").getString("packageName"));
    }

    @Test
    public void fetchRewardedPostsToItsPathAndParsesTheReward() throws Exception {
        RewardedVideoAd ad = (RewardedVideoAd) settle(loader.fetchRewarded(2, "key-1", "spot-2", "user-3"));
        assertEquals(10, ad.rewardAmount);
        assertMediaCached();
        // The first argument of the fetch is sent as the body's leading type field, 2 here.
        assertEquals(1, StandIn.requests("POST vdapp.nend.net /v1/video/ad/rewarded {\"type\":2,").size());
    }

    @Test
    public void storeAdKeepsTheMediaOnlyWhenTheAdHasAMediaUrl() throws Exception {
        // An ad without mediaUrl leaves the cache directory empty.
        loader.storeAd(InterstitialVideoAd.fromJson(new JSONObject()));
        assertEquals(0, context.getCacheDir().list().length);
        loader.storeAd(InterstitialVideoAd.fromJson(new JSONObject().put("mediaUrl", MEDIA)));
        assertMediaCached();
        String[] kept = context.getCacheDir().list();
        Arrays.sort(kept);
        // With a media URL, both the media file and a video.mp4.ad file are kept.
        assertArrayEquals(new String[] {"video.mp4", "video.mp4.ad"}, kept);
        // A single request went to the host, the media download, because storeAd sends no ad
        // request.
        assertEquals(1, StandIn.requests("vdapp.nend.net").size());
    }

    @Test
    public void errorStatusAndMalformedJsonReject() throws Exception {
        StandIn.remove("nend/ad.json");
        VideoAdException error = (VideoAdException) settle(loader.fetchInterstitial(1, "key-1", "spot-2", "user-3"));
        // A missing ad file answers 404, and the error carries the empty body.
        assertEquals(404, error.statusCode);
        assertEquals("", error.body);
        // A truncated ad body rejects with IllegalArgumentException.
        StandIn.write("nend/ad.json", "{\"mediaUrl\": ");
        assertTrue(settle(loader.fetchInterstitial(1, "key-1", "spot-2", "user-3")) instanceof IllegalArgumentException);
        // Neither failure leaves any media in the cache.
        assertFalse(cached().exists());
    }

    @Test
    public void noActiveNetworkRejectsAndSendsNothing() throws Exception {
        // With no active network, the fetch rejects with NETWORK_IS_NOT_ACTIVE before anything is
        // sent.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        VideoAdException error = (VideoAdException) settle(loader.fetchInterstitial(1, "key-1", "spot-2", "user-3"));
        assertEquals(ErrorCode.NETWORK_IS_NOT_ACTIVE, error.errorCode);
        assertTrue(StandIn.requests().isEmpty());
    }
}
