/*
 * Carries one banner's id, link, image, text, language list, type and size, and reads and writes
 * them as JSON with matching keys. AdsConfig uses the id to skip banners whose package is
 * installed, the languages string for locale matching, and the type to keep one banner per type.
 */
package com.fenlavo.ads.config;

import com.fenlavo.core.model.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public final class Banner extends JsonModel {

    /**
     * Stored under the JSON key "id"; AdsConfig compares it with installed package names.
     */
    public String bannerId;
    public String link;
    public String image;
    public String details;
    /**
     * A free-form string that AdsConfig matches by substring, for example "all" or "en,de".
     */
    public String languages;
    public String type;// banners sharing a type replace one another
    public int width;
    public int height;

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", bannerId);
            jsonObject.put("link", link);
            jsonObject.put("image", image);
            jsonObject.put("details", details);
            jsonObject.put("languages", languages);
            jsonObject.put("type", type);
            jsonObject.put("width", width);
            jsonObject.put("height", height);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * A missing type becomes the literal "type", so every banner without one shares a key, and in
     * AdsConfig.getBanners they replace one another. A JSONException from getString skips reading
     * width and height.
     */
    @Override
    public void fromJson(JSONObject jsonObject) {
        if (jsonObject == null) return;

        try {
            bannerId = readString(jsonObject, "id");
            link = readString(jsonObject, "link");
            image = readString(jsonObject, "image");
            details = readString(jsonObject, "details");
            languages = readString(jsonObject, "languages");
            if (jsonObject.has("type")) {
                type = jsonObject.getString("type");
            } else {
                type = "type";
            }

            width = readInt(jsonObject, "width");
            height = readInt(jsonObject, "height");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "Banner{" +
                "id='" + bannerId + '\'' +
                ", link='" + link + '\'' +
                ", image='" + image + '\'' +
                ", details='" + details + '\'' +
                ", languages='" + languages + '\'' +
                ", type='" + type + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
