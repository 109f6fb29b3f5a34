/*
 * Drives the loading screen under Robolectric and checks which activity it starts next: the game,
 * the ad's landing page, or an app opened by deep link. setUp clears the SDK's and Glide's static
 * singletons so that nothing built for an earlier test's application is reused. The helpers
 * rewrite the ads file the server answers with, query the requests StandIn records, launch the
 * screen and idle until its ad is enabled or it finishes, and tap the ad. Timing checks advance
 * the main looper's clock instead of waiting in real time.
 */
package com.brirobex.loadingad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.MotionEvent;

import com.brirobex.loadingad.network.NetWorkHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.brirobex.loadingad.util.NetworkUtil;
import com.brirobex.loadingad.util.SharedPreferencesUtil;
import com.unity3d.player.UnityPlayerActivity;

import okhttp3.OkHttpClient;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIn;

/** The loading screen, from the launcher, against the stand-in loading-ad API. */
@RunWith(RobolectricTestRunner.class)
public class LoadingAdTest {

    /**
     * Path of the ad reply under StandIn's data; tests rewrite it with StandIn.write or delete it
     * with StandIn.remove to change what the ad request gets back.
     */
    static final String ADS = "loadingad/ads.json";

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // The SDK's singletons keep the application of the test that made them.
        for (Class<?> c : new Class<?>[] {AdHelper.class, SharedPreferencesUtil.class, NetWorkHelper.class,
                NetworkUtil.class, DownloadManagerHelper.class}) {
            // Nulling each class's static instance field drops the object built for an earlier
            // test's application, so the next use builds one for this test's application.
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        // So do Glide's, with their caches: each test fetches the ad image anew.
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        // RequestManagerRetriever.get() returns a static retriever, and nulling its
        // applicationManager makes it build a new application-level manager for the fresh Glide.
        ReflectionHelpers.setField(RequestManagerRetriever.get(), "applicationManager", null);
        // Nulling the static disk cache wrapper makes the disk cache open anew, so a cached ad
        // image from an earlier test cannot be served.
        ReflectionHelpers.setStaticField(DiskLruCacheWrapper.class, "wrapper", null);
    }

    /** The run's ads file with one ad, changed from the one that stubs/data hands the server. */
    static void handAd(String from, String to) throws IOException {
        // Reads the file from StandIn.DATA and writes the result under the same relative path;
        // String.replace changes every occurrence and leaves the text unchanged when from is
        // absent.
        String ads = new String(Files.readAllBytes(StandIn.DATA.resolve(ADS)), StandardCharsets.UTF_8);
        StandIn.write(ADS, ads.replace(from, to));
    }

