// Stand-in for the Facebook Audience Network global settings: does nothing.
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String deviceId) {
    }

    public static void setIsChildDirected(boolean childDirected) {
    }
}
