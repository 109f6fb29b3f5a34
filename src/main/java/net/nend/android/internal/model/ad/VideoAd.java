package net.nend.android.internal.model.ad;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A video ad as the server answers it. A missing mediaUrl reads as "".
 */
public abstract class VideoAd implements Serializable {

    /**
     * AdCache also uses this to name the cached media file, by its last URL segment.
     */
    public final String mediaUrl;

    VideoAd(JSONObject json) {
        mediaUrl = json.optString("mediaUrl");
    }
}
