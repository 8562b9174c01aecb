package com.fenlavo.instareposter.service;

import com.fenlavo.autostart.AutoStartManager;
import com.fenlavo.common.task.queue.RequestQueue;
import com.fenlavo.instareposter.actions.MediaRepository;
import com.fenlavo.instareposter.actions.RepostNotification;
import com.fenlavo.instareposter.model.config.IconTheme;
import com.fenlavo.instareposter.model.config.RemoteSettings;

/**
 * Process-wide holder of the shared services, created on the first getInstance call.
 */
public class AppServices {

    private static volatile AppServices instance;

    /**
     * Double-checked locking. The volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static AppServices getInstance() {
        if (instance == null) {
            synchronized (AppServices.class) {
                if (instance == null) {
                    instance = new AppServices();
                }
            }
        }
        return instance;
    }

    public final RepostNotification notificationController;
    public final AutoStartManager autoStartManager;
    public final RequestQueue requestQueue;
    public final MediaRepository mediaRepository;
    public final ClipboardWatcher clipboardWatcher;
    public final RemoteSettings remoteSettings;
    public final IconTheme themeSettings;

    /**
     * All fields are final and are set once here.
     */
    private AppServices() {
        autoStartManager = new AutoStartManager();
        mediaRepository = new MediaRepository();
        requestQueue = new RequestQueue();
        notificationController = new RepostNotification();
        clipboardWatcher = new ClipboardWatcher();
        remoteSettings = new RemoteSettings();
        themeSettings = new IconTheme();
    }

}
