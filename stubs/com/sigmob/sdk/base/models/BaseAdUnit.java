// Stand-in for the Sigmob SDK's ad unit (the answer to one ad request).
package com.sigmob.sdk.base.models;

public class BaseAdUnit {
    private final String request_id;

    public BaseAdUnit(String request_id) {
        this.request_id = request_id;
    }

    public String getRequest_id() {
        return request_id;
    }
}
