package com.software.museum.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.software.museum.entity.QryAdSwitchResult;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Blocking HTTP calls of the wrapper, with JSON replies read by Gson; call them off the main
 * thread. Each returns null when the server does not answer or answers with something else.
 * The system properties "museum.adswitch.server" (ad switches) and "museum.feedback.server"
 * (feedback form), e.g. "http://127.0.0.1:8082", replace the scheme, host and port of the
 * callers' URLs when set.
 */
public class RequestManager {
    public static final String TAG = "RequestManager";

    private static final RequestManager INSTANCE = new RequestManager();

    private final Gson gson = new Gson();

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * GETs the ad switches, with the params as the query.
     */
    public QryAdSwitchResult requestGetBySyn(String url, Map<String, String> params) {
        try {
            return read(open(server(url, "museum.adswitch.server") + "?" + form(params)), QryAdSwitchResult.class);
        } catch (IOException | JsonParseException e) {
            Log.w(TAG, "requestGetBySyn " + e);
            return null;
        }
    }

    /**
     * POSTs the params as a form. The token is not used by this client; the callers pass none.
     */
    public <T> T requestPostBySynWithForm(String url, Map<String, String> params, Class<T> resultClass, String token) {
        try {
            HttpURLConnection connection = open(server(url, "museum.feedback.server"));
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form(params).getBytes(StandardCharsets.UTF_8));
            }
            return read(connection, resultClass);
        } catch (IOException | JsonParseException e) {
            Log.w(TAG, "requestPostBySynWithForm " + e);
            return null;
        }
    }

    public static String server(String url, String property) {
        String server = System.getProperty(property);
        if (server == null || server.isEmpty()) {
            return url;
        }
        return server + url.substring(url.indexOf('/', url.indexOf("//") + 2));
    }

    public static String form(Map<String, String> params) throws IOException {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return builder.toString();
    }

    public static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10_000);
        connection.setReadTimeout(10_000);
        return connection;
    }

    public <T> T read(HttpURLConnection connection, Class<T> resultClass) throws IOException {
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return gson.fromJson(reader, resultClass);
            }
        } finally {
            connection.disconnect();
        }
    }
}
