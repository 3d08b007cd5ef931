package com.sigmob.sdk.a;

import android.text.TextUtils;

import com.sigmob.logger.SigmobLog;
import com.sigmob.sdk.base.common.k;
import com.sigmob.sdk.base.common.s;
import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.sdk.base.models.LoadAdRequest;
import com.sigmob.sdk.common.SDKConfig;
import com.sigmob.sdk.common.a_2;
import com.sigmob.sdk.common.models.SigmobError;
import com.sigmob.sdk.common.mta.PointEntitySigmob;
import com.sigmob.sdk.common.mta.PointEntitySigmobError;

/**
 * Drift ad loader. It receives request and load callbacks and passes outcomes to the listener,
 * mostly posted to the main thread.
 */
public final class b implements com.sigmob.sdk.base.a.b.a, k.a{

    private a a;
    private java.lang.String e;
    private BaseAdUnit c;
    private c_2 g;
    private android.content.Context d;
    private d f;
    private android.os.Handler b_3;

    public b(android.content.Context context, java.lang.String placementId,
             a listener) {
        // Both early returns leave every field null. This error reaches the listener on the
        // caller's thread, not through the handler.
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
        this.d = context;
        this.e = placementId;
        this.a = listener;
        f = new d(this);
        // The handler is bound to the main looper, so posted listener callbacks run on the UI
        // thread.
        b_3 = new android.os.Handler(android.os.Looper.getMainLooper());
    }

    @Override
    public void a(BaseAdUnit adUnit, LoadAdRequest request) {
        s.a("respond", "1", adUnit);
        this.c = adUnit;
        java.util.Map<String, Object> params = new java.util.HashMap<String, Object>();
        params.put("AD_UNIT_KEY", adUnit);
        // The identifier comes from the request id's hash, so equal ids map to the same value and
        // distinct ids can collide.
        params.put("broadcastIdentifier", (long) adUnit.getRequest_id().hashCode());
        f.a(d,params,adUnit);
    }

    @Override
    public void a(BaseAdUnit adUnit) {
        s.a("start",null,adUnit);
    }

    @Override
    public void d(BaseAdUnit adUnit) {

    }

    @Override
    public void a(int error, java.lang.String message, java.lang.String requestId,
                  LoadAdRequest request) {
        s.a("respond", "0", null, new s.a() {
            @Override
            public void a(Object entity) {
                if (entity instanceof PointEntitySigmob) {
                    PointEntitySigmob entitySigmob = (PointEntitySigmob) entity;
                    entitySigmob.setPlacement_id(b.this.e);
                    // Adtype 3 must stay in step with the 3 passed to LoadAdRequest in c().
                    entitySigmob.setAdtype(String.valueOf(3));
                }
            }
        });

        s.a("respond", error, message, null, new s.a() {
            @Override
            public void a(Object entity) {
                if (entity instanceof PointEntitySigmobError) {
                    PointEntitySigmobError entitySigmob = (PointEntitySigmobError) entity;
                    entitySigmob.setPlacement_id(b.this.e);
                    entitySigmob.setAdtype(String.valueOf(3));
                }
            }
        });
        // This uses the request's placement id, not the one stored in e.
        a(error, message, request.getPlacementId());
    }

    @Override
    public void a(BaseAdUnit adUnit, final java.lang.String message) {
        s.a("loadend", "0", adUnit);
        // This record describes the stored ad c, not the adUnit argument. Only this callback calls
        // commit() itself.
        s.a("loadend", SigmobError.ERROR_SIGMOB_FILE_DOWNLOAD.getErrorCode(),
                message, this.c, new s.a() {
                    @Override
                    public void a(Object entity) {
                        if (entity instanceof PointEntitySigmobError) {
                            PointEntitySigmobError entitySigmobError = (PointEntitySigmobError) entity;
                            entitySigmobError.setPlacement_id(b.this.e);
                            entitySigmobError.setAdtype(String.valueOf(3));
                            entitySigmobError.commit();
                        }
                    }
                });

        b_3.post(new java.lang.Runnable() {
            @Override
            public void run() {
                if (a != null) {
                    a.onDriftAdError(SigmobError.ERROR_SIGMOB_FILE_DOWNLOAD.getErrorCode(),
                            message, e);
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
                    entitySigmob.setPlacement_id(b.this.e);
                }
            }
        });
        LoadAdRequest request = new LoadAdRequest(a_2.a(), this.e,
                3, null, null);
        com.sigmob.sdk.base.a.b.a(SDKConfig.sharedInstance().getAdsUrl(), request, this);
    }

    @Override
    public void b(BaseAdUnit adUnit) {
        // This depends on c having been set by the respond callback first.
        g = c_2.b(this.c);
        s.a("loadend", "1", adUnit);
        b_3.post(new java.lang.Runnable() {
            @Override
            public void run() {
                if (a != null) {
                    a.onDriftAdReceive(e);
                }
            }
        });
    }

    /**
     * Needs an ad loaded through b(BaseAdUnit) and not yet cleared by d(). Otherwise the error is
     * reported synchronously.
     */
    public void a() {
        if (g != null && c != null && d != null && f != null) {
            g.b(d, 0, c);
            f.a(d,c,null);
        }else {
            if (a != null)
                a.onDriftAdError(SigmobError.ERROR_SIGMOB_AD_PLAY.getErrorCode(),
                        "ad is null or other params is null",e);
        }
    }

    @Override
    public void c(BaseAdUnit adUnit) {
        // Expects g to be set by b(BaseAdUnit) and not cleared by d().
        g.a(d, 0, this.c);
        b_3.post(new java.lang.Runnable() {
            @Override
            public void run() {
                if (a != null) {
                    a.onDriftAdPresent(e);
                }
            }
        });
    }

    /**
     * After this call, a() reports an error and close events are ignored until a new ad loads.
     */
    public void d() {
        c = null;
        g = null;
    }

    public void e() {
        s.a("close_drift", "1", c);
    }

    public java.io.File b() {
        if (f != null) {
            return f.c();
        }
        return null;
    }

    @Override
    public void e(BaseAdUnit adUnit) {
        // A close is only reported while an ad is held.
        if (this.c != null) {
            s.a("close", null, adUnit);
            b_3.post(new java.lang.Runnable() {
                @Override
                public void run() {
                    if (a != null) {
                        a.onDriftAdClose(e);
                    }
                }
            });
        }
    }

    private void a(final int error, final java.lang.String message,
                   final java.lang.String placementId) {
        SigmobLog.d("onDriftError: " + error + " :placementId: " + placementId);
        b_3.post(new java.lang.Runnable() {
            @Override
            public void run() {
                if (a != null) {
                    a.onDriftAdError(error, message, placementId);
                }
            }

        });
    }

}
