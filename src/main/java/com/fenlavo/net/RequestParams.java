/*
 * Collects string key/value pairs in a lazily created HashMap and renders them as a URL-encoded
 * query string that DriveFile appends to a file URL.
 */
package com.fenlavo.net;

import android.text.TextUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Contains parameters of request
 */

public class RequestParams implements Serializable {

    private Map<String, String> params;

    private String label = "Request";

    /**
     * Pairs are written in HashMap order, and pairs with a null value or an empty key are skipped.
     * Values are UTF-8 URL-encoded, e.g. {token: "a b"} gives "?token=a+b".
     */
    public final String toQueryString() {
        StringBuilder sb = new StringBuilder();

        Map<String, String> map = getParams();
        if (map == null || map.isEmpty()) {
            return sb.toString();
        }

        Iterator<String> iterator;

        sb.append("?");
        iterator = map.keySet().iterator();
        String key;
        String value;
        while (iterator.hasNext()) {
            key = iterator.next();
            value = map.get(key);
            if (value == null || TextUtils.isEmpty(key)) {
                continue;
            }

            try {
                sb.append(URLEncoder.encode(key, "UTF-8"));
                sb.append("=");
                sb.append(URLEncoder.encode(value, "UTF-8"));
                sb.append("&");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // Removes the trailing &. When every pair was skipped it removes the lone ? instead, so
        // the result is an empty string.
        if (sb.length() != 0) {
            sb.deleteCharAt(sb.length() - 1);//remove last &
        }

        return sb.toString();
    }

    /**
     * Lazily creates the map so callers never see null. Callers get the live map, so edits made
     * through it change the query.
     */
    public final Map<String, String> getParams() {
        if (params == null) {
            params = new HashMap<>();
        }
        return params;
    }

    /**
     * A repeated key replaces the earlier value.
     */
    public final void addParam(String key, String value) {
        getParams().put(key, value);
    }
}
