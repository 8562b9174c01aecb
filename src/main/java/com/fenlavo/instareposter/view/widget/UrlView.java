/*
 * Input row for an Instagram link that starts a media download, either from the clipboard or from
 * typed text. Both paths check the text with MediaUtils.isInstagramUrl and put it in the edit
 * field. They then ask the clipboard watcher for the media, passing a shared callback that swaps
 * the button for a progress bar while the request runs. Calling observeUrl and detaching from the
 * window both drop the clipboard subscription and the callback on the latest request.
 */
package com.fenlavo.instareposter.view.widget;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.fenlavo.core.api.callback.LoadCallback;
import com.fenlavo.core.api.callback.LoadCallbackAdapter;
import com.fenlavo.core.loader.request.DownloadRequest;
import com.fenlavo.common.util.ErrorLogger;
import com.fenlavo.instareposter.R;
import com.fenlavo.instareposter.actions.MediaUtils;
import com.fenlavo.instareposter.model.InstaMedia;
import com.fenlavo.instareposter.service.AppServices;
import com.fenlavo.view.util.ViewFeedback;

public class UrlView extends LinearLayout {

    @BindView(R.id.url_text_input)
    TextInputLayout inputLayout;
    @BindView(R.id.url_edit_text)
    EditText editText;
    @BindView(R.id.url_button)
    ImageButton button;
    @BindView(R.id.url_progress_bar)
    View progressBar;

    private Disposable disposable;
    /**
     * Holds the latest request only; each new request replaces it, and unsubscribe detaches the
     * callback from this one.
     */
    private DownloadRequest downloadRequest;

    /**
     * Shared by every request this view starts. Start shows progress, while cancel, completion and
     * error all restore the button.
     */
    private final LoadCallback<InstaMedia> downloadCallback = new LoadCallbackAdapter<InstaMedia>() {

        @Override
        public void onStarted() {
            showProgress();
        }

        @Override
        public void onCancelled() {
            hideProgress();
        }

        @Override
        public void onCompleted() {
            hideProgress();
        }

        @Override
        public void onError(Throwable throwable) {
            hideProgress();
        }

    };

    public UrlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UrlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_url, this);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unsubscribe();
    }

    /**
     * The fields are not cleared, so the next observeUrl or detach repeats these calls on the same
     * objects.
     */
    private void unsubscribe() {
        if (disposable != null) {
            disposable.dispose();
        }
        if (downloadRequest != null) {
            downloadRequest.removeCallback(downloadCallback);
        }
    }

    /**
     * Unsubscribes first so at most one clipboard subscription is live from here. The text is read
     * once as a Single, handled on the main thread, and ignored unless it passes isInstagramUrl.
     */
    public void observeUrl() {
        unsubscribe();
        disposable = AppServices.getInstance()
                .clipboardWatcher
                .observeClipboardText()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<String>() {
                    @Override
                    public void onSuccess(String url) {
                        if (MediaUtils.isInstagramUrl(url)) {
                            editText.setText(url);
                            downloadRequest = AppServices.getInstance().clipboardWatcher.requestMedia(
                                    url, false, downloadCallback);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Clipboard failures are only logged; the field and the progress state
                        // stay as they were.
                        ErrorLogger.logError(throwable);
                    }
                });
    }

    @OnClick(R.id.url_button)
    public void onUrlDownload() {
        // Typed text goes through the same check as clipboard text. A valid link is also passed to
        // setFallbackText before the download request starts, and any other text shakes the input
        // layout.
        String url = editText.getText().toString();
        if (MediaUtils.isInstagramUrl(url)) {
            AppServices.getInstance().clipboardWatcher.setFallbackText(url);
            editText.setText(url);
            downloadRequest = AppServices.getInstance().clipboardWatcher.requestMedia(url, false, downloadCallback);
        } else {
            ViewFeedback.shake(inputLayout);
        }
    }

    /**
     * Progress and button are shown one at a time, so the button cannot be tapped while a download
     * is running.
     */
    private void showProgress() {
        progressBar.setVisibility(VISIBLE);
        button.setVisibility(GONE);
    }

    private void hideProgress() {
        progressBar.setVisibility(GONE);
        button.setVisibility(VISIBLE);
    }

}
