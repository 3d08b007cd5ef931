// Stand-in for the Sigmob SDK's ad-unit lifecycle listener holder (k.a).
package com.sigmob.sdk.base.common;

import com.sigmob.sdk.base.models.BaseAdUnit;

public final class k {
    private k() {
    }

    public interface a {
        // resources of the ad unit start loading
        void a(BaseAdUnit adUnit);

        // not reported by the stand-ins
        void d(BaseAdUnit adUnit);

        // resources failed to load
        void a(BaseAdUnit adUnit, String message);

        // resources loaded: the ad is ready
        void b(BaseAdUnit adUnit);

        // the ad is shown
        void c(BaseAdUnit adUnit);

        // the ad is closed
        void e(BaseAdUnit adUnit);
    }
}
