/*
 * Checks the static AndroidExtension methods that Unity calls, with a set-up game activity as
 * UnityPlayer.currentActivity. Battery state and level come from a sticky ACTION_BATTERY_CHANGED
 * broadcast sent by the test, while the API level, DPI and density are compared with the build and
 * the activity's display metrics.
 */
package jp.pridabex.androidextension.lib;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidExtensionTest {

    private UnityPlayerActivity game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    /** The device's sticky battery broadcast, as the system sends it. */
    private void sendBattery(int status, int level) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_STATUS, status);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        // A sticky broadcast stays stored after delivery, so a later query for
        // ACTION_BATTERY_CHANGED gets the last intent sent; each call replaces the one before.
        game.sendStickyBroadcast(battery);
    }

    @Test
    public void answersUnityCallsFromTheGameActivity() {
        assertEquals(game, UnityPlayer.currentActivity);
        sendBattery(BatteryManager.BATTERY_STATUS_CHARGING, 57);
        assertEquals("CHARGING", AndroidExtension.GetBatteryState());
        assertEquals(57, AndroidExtension.GetBatteryLevel());
        assertEquals(Build.VERSION.SDK_INT, AndroidExtension.GetAPILevel());
        assertEquals(game.getResources().getDisplayMetrics().densityDpi, AndroidExtension.GetDPI());
        // A delta of 0 requires the density to match exactly.
        assertEquals(game.getResources().getDisplayMetrics().density, AndroidExtension.GetDensity(), 0f);
    }

    @Test
    public void mapsEachBatteryStatus() {
        sendBattery(BatteryManager.BATTERY_STATUS_FULL, 100);
        assertEquals("FULL", AndroidExtension.GetBatteryState());
        // 42 is none of BatteryManager's status constants (1 to 5), so it maps to UNKNOWN.
        sendBattery(42, 100);
        assertEquals("UNKNOWN", AndroidExtension.GetBatteryState());
    }
}
