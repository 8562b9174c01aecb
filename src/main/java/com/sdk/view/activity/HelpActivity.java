/*
 * Shows a help text with a play button and plays a help video inside a device-frame image sized to
 * the screen height. The video source comes from AppSettings, optionally overridden by intent
 * extras in handleExtras; a YouTube code takes precedence over a plain URL. For a code, the
 * VideoDownloader runs as a settings-manager task and its result path reaches playVideo through
 * downloadCallback. For a URL, playback streams directly once a network check passes. setLoading
 * and setContentVisible switch between idle and loading states, and resetPlayback returns to idle
 * after completion, a download error or no network.
 */
package com.sdk.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.fenlavo.core.api.callback.LoadCallbackAdapter;
import com.fenlavo.common.util.ErrorLogger;
import com.fenlavo.common.util.ResourceStrings;
import com.fenlavo.download.video.VideoDownloader;
import com.fenlavo.view.util.ColorHelper;
import com.fenlavo.view.util.DisplayHelper;
import com.fenlavo.view.util.ViewFeedback;
import com.fenlavo.view.window.ActivityManager;
import com.sdk.R;
import com.sdk.SdkLoader;
import com.sdk.SdkManager;
import com.sdk.model.settings.AppSettings;

import java.io.File;

public class HelpActivity extends SdkBaseActivity implements View.OnClickListener {

    /**
     * Primed with the YouTube code in handleExtras; it is both the download task and the source of
     * the cached file path that the error listener deletes.
     */
    private final VideoDownloader videoFileCache = new VideoDownloader();

    private String helpDetails = "";
    /**
     * Taken from AppSettings at construction, replaced by a non-empty video_url extra, and after a
     * download by the local file path.
     */
    @Deprecated
    private String videoUrl = AppSettings.getInstance().getVideoUrl();
    /**
     * A non-empty code makes startPlayback download the video instead of streaming videoUrl.
     */
    private String youtubeCode = AppSettings.getInstance().getYouTubeCode();

    private TextView helpTextView;
    private RelativeLayout videoContainer;
    private VideoView videoView;
    private Button playButton;
    private ProgressBar progressBar;

