package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import jp.pridabex.androidextension.lib.AndroidExtension;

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
        StandIn.start();
        if (System.getProperty("ads") != null) {
            Files.copy(Paths.get(System.getProperty("ads")), StandIn.DATA.resolve("loadingad/ads.json"),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = start(launch);
        Activity game = null;
        while (game == null) {
            Activity current = activity;
            // Let the loopers run, as the device would, until the screen starts the next one or
            // shows what it fetched (its view turns enabled), then let its time run.
            ViewGroup content = activity.findViewById(android.R.id.content);
            StandIn.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null
                    || content.getChildCount() > 0 && content.getChildAt(0).isEnabled());
            if (shadowOf(app).peekNextStartedActivity() == null) {
                System.out.println("   " + activity.getClass().getSimpleName() + " shows its ad; 2.5 s pass");
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            activity = start(next);
            if (activity == UnityPlayer.currentActivity) {
                game = activity;
            } else if (current.isFinishing()) {
                System.out.println("   " + current.getClass().getSimpleName() + " finished");
            }
        }
        System.out.println("== the stand-in server received:");
        StandIn.requests().forEach(line -> System.out.println("   " + line));

        System.out.println("== Unity's scripts call AndroidExtension on " + game.getClass().getSimpleName());
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 80);
        game.sendStickyBroadcast(battery);
        System.out.println("   GetAPILevel() = " + AndroidExtension.GetAPILevel());
        System.out.println("   GetBatteryState() = " + AndroidExtension.GetBatteryState());
        System.out.println("   GetBatteryLevel() = " + AndroidExtension.GetBatteryLevel());
        System.out.println("   GetDPI() = " + AndroidExtension.GetDPI());
        System.out.println("   GetDensity() = " + AndroidExtension.GetDensity());
    }

    private Activity start(Intent intent) throws Exception {
        System.out.println("== activity: " + intent.getComponent().getClassName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
