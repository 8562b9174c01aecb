/*
 * Binds a SettingsItemView's image and text views by id. No click handlers are wired, and unbind
 * nulls both fields.
 */
package com.fenlavo.instareposter.view.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlavo.instareposter.R;

public class SettingsItemView_ViewBinding implements Unbinder {
    private SettingsItemView target;

    public SettingsItemView_ViewBinding(SettingsItemView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException if the id is missing or the view has
        // another type.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.item_image_view, "field 'imageView'", ImageView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.item_text_view, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
        SettingsItemView target = this.target;
        // Clearing target first makes any later unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.textView = null;
    }
}
