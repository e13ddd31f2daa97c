package com.ky.com.usdk.net;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * HTTP access of the net tasks. getInstance keeps the context, whose network state every request
 * checks first, and the request key, which goes out as the "key" header.
 */
public class GetDataImpl {
    private static final int TIMEOUT = 15000;
    private static GetDataImpl instance;
    private final Context context;
    private final String key;

    private GetDataImpl(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    public static synchronized GetDataImpl getInstance(Context context, String key) {
        instance = new GetDataImpl(context, key);
        return instance;
    }

    /**
     * The body of a 200 answer, or null when offline, on another status or on an I/O error.
     */
    public static InputStream doRequestGet(String url) {
        byte[] data = request(url, null);
        return data == null ? null : new ByteArrayInputStream(data);
    }

    /**
     * Posts a form body; the answer's text, or null as for doRequestGet.
     */
    public static String doRequestPost(String url, String body) {
        byte[] data = request(url, body);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    private static byte[] request(String url, String body) {
        GetDataImpl impl = instance;
        if (impl != null && !NetworkImpl.isNetWorkConneted(impl.context)) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (impl != null && impl.key != null) {
                conn.setRequestProperty("key", impl.key);
            }
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int n;
            while ((n = in.read(bytes)) != -1) {
                buffer.write(bytes, 0, n);
            }
            in.close();
            return buffer.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
