// Stand-in for the AnyThink/TopOn SDK's banner listener. Java, so Kotlin overrides may take nullable or non-null parameters.
package ads.adcore;

public interface BannerCallback {
    void onAdLoaded(AdResult result);

    void onLoadError(AdError error);

    void onLoadFailed(AdResult result);

    void onAdShown(AdError error);

    void onAdClicked(AdError error);

    void onAdClosed(AdError error);

    void onAdRequested();
}
