package net.nend.android.internal.exception;

import net.nend.android.internal.api.video.ErrorCode;

/**
 * A failed video ad request: either the server's status code and body, or the SDK's error code
 * when the request was never sent.
 */
public class VideoAdException extends RuntimeException {

    public final int statusCode;
    public final String body;
    public final ErrorCode errorCode;

    /**
     * Sets errorCode to null, which marks a failure the server answered.
     */
    public VideoAdException(int statusCode, String body) {
        super("status " + statusCode + ": " + body);
        this.statusCode = statusCode;
        this.body = body;
        this.errorCode = null;
    }

    /**
     * errorCode must not be null, or name() throws NullPointerException. Status 0 and a null body
     * mark a request that was never sent.
     */
    public VideoAdException(ErrorCode errorCode) {
        super(errorCode.name());
        this.statusCode = 0;
        this.body = null;
        this.errorCode = errorCode;
    }
}
