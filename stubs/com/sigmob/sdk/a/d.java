// Stand-in for the Sigmob SDK's drift-ad resource loader: prepares the unit's cache folder and shows it, telling the listener each step.
package com.sigmob.sdk.a;

import android.content.Context;

import com.sigmob.sdk.base.common.k;
import com.sigmob.sdk.base.models.BaseAdUnit;

import java.io.File;
import java.util.Map;

public final class d {
    private final k.a listener;
    private File folder;

    public d(k.a listener) {
        this.listener = listener;
    }

    // Loads the unit: load start, then ready (b) or a resource failure (a(unit, message)).
    public void a(Context context, Map<String, Object> params, BaseAdUnit adUnit) {
        listener.a(adUnit);
        File dir = new File(new File(context.getCacheDir(), "sigmob"), adUnit.getRequest_id());
        if (dir.isDirectory() || dir.mkdirs()) {
            folder = dir;
            listener.b(adUnit);
        } else {
            listener.a(adUnit, "cannot create " + dir);
        }
    }

    // Shows the unit.
    public void a(Context context, BaseAdUnit adUnit, Object options) {
        listener.c(adUnit);
    }

    // The last loaded unit's resource folder, null before a load.
    public File c() {
        return folder;
    }
}
