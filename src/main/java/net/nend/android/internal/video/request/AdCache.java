/*
 * Downloads video ad media into the app's cache directory and stores each serialized ad record
 * beside its media. The single instance holds the application context, and saveAd reads it through
 * the static field, so getInstance must run before saveAd. Media files are named after the last
 * path segment of their URL. prepare always downloads and then resolves with the ad, while
 * saveMedia skips the download when the file already exists. Both run on ApiClient's executor.
 */
package net.nend.android.internal.video.request;

import android.content.Context;
import android.net.Uri;

import net.nend.android.internal.api.ApiClient;
import net.nend.android.internal.model.ad.VideoAd;
import net.nend.android.internal.promise.Promise;
import net.nend.android.internal.promise.Promises;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * Keeps video ads and their media in the app's cache folder: the media under the last segment of
 * its URL, fetched on the API client's executor.
 */
public class AdCache {

    private static AdCache instance;

    private final Context context;

    private AdCache(Context context) {
        // Keeping the application context rather than the caller's stops the singleton from
        // holding on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized AdCache getInstance(Context context) {
        if (instance == null) {
            instance = new AdCache(context);
        }
        return instance;
    }

    /** Fetches the ad's media into the cache, then resolves with the ad. */
    public <T extends VideoAd> Promise<T> prepare(final T ad, final Context context) {
        return Promises.submit(ApiClient.getInstance().getExecutor(), new Callable<T>() {
            @Override
            public T call() throws IOException {
                // A status other than 200, or an I/O error, rejects the returned promise. The ad
                // resolves only after the file is fully written.
                download(context, ad.mediaUrl);
                return ad;
            }
        });
    }

    /** Writes the ad's record next to its media, as "<media name>.ad". */
    public static void saveAd(VideoAd ad) {
        // Example: a media URL ending in /v/clip.mp4 gives the cache file clip.mp4 and the record
        // clip.mp4.ad.
        final File file = new File(mediaFile(instance.context, ad.mediaUrl).getPath() + ".ad");
        try {
            final ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            try {
                out.writeObject(ad);
            } finally {
                out.close();
            }
        } catch (IOException ignored) {
        }
    }

    /** Fetches the media into the cache in the background, unless prepare has already fetched it. */
    public void saveMedia(final String url) {
        // The returned promise is not kept, so whether the download succeeded shows only in
        // whether the cache file exists.
        Promises.submit(ApiClient.getInstance().getExecutor(), new Callable<File>() {
            @Override
            public File call() throws IOException {
                final File file = mediaFile(context, url);
                // An existing file is reused as it is, with no check on its contents or size.
                return file.exists() ? file : download(context, url);
            }
        });
    }

    private static File mediaFile(Context context, String url) {
        // The query is not part of the last path segment, so .../clip.mp4?a=1 and .../clip.mp4?a=2
        // map to the same file.
        return new File(context.getCacheDir(), Uri.parse(url).getLastPathSegment());
    }

    private static File download(Context context, String url) throws IOException {
        final File file = mediaFile(context, url);
        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            final int code = connection.getResponseCode();
            // Any status other than 200 fails here, before the output file is opened, so no empty
            // file is created.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("media " + url + ": status " + code);
            }
            final InputStream in = connection.getInputStream();
            final OutputStream out = new FileOutputStream(file);
            try {
                final byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
        return file;
    }
}
