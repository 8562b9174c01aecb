/*
 * Home list of saved media: a RecyclerView fed by MediaAdapter from the repository, with a
 * WebView, showing HTML from a string resource, registered as the empty view. The adapter is
 * created once in the constructor. It reloads on every resume and on any InstaMedia event while
 * resumed. Card actions arrive through one listener: a tap previews media that has a local file
 * and shakes the card otherwise, refresh asks clipboardWatcher to request the link again, and
 * delete runs after a confirmation dialog.
 */
package com.fenlavo.instareposter.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlavo.common.util.ResourceStrings;
import com.fenlavo.instareposter.R;
import com.fenlavo.instareposter.model.InstaMedia;
import com.fenlavo.instareposter.service.AppServices;
import com.fenlavo.instareposter.view.activity.MainActivity;
import com.fenlavo.instareposter.view.adapter.MediaAdapter;
import com.fenlavo.instareposter.view.widget.MediaCardView;
import com.fenlavo.instareposter.view.widget.RecyclerViewEmptySupport;
import com.fenlavo.instareposter.view.widget.UrlView;
import com.fenlavo.view.dialog.MessageDialog.EmptyDialogListener;
import com.fenlavo.view.dialog.MessageDialog.MessageDialogBuilder;
import com.fenlavo.view.util.ViewFeedback;
import com.fenlavo.view.window.ActivityManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MediaListFragment extends MainActivityFragment<MainActivity> {

    @BindView(R.id.media_recycler_view)
    RecyclerViewEmptySupport recyclerView;

    @BindView(R.id.web_view)
    WebView webView;

    @BindView(R.id.url_view)
    UrlView urlView;

    /**
     * One adapter for the whole lifetime of the fragment, kept across view recreation.
     */
    private MediaAdapter adapter;

    /**
     * Handed to the adapter, which casts it to MediaCardListener when it creates holders.
     */
    private MediaCardView.MediaCardListener cardListener = new MediaCardView.MediaCardListener() {

        @Override
        public void onItemLongClick(View view, int position) {

        }

        @Override
        public void onItemClick(View view, int position) {
            // The position indexes the adapter's current cursor.
            InstaMedia media = adapter.getModel(position);
            if (media.hasLocalFile()) {
                FragmentActivity activity = getActivity();
                // The activity may be gone by the time the click arrives. The cast assumes the
                // host is a MainActivity.
                if (!ActivityManager.isActivityInvalid(activity)) {
                    ((MainActivity) activity).showPreview(media);
                }
            } else ViewFeedback.shake(view);
        }

        @Override
        public void onRefresh(InstaMedia instaMedia) {
            // Acts only when the media is present and its link passes the non-empty check.
            if (instaMedia != null && ResourceStrings.isNotEmpty(instaMedia.getLink())) {
                String href = instaMedia.getLink();
                AppServices.getInstance()
                        .clipboardWatcher
                        .requestMedia(href, true, null);
            }
        }

        @Override
        public void onDelete(InstaMedia instaMedia) {
            // Asks first. The repository delete runs from the dialog listener's onOk.
            new MessageDialogBuilder()
                    .setTitle(R.string.dialog_title)
                    .setMessage(R.string.delete_message)
                    .setPositiveText(R.string.delete)
                    .setNegativeText(R.string.no)
                    .build()
                    .setListener(new EmptyDialogListener() {
                        @Override
                        public void onOk(String tag, Object from) {
                            if (instaMedia != null) {
                                AppServices.getInstance().mediaRepository.delete(instaMedia);
                            }
                        }
                    })
                    .show();
        }

    };

    public MediaListFragment() {
        // Creating the adapter here means it exists before any view does.
        this.adapter = new MediaAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_media_list, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // adapter
        adapter.setOnItemClickListener(cardListener);

        // recycler
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // web view
        String data = ResourceStrings.getString(R.string.html);
        // The web view is registered as the list's empty view.
        recyclerView.setEmptyView(webView);
        // With the asset folder as the base URL, relative references in the HTML resolve to the
        // app's assets.
        webView.loadDataWithBaseURL("file:///android_asset/", data, "text/html", "UTF-8", "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter outlives this view, so the view lets go of it.
        recyclerView.setAdapter(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queries the repository on each resume, so changes made on other screens appear.
        adapter.loadMedia();

        // start watching
        EventBus.getDefault().register(this);

        // update title
        setTitle(R.string.app_name);
        setSubtitle(R.string.repost_subtitle);

        // update url view
        urlView.observeUrl();
    }

    @Override
    public void onPause() {
        super.onPause();
        // stop watching
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onRefreshInstaPhotoEvent(InstaMedia media) {
        // Reloads the whole list whichever media the event names.
        adapter.loadMedia();
    }

}
