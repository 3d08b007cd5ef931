// Stand-in for the AnyThink/TopOn SDK's interstitial listener. Java, so Kotlin overrides may take nullable or non-null parameters.
package ads.adcore;

public interface InterstitialCallback {
    void onLoadError(AdError error);

    void onAdReady(AdError error);

    void onAdRequested();

    void onNoFill(AdResult result);

    void onAdClosed(AdError error);

    void onLoadFailed(AdResult result);

    void onAdShown(AdError error);

    void onAdClicked(AdError error);
}
