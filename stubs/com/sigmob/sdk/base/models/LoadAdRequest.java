// Stand-in for the Sigmob SDK's ad request: what is POSTed to the ads URL.
package com.sigmob.sdk.base.models;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class LoadAdRequest {
    private final String userId;
    private final String placementId;
    private final int adType;
    private final Map<String, String> extraParams;
    private final Map<String, String> headers;

    public LoadAdRequest(String userId, String placementId, int adType,
                         Map<String, String> extraParams, Map<String, String> headers) {
        this.userId = userId;
        this.placementId = placementId;
        this.adType = adType;
        this.extraParams = extraParams;
        this.headers = headers;
    }

    public String getPlacementId() {
        return placementId;
    }

    public Map<String, String> getHeaders() {
        return headers == null ? Collections.<String, String>emptyMap() : headers;
    }

    // The request as an application/x-www-form-urlencoded body.
    public String getFormBody() {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("user_id", userId);
        fields.put("placement_id", placementId);
        fields.put("ad_type", String.valueOf(adType));
        if (extraParams != null) fields.putAll(extraParams);
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return body.toString();
    }
}
