package net.nend.android.internal.api.video;

import android.content.Context;

import net.nend.android.internal.promise.Promise;
import net.nend.android.internal.promise.Promises;

import org.json.JSONObject;

/**
 * The extra parameter sets of a video ad request. The app sets none, so each resolves empty.
 */
public class VideoParamProvider {

    /**
     * The context is not kept.
     */
    public VideoParamProvider(Context context) {
    }

    public Promise<JSONObject> getParams() {
        // Each call makes a new empty object, so a caller can fill one without changing the
        // others.
        return Promises.resolve(new JSONObject());
    }

    public Promise<JSONObject> getCustomParams() {
        return Promises.resolve(new JSONObject());
    }

    public Promise<JSONObject> getAppParams() {
        return Promises.resolve(new JSONObject());
    }
}