    static boolean received(String text) {
        try {
            // An IOException from StandIn.requests becomes an AssertionError, so received can be
            // used inside the lambda conditions passed to idleUntil.
            return !StandIn.requests(text).isEmpty();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static String startedClass(Activity activity) {
        // Robolectric's getNextStartedActivity removes the intent it returns, so a second call
        // sees the next started activity, or null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // An intent with no component, such as an implicit deep-link intent, counts as no class
        // here and gives null.
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    /** Launches the loading screen and waits until its ad is ready, or until it ends without one. */
    static LoadingActivity launchUntilAdShown() throws Exception {
        // setup() runs the activity through create, start and resume, which starts its ad request.
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // The enabled ad image view is the sign that the ad is shown; the result of idleUntil is
        // ignored here, and callers assert on the state instead.
        StandIn.idleUntil(() -> loading.adImageView.isEnabled() || loading.isFinishing());
        return loading;
    }

    /** The user's tap on the ad at (x, y). As on a device, each event is recycled after its dispatch. */
    static void tap(LoadingActivity loading, float x, float y) {
        // The down event is at time 0 at (x, y) and the up event is at 50 ms at (x + 2, y + 1), so
        // tap(40, 60) gives up coordinates 42 and 61.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        loading.adImageView.dispatchTouchEvent(down);
        down.recycle();
        MotionEvent up = MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x + 2, y + 1, 0);
        loading.adImageView.dispatchTouchEvent(up);
        up.recycle();
        // Runs whatever the click posted to the main looper, so starts and reports are visible to
        // the caller's assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchShowsTheAdReportsItAndStartsTheGameAfterIt() throws Exception {
        LoadingActivity loading = launchUntilAdShown();
        assertTrue(loading.adImageView.isEnabled());
        // The query selects the ad request, and its recorded line starts with the method and host,
        // followed by the form body that the next assertion inspects.
        String adRequest = StandIn.requests("/?c=ad&pid=104&sub_id=0").get(0);
        assertTrue(adRequest, adRequest.startsWith("POST api.brirobex.com"));
        assertTrue(adRequest, adRequest.contains("device_type=2&") && adRequest.contains("&ipv4=127.0.0.1&")
                && adRequest.contains("&package_name=jp.pridabex.halloweenparty&"));
        assertTrue(received("GET api.brirobex.com /files/ad.png"));
        // The show report can arrive after the image has loaded, so the test waits for it rather
        // than checking once.
        assertTrue(StandIn.idleUntil(() -> received("POST api.brirobex.com /report/show?ad=1")));

        // After 2000 ms nothing has started, and after 600 ms more the game has started, so the
        // screen's timeout lies between 2000 and 2600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(startedClass(loading));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(UnityPlayerActivity.class.getName(), startedClass(loading));
        assertTrue(loading.isFinishing());
    }

    @Test
    public void aScreenThatEndedStartsNothingMore() throws Exception {
        // The IP lookup ends after the timeout started the game: the late ad reply changes nothing.
        PausedExecutorService ipLookup = new PausedExecutorService();
        // AsyncTask bodies now queue on the paused executor and run only at runAll, which holds
        // the IP lookup back past the timeout.
        ShadowPausedAsyncTask.overrideExecutor(ipLookup);
        ActivityController<LoadingActivity> late = Robolectric.buildActivity(LoadingActivity.class).setup();
        // With no ad, 2500 ms of looper time is enough for the timeout to start the game.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(UnityPlayerActivity.class.getName(), startedClass(late.get()));
        late.pause().stop().destroy();
        // The held lookup runs only after destroy, so the ad request it leads to is answered for
        // an activity that has already ended.
        ipLookup.runAll();
        // The OkHttp client is read by reflection so the wait below can also require that no call
        // is still running, which means the late reply has been handled.
        OkHttpClient client = ReflectionHelpers.getField(NetWorkHelper.getInstance(late.get()), "client");
        assertTrue(StandIn.idleUntil(() -> received("?c=ad") && client.dispatcher().runningCallsCount() == 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(startedClass(late.get()));
        // Restores the default AsyncTask executor before the second case, which needs the IP
        // lookup to run normally.
        ShadowPausedAsyncTask.reset();

        // The user goes back while the ad shows: its timeout starts no game.
        ActivityController<LoadingActivity> left = Robolectric.buildActivity(LoadingActivity.class).setup();
        StandIn.idleUntil(() -> left.get().adImageView.isEnabled());
        left.get().onBackPressed();
        // The back press ends the screen while the ad shows; the 3000 ms idle then passes the
        // timeout, which must start nothing.
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(startedClass(left.get()));
    }

    @Test
    public void withoutAnAdToShowTheGameStartsAtOnce() throws Exception {
        // An ads list that is present but empty.
        StandIn.write(ADS, "{\"code\":0,\"msg\":\"ok\",\"data\":{\"ads\":[]}}");
        assertEquals(UnityPlayerActivity.class.getName(), startedClass(launchUntilAdShown()));

        // No ads file at all.
        StandIn.remove(ADS);
        assertEquals(UnityPlayerActivity.class.getName(), startedClass(launchUntilAdShown()));

        StandIn.start();
        // A single ad whose tpId and showType are changed to 4 and CP; it is not shown, and its
        // image is never requested.
        handAd("\"tpId\":1,\"showType\":\"KP\"", "\"tpId\":4,\"showType\":\"CP\"");
        assertEquals(UnityPlayerActivity.class.getName(), startedClass(launchUntilAdShown()));
        assertFalse(received("/files/ad.png"));
    }

    @Test
    public void timeoutBeforeTheImageIsReadyPrefetchesItAndStartsTheGame() throws Exception {
        // With the image file removed, the image download cannot succeed before the timeout.
        StandIn.remove("loadingad/files/ad.png");
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertTrue(StandIn.idleUntil(() -> received("/files/ad.png")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(UnityPlayerActivity.class.getName(), startedClass(loading));
        // A second request for the image after the game started shows that the image is fetched
        // again after the timeout.
        assertTrue(StandIn.idleUntil(() -> {
            try {
                return StandIn.requests("/files/ad.png").size() == 2;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }));
        // The image view stays disabled because the image never became ready on this screen.
        assertFalse(loading.adImageView.isEnabled());
    }

    @Test
    public void tapOpensTheLandingPageWithTheTapFilledInAndReportsTheClick() throws Exception {
        LoadingActivity loading = launchUntilAdShown();
        tap(loading, 40, 60);
        Intent page = shadowOf(loading).getNextStartedActivity();
        assertEquals(AdWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The URL's placeholders hold the down and up coordinates from tap(40, 60): dx 40, dy 60,
        // ux 42, uy 61.
        assertEquals("http://api.brirobex.com/files/landing.html?dx=40&dy=60&ux=42&uy=61",
                page.getStringExtra(AdWebViewActivity.KEY_URL));
        // The tap ends the loading screen, and the click report is sent after that.
        assertTrue(loading.isFinishing());
        assertTrue(StandIn.idleUntil(() -> received("POST api.brirobex.com /report/click?ad=1")));
        // The tap ended the loading screen: its timeout starts no game later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(startedClass(loading));
    }

    @Test
    public void clickUrlRulesForTimestampAndApkLinks() throws Exception {
        // The ad's tpId becomes 4 and its reportType becomes 9.
        handAd("\"tpId\":1,\"showType\":\"KP\",\"type\":0,\"reportType\":\"1\"", "\"tpId\":4,\"showType\":\"KP\",\"type\":0,\"reportType\":\"9\"");
        // The click URL becomes an apk link with a $TS placeholder and an __AZMX__ placeholder.
        handAd("landing.html?dx=__AZMX__&dy=__AZMY__&ux=__AZCX__&uy=__AZCY__", "partygame.apk?ts=$TS&x=__AZMX__");
        LoadingActivity loading = launchUntilAdShown();
        long before = System.currentTimeMillis();
        tap(loading, 40, 60);
        Intent page = shadowOf(loading).getNextStartedActivity();
        String url = page.getStringExtra(AdWebViewActivity.KEY_URL);
        // Takes the digits between ts= and the next &.
        long ts = Long.parseLong(url.replaceAll(".*ts=(\\d+)&.*", "$1"));
        // A value no earlier than the time before the tap shows $TS was replaced with the current
        // milliseconds; __AZMX__ stays as written for this ad.
        assertTrue(url, ts >= before && url.endsWith("&x=__AZMX__"));
        // The ad passed to the web view has type 1, although the ads file gives type 0.
        assertEquals(1, ((com.brirobex.loadingad.model.AdBean) page.getSerializableExtra(AdWebViewActivity.KEY_AD_INFO)).getType());
    }

    @Test
    public void deepLinkOpensItsAppOrFallsBackToTheClickUrl() throws Exception {
        handAd("\"deepLink\":\"\"", "\"deepLink\":\"partygame://open\"");
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        LoadingActivity loading = launchUntilAdShown();
        tap(loading, 1, 1);
        assertEquals(AdWebViewActivity.class.getName(), startedClass(loading));
        // Without a web URL either, the game still starts after the timeout.
        handAd("\"url\":\"http://api.brirobex.com/files/landing.html?dx=__AZMX__&dy=__AZMY__&ux=__AZCX__&uy=__AZCY__\"", "\"url\":\"\"");
        LoadingActivity stays = launchUntilAdShown();
        tap(stays, 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(UnityPlayerActivity.class.getName(), startedClass(stays));

        // Registers an activity that handles VIEW intents with the partygame scheme and the
        // DEFAULT category, so the deep link now resolves.
        ComponentName app = new ComponentName("com.example.partygame", "com.example.partygame.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("partygame");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
        loading = launchUntilAdShown();
        tap(loading, 1, 1);
        Intent opened = shadowOf(loading).getNextStartedActivity();
        // The started intent carries the ad's deep link as its data.
        assertEquals("partygame://open", opened.getDataString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(startedClass(loading));
    }
}
