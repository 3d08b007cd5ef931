// Stand-in for the AnyThink/TopOn SDK's splash listener. Java, so Kotlin overrides may take nullable or non-null parameters.
package ads.adcore;

public interface SplashCallback {
    void onAdShown(AdError error);

    void onAdClicked(AdError error);

    void onLoadFailed(AdResult result);

    void onAdClosed(AdError error);

    void onAdLoaded();
}
