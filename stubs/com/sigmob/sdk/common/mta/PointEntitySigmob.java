// Stand-in for the Sigmob SDK's tracking point.
package com.sigmob.sdk.common.mta;

public class PointEntitySigmob {
    private final String category;
    private final String subCategory;
    private final String requestId;
    private String placement_id;
    private String adtype;

    public PointEntitySigmob(String category, String subCategory, String requestId) {
        this.category = category;
        this.subCategory = subCategory;
        this.requestId = requestId;
    }

    public void setPlacement_id(String placement_id) {
        this.placement_id = placement_id;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    @Override
    public String toString() {
        return "point " + category + "/" + subCategory + " request_id=" + requestId
                + " placement_id=" + placement_id + " adtype=" + adtype;
    }
}
