/*
 * Card that shows one InstaMedia item. It displays a thumbnail and an author avatar loaded through
 * Glide, the author name, the caption, a media-type badge, and delete and reload icons. The
 * constructor inflates and binds the layout, then builds two Glide option sets from the bound
 * pixel sizes. setMedia fills the card from the item, or resets it when given null. Delete and
 * reload taps are forwarded, together with the current media, to a MediaCardListener that the
 * owner sets.
 */
package com.fenlavo.instareposter.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenlavo.common.util.ResourceStrings;
import com.fenlavo.instareposter.R;
import com.fenlavo.instareposter.model.InstaMedia;
import com.fenlavo.instareposter.service.AppServices;
import com.fenlavo.view.util.DisplayHelper;
import com.fenlavo.view.util.ViewFeedback;
import com.sdk.view.adapter.ClickableAdapter;
import com.sdk.view.widget.FontIconView;

public class MediaCardView extends CardView {

    @BindView(R.id.snippet_image_view)
    ImageView snippetImageView;
    @BindView(R.id.user_image_view)
    ImageView userImageView;
    @BindView(R.id.media_type_view)
    FontIconView mediaTypeView;
    @BindView(R.id.author_text_view)
    TextView authorTextView;
    @BindView(R.id.details_text_view)
    TextView detailsTextView;
    @BindView(R.id.delete_view)
    FontIconView deleteView;
    @BindView(R.id.reload_view)
    FontIconView reloadView;

    @BindColor(R.color.gray_item_light)
    int selectorColor;
    @BindDimen(R.dimen.avatar_size)
    int avatarSize;
    @BindDimen(R.dimen.thumb_size)
    int thumbSize;

    /**
     * Both option sets are final and built once per card. They fix thumbnails and avatars to the
     * bound pixel sizes and show the loading drawable both while a load runs and when it fails.
     */
    private final RequestOptions thumbOptions;
    private final RequestOptions avatarOptions;

    private MediaCardListener mediaListener;
    private InstaMedia media;

    public MediaCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Init view by layout; it binds the sizes the options below use
        init();
        // Setup options for loading thumbs and avatars
        thumbOptions = new RequestOptions()
                .override(thumbSize, thumbSize)
                .centerCrop()
                .placeholder(R.drawable.loading)
                .error(R.drawable.loading);
        avatarOptions = new RequestOptions()
                .override(avatarSize, avatarSize)
                .circleCrop()
                .placeholder(R.drawable.loading)
                .error(R.drawable.loading);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.media_card_view, this);
        ButterKnife.bind(this);
        // The delete and reload icons come from the shared theme settings through AppServices, not
        // from the layout.
        deleteView.setIcon(AppServices.getInstance().themeSettings.deleteIcon);
        reloadView.setIcon(AppServices.getInstance().themeSettings.reloadIcon);
        // Setup style for element over images
        mediaTypeView.setShadowLayer(2, 2, 2, Color.BLACK);
    }

    /**
     * The item is kept even when it is null, so on a cleared card the delete and reload taps shake
     * instead of reaching the listener.
     */
    public void setMedia(InstaMedia media) {
        this.media = media;

        if (media != null) {
            authorTextView.setText(media.getAuthorName());
            detailsTextView.setText(media.getCaption());

            String filePath = media.getImageFilePath();
            if (ResourceStrings.isNotEmpty(filePath)) {
                Glide.with(getContext())
                        .load("file://" + filePath)
                        .apply(thumbOptions)
                        .into(snippetImageView);
            } else {
                snippetImageView.setImageDrawable(null);
            }

            String userUrl = media.getProfilePhoto();
            if (ResourceStrings.isNotEmpty(userUrl)) {
                Glide.with(getContext())
                        .load(userUrl)
                        .apply(avatarOptions)
                        .into(userImageView);
            } else {
                userImageView.setImageDrawable(null);
            }

            // Items not yet showed are tinted with selectorColor, which sets them apart from white
            // cards that have already been seen.
            int color = media.isShowed() ? Color.WHITE : selectorColor;
            setCardBackgroundColor(color);

            // Set media type
            DisplayHelper.setVisible(mediaTypeView, true);
            // Sidecar is checked before video, so a sidecar always shows its card count as badge
            // text (3 cards shows 3). Other items get the video or photo icon from the theme.
            if (media.isSidecar()) {
                mediaTypeView.setIcon(String.valueOf(media.getCardCount()));
            } else if (media.isVideo()) {
                mediaTypeView.setIcon(AppServices.getInstance().themeSettings.videoIcon);
            } else {
                mediaTypeView.setIcon(AppServices.getInstance().themeSettings.photoIcon);
            }

        } else {

            // Null media resets the texts, the thumbnail, the badge and the background, leaving a
            // white card with the badge hidden.
            authorTextView.setText(null);
            detailsTextView.setText(null);
            snippetImageView.setImageDrawable(null);
            DisplayHelper.setVisible(mediaTypeView, false);
            setCardBackgroundColor(Color.WHITE);

        }
    }

    @OnClick(R.id.reload_view)
    public void onRefreshClick(View view) {
        // With no listener or no media there is nothing to report, so the icon shakes instead.
        if (mediaListener == null || media == null) {
            ViewFeedback.shake(view);
            return;
        }
        mediaListener.onRefresh(media);
    }

    @OnClick(R.id.delete_view)
    public void onDeleteClick(View view) {
        if (mediaListener == null || media == null) {
            ViewFeedback.shake(view);
            return;
        }
        mediaListener.onDelete(media);
    }

    public void setMediaCardListener(MediaCardListener listener) {
        this.mediaListener = listener;
    }

    /**
     * Owners implement this to act on reload and delete taps; each call receives the media last
     * passed to setMedia.
     */
    public interface MediaCardListener extends ClickableAdapter.OnItemClickListener {

        void onRefresh(InstaMedia media);

        void onDelete(InstaMedia media);

    }

}
