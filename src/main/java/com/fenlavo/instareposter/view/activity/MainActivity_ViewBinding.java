package com.fenlavo.instareposter.view.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlavo.instareposter.R;

public class MainActivity_ViewBinding implements Unbinder {

    private MainActivity target;

    /**
     * The toolbar is a required view and lookup fails if the id is missing. l_size is read as a
     * pixel size.
     */
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.bannerTopMargin = source.getContext().getResources().getDimensionPixelSize(R.dimen.l_size);
    }

    @Override
    public void unbind() {
      MainActivity target = this.target;
      // A second unbind throws. Only toolbar is cleared, and the primitive bannerTopMargin keeps its value.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;
        target.toolbar = null;
    }
}
