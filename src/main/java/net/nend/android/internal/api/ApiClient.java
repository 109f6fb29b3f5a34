/*
 * Runs the SDK's HTTP work on one process-wide cached thread pool that is created lazily. A
 * Request supplies the URL and turns a status and body into a result. PostTask sends a JSON body
 * to that URL and passes the raw response to handleResponse, and DeviceIdTask reads the Android
 * ID. Both tasks are Callables that can run on the pool that getExecutor returns.
 */
package net.nend.android.internal.api;

import android.content.Context;
import android.provider.Settings;

import net.nend.android.internal.video.ApiResponse;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the SDK's API requests on one shared executor.
 */
public class ApiClient {

    /**
     * Created on the first getInstance call, and the synchronized getter keeps it to one instance.
     */
    private static ApiClient instance;

    /**
     * Idle threads are reused, and a new thread starts whenever none is free, so concurrent
     * requests never wait behind each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    /** A request: where it goes and how its answer becomes a result. */
    public interface Request<V> {
        String getRequestUrl();

        V makeResponse(byte[] byteArray);

        /**
         * Receives every status, error statuses included, and PostTask.call returns whatever this
         * returns.
         */
        V handleResponse(ApiResponse response);
    }

    /** Reads the device's id (Android ID). */
    public static class DeviceIdTask implements Callable<String> {

        private final Context context;

        public DeviceIdTask(Context context) {
            this.context = context;
        }

        @Override
        public String call() {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    /** POSTs the JSON body to the request's URL and hands the status and body to handleResponse. */
    public static class PostTask<V> implements Callable<V> {

        private final Request<V> request;
        private final JSONObject body;

        private PostTask(Request<V> request, JSONObject body) {
            this.request = request;
            this.body = body;
        }

        public static <V> PostTask<V> create(Request<V> request, JSONObject body) {
            return new PostTask<>(request, body);
        }

        @Override
        public V call() throws IOException {
            // Opening does not connect; the request goes out when the output stream is first
            // requested.
            final HttpURLConnection connection = (HttpURLConnection) new URL(request.getRequestUrl()).openConnection();
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                final OutputStream out = connection.getOutputStream();
                // Encoded as UTF-8 to match the charset declared in the Content-Type header.
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
                final int code = connection.getResponseCode();
                // Statuses of 400 and above carry their body on the error stream, which may be
                // null; the body then stays an empty array.
                final InputStream in = code < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream()
                        : connection.getErrorStream();
                final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                if (in != null) {
                    final byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, n);
                    }
                    in.close();
                }
                // handleResponse runs on the calling thread before disconnect. An IOException from
                // connecting, writing or reading leaves call without reaching it.
                return request.handleResponse(new ApiResponse(code, bytes.toByteArray()));
            } finally {
                // Runs on failure too, so the connection is released on every path.
                connection.disconnect();
            }
        }
    }
}
