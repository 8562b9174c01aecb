/*
 * JSON model for one campaign promotion. It holds display text, a languages string matched against
 * the device language, a type, and the appId, link and image it points to.
 */
package com.sdk.settings.model;

import com.fenlavo.core.model.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

public final class Promotion extends JsonModel {

    public String languages;
    public String title;
    public String details;
    public String type;

    public String appId;
    public String link;
    public String image;

    public Promotion() {

    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("languages", languages);
            json.put("title", title);
            json.put("details", details);
            json.put("type", type);

            json.put("appId", appId);
            json.put("link", link);
            json.put("image", image);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return json;
    }

    @Override
    public void fromJson(final JSONObject data) {
        if (data != null) {
            try {
                languages = readString(data, "languages");
                title = readString(data, "title");
                details = readString(data, "details");

                // A missing type becomes the literal "type", which is non-empty and so still
                // passes the type check in CampaignConfig.findPromotion; only an empty type value
                // is skipped there.
                type = data.has("type") ? data.getString("type") : "type";

                appId = readString(data, "appId");
                link = readString(data, "link");
                image = readString(data, "image");
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }
}
