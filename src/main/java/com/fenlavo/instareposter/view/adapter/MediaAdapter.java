/*
 * RecyclerView adapter that shows each stored InstaMedia as a MediaCardView row. loadMedia has the
 * base class re-query every InstaMedia and then redraws the whole list. Each bind reads the model
 * at its position from that cursor and hands it to the card.
 */
package com.fenlavo.instareposter.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlavo.instareposter.R;
import com.fenlavo.instareposter.model.InstaMedia;
import com.fenlavo.instareposter.view.widget.MediaCardView;
import com.fenlavo.view.holder.BaseViewHolder;

public class MediaAdapter extends ModelCursorAdapter<MediaAdapter.MediaViewHolder, InstaMedia> {

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMediaViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, int position) {
        bindMediaViewHolder(holder, position);
    }

    public MediaViewHolder createMediaViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_item, parent, false);
        // The inherited listener is cast to MediaCardListener, so a listener of any other type
        // throws ClassCastException when a holder is created.
        return new MediaViewHolder(view, (MediaCardView.MediaCardListener) listener);
    }

    public void bindMediaViewHolder(final MediaViewHolder holder, int position) {
        bindClickListener(holder);

        InstaMedia instaMedia = getModel(position);
        // getModel moves the shared cursor to this position before reading the row.
        holder.cardView.setMedia(instaMedia);
    }

    public void loadMedia() {
        this.loadModels(InstaMedia.class);
        // The cursor was replaced wholesale, so a full refresh is the only notify that fits.
        this.notifyDataSetChanged();
    }

    public static class MediaViewHolder extends BaseViewHolder {

        @BindView(R.id.media_card_view)
        MediaCardView cardView;

        public MediaViewHolder(View itemView, MediaCardView.MediaCardListener listener) {
            super(itemView);
            // Binding has to run first, because cardView stays null until ButterKnife fills it.
            ButterKnife.bind(this, itemView);

            cardView.setMediaCardListener(listener);
        }
    }

}
