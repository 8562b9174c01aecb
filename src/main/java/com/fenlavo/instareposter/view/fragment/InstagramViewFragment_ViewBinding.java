/*
 * Points InstagramViewFragment's four view fields at views found by id in the given root; each
 * must exist and have the expected class. unbind clears them so the fragment no longer holds views
 * from its old layout.
 */
package com.fenlavo.instareposter.view.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlavo.instareposter.R;
import com.fenlavo.instareposter.view.widget.BottomBarView;
import com.fenlavo.instareposter.view.widget.CustomViewPager;
import com.rd.PageIndicatorView;

public class InstagramViewFragment_ViewBinding implements Unbinder {
    private InstagramViewFragment target;

    public InstagramViewFragment_ViewBinding(InstagramViewFragment target, View source) {
        this.target = target;

        // 'field 'bottomBarView''
        target.bottomBarView = Utils.findRequiredViewAsType(source, R.id.bottom_bar_view, "field 'bottomBarView'", BottomBarView.class);
        // 'field 'editText''
        target.editText = Utils.findRequiredViewAsType(source, R.id.caption_edit_text, "field 'editText'", EditText.class);
        // 'field 'viewPager''
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.insta_view_pager, "field 'viewPager'", CustomViewPager.class);
        // 'field 'pageIndicatorView''
        target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.insta_indicator, "field 'pageIndicatorView'", PageIndicatorView.class);
    }

    @Override
    public void unbind() {
        InstagramViewFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes any second unbind throw the exception above.
        this.target = null;

        // These are the same four fields the constructor filled. A new bound field needs a line in
        // both places.
        target.bottomBarView = null;
        target.editText = null;
        target.viewPager = null;
        target.pageIndicatorView = null;
    }
}
