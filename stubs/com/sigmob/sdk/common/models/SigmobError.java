// Stand-in for the Sigmob SDK's error codes.
package com.sigmob.sdk.common.models;

public enum SigmobError {
    ERROR_SIGMOB_PLACEMENTID_EMPTY(1, "placement id is empty"),
    ERROR_SIGMOB_REQUEST(2, "ad request failed"),
    ERROR_SIGMOB_FILE_DOWNLOAD(3, "ad resources failed to load"),
    ERROR_SIGMOB_AD_PLAY(4, "ad failed to play");

    private final int errorCode;
    private final String message;

    SigmobError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
