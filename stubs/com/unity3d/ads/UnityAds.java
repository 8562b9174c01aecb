// Stand-in for the Unity Ads SDK: every placement is ready, and showing does nothing.
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {

    public static boolean isReady(String placementId) {
        return true;
    }

    public static void show(Activity activity, String placementId) {
    }
}
