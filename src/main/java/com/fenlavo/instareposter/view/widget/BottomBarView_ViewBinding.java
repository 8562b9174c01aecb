/*
 * Connects a BottomBarView to its inflated children. Each of the four buttons is looked up by id,
 * cast to SettingsItemView and stored in the view's field. Each button also gets a debounced click
 * listener that forwards to the matching handler. The copy handlers receive the clicked view so
 * they can shake it on failure, while the share and repost handlers take no argument. unbind
 * clears the fields and listeners, and it throws if the binding was already cleared.
 */
package com.fenlavo.instareposter.view.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlavo.instareposter.R;

public class BottomBarView_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; the null check in unbind is what makes a second call an error.
     */
    private BottomBarView target;
    /**
     * Each view that carries a listener is also held here, because unbind nulls the target's
     * fields before it detaches the listeners.
     */
    private View viewHashtagsButton;
    private View viewCaptionButton;
    private View viewShareButton;
    private View viewRepostButton;

    public BottomBarView_ViewBinding(final BottomBarView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException when the id is missing from source; the
        // description string names both the field and the method in that message.
        view = Utils.findRequiredView(source, R.id.hashtags_button, "field 'hashtagsButton' and method 'onHashtagsCopy'");
        // castView throws if the found view is not a SettingsItemView, so the layout and the field
        // type must agree.
        target.hashtagsButton = Utils.castView(view, R.id.hashtags_button, "field 'hashtagsButton'", SettingsItemView.class);
        viewHashtagsButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View v) {
                // Passes v, the tapped button, which onHashtagsCopy shakes when copying fails.
                target.onHashtagsCopy(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.caption_button, "field 'captionButton' and method 'onCaptionCopy'");
        target.captionButton = Utils.castView(view, R.id.caption_button, "field 'captionButton'", SettingsItemView.class);
        viewCaptionButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View v) {
                target.onCaptionCopy(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_button, "field 'shareButton' and method 'onShareClick'");
        target.shareButton = Utils.castView(view, R.id.share_button, "field 'shareButton'", SettingsItemView.class);
        viewShareButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View v) {
                target.onShareClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.repost_button, "field 'repostButton' and method 'onRepostClick'");
        target.repostButton = Utils.castView(view, R.id.repost_button, "field 'repostButton'", SettingsItemView.class);
        viewRepostButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View v) {
                target.onRepostClick();
            }
        });
    }

    @Override
    public void unbind() {
        BottomBarView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.hashtagsButton = null;
        target.captionButton = null;
        target.shareButton = null;
        target.repostButton = null;

        viewHashtagsButton.setOnClickListener(null);
        viewHashtagsButton = null;
        viewCaptionButton.setOnClickListener(null);
        viewCaptionButton = null;
        viewShareButton.setOnClickListener(null);
        viewShareButton = null;
        viewRepostButton.setOnClickListener(null);
        viewRepostButton = null;
    }
}
