// Stand-in for the LinkedME deep-link SDK: a link it is given is parsed here and handed to the callbacks; no server is reached.
package com.microquation.linkedme.android.f;

/**
 * Why a link could not be resolved.
 */
public class LinkResponse {
    public static final int ERR_NO_LINK = -1;

    private final String message;
    private final int errorCode;

    public LinkResponse(String message, int errorCode) {
        this.message = message;
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
