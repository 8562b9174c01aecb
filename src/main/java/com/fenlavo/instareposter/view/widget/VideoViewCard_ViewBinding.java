/*
 * Connects a VideoViewCard to the video view, seek bar, player button and label of its inflated
 * layout, and sends clicks on the button to onPlayerClick. The constructor fills the card's fields
 * from the source view, and unbind clears them along with the button's listener; a second unbind
 * throws.
 */
package com.fenlavo.instareposter.view.widget;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlavo.instareposter.R;
import com.sdk.view.widget.FontIconView;

public class VideoViewCard_ViewBinding implements Unbinder {
  private VideoViewCard target;

  private View playerButtonView;

  public VideoViewCard_ViewBinding(final VideoViewCard target, View source) {
    this.target = target;

    View view;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.insta_video_view, "field 'videoView'", VideoView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.player_seek_bar, "field 'seekBar'", SeekBar.class);
    // Fetched as a plain View because it carries both the typed playerButton field and the click
    // listener; the description string goes into the error raised if the view is missing.
    view = Utils.findRequiredView(source, R.id.player_button, "field 'playerButton' and method 'onPlayerClick'");
    target.playerButton = Utils.castView(view, R.id.player_button, "field 'playerButton'", FontIconView.class);
    // Held so unbind can remove the click listener.
    playerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayerClick();
      }
    });
    target.textView = Utils.findRequiredViewAsType(source, R.id.player_text_view, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoViewCard target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind stops at the check above.
    this.target = null;

    target.videoView = null;
    target.seekBar = null;
    target.playerButton = null;
    target.textView = null;

    playerButtonView.setOnClickListener(null);
    playerButtonView = null;
  }
}
