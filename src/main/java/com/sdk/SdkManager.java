/*
 * Holds one shared CoreModule, ApiDownloader and RemoteSettingsManager behind a lazily created
 * singleton, and init links them: the downloader gets the context and becomes the settings
 * manager's loader, with core as its executor. The fields are created with the singleton, so they
 * exist before init, but the downloader has no context until init runs.
 */
package com.sdk;

import android.content.Context;

import com.fenlavo.common.loader.core.CoreModule;
import com.fenlavo.net.ApiDownloader;
import com.sdk.settings.RemoteSettingsManager;

public class SdkManager {

    private static SdkManager instance;

    public static SdkManager getInstance() {
        SdkManager localInstance = instance;
        if (localInstance == null) {
            synchronized (SdkManager.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new SdkManager();
                }
            }
        }
        return localInstance;
    }

    public final CoreModule core = new CoreModule();
    public final ApiDownloader network = new ApiDownloader();
    public final RemoteSettingsManager settingsManager = new RemoteSettingsManager();

    private SdkManager() {

    }

    /**
     * Wires the downloader into the settings manager and registers core as its executor. SdkLoader
     * calls this before adding any callback to settingsManager.
     */
    public SdkManager init(Context context) {
        network.setContext(context);
        settingsManager.setLoader(network);
        settingsManager.setExecutor(core);
        return this;
    }
}
