package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.revolab.samplelib.goodADSamplePlugin;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import jp.pridabex.androidextension.lib.AndroidExtension;

import net.nend.android.internal.model.ad.VideoAd;
import net.nend.android.internal.promise.Promise;
import net.nend.android.internal.promise.Promises;
import net.nend.android.internal.video.request.VideoAdLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * The app's start (README): boots it from the manifest's launcher with the stand-in server running,
 * follows the activities it starts, then plays the Unity engine's scripts on the game activity.
 * Not one of the tests: run it with -Dtest=Start, and hand another ads file with -Dads=FILE.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        // start() also resets the data folder and the log, so the optional ads file must be copied
        // after it or it would be wiped.
        StandIn.start();
        if (System.getProperty("ads") != null) {
            Files.copy(Paths.get(System.getProperty("ads")), StandIn.DATA.resolve("loadingad/ads.json"),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        // The manifest's launcher intent picks the first activity, and start(Intent) below builds
        // it from the class name in the intent's component.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = start(launch);
        Activity game = null;
        while (game == null) {
            Activity current = activity;
            // Let the loopers run, as the device would, until the screen starts the next one or
            // shows what it fetched (its view turns enabled), then let its time run.
            ViewGroup content = activity.findViewById(android.R.id.content);
            // idleUntil returns false after 15 s rather than throwing, and the check just below
            // decides what happens next either way.
            StandIn.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null
                    || content.getChildCount() > 0 && content.getChildAt(0).isEnabled());
            // No queued activity means the screen is showing what it fetched, so the main looper's
            // clock is advanced 2.5 s and delayed posts within that span run.
            if (shadowOf(app).peekNextStartedActivity() == null) {
                System.out.println("   " + activity.getClass().getSimpleName() + " shows its ad; 2.5 s pass");
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
            }
            // getNextStartedActivity consumes the queued intent, unlike peekNextStartedActivity
            // above, so each intent is built once.
            Intent next = shadowOf(app).getNextStartedActivity();
            activity = start(next);
            // The game screen is recognised by identity: UnityPlayerActivity's onCreate assigns
            // currentActivity, and setup() in start(Intent) runs onCreate.
            if (activity == UnityPlayer.currentActivity) {
                game = activity;
            } else if (current.isFinishing()) {
                System.out.println("   " + current.getClass().getSimpleName() + " finished");
            }
        }
        System.out.println("== the stand-in server received:");
        StandIn.requests().forEach(line -> System.out.println("   " + line));

        System.out.println("== Unity's scripts call AndroidExtension on " + game.getClass().getSimpleName());
        // The sticky battery intent, charging at level 80, is sent before the getters run, so a
        // sticky read of ACTION_BATTERY_CHANGED finds those values.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 80);
        game.sendStickyBroadcast(battery);
        System.out.println("   GetAPILevel() = " + AndroidExtension.GetAPILevel());
        System.out.println("   GetBatteryState() = " + AndroidExtension.GetBatteryState());
        System.out.println("   GetBatteryLevel() = " + AndroidExtension.GetBatteryLevel());
        System.out.println("   GetDPI() = " + AndroidExtension.GetDPI());
        System.out.println("   GetDensity() = " + AndroidExtension.GetDensity());

        System.out.println("== Unity's scripts call goodADSamplePlugin.showGoodAdFullScreen()");
        File cache = game.getFileStreamPath("interstitialCache.1.html");
        // Each of the two shows gets its own page text ("Halloween sale 1", then "Halloween sale
        // 2"), so the printed cache contents show which fetch was displayed.
        for (int show = 1; show <= 2; show++) {
            StandIn.write("goodad/fullscreen.html", new String(Files.readAllBytes(Paths.get("stubs/data/goodad/fullscreen.html")),
                    StandardCharsets.UTF_8).replace("Halloween sale", "Halloween sale " + show));
            goodADSamplePlugin.showGoodAdFullScreen();
            // The tag is built from the game activity's hashCode, so the lookup finds only a
            // fragment added under that exact tag.
            WebView ad = (WebView) game.getFragmentManager().findFragmentByTag("goodAD.CommonAdFragment." + game.hashCode()).getView();
            // String.valueOf turns a null URL into "null", which keeps the wait from throwing
            // before loading starts.
            StandIn.idleUntil(() -> String.valueOf(ad.getOriginalUrl()).startsWith("file://"));
            System.out.println("   the ad's WebView loads " + ad.getOriginalUrl() + " (cache file there: " + cache.exists() + ")");
            // The renderer's part: the page finishes loading.
            WebViewClient renderer = shadowOf(ad).getWebViewClient();
            // Robolectric's WebView does not render, so the client's callbacks are invoked by hand
            // in the order a real page load and a tap would come.
            renderer.onPageFinished(ad, ad.getOriginalUrl());
            System.out.println("   the ad's WebView is visible: " + (ad.getVisibility() == View.VISIBLE) + ", showing:");
            System.out.println(new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8).replaceAll("(?m)^", "      "));
            // The user's part: a tap on the close link.
            renderer.shouldOverrideUrlLoading(ad, "goodad://close");
            System.out.println("   after the close link: visible " + (ad.getVisibility() == View.VISIBLE)
                    + ", page " + ad.getOriginalUrl() + ", cache file there: " + cache.exists());
        }
        StandIn.requests("/iav1/fullscreen").forEach(line -> System.out.println("   the server received: " + line));

        System.out.println("== nend's VideoAdLoader fetches a video ad of each kind");
        VideoAdLoader loader = new VideoAdLoader(game);
        for (Promise<? extends VideoAd> fetch : Arrays.asList(loader.fetchInterstitial(1, "demo-api-key", "demo-spot", "demo-user"),
                loader.fetchRewarded(2, "demo-api-key", "demo-spot", "demo-user"))) {
            // The slot receives either the ad or the error passed to catchError, so null means
            // neither has arrived yet.
            AtomicReference<Object> result = new AtomicReference<>();
            fetch.then(ad -> {
                result.set(ad);
                return Promises.resolve(ad);
            }).catchError(result::set);
            StandIn.idleUntil(() -> result.get() != null);
            System.out.println("   resolved with " + result.get());
            if (result.get() instanceof VideoAd) {
                // The file name is the last path segment of the ad's media URL, and length()
                // reports 0 if no such file exists.
                File media = new File(game.getCacheDir(), Uri.parse(((VideoAd) result.get()).mediaUrl).getLastPathSegment());
                System.out.println("   its media is cached at " + media + " (" + media.length() + " bytes)");
            }
        }
        StandIn.requests("vdapp.nend.net").forEach(line -> System.out.println("   the server received: " + line));
    }

    /**
     * Builds the activity named by the intent's component and takes it through create, start and
     * resume with setup(); the intent is passed so getIntent() returns it.
     */
    private Activity start(Intent intent) throws Exception {
        System.out.println("== activity: " + intent.getComponent().getClassName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
