/*
 * Points the holder's cardView at the view with id media_card_view, which must exist in the item
 * view and be a MediaCardView. unbind clears the field and may run only once.
 */
package com.fenlavo.instareposter.view.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlavo.instareposter.R;
import com.fenlavo.instareposter.view.widget.MediaCardView;

public class MediaAdapter$MediaViewHolder_ViewBinding implements Unbinder {
    private MediaAdapter.MediaViewHolder target;

    public MediaAdapter$MediaViewHolder_ViewBinding(MediaAdapter.MediaViewHolder target, View source) {
        this.target = target;

        // 'field 'cardView''
        target.cardView = Utils.findRequiredViewAsType(source, R.id.media_card_view, "field 'cardView'", MediaCardView.class);
    }

    @Override
    public void unbind() {
        MediaAdapter.MediaViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means a second unbind throws the exception above.
        this.target = null;

        target.cardView = null;
    }
}
