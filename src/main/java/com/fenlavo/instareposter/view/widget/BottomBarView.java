/*
 * Bottom action bar for one Repostable item. It inflates four SettingsItemView buttons, labels
 * them, and routes taps to MediaUtils copy, share and repost calls on the stored media. Until
 * setSharedMedia receives an item, every handler passes null to MediaUtils.
 */
package com.fenlavo.instareposter.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlavo.instareposter.R;
import com.fenlavo.instareposter.actions.MediaUtils;
import com.fenlavo.instareposter.model.Repostable;
import com.fenlavo.view.util.ViewFeedback;

public class BottomBarView extends LinearLayout {

    @BindView(R.id.hashtags_button)
    SettingsItemView hashtagsButton;
    @BindView(R.id.caption_button)
    SettingsItemView captionButton;
    @BindView(R.id.share_button)
    SettingsItemView shareButton;
    @BindView(R.id.repost_button)
    SettingsItemView repostButton;

    private Repostable sharedMedia;

    public BottomBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Order matters here. The layout must be inflated before ButterKnife.bind can find the button
     * ids, and binding must finish before setupButtons touches the fields.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_bottom_bar, this);
        ButterKnife.bind(this);
        setupButtons();
    }

    private void setupButtons() {
        hashtagsButton.setIcon(R.drawable.ic_hashtag_black).setTitle(R.string.copy);
        captionButton.setIcon(R.drawable.ic_text_black).setTitle(R.string.copy);
        shareButton.setIcon(R.drawable.ic_share_black).setTitle(R.string.share);
        repostButton.setIcon(R.drawable.ic_repost_blue).setTitle(R.string.repost);
    }

    /**
     * A null argument is ignored, so the previously set media stays in place and is not cleared.
     */
    public void setSharedMedia(Repostable media) {
        if (media == null) {
            return;
        }
        sharedMedia = media;
    }

    @OnClick(R.id.hashtags_button)
    public void onHashtagsCopy(View view) {
        // When MediaUtils.copyHashtags returns false, the tapped button shakes as feedback;
        // success gives no visual response here.
        if (!MediaUtils.copyHashtags(sharedMedia)) {
            ViewFeedback.shake(view);
        }
    }

    @OnClick(R.id.caption_button)
    public void onCaptionCopy(View view) {
        if (!MediaUtils.copyCaption(sharedMedia)) {
            ViewFeedback.shake(view);
        }
    }

    /**
     * Unlike the copy handlers, share and repost give no feedback from this view, whatever
     * MediaUtils does.
     */
    @OnClick(R.id.share_button)
    public void onShareClick() {
        MediaUtils.shareToAny(sharedMedia);
    }

    @OnClick(R.id.repost_button)
    public void onRepostClick() {
        MediaUtils.shareToInstagram(sharedMedia);
    }

}
