package com.fenlavo.instareposter.actions;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fenlavo.core.api.callback.LoadCallback;
import com.fenlavo.core.loader.request.DownloadRequest;
import com.fenlavo.instareposter.App;
import com.fenlavo.instareposter.model.InstaCard;
import com.fenlavo.instareposter.model.InstaMedia;
import com.fenlavo.instareposter.service.AppServices;
import com.sdk.SdkManager;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Downloads one post: the post page through MediaUtils, then the files of the post and of its
 * cards into app storage. Each item is saved once its files are there and posted on the EventBus;
 * the post goes last, once its cards are saved, as the list reloads on the post only.
 */
public class DownloadMediaTask extends DownloadRequest<InstaMedia> {

    private final String url;
    /**
     * True for a reload: files already on disk are downloaded again.
     */
    private final boolean reload;

    public DownloadMediaTask(String url, boolean reload) {
        this.url = url;
        this.reload = reload;
    }

    /**
     * A null callback adds nothing.
     */
    public void setCallback(LoadCallback<InstaMedia> callback) {
        if (callback != null) {
            addCallback(callback);
        }
    }

    @Override
    protected InstaMedia execute() throws Exception {
        final InstaMedia media = MediaUtils.loadMedia(url).blockingFirst();
        final MediaRepository repository = AppServices.getInstance().mediaRepository;

        downloadFiles(media);
        repository.save(media);

        for (InstaCard card : media.loadCards()) {
            downloadFiles(card);
            repository.save(card);
            post(card);
        }
        post(media);

        AppServices.getInstance().notificationController.showIfClipboardActive();
        return media;
    }

    private void downloadFiles(InstaCard card) {
        card.setImageFilePath(download(card.getImageUrl(), ".jpg"));
        if (card.isVideo()) {
            card.setVideoFilePath(download(card.getVideoUrl(), ".mp4"));
        }
    }

    /**
     * Returns the local path, or null when there is no URL or the download failed.
     */
    private String download(String fileUrl, String extension) {
        if (TextUtils.isEmpty(fileUrl)) {
            return null;
        }
        final File dir = new File(App.getAppContext().getFilesDir(), "media");
        final String name = Integer.toHexString(fileUrl.hashCode()) + extension;
        if (reload) {
            new File(dir, name).delete();
        }
        return SdkManager.getInstance().network.downloadFileSafely(fileUrl, dir, name);
    }

    /**
     * Subscribers update views, so events are posted on the main thread.
     */
    private static void post(final Object event) {
        new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(event));
    }
}
