package net.nend.android.internal.model.ad;

import org.json.JSONObject;

/**
 * A video ad that gives the user a reward for watching it.
 */
public class RewardedVideoAd extends VideoAd {

    public final String rewardName;
    public final int rewardAmount;

    private RewardedVideoAd(JSONObject json) {
        super(json);
        // Missing keys give "" and 0 instead of throwing, so an amount of 0 cannot be told from an
        // absent one.
        rewardName = json.optString("rewardName");
        rewardAmount = json.optInt("rewardAmount");
    }

    public static RewardedVideoAd fromJson(JSONObject json) {
        return new RewardedVideoAd(json);
    }
}
