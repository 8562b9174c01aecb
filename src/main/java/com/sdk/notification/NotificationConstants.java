package com.sdk.notification;

/**
 * Id and channel shared by the SDK's notifications.
 */
public final class NotificationConstants {

    public static final int NOTIFICATION_ID = 1;
    public static final String CHANNEL_ID = "sdk_channel";
}
