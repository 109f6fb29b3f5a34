package net.nend.android.internal.model.ad;

import org.json.JSONObject;

/**
 * Adds nothing to VideoAd and is made only through fromJson.
 */
public class InterstitialVideoAd extends VideoAd {

    private InterstitialVideoAd(JSONObject json) {
        super(json);
    }

    public static InterstitialVideoAd fromJson(JSONObject json) {
        return new InterstitialVideoAd(json);
    }
}
