/*
 * Abstract Service that puts itself in the foreground under the notification id shared through
 * NotificationConstants, so subclasses using it all post under the same id.
 */
package com.sdk.service;

import android.app.Notification;
import android.app.Service;

import com.sdk.notification.NotificationConstants;

/**
 * Base of the SDK's services.
 */
public abstract class BaseService extends Service {

    protected void startForegroundNotification(Notification notification) {
        startForeground(NotificationConstants.NOTIFICATION_ID, notification);
    }
}
