package com.sigmob.sdk.a;

/**
 * Listener of the drift-ad loader {@link b}; b calls it on the main thread.
 */
public interface a {
    void onDriftAdReceive(String placementId);

    void onDriftAdPresent(String placementId);

    void onDriftAdClose(String placementId);

    void onDriftAdError(int errorCode, String message, String placementId);
}
