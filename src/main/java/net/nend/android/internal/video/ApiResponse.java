package net.nend.android.internal.video;

/**
 * An API answer: its HTTP status and body.
 */
public class ApiResponse {

    private final int statusCode;
    private final byte[] body;

    public ApiResponse(int statusCode, byte[] body) {
        this.statusCode = statusCode;
        // The array is stored as given, and getBody returns that same array.
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * When PostTask builds the response, this is never null; a missing body is an empty array.
     */
    public byte[] getBody() {
        return body;
    }
}