    public static void start() {
        // Launches from whatever ActivityManager reports as current and does nothing when there is
        // none or it is finishing; no extras are passed, so the AppSettings values are used.
        Activity activity = ActivityManager.getInstance().getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            ActivityCompat.startActivity(activity,
                    new Intent(activity, HelpActivity.class),
                    ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.push_left_out, R.anim.push_left_in).toBundle());
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.sdk_activity_help);

        helpDetails = getString(R.string.video_help_details, getString(R.string.app_name));

        helpTextView = (TextView) findViewById(R.id.help_text_view);
        ResourceStrings.setText(helpTextView, helpDetails);

        videoContainer = (RelativeLayout) findViewById(R.id.video_container);
        videoView = (VideoView) findViewById(R.id.video_view);
        playButton = (Button) findViewById(R.id.play_button);
        playButton.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Tints the spinner by multiplying its indeterminate drawable with the progress bar
        // colour.
        progressBar
                .getIndeterminateDrawable()
                .setColorFilter(
                        ColorHelper.getColor(R.color.progress_bar_color),
                        PorterDuff.Mode.MULTIPLY
                );

        setupVideoLayout();

        // Idle state: text and play button visible over a black video background, with the
        // progress bar handed to setLoading(false).
        setContentVisible(true);
        progressBar.setVisibility(View.VISIBLE);
        setLoading(false);
    }

    @Override
    protected void handleExtras(Bundle bundle) {
        if (bundle != null) {
            String details = bundle.getString("help_details");
            if (ResourceStrings.isNotEmpty(details)) {
                helpDetails = details;
            }

            String url = bundle.getString("video_url");
            String code = bundle.getString("youtube_code");
            if (ResourceStrings.isNotEmpty(url)) {
                videoUrl = url;
            }
            if (ResourceStrings.isNotEmpty(code)) {
                youtubeCode = code;
            }
        }

        // The downloader is only primed here, with the code and the value 22; the download starts
        // when the play button is pressed.
        if (ResourceStrings.isNotEmpty(youtubeCode)) {
            videoFileCache.setVideo(youtubeCode, 22);
        }
    }

    private void setupVideoLayout() {
        int padding = DisplayHelper.getPadding();
        int[] displaySize = DisplayHelper.getScreenSize(SdkLoader.getInstance().getContext());

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.nexus_5);
        int templateHeight = drawable.getIntrinsicHeight();
        // Width and height are held as floats so the aspect ratio and inset divisions are not
        // truncated by integer division.
        float templateW = drawable.getIntrinsicWidth();
        float templateH = templateHeight;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
        // Height is displaySize[1] minus the padding at both ends, and width keeps the frame
        // drawable's aspect ratio; for example displaySize[1]=1920, padding=40 and a 400x800
        // drawable give 1840 high and 920 wide.
        layoutParams.height = displaySize[1] - padding * 2;
        layoutParams.width = (int) (layoutParams.height * (templateW / templateH));

        // Fit the video into the screen area of the device frame image
        int paddingLeft = (int) (layoutParams.width * 18.0f / templateW);
        int paddingRight = (int) (layoutParams.width * 18.0f / templateW);
        int paddingTop = (int) (layoutParams.height * 60.0f / templateH);
        int paddingBottom = (int) (layoutParams.height * 72.0f / templateH);
        // The fixed 18, 60 and 72 insets are scaled from the drawable's intrinsic size to the
        // container; with the example above that is 41 left and right, 138 top and 165 bottom
        // after the int casts.
        videoContainer.setPadding(
                paddingLeft,
                paddingTop,
                paddingRight,
                paddingBottom
        );

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                resetPlayback();
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // On an I/O error the cached file for the current youtubeCode is deleted; any
                // failure while doing so is only printed.
                if (extra == MediaPlayer.MEDIA_ERROR_IO) {
                    try {
                        File file = videoFileCache.getVideoFile(
                                SdkLoader.getInstance().getContext(),
                                youtubeCode
                        );
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
                // Returning false reports the error as not handled here, leaving VideoView's
                // default error handling in place.
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        startPlayback();
    }

    private void startPlayback() {
        // With neither source set only an alert is shown and the screen stays idle; otherwise the
        // download path is taken whenever a code exists, even if a URL is also set.
        if (ResourceStrings.isEmpty(videoUrl) && ResourceStrings.isEmpty(youtubeCode)) {
            createMessageDialog("Alert", "No video for showing")
                    .show();
            return;
        }
        setLoading(true);
        setContentVisible(false);
        if (ResourceStrings.isNotEmpty(youtubeCode)) {
            loadYoutubeVideo();
        } else {
            requestVideoUrl();
        }
    }

    private void loadYoutubeVideo() {
        // The callback is added before the task starts so its result reaches downloadCallback;
        // onDestroy removes it.
        videoFileCache.addCallback(downloadCallback);
        SdkManager.getInstance().settingsManager.startTask(videoFileCache);
    }

    private void requestVideoUrl() {
        // The URL is streamed, so playback starts only when the network reports available;
        // otherwise the play button comes back.
        if (SdkManager.getInstance().network.checkConnection(true)) {
            playVideo();
        } else {
            resetPlayback();
        }
    }

    private void playVideo() {
        // Playback starts in onPrepared rather than right after setVideoURI because the player
        // must finish preparing first; any exception is logged and the view is left as it is.
        try {
            videoView.requestFocus();

            Uri videoUri = Uri.parse(videoUrl);
            videoView.setVideoURI(videoUri);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    setLoading(false);
                    videoView.start();
                }
            });
        } catch (Throwable th) {
            ErrorLogger.logError(th);
        }
    }

    private void resetPlayback() {
        // Stops the player and restores the idle layout: text, button and black background shown,
        // spinner handed to setLoading(false).
        videoView.stopPlayback();

        setContentVisible(true);
        setLoading(false);
    }

    private void setLoading(boolean isLoading) {
        if (isLoading) {
            ViewFeedback.show(progressBar);
        } else {
            ViewFeedback.hide(progressBar);
        }
    }

    private void setContentVisible(boolean visible) {
        DisplayHelper.setVisible(helpTextView, visible);
        DisplayHelper.setVisible(playButton, visible);

        // The black background covers the video surface while idle; transparent lets frames show
        // during loading and playback.
        int color = visible ? Color.BLACK : Color.TRANSPARENT;
        videoView.setBackgroundColor(color);
    }

    @Override
    protected void onDestroy() {
        // Detached before destruction so a download finishing later does not reach the views of a
        // destroyed activity.
        videoFileCache.removeCallback(downloadCallback);

        super.onDestroy();
    }

    private final LoadCallbackAdapter<String> downloadCallback = new LoadCallbackAdapter<String>() {

        @Override
        public void onResult(String path) {
            // Receives the local path of the downloaded video, stores it in videoUrl and plays it
            // as a URI.
            setLoading(false);
            videoUrl = path;
            playVideo();
        }

        @Override
        public void onError(Throwable th) {
            // A failed download returns to idle, logs the error and shows it in a dialog.
            resetPlayback();
            ErrorLogger.logError(th);
            createErrorDialog(th)
                    .show();
        }
    };

    //Settings

    @Override
    public boolean shouldShowPromo() {
        return true;
    }

    @Override
    public boolean shouldShowUpdate() {
        return true;
    }

    @Override
    public boolean shouldCheckSubscription() {
        return false;
    }
}
