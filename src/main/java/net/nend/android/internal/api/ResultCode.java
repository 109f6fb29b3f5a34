package net.nend.android.internal.api;

/**
 * HTTP status codes the API client tells apart.
 */
public enum ResultCode {
    /**
     * Only 200 is listed. Compare a response's status with getCode().
     */
    SUCCESS(200);

    private final int code;

    ResultCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
