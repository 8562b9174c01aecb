/*
 * Downloads one video on an I/O thread and reports the saved path or the error on the main thread
 * through the presenter's callbacks. setVideo must be called before load: with no code set, the
 * URL and the file name are built from "null". The target file is the same one getVideoFile gives,
 * so callers can find a finished download by code without knowing the returned path.
 */
package com.fenlavo.download.video;

import android.content.Context;

import com.fenlavo.net.base.DownloadPresenter;
import com.sdk.SdkLoader;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Downloads the video for a code from the video base URL (the SDK config's server URL, which App
 * sets) into app storage and tells its callbacks the local path.
 */
public class VideoDownloader extends DownloadPresenter<String> {

    private String code;
    private int quality;

    public void setVideo(String code, int quality) {
        this.code = code;
        this.quality = quality;
    }

    public File getVideoFile(Context context, String code) {
        return new File(new File(context.getFilesDir(), "video"), code + ".mp4");
    }

    @Override
    protected void load() {
        final Context context = loader.getContext();
        // The quality is appended straight after base plus code: with code "abc" and quality 720
        // the URL is the base followed by "abc?quality=720", saved as files/video/abc.mp4.
        final String url = SdkLoader.getInstance().getConfig().getServerUrl() + code + "?quality=" + quality;
        final File file = getVideoFile(context, code);
        // The subscription is kept in the inherited disposable field.
        disposable = Observable.fromCallable(new Callable<String>() {
                    @Override
                    public String call() throws Exception {
                        String path = loader.downloadFile(url, file.getParentFile(), file.getName());
                        // A null path becomes an IOException, so the failure reaches onError with
                        // the URL in its message instead of a null value in the stream.
                        if (path == null) {
                            throw new IOException("Video download failed: " + url);
                        }
                        return path;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String path) {
                        onDataLoaded(path);
                    }

                    @Override
                    public void onError(Throwable ex) {
                        // Qualified with the outer class, since a bare onError here would call the
                        // observer's own method.
                        VideoDownloader.this.onError(ex);
                    }

                    @Override
                    public void onComplete() {
                        // fromCallable emits one value and then completes, so complete follows
                        // onDataLoaded on success; after an error only onError runs.
                        complete();
                    }
                });
    }

    @Override
    public boolean isReady() {
        return loader != null && enabled;
    }

    @Override
    public boolean isExpired() {
        return true;
    }

    @Override
    public String getTaskName() {
        return "VideoDownloader";
    }
}
