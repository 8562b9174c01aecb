/*
 * JSON model of a remote file's metadata. fromJson reads name, size and a comma-separated
 * downloadTokens string, and buildDownloadUrl turns the first token into a media download URL.
 * ApiDownloader.fetchFromNetwork builds one from a metadata response and fetches the model from
 * that URL.
 */
package com.fenlavo.net.model;

import android.text.TextUtils;

import com.fenlavo.core.model.JsonModel;
import com.fenlavo.common.util.ListUtils;
import com.fenlavo.common.util.ResourceStrings;
import com.fenlavo.net.RequestParams;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DriveFile extends JsonModel {

    public String name;
    public String size;

    public List<String> downloadTokens;

    public DriveFile() {
        super();
    }

    /**
     * The declared exceptions are those of the JsonModel(JSONObject) constructor it delegates to.
     */
    public DriveFile(JSONObject json) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException {
        super(json);
    }

    @Override
    public JSONObject toJson() {
        // Writes only name and size, so downloadTokens does not survive a round trip through
        // toJson.
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("size", size);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void fromJson(JSONObject json) {
        if (json == null) {
            return;
        }

        try {
            // Each key is optional; a missing key leaves its field as it was.
            if (json.has("name")) {
                name = json.getString("name");
            }

            if (json.has("size")) {
                size = json.getString("size");
            }

            if (json.has("downloadTokens")) {
                // Splits on commas without trimming, e.g. "t1,t2" gives [t1, t2]. The list that
                // Arrays.asList returns is fixed-size.
                downloadTokens = Arrays.asList(TextUtils.split(json.getString("downloadTokens"), ","));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getDownloadToken() {
        // Only the first token is ever used, and the result is null when the list is null or
        // empty.
        return ListUtils.isEmpty(downloadTokens) ? null : downloadTokens.get(0);
    }

    /**
     * Returns null when there is no non-empty token, which fetchModel then treats as nothing to
     * fetch. Otherwise it appends alt=media and that token as a query string.
     */
    public String buildDownloadUrl(String fileUrl) {
        String url = null;

        String downloadToken = getDownloadToken();
        if (ResourceStrings.isNotEmpty(downloadToken)) {
            RequestParams params = new RequestParams();
            params.addParam("alt", "media");
            params.addParam("token", downloadToken);
            url = fileUrl + params.toQueryString();
        }

        return url;
    }
}
