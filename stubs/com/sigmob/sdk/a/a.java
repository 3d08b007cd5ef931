// Stand-in for the Sigmob SDK's drift-ad listener; the loader b calls it on the main thread.
package com.sigmob.sdk.a;

public interface a {
    void onDriftAdReceive(String placementId);

    void onDriftAdPresent(String placementId);

    void onDriftAdClose(String placementId);

    void onDriftAdError(int errorCode, String message, String placementId);
}
