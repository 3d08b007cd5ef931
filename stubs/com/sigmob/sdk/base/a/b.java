// Stand-in for the Sigmob SDK's ad requester: POSTs the request to the ads URL on a background thread.
package com.sigmob.sdk.base.a;

import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.sdk.base.models.LoadAdRequest;
import com.sigmob.sdk.common.models.SigmobError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

public final class b {
    private b() {
    }

    // Answer of one request, called on the request thread.
    public interface a {
        // a 2xx answer with a non-empty body: an ad unit
        void a(BaseAdUnit adUnit, LoadAdRequest request);

        // no URL, an I/O failure, a non-2xx status or an empty body
        void a(int error, String message, String requestId, LoadAdRequest request);
    }

    public static void a(final String url, final LoadAdRequest request, final a listener) {
        final String requestId = UUID.randomUUID().toString();
        final int error = SigmobError.ERROR_SIGMOB_REQUEST.getErrorCode();
        if (url == null || url.isEmpty()) {
            listener.a(error, "ads url is empty", requestId, request);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                    OutputStream out = connection.getOutputStream();
                    out.write(request.getFormBody().getBytes("UTF-8"));
                    out.close();
                    int status = connection.getResponseCode();
                    String body = status / 100 == 2 ? read(connection.getInputStream()) : "";
                    if (body.isEmpty()) {
                        listener.a(error, "no ad: http " + status, requestId, request);
                    } else {
                        // The body is never parsed here: any non-empty 2xx answer gives a unit
                        // that holds only the locally made request id, while the SDK builds its
                        // unit from the server's answer.
                        listener.a(new BaseAdUnit(requestId), request);
                    }
                } catch (IOException e) {
                    listener.a(error, String.valueOf(e), requestId, request);
                } finally {
                    if (connection != null) connection.disconnect();
                }
            }
        }, "sigmob-request").start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) bytes.write(buffer, 0, n);
        in.close();
        return bytes.toString("UTF-8").trim();
    }
}
