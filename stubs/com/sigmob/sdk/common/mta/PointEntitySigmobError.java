// Stand-in for the Sigmob SDK's error tracking point; commit() logs it (nothing is sent).
package com.sigmob.sdk.common.mta;

import com.sigmob.logger.SigmobLog;

public class PointEntitySigmobError {
    private final String category;
    private final int errorCode;
    private final String message;
    private final String requestId;
    private String placement_id;
    private String adtype;

    public PointEntitySigmobError(String category, int errorCode, String message, String requestId) {
        this.category = category;
        this.errorCode = errorCode;
        this.message = message;
        this.requestId = requestId;
    }

    public void setPlacement_id(String placement_id) {
        this.placement_id = placement_id;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public void commit() {
        SigmobLog.d("commit " + this);
    }

    @Override
    public String toString() {
        return "error " + category + " code=" + errorCode + " message=" + message + " request_id=" + requestId
                + " placement_id=" + placement_id + " adtype=" + adtype;
    }
}
