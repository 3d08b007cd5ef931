// Stand-in for the Sigmob SDK's tracking points: each point is kept in `records` and logged, nothing is sent.
package com.sigmob.sdk.base.common;

import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.sdk.common.mta.PointEntitySigmob;
import com.sigmob.sdk.common.mta.PointEntitySigmobError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class s {
    // Every tracking point, oldest first.
    public static final List<Object> records = Collections.synchronizedList(new ArrayList<Object>());

    private s() {
    }

    // Fills in the fields of a point before it is kept.
    public interface a {
        void a(Object entity);
    }

    public static void a(String category, String subCategory, BaseAdUnit adUnit) {
        a(category, subCategory, adUnit, null);
    }

    public static void a(String category, String subCategory, BaseAdUnit adUnit, a builder) {
        PointEntitySigmob entity = new PointEntitySigmob(category, subCategory, requestId(adUnit));
        if (builder != null) builder.a(entity);
        keep(entity);
    }

    public static void a(String category, int errorCode, String message, BaseAdUnit adUnit, a builder) {
        PointEntitySigmobError entity = new PointEntitySigmobError(category, errorCode, message, requestId(adUnit));
        if (builder != null) builder.a(entity);
        keep(entity);
    }

    private static String requestId(BaseAdUnit adUnit) {
        return adUnit == null ? null : adUnit.getRequest_id();
    }

    private static void keep(Object entity) {
        records.add(entity);
        SigmobLog.d("track " + entity);
    }
}
