/*
 * Points MediaListFragment's list, web view and URL view fields at views found by id in the given
 * root; each must exist and have the expected class, or binding fails. unbind nulls all three and
 * may run only once.
 */
package com.fenlavo.instareposter.view.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlavo.instareposter.R;
import com.fenlavo.instareposter.view.widget.RecyclerViewEmptySupport;
import com.fenlavo.instareposter.view.widget.UrlView;

public class MediaListFragment_ViewBinding implements Unbinder {
    private MediaListFragment target;

    public MediaListFragment_ViewBinding(MediaListFragment target, View source) {
        this.target = target;

        // 'field 'recyclerView''
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.media_recycler_view, "field 'recyclerView'", RecyclerViewEmptySupport.class);

        // 'field 'webView''
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);

        // 'field 'urlView''
        target.urlView = Utils.findRequiredViewAsType(source, R.id.url_view, "field 'urlView'", UrlView.class);
    }

    @Override
    public void unbind() {
        MediaListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind throw the exception above.
        this.target = null;

        // These are the same three fields the constructor set. Adding a bound field means touching
        // both places.
        target.recyclerView = null;
        target.webView = null;
        target.urlView = null;
    }
}
