// Stand-in for the Sigmob SDK's drift-ad play session: tracks the show request and the presentation.
package com.sigmob.sdk.a;

import android.content.Context;

import com.sigmob.sdk.base.common.s;
import com.sigmob.sdk.base.models.BaseAdUnit;

public final class c {
    private c() {
    }

    // No session without an ad unit.
    public static c b(BaseAdUnit adUnit) {
        return adUnit == null ? null : new c();
    }

    // Before the ad is shown.
    public void b(Context context, int index, BaseAdUnit adUnit) {
        s.a("play", String.valueOf(index), adUnit);
    }

    // Once the ad is shown.
    public void a(Context context, int index, BaseAdUnit adUnit) {
        s.a("show", String.valueOf(index), adUnit);
    }
}
