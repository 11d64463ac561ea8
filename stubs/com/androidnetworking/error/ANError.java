// Stand-in for the Fast Android Networking library (not served here): a failed request,
// with the HTTP status in errorCode (0 when no answer came).
package com.androidnetworking.error;

public class ANError extends Exception {
    private static final long serialVersionUID = 1L;

    public int errorCode;

    public ANError(String message) {
        super(message);
    }

    public ANError(Throwable cause) {
        super(cause);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
