package net.nend.android.internal.api.video;

/**
 * Reasons a video ad request fails before it reaches the server.
 */
public enum ErrorCode {
    /**
     * Carried by VideoAdException when no request was sent at all.
     */
    NETWORK_IS_NOT_ACTIVE
}
