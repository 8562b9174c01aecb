/*
 * Performs one blocking HTTP request per execute call and returns the body text and status code in
 * an HttpResult. It never throws: an empty path or any failure gives back an unpopulated result.
 * openConnection sets the timeouts and the method and connects; execute then picks the input or
 * error stream by status and reads the whole body line by line. HttpResult.toJson parses that body
 * as a JSON object.
 */
package com.fenlavo.net;

import android.text.TextUtils;

import com.fenlavo.common.util.ErrorLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http client with responses in json format
 */
public class SimpleHttpClient {

    public static String TAG = "HttpClient";

    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    private final int timeout = 15000;
    private final String secureScheme = "https";

    private final String requestArrow = " ---> ";
    private final String responseArrow = " <--- ";
    private final String codeLabel = " code: ";
    private final String errorLabel = " Error ";

    public SimpleHttpClient() {
    }

    public static SimpleHttpClient create() {
        return new SimpleHttpClient();
    }

    public HttpResult execute(String path, String method) {
        // Created up front so the early return and the catch both hand back an unpopulated result,
        // with a null body and status 0.
        HttpResult result = new HttpResult();
        if (TextUtils.isEmpty(path)) {
            return result;
        }

        try {
            ErrorLogger.log(TAG, requestArrow + path);
            HttpURLConnection conn = openConnection(path, method);

            int responseCode = conn.getResponseCode();
            InputStream is;
            // Any status of 300 or above is read from the error stream and logged as an error, so
            // only codes below 300 count as success here.
            if (responseCode >= HttpURLConnection.HTTP_MULT_CHOICE) {
                is = conn.getErrorStream();
                ErrorLogger.logError(TAG, errorLabel + codeLabel + responseCode);
            } else {
                is = conn.getInputStream();
                ErrorLogger.log(TAG, codeLabel + responseCode);
            }

            // getErrorStream returns null when the server sent no error body. Building the reader
            // then throws, and the catch returns the empty result.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));

            StringBuffer buffer = new StringBuffer();
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    // readLine strips line endings, so each line is re-terminated with a newline,
                    // and any non-empty body ends with one.
                    buffer.append(line).append('\n');
                }
            } finally {
                reader.close();
                is.close();
                conn.disconnect();
            }

            // Reached for error statuses too, so an error body is stored exactly like a successful
            // one.
            result.populate(buffer.toString(), responseCode);
            return result;
        } catch (Throwable e) {
            ErrorLogger.logError(TAG, "Connection exception: ", e);
            return result;
        }
    }

    private HttpURLConnection openConnection(String path, String method) throws IOException {
        URL url = new URL(path);

        HttpURLConnection conn;
        // Both branches configure the connection the same way; the https branch only casts it to
        // HttpsURLConnection.
        if (url.getProtocol().equals(secureScheme)) {
            conn = (HttpsURLConnection) url.openConnection();
        } else {
            conn = (HttpURLConnection) url.openConnection();
        }

        //configure connection
        conn.setReadTimeout(timeout);
        conn.setConnectTimeout(timeout);
        conn.setDoInput(true);

        // An empty or null method is treated like GET; any other method is set and enables output.
        if (!TextUtils.isEmpty(method) && !method.equalsIgnoreCase("GET")) {
            conn.setDoOutput(true);
            conn.setRequestMethod(method.toUpperCase(Locale.US));
        }

        // Connects before returning so execute can read the response code immediately.
        conn.connect();
        return conn;
    }

    /**
     * Filled only by execute, through the private populate method.
     */
    public static class HttpResult {

        private String body;
        private int statusCode;

        private void populate(String body, int statusCode) {
            this.body = body;
            this.statusCode = statusCode;
        }

        public String getBody() {
            return body;
        }

        public JSONObject toJson() throws JSONException {
            return new JSONObject(body);
        }
    }

}
