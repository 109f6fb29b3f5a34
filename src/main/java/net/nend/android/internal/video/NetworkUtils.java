package net.nend.android.internal.video;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's active network as the ad requests see it.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        // The context must be non-null.
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active.
        return manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkActive(Context context) {
        final NetworkInfo info = getActiveNetwork(context);
        // A network that is active but not yet connected counts as inactive.
        return info != null && info.isConnected();
    }

    /** The active network's ConnectivityManager type (TYPE_WIFI, TYPE_MOBILE, ...), or -1 with none. */
    public static int getConnectionType(Context context) {
        final NetworkInfo info = getActiveNetwork(context);
        return info == null ? -1 : info.getType();
    }
}
