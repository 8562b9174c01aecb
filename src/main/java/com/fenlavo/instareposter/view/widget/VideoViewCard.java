/*
 * Plays the video of an InstaCard inside a card with a play/pause button, a seek bar and a
 * position label. Attaching to a window starts a one-second ticker that copies the player position
 * into the label and seek bar, seeks to the saved position and loads the video file; once
 * prepared, the player stays paused with the seek bar's maximum set to the duration. The button
 * toggles the playing flag and starts or pauses playback, and dragging the seek bar pauses
 * playback and restarts the ticker. Detaching saves the position, pauses and stops the ticker.
 * setInstaCard must be called before attaching, because loading reads the card's file path.
 */
package com.fenlavo.instareposter.view.widget;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlavo.common.util.ErrorLogger;
import com.fenlavo.instareposter.R;
import com.fenlavo.instareposter.model.InstaCard;
import com.fenlavo.instareposter.service.AppServices;
import com.sdk.util.RxUtils;
import com.sdk.util.TimeFormat;
import com.sdk.view.widget.FontIconView;

import java.util.concurrent.TimeUnit;

public class VideoViewCard extends FrameLayout {
  @BindView(R.id.insta_video_view)
  VideoView videoView;
  @BindView(R.id.player_seek_bar)
  SeekBar seekBar;
  @BindView(R.id.player_button)
  FontIconView playerButton;
  @BindView(R.id.player_text_view)
  TextView textView;

  private Disposable disposable;
  protected InstaCard instaCard;
  /**
   * Each subscription runs its own count with the first tick after one second, so restarting the
   * timer starts a fresh one.
   */
  Observable<Long> ticker = Observable.interval(1L, TimeUnit.SECONDS);
  /**
   * Seek target in milliseconds, as VideoView.seekTo takes it, applied by resetPlayer;
   * onDetachedFromWindow overwrites it with the current position so a reattached card resumes
   * where it stopped.
   */
  private int savedPosition = 5;
  /**
   * Matches the button icon: true shows the pause icon. The seek bar listener reads it to decide
   * whether to resume after a drag.
   */
  private boolean playing = false;

  public VideoViewCard(Context context) {
    this(context, null);
  }

  public VideoViewCard(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VideoViewCard(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    LayoutInflater.from(getContext()).inflate(R.layout.video_card_view, this);
    // Binding must follow inflation because it looks up the views the layout just added;
    // setupSeekBar then relies on the bound seekBar.
    ButterKnife.bind(this);
    setupSeekBar();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    startTimer();
    // resetPlayer seeks before the video is loaded, and the prepared callback calls it again, so
    // the saved position is also applied to the loaded file.
    resetPlayer();
    setupVideoListeners();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    savedPosition = videoView.getCurrentPosition();
    videoView.pause();
    stopTimer();
  }

  @OnClick(R.id.player_button)
  public void onPlayerClick() {
    // Flipping first makes the flag describe the new state: from false, a click sets it to true,
    // shows the pause icon and starts playback.
    playing = !playing;
    if (playing) {
      playerButton.setIcon(AppServices.getInstance().themeSettings.pauseIcon);
      startPlayback();
    } else {
      playerButton.setIcon(AppServices.getInstance().themeSettings.playIcon);
      pausePlayback();
    }
  }

  public void setInstaCard(InstaCard instaCard) {
    this.instaCard = instaCard;
  }

  // Ticks once per second to refresh the position label and the seek bar
  public void startTimer() {
    // Disposes any earlier subscription so at most one ticker updates the views; onSubscribe then
    // stores the new disposable.
    stopTimer();
    RxUtils.subscribe(ticker, new Observer<Long>() {
      @Override
      public void onError(Throwable e) {
        e.printStackTrace();
      }

      @Override
      public void onSubscribe(Disposable d) {
        disposable = d;
      }

      @Override
      public void onNext(Long time) {
        // videoView is null once the binding is unbound, and the tick then does nothing.
        if (videoView != null) {
          int position = videoView.getCurrentPosition();
          String progress = TimeFormat.formatClock(position);
          textView.setText(progress);
          // Progress uses the same millisecond unit as the maximum set from getDuration; for
          // example, position 30000 of a 60000 duration puts the thumb halfway.
          seekBar.setProgress(position);
        }
      }

      @Override
      public void onComplete() {
      }
    });
  }

  public void stopTimer() {
    if (disposable != null && !disposable.isDisposed()) {
      disposable.dispose();
    }
  }

  private void resetPlayer() {
    videoView.seekTo(savedPosition);
    playerButton.setIcon(AppServices.getInstance().themeSettings.playIcon);
    playing = false;
  }

  private void setupSeekBar() {
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Updates from the ticker's setProgress arrive with fromUser false and are ignored here,
        // so the player is not sought onto its own position.
        if (fromUser) {
          videoView.seekTo(progress);
          String text = TimeFormat.formatClock(progress);
          textView.setText(text);
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        // Pausing and stopping the ticker during the drag keeps ticks from moving the thumb under
        // the user's finger.
        pausePlayback();
        stopTimer();
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        // Playback resumes only if it was playing before the drag.
        if (playing) {
          startPlayback();
        }
        startTimer();
      }
    });
  }

  private void setupVideoListeners() {
    videoView.setZOrderMediaOverlay(true);
    videoView.setOnCompletionListener(this::onPlaybackCompleted);
    // Returning false from the error listener leaves the error to VideoView's own handling.
    videoView.setOnErrorListener(VideoViewCard::onVideoError);
    startPlayback();
  }

  private void onPlaybackCompleted(MediaPlayer mp) {
    resetPlayer();
  }

  private void startPlayback() {
    try {
      // A position of 0 is treated as nothing loaded yet, so the file is set and the prepared
      // listener registered; any other position just resumes. Exceptions, including one from a
      // null instaCard, are logged instead of thrown.
      if (videoView.getCurrentPosition() == 0) {
        videoView.requestFocus();
        Uri url = Uri.parse(instaCard.getVideoFilePath());
        videoView.setVideoURI(url);
        videoView.setOnPreparedListener(this::onVideoPrepared);
      } else {
        resumePlayback();
      }
    } catch (Throwable e) {
      ErrorLogger.logError(e);
    }
  }

  private void onVideoPrepared(MediaPlayer mp) {
    // After preparation the player returns to the saved position and pauses, with the play icon
    // shown and playing set to false, so loading never starts playback by itself.
    resetPlayer();
    pausePlayback();
    int duration = videoView.getDuration();
    // The seek bar range becomes 0 to the duration in milliseconds, matching the values from
    // getCurrentPosition.
    seekBar.setMax(duration);
  }

  private void resumePlayback() {
    videoView.start();
  }

  private void pausePlayback() {
    videoView.pause();
  }

  private static boolean onVideoError(MediaPlayer mp, int what, int extra) {
    return false;
  }
}
