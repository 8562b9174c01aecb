package com.fenlavo.instareposter.service;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.fenlavo.core.api.callback.LoadCallback;
import com.fenlavo.common.util.ErrorLogger;
import com.fenlavo.common.util.ResourceStrings;
import com.fenlavo.instareposter.actions.DownloadMediaTask;
import com.fenlavo.instareposter.model.InstaMedia;
import com.sdk.SdkLoader;

import java.util.concurrent.TimeUnit;

/**
 * Queues a DownloadMediaTask on each primary clip change and keeps a fallback text for when the
 * clipboard is empty.
 */
public class ClipboardWatcher {

    /**
     * Stops startListening from registering twice. The flag is not synchronized.
     */
    private boolean listening;
    private String fallbackText;

    private final ClipboardManager.OnPrimaryClipChangedListener clipChangeListener =
            new ClipboardManager.OnPrimaryClipChangedListener() {

        @Override
        public void onPrimaryClipChanged() {
            onClipboardChanged();
        }

    };

    public void startListening() {
        // Removing before adding keeps one registration even after setListening(false) cleared the
        // flag without unregistering.
        if (!listening && ClipboardService.isAppReady()) {
            ClipboardManager clipboardManager = getClipboardManager();
            //unregister
            clipboardManager.removePrimaryClipChangedListener(clipChangeListener);
            //register
            clipboardManager.addPrimaryClipChangedListener(clipChangeListener);
            listening = true;
        }
    }

    /**
     * Runs whatever the flag says, and always leaves it false.
     */
    public void stopListening() {
        ClipboardManager clipboardManager = getClipboardManager();
        //unregister
        clipboardManager.removePrimaryClipChangedListener(clipChangeListener);
        listening = false;
    }

    /**
     * Errors are logged, not thrown, so a failed request never escapes the clipboard callback.
     * This reads ResourceStrings directly, so the fallback text is not used here.
     */
    public void onClipboardChanged() {
        try {
            requestMedia(ResourceStrings.getClipboardText(), false, null);
        } catch (Throwable error) {
            ErrorLogger.logError(error);
        }
    }

    /**
     * The task is only queued here, not run. The callback may be null, as onClipboardChanged
     * passes.
     */
    public DownloadMediaTask requestMedia(String url,
                                          boolean reload,
                                          LoadCallback<InstaMedia> callback) {
        DownloadMediaTask task = new DownloadMediaTask(url, reload);
        task.setCallback(callback);
        AppServices.getInstance().requestQueue.add(task);
        return task;
    }

    /**
     * Changes only the flag and never registers or unregisters the listener.
     */
    public void setListening(boolean listening) {
        this.listening = listening;
    }

    public void setFallbackText(String fallbackText) {
        // Checked through ResourceStrings.hasText before being stored.
        ResourceStrings.hasText(fallbackText);
        this.fallbackText = fallbackText;
    }

    /**
     * Tries the clipboard first, then the fallback. Returns "" instead of an empty text when both
     * are empty.
     */
    public String getClipboardText() {
        String text = ResourceStrings.getClipboardText();
        if (ResourceStrings.isEmpty(text)) {
            // check fallback text with possible Link
            text = this.fallbackText;
        }
        if (ResourceStrings.isEmpty(text)) {
            return "";
        }
        return text;
    }

    /**
     * Emits the clipboard text; on API 28 and above through a 500 ms timed source.
     *
     * @return the clipboard text
     */
    public Single<String> observeClipboardText() {
        // Here the text is read inside the mapping function, each time an item arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Single
                    .timer(500L, TimeUnit.MILLISECONDS)
                    .map(new Function<Long, String>() {
                        @Override
                        public String apply(Long aLong) {
                            return getClipboardText();
                        }
                    });
        }
        // Here the text is read once, when this method is called, not at subscription.
        return Single.just(getClipboardText());
    }

    private ClipboardManager getClipboardManager() {
        return (ClipboardManager) SdkLoader
                .getInstance()
                .getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
    }

}
