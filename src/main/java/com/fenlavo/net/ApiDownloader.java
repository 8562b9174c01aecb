/*
 * Fetches JSON models and caches files over HTTP. fetchFromNetwork first GETs a metadata JSON,
 * reads it as a DriveFile, builds a token-bearing download URL from it and parses that URL's body
 * into the requested model. loadWithFallback switches to fetchItem when that model is null or not
 * serialized, and fails if the fallback also gives no serialized model. fetchModel is the
 * synchronous GET-and-parse step shared by both paths. downloadFile streams a URL into a file and
 * resumes with a Range request when a shorter file already exists. A non-null context must be set
 * before checkConnection or the toast is used.
 */
package com.fenlavo.net;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.Toast;

import com.fenlavo.core.model.JsonModel;
import com.fenlavo.common.util.ErrorLogger;
import com.fenlavo.common.util.ResourceStrings;
import com.fenlavo.common.utils.TextConverter;
import com.fenlavo.net.model.DriveFile;
import com.sdk.SdkLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class ApiDownloader {

    /**
     * Only ever replaced by a non-null value in setContext, so passing null keeps the previous
     * context.
     */
    protected Context context;

    public ApiDownloader setContext(Context context) {
        if (context != null) {
            this.context = context;
        }
        return this;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Reads local network state from ConnectivityManager only, without contacting any server. The
     * toast appears only when offline and showMessage is true.
     */
    public boolean checkConnection(boolean showMessage) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        if (!isConnected) {
            if (showMessage) {
                showNoConnectionToast();
            }
        }

        return isConnected;
    }

    public void showNoConnectionToast() {
        Toast toast = Toast.makeText(context, R.string.no_connection, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Blocks the calling thread for up to 3 seconds of connect timeout; any exception, including a
     * timeout, counts as offline. It connects to the server that App hands the SDK.
     */
    public boolean isOnline() {
        // Starts true and flips only when building, opening or connecting throws. No response code
        // is read, so a server that answers with an error status still counts as online.
        boolean connected = true;
        try {
            URL url = new URL(SdkLoader.getInstance().getConfig().getServerUrl());
            URLConnection urlConnect = url.openConnection();
            urlConnect.setConnectTimeout(3 * 1000);
            urlConnect.connect();

        } catch (Exception e) {
            connected = false;
        }
        return connected;
    }

    /**
     * Load data from API if available
     * else load it from the fallback url
     */
    public <T extends JsonModel> Observable<T> loadWithFallback(final Class<T> type, final String url, final String itemId) {
        // fetchFromNetwork never emits an error, because on failure it emits a new empty instance.
        // The fallback decision therefore rests on the emitted model alone: a null or unserialized
        // one makes itemId get fetched as a URL through fetchItem.
        return fetchFromNetwork(type, url).flatMap(new Function<T, Observable<T>>() {
            @Override
            public Observable<T> apply(T obj) {
                if (obj != null && !obj.isNotSerialized()) {
                    return Observable.just(obj);
                } else {
                    return fetchItem(type, itemId);
                }
            }
        }).map(new Function<T, T>() {
            @Override
            public T apply(T result) {
                // Gets either the primary or the fallback model. If neither is serialized, the
                // stream fails with the update-later message. Errors raised inside fetchItem pass
                // through unchanged.
                if (result != null && !result.isNotSerialized()) {
                    return result;
                } else {
                    throw new RuntimeException("Please try to update later");
                }
            }
        });
    }

    /**
     * Load data from API and populate model
     */
    public <T extends JsonModel> Observable<T> fetchFromNetwork(final Class<T> type, final String url) {
        // Nothing runs until subscription. Both blocking GETs then run on the subscribing thread
        // unless a scheduler is applied.
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                try {
                    if (!emitter.isDisposed()) {
                        // The first GET returns file metadata. A failed request or a body that is
                        // not a JSON object throws here and lands in the catch.
                        SimpleHttpClient.HttpResult result = SimpleHttpClient.create().execute(url, "GET");
                        JSONObject json = result.toJson();
                        DriveFile remote = new DriveFile(json);

                        // Builds the same url plus alt=media and the first token, e.g. tokens
                        // "t1,t2" give url?alt=media&token=t1, with the pair order following
                        // HashMap iteration.
                        String path = remote.buildDownloadUrl(url);
                        T item = fetchModel(type, path);
                        // Without a token the path is null; a null model is replaced by a new
                        // instance from JsonModel.
                        emitter.onNext(item == null ? JsonModel.newInstance(type) : item);
                        emitter.onComplete();
                    }
                } catch (Throwable e) {
                    // Failures never reach the subscriber: they are logged and replaced by an
                    // empty instance, which is what lets loadWithFallback try its fallback.
                    ErrorLogger.logError(e);
                    emitter.onNext(JsonModel.newInstance(type));
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * @param type  Class type of parsed data
     * @param url   url to download
     * @param <T> type of parsed data
     * @return parsed data
     */
    public <T extends JsonModel> Observable<T> fetchItem(final Class<T> type, final String url) {
        // Unlike fetchFromNetwork, exceptions here go to the subscriber through tryOnError, which
        // drops them if the subscriber is already disposed.
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                try {
                    if (!emitter.isDisposed()) {
                        T item = fetchModel(type, url);
                        emitter.onNext(item == null ? JsonModel.newInstance(type) : item);
                        emitter.onComplete();
                    }
                } catch (Throwable e) {
                    emitter.tryOnError(e);
                }
            }
        });
    }

    /**
     * Returns null for an empty url without any request. An unserialized model is logged but still
     * returned, so callers must check isNotSerialized themselves.
     */
    public <T extends JsonModel> T fetchModel(Class<T> type, String url) {
        T model = null;
        if (ResourceStrings.isNotEmpty(url)) {
            SimpleHttpClient.HttpResult result = SimpleHttpClient.create().execute(url, "GET");
            //non-translatable
            String logTag = "serialization";
            String json = TextConverter.convert(result.getBody());
            model = JsonModel.fromJson(json, type);
            if (model == null) {
                ErrorLogger.logError(logTag, "JsonModel is null");
            } else if (model.isNotSerialized()) {
                ErrorLogger.logError(logTag, "JsonModel is not serialized");
            }
        }
        return model;
    }

    /**
     * Returns the file path, or null when the folder can't be created or the status is neither 200
     * nor 206. IOExceptions propagate to the caller, and downloadFileSafely is the wrapper that
     * catches them.
     */
    public String downloadFile(String url, File rootDir, String fileName) throws IOException {

        ErrorLogger.log("Starting file download...");
        URL fileUrl = new URL(url);
        if (!rootDir.exists()) {
            ErrorLogger.log("check folder");
            if (!rootDir.mkdirs()) {
                ErrorLogger.log("Can't create video cache directory");
                return null;
            }
        }

        HttpURLConnection urlConnection = openHttpConnection(fileUrl);

        File result = new File(rootDir, fileName);
        long downloadLength = 0;
        // An existing file is treated as a partial download. Its length against Content-Length
        // decides the next step, e.g. 500 bytes on disk against 1200 resumes, while 1200 against
        // 1200 returns the path at once.
        if (result.exists()) {
            downloadLength = result.length();
            long contentLength = urlConnection.getContentLength();
            ErrorLogger.log("Downloaded: " + downloadLength + "    Size: " + contentLength);
            if (downloadLength >= contentLength) {
                ErrorLogger.log("Wiping file");
                urlConnection.disconnect();
                return result.getPath();
            } else {
                // The length above came from a response; the range goes out on a new request.
                urlConnection.disconnect();
                urlConnection = openHttpConnection(fileUrl);
                try {
                    // Requests bytes from the current length onward, e.g. "bytes=500-". A server
                    // that ignores Range answers 200 with the whole file, and the stream below
                    // then overwrites the file.
                    urlConnection.setRequestProperty("Range", "bytes=" + result.length() + "-");
                    urlConnection.setRequestProperty("Content-Type", "application/json");
                    urlConnection.setRequestProperty("Accept", "application/json");
                    ErrorLogger.log("Resuming from :" + result.length());
                } catch (Throwable e) {
                    ErrorLogger.logError(e);
                    result.delete();
                }
            }
        }

        int status = urlConnection.getResponseCode();
        if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_PARTIAL) {
            // For a 206 reply Content-Length covers only the remaining bytes, so the existing
            // length is added back to log the total.
            ErrorLogger.log("Total Length" + ((float) (urlConnection.getContentLength() + downloadLength)));

            urlConnection.connect();

            InputStream inputStream = urlConnection.getInputStream();

            FileOutputStream fileOutputStream;
            // Appends only the missing part (206) of a file that already exists, otherwise overwrites.
            if (downloadLength == 0 || status == HttpURLConnection.HTTP_OK) {
                fileOutputStream = new FileOutputStream(result);
            } else {
                fileOutputStream = new FileOutputStream(result, true);
            }

            byte[] buffer = new byte[8192];
            int size;
            try {
                // Copies 8 KB chunks until end of stream. The interrupt check before each write
                // lets a cancelled thread stop early; the partly written file's path is still
                // returned, and a later call resumes it.
                while ((size = inputStream.read(buffer)) >= 0) {
                    if (Thread.interrupted()) {
                        ErrorLogger.logWarning("Caching interrupted.");
                        break;
                    }

                    fileOutputStream.write(buffer, 0, size);
                }
            } finally {
                // Closes both streams and the connection even when a read or write throws.
                inputStream.close();
                fileOutputStream.close();
                urlConnection.disconnect();
            }

            String path = result.getPath();
            ErrorLogger.log("Downloading finished: " + path);
            return path;

        } else {
            ErrorLogger.log("Server returned HTTP " + status + " " + urlConnection.getResponseMessage());
            urlConnection.disconnect();
            return null;
        }
    }

    /**
     * Never throws and returns null on failure. An IOException keeps the partial file so a later
     * call can resume it, while any other Throwable deletes it.
     */
    public String downloadFileSafely(String url, File rootDir, String fileName) {
        try {
            return downloadFile(url, rootDir, fileName);
        } catch (IOException e) {
            ErrorLogger.logError("Caching failed.", e);
        } catch (Throwable t) {
            ErrorLogger.logError("Caching failed. Remove file.", t);
            File result = new File(rootDir, fileName);
            if (result.exists()) {
                result.delete();
            }
        }
        return null;
    }

    /**
     * downloadFile opens every one of its connections here, so a subclass can override how they
     * are opened.
     */
    protected HttpURLConnection openHttpConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }
}
