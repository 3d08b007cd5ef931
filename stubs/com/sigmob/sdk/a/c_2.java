// Stand-in for the Sigmob SDK's drift-ad play session: tracks the show request and the presentation.
package com.sigmob.sdk.a;

import android.content.Context;

import com.sigmob.sdk.base.common.s;
import com.sigmob.sdk.base.models.BaseAdUnit;

public final class c_2 {
    private c_2() {
    }

    // No session without an ad unit.
    public static c_2 b(BaseAdUnit adUnit) {
        return adUnit == null ? null : new c_2();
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
