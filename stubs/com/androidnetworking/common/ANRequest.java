// Stand-in for the Fast Android Networking library (not served here): a request that runs one
// HTTP GET on a background thread and answers its listener on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ANRequest {
    public static class GetRequestBuilder {
        private final String url;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public ANRequest build() {
            return new ANRequest(url);
        }
    }

    private final String url;

    public ANRequest(String url) {
        this.url = url;
    }

    public void getAsString(StringRequestListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10_000);
                connection.setReadTimeout(10_000);
                int code = connection.getResponseCode();
                // A non-2xx answer gives an ANError holding just the status, and its body is
                // dropped, whereas the library keeps that body as the error body.
                if (code < 200 || code > 299) {
                    ANError error = new ANError("HTTP " + code);
                    error.errorCode = code;
                    main.post(() -> listener.onError(error));
                    return;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
                // Decodes as UTF-8 whatever charset Content-Type names, unlike the library.
                String body = new String(out.toByteArray(), StandardCharsets.UTF_8);
                main.post(() -> listener.onResponse(body));
            } catch (Exception e) {
                ANError error = new ANError(e);
                main.post(() -> listener.onError(error));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }, "ANRequest").start();
    }
}
