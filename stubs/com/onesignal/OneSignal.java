// Stand-in for the OneSignal push SDK (com.onesignal.OneSignal; no-op: registers nothing, sends nothing).
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class OneSignal {

    public enum OSInFocusDisplayOption {
        None
    }

    public static void init(Context context, String googleProjectNumber, String oneSignalAppId) {
    }

    public static void setInFocusDisplaying(OSInFocusDisplayOption displayOption) {
    }

    public static void promptLocation() {
    }

    public static void sendTags(JSONObject keyValues) {
    }
}
