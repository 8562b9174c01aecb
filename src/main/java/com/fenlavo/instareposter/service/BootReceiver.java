package com.fenlavo.instareposter.service;

import android.content.Context;
import android.content.Intent;

import com.sdk.receiver.BaseBootReceiver;

public class BootReceiver extends BaseBootReceiver {

    @Override
    protected void onBootReceived(Context context, Intent intent) {
    }

    /**
     * Returns null rather than an empty array when the service is disabled or the app is not
     * ready.
     */
    @Override
    protected Class[] getServiceClasses() {
        if (ClipboardService.isEnabled() && ClipboardService.isAppReady()) {
            return new Class[]{
                    ClipboardService.class
            };
        }
        return null;
    }

}
