/*
 * Drives one placement with ad type 3 from request to close and forwards each outcome to the
 * listener. c() builds a LoadAdRequest and passes it, with the configured ads URL and this object
 * as callback, to com.sigmob.sdk.base.a.b.a. Then a(BaseAdUnit, LoadAdRequest) stores the ad unit
 * and hands it to loader, b(BaseAdUnit) builds session from it and reports receipt, a() uses
 * session and adUnit to show it, c(BaseAdUnit) reports presentation and e(BaseAdUnit) reports the
 * close. adUnit and session are the shared state, cleared by d(), and listener calls from
 * callbacks go through a main-looper Handler, while the constructor and a() report errors directly
 * on the calling thread.
 */
package com.sigmob.sdk.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.base.common.k;
import com.sigmob.sdk.base.common.s;
import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.sdk.base.models.LoadAdRequest;
import com.sigmob.sdk.common.SDKConfig;
import com.sigmob.sdk.common.models.SigmobError;
import com.sigmob.sdk.common.mta.PointEntitySigmob;
import com.sigmob.sdk.common.mta.PointEntitySigmobError;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class b implements com.sigmob.sdk.base.a.b.a, k.a{

    private a listener;
    private String placementId;
    private BaseAdUnit adUnit;
    private c session;
    private Context context;
    private d loader;
    private Handler handler;

    public b(Context context, String placementId,
             a listener) {
        // On either early return no field is set, so loader, handler and context stay null. After
        // that, a() reports ERROR_SIGMOB_AD_PLAY and b() returns null.
        if (TextUtils.isEmpty(placementId)) {
            SigmobLog.e("placement is empty");
            if (listener != null)
                listener.onDriftAdError(SigmobError.ERROR_SIGMOB_PLACEMENTID_EMPTY.getErrorCode(), SigmobError.ERROR_SIGMOB_PLACEMENTID_EMPTY.getMessage(), placementId);
            return;
        }
        if (context == null) {
            SigmobLog.e("context is null");
            if (listener != null)
                listener.onDriftAdError(SigmobError.ERROR_SIGMOB_REQUEST.getErrorCode(),
                        "context is null", placementId);
            return;
        }
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
        loader = new d(this);
        // Bound to the main looper, so every posted listener call runs on the UI thread, whichever
        // thread delivers the callbacks.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void a(BaseAdUnit adUnit, LoadAdRequest request) {
        s.a("respond", "1", adUnit);
        this.adUnit = adUnit;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("AD_UNIT_KEY", adUnit);
        // Derives a long from the request id's int hashCode, so the value stays within int range
        // and can be negative. For a request id of "ab" it is 97*31+98 = 3105L.
        params.put("broadcastIdentifier", (long) adUnit.getRequest_id().hashCode());
        loader.a(context,params,adUnit);
    }

    @Override
    public void a(BaseAdUnit adUnit) {
        s.a("start",null,adUnit);
    }

    /**
     * Empty: this callback records nothing and calls no listener method.
     */
    @Override
    public void d(BaseAdUnit adUnit) {

    }

    @Override
    public void a(int error, String message, String requestId,
                  LoadAdRequest request) {
        // Both callbacks fill in this object's placementId and ad type "3", the same type passed
        // to LoadAdRequest in c(). The first handles a PointEntitySigmob, the second a
        // PointEntitySigmobError, and each ignores any other entity type.
        s.a("respond", "0", null, new s.a() {
            @Override
            public void a(Object entity) {
                if (entity instanceof PointEntitySigmob) {
                    PointEntitySigmob entitySigmob = (PointEntitySigmob) entity;
                    entitySigmob.setPlacement_id(b.this.placementId);
                    entitySigmob.setAdtype(String.valueOf(3));
                }
            }
        });

        s.a("respond", error, message, null, new s.a() {
            @Override
            public void a(Object entity) {
                if (entity instanceof PointEntitySigmobError) {
                    PointEntitySigmobError entitySigmob = (PointEntitySigmobError) entity;
                    entitySigmob.setPlacement_id(b.this.placementId);
                    entitySigmob.setAdtype(String.valueOf(3));
                }
            }
        });
        // This uses the request's placement id, not the one stored in placementId.
        postError(error, message, request.getPlacementId());
    }

    @Override
    public void a(BaseAdUnit adUnit, final String message) {
        s.a("loadend", "0", adUnit);
        // This record describes the stored adUnit, not the adUnit argument. Only this callback calls
        // commit() itself.
        s.a("loadend", SigmobError.ERROR_SIGMOB_FILE_DOWNLOAD.getErrorCode(),
                message, this.adUnit, new s.a() {
                    @Override
                    public void a(Object entity) {
                        if (entity instanceof PointEntitySigmobError) {
                            PointEntitySigmobError entitySigmobError = (PointEntitySigmobError) entity;
                            entitySigmobError.setPlacement_id(b.this.placementId);
                            entitySigmobError.setAdtype(String.valueOf(3));
                            entitySigmobError.commit();
                        }
                    }
                });

        // Reports ERROR_SIGMOB_FILE_DOWNLOAD with the given message, whatever failure produced
        // this callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriftAdError(SigmobError.ERROR_SIGMOB_FILE_DOWNLOAD.getErrorCode(),
                            message, placementId);
                }
            }
        });
    }

    public void c() {
        s.a("request", "init", null, new s.a() {
            @Override
            public void a(Object o) {
                if (o instanceof PointEntitySigmob) {
                    PointEntitySigmob entitySigmob = (PointEntitySigmob) o;
                    entitySigmob.setAdtype(String.valueOf(3));
                    entitySigmob.setPlacement_id(b.this.placementId);
                }
            }
        });
        // Passes 3 as the ad type, matching the "3" set on each entity, and hands over this object
        // as the callback for the request's outcome.
        LoadAdRequest request = new LoadAdRequest(com.sigmob.sdk.common.a.a(), this.placementId,
                3, null, null);
        com.sigmob.sdk.base.a.b.a(SDKConfig.sharedInstance().getAdsUrl(), request, this);
    }

    @Override
    public void b(BaseAdUnit adUnit) {
        // This depends on adUnit having been set by the respond callback first.
        session = c.b(this.adUnit);
        s.a("loadend", "1", adUnit);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriftAdReceive(placementId);
                }
            }
        });
    }

    public void a() {
        // All four must be non-null. That requires a successful constructor and a non-null session
        // from b(BaseAdUnit), with no d() since then. Otherwise the error goes to the listener
        // synchronously, not through handler.
        if (session != null && adUnit != null && context != null && loader != null) {
            session.b(context, 0, adUnit);
            loader.a(context,adUnit,null);
        }else {
            if (listener != null)
                listener.onDriftAdError(SigmobError.ERROR_SIGMOB_AD_PLAY.getErrorCode(),
                        "ad is null or other params is null",placementId);
        }
    }

    @Override
    public void c(BaseAdUnit adUnit) {
        // Expects session to be set by b(BaseAdUnit) and not cleared by d().
        session.a(context, 0, this.adUnit);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriftAdPresent(placementId);
                }
            }
        });
    }

    public void d() {
        // Clears the shared state; afterwards a() reports an error and e(BaseAdUnit) ignores close
        // callbacks.
        adUnit = null;
        session = null;
    }

    public void e() {
        // Uses the stored adUnit, which is null if d() ran first.
        s.a("close_drift", "1", adUnit);
    }

    public File b() {
        if (loader != null) {
            // Returns null when the constructor returned early and no loader exists.
            return loader.c();
        }
        return null;
    }

    @Override
    public void e(BaseAdUnit adUnit) {
        // The close is recorded and reported only while a stored adUnit exists, but the record
        // uses the argument adUnit rather than the stored one.
        if (this.adUnit != null) {
            s.a("close", null, adUnit);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onDriftAdClose(placementId);
                    }
                }
            });
        }
    }

    private void postError(final int error, final String message,
                   final String placementId) {
        // The placementId parameter shadows the field, so the log and the listener both get the
        // caller's value. The parameters are final so the Runnable can capture them.
        SigmobLog.d("onDriftError: " + error + " :placementId: " + placementId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDriftAdError(error, message, placementId);
                }
            }

        });
    }

}
