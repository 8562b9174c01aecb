/*
 * Binds a MediaCardView to its inflated layout. Five display views are stored directly, and the
 * delete and reload icons get debounced listeners that forward the tapped view to onDeleteClick
 * and onRefreshClick. A colour and two pixel sizes are resolved from resources. MediaCardView
 * builds its Glide options right after binding, so avatarSize and thumbSize must already be set
 * here. unbind nulls the views and detaches both listeners but leaves the int values in place.
 */
package com.fenlavo.instareposter.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlavo.instareposter.R;
import com.sdk.view.widget.FontIconView;

public class MediaCardView_ViewBinding implements Unbinder {
    private MediaCardView target;
    /**
     * Held so unbind can still detach the listeners after the target's own fields are cleared.
     */
    private View viewDelete;
    private View viewReload;

    public MediaCardView_ViewBinding(final MediaCardView target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException if the id is missing or the view has another
        // type.
        target.snippetImageView = Utils.findRequiredViewAsType(source, R.id.snippet_image_view, "field 'snippetImageView'", ImageView.class);
        target.userImageView = Utils.findRequiredViewAsType(source, R.id.user_image_view, "field 'userImageView'", ImageView.class);
        target.mediaTypeView = Utils.findRequiredViewAsType(source, R.id.media_type_view, "field 'mediaTypeView'", FontIconView.class);
        target.authorTextView = Utils.findRequiredViewAsType(source, R.id.author_text_view, "field 'authorTextView'", TextView.class);
        target.detailsTextView = Utils.findRequiredViewAsType(source, R.id.details_text_view, "field 'detailsTextView'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.delete_view, "field 'deleteView' and method 'onDeleteClick'");
        target.deleteView = Utils.castView(view, R.id.delete_view, "field 'deleteView'", FontIconView.class);
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View v) {
                // Passes the tapped icon so onDeleteClick can shake it when there is no listener
                // or no media.
                target.onDeleteClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.reload_view, "field 'reloadView' and method 'onRefreshClick'");
        target.reloadView = Utils.castView(view, R.id.reload_view, "field 'reloadView'", FontIconView.class);
        viewReload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View v) {
                target.onRefreshClick(v);
            }
        });

        // These values are plain ints copied onto the card, and unbind leaves them untouched.
        Context context = source.getContext();
        Resources res = context.getResources();

        target.selectorColor = ContextCompat.getColor(context, R.color.gray_item_light);
        // getDimensionPixelSize rounds the dimension to whole pixels, giving a size that Glide's
        // override can use directly.
        target.avatarSize = res.getDimensionPixelSize(R.dimen.avatar_size);
        target.thumbSize = res.getDimensionPixelSize(R.dimen.thumb_size);
    }

    @Override
    public void unbind() {
        MediaCardView target = this.target;
        // A second unbind finds target null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.snippetImageView = null;
        target.userImageView = null;
        target.mediaTypeView = null;
        target.authorTextView = null;
        target.detailsTextView = null;
        target.deleteView = null;
        target.reloadView = null;

        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewReload.setOnClickListener(null);
        viewReload = null;
    }
}
