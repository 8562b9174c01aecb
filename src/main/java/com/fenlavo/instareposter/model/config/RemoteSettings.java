package com.fenlavo.instareposter.model.config;

import com.fenlavo.common.util.ErrorLogger;
import com.sdk.model.settings.AppSettings;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The page keys, package names, MIME types and URLs that MediaUtils reads. Each field holds the
 * value stored under its own name in the remote settings' values; none is written here.
 */
public class RemoteSettings {

    public String scriptTag;
    public String sharedDataPrefix;
    public String mediaPath;
    public String isVideoKey;
    public String videoUrlKey;
    public String imageUrlKey;
    public String captionKey;
    public String mediaIdKey;
    public String authorNameKey;
    public String profilePhotoKey;
    public String typeNameKey;
    public String sidecarTypeName;
    public String sidecarChildrenKey;
    public String childNodeKey;
    public String fallbackMediaPath;
    public String fallbackImageUrlKey;
    public String fallbackCaptionKey;
    public String fallbackAuthorNameKey;
    public String fallbackProfilePhotoKey;
    public String instagramPackage;
    public String instagramLaunchPackage;
    public String instagramAltPackage;
    public String instagramWebUrl;
    public String packageName;
    public String storeUrl;
    public String videoMimeType;
    public String imageMimeType;
    public String appNotInstalledMessage;

    public RemoteSettings() {
        refresh();
    }

    /**
     * Reads the fields again from the current remote settings; a missing value leaves null.
     */
    public void refresh() {
        Map<String, Object> values = AppSettings.getInstance().getValues();
        for (Field field : getClass().getFields()) {
            Object value = values != null ? values.get(field.getName()) : null;
            try {
                field.set(this, value != null ? value.toString() : null);
            } catch (IllegalAccessException e) {
                ErrorLogger.logError(e);
            }
        }
    }
}
