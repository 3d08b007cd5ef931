// Stand-in for the Sigmob SDK's config: the ads URL comes from the system property sigmob.adsurl (empty when unset).
package com.sigmob.sdk.common;

public final class SDKConfig {
    private static final SDKConfig INSTANCE = new SDKConfig();

    private SDKConfig() {
    }

    public static SDKConfig sharedInstance() {
        return INSTANCE;
    }

    public String getAdsUrl() {
        return System.getProperty("sigmob.adsurl", "");
    }
}
