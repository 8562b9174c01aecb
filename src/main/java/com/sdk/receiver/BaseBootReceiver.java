/*
 * Starts services when the device finishes booting. On the boot-completed broadcast it starts each
 * non-null service class from getServiceClasses through SdkLoader, and skips the start step
 * entirely when the array is null.
 */
package com.sdk.receiver;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenlavo.common.util.ErrorLogger;
import com.sdk.SdkLoader;

public abstract class BaseBootReceiver<S extends Service> extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            ErrorLogger.log("SDKBootReceiver", "onReceive()");
            Class<S>[] cls = getServiceClasses();
            if (cls != null) {
                for (Class cls2 : cls) {
                    if (!(cls2 == null)) {
                        SdkLoader.getInstance().startServiceWithContext(context, cls2);
                    }
                }
            }
        }
        // This hook runs for every intent received, not only boot completion, so subclasses must
        // check the action themselves.
        onBootReceived(context, intent);
    }

    protected abstract Class<S>[] getServiceClasses();

    protected abstract void onBootReceived(Context context, Intent intent);
}
