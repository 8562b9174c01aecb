/*
 * Wires a MenuBottomDialogFragment to its inflated layout. The constructor looks up each required
 * view by id, stores it in the fragment's fields, and attaches debounced click listeners that call
 * the fragment's handler methods. It also resolves three colours once from the view's context.
 * unbind reverses this by clearing the fragment's view fields and detaching the listeners, and it
 * may run only once per binding. The four views that carry listeners are kept here so they can
 * still be detached after the fragment's own fields are nulled.
 */
package com.fenlavo.instareposter.view.fragment;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlavo.instareposter.R;
import com.sdk.view.widget.CheckedDetailsButton;

public class MenuBottomDialogFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; unbind sets it to null and relies on that to reject a second call.
     */
    private MenuBottomDialogFragment target;
    /**
     * Held apart from the fragment's fields so unbind can still remove this click listener after
     * it has nulled those fields.
     */
    private View viewHashtagsButton;
    private View viewGrabberButton;
    private View viewRepostButton;
    private View viewCloseButton;

    public MenuBottomDialogFragment_ViewBinding(final MenuBottomDialogFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException if the id is absent from source or
        // the view has another type; the quoted text names the field in that error message.
        target.serviceButton = Utils.findRequiredViewAsType(source, R.id.service_button, "field 'serviceButton'", CheckedDetailsButton.class);
        View view;
        view = Utils.findRequiredView(source, R.id.hashtags_button, "field 'hashtagsButton' and method 'onHashTags'");
        target.hashtagsButton = Utils.castView(view, R.id.hashtags_button, "field 'hashtagsButton'", CheckedDetailsButton.class);
        viewHashtagsButton = view;
        // DebouncingOnClickListener ignores further taps until the re-enable it posts to the main
        // thread runs, so a rapid double tap reaches onHashTags only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View v) {
                target.onHashTags();
            }
        });
        view = Utils.findRequiredView(source, R.id.in_grabber_button, "field 'grabberButton' and method 'onInGrabber'");
        target.grabberButton = Utils.castView(view, R.id.in_grabber_button, "field 'grabberButton'", CheckedDetailsButton.class);
        viewGrabberButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View v) {
                target.onInGrabber();
            }
        });
        view = Utils.findRequiredView(source, R.id.repost_button, "field 'repostButton' and method 'onRepost'");
        target.repostButton = Utils.castView(view, R.id.repost_button, "field 'repostButton'", CheckedDetailsButton.class);
        viewRepostButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View v) {
                target.onRepost();
            }
        });

        target.hashtagsContainer = Utils.findRequiredView(source, R.id.hashtags_container, "field 'hashtagsContainer'");
        target.inGrabberContainer = Utils.findRequiredView(source, R.id.in_grabber_container, "field 'inGrabberContainer'");
        target.repostContainer = Utils.findRequiredView(source, R.id.repost_container, "field 'repostContainer'");

        // The close button has no field on the fragment, only the onClose handler, so this binding
        // is the only place that keeps it.
        view = Utils.findRequiredView(source, R.id.settings_close_button, "method 'onClose'");
        viewCloseButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View v) {
                target.onClose();
            }
        });

        // Colours are resolved once here from the layout's context and stored as plain ints on the
        // fragment.
        Context context = source.getContext();
        target.repostColor = ContextCompat.getColor(context, R.color.custom_color);
        target.grabberColor = ContextCompat.getColor(context, R.color.grabber_color);
        target.hashtagsColor = ContextCompat.getColor(context, R.color.blue_insta);
    }

    @Override
    public void unbind() {
        MenuBottomDialogFragment target = this.target;
        // Reading and clearing target first makes a second unbind fail with IllegalStateException
        // instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only view references are cleared; the colour ints hold no reference and are left as they
        // are.
        target.serviceButton = null;
        target.hashtagsButton = null;
        target.grabberButton = null;
        target.repostButton = null;
        target.hashtagsContainer = null;
        target.inGrabberContainer = null;
        target.repostContainer = null;

        // Removing each listener means the view no longer holds an anonymous listener that
        // references the fragment.
        viewHashtagsButton.setOnClickListener(null);
        viewHashtagsButton = null;
        viewGrabberButton.setOnClickListener(null);
        viewGrabberButton = null;
        viewRepostButton.setOnClickListener(null);
        viewRepostButton = null;

        viewCloseButton.setOnClickListener(null);
        viewCloseButton = null;
    }
}
