/*
 * Screen for one saved InstaMedia: it shows the media's cards in a square pager, lets the user
 * edit the caption and keeps the bottom bar on the current card. The media arrives as a Parcelable
 * argument. It is marked loaded and saved in a posted task after onCreate, and saved again on
 * every pause together with caption edits. While resumed, the fragment listens on EventBus and
 * rebuilds the pager for events about this media or one of its cards. Destroying it counts one
 * interstitial impression when the host has a manager.
 */
package com.fenlavo.instareposter.view.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlavo.ads.interstitial.InterstitialManager;
import com.fenlavo.common.util.ListUtils;
import com.fenlavo.common.util.TextWatcherAdapter;
import com.fenlavo.instareposter.R;
import com.fenlavo.instareposter.model.InstaCard;
import com.fenlavo.instareposter.model.InstaMedia;
import com.fenlavo.instareposter.service.AppServices;
import com.fenlavo.instareposter.view.activity.MainActivity;
import com.fenlavo.instareposter.view.adapter.InstaCardPagerAdapter;
import com.fenlavo.instareposter.view.widget.BottomBarView;
import com.fenlavo.instareposter.view.widget.CustomViewPager;
import com.fenlavo.view.util.DisplayHelper;
import com.fenlavo.view.window.ActivityManager;
import com.rd.PageIndicatorView;
import com.rd.animation.type.AnimationType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InstagramViewFragment extends MainActivityFragment<MainActivity> {

    @BindView(R.id.bottom_bar_view)
    BottomBarView bottomBarView;

    @BindView(R.id.caption_edit_text)
    EditText editText;

    @BindView(R.id.insta_view_pager)
    CustomViewPager viewPager;

    @BindView(R.id.insta_indicator)
    PageIndicatorView pageIndicatorView;

    /**
     * Screen width in pixels. It is used as the pager's side length and as the image size of the
     * pages.
     */
    private int screenWidth;
    private InstaMedia media;
    /**
     * Kept so that setupPager can detach the previous adapter's listener.
     */
    private ViewPager.OnPageChangeListener pageListener;

    /**
     * Each keystroke goes straight into the media's caption. onPause stores the result.
     */
    private TextWatcherAdapter textWatcher = new TextWatcherAdapter() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String caption = s.toString();
            media.setCaption(caption);
        }
    };

    public static InstagramViewFragment newInstance(InstaMedia media) {
        InstagramViewFragment fragment = new InstagramViewFragment();
        Bundle arguments = new Bundle();
        // The key is the class's simple name, and onCreate reads the argument back with the same
        // key.
        arguments.putParcelable(InstaMedia.class.getSimpleName(), media);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            this.media = arguments.getParcelable(InstaMedia.class.getSimpleName());
        }

        if (media != null) {
            // Posting to a Handler on the current thread delays the save until after onCreate
            // returns.
            new Handler().post(() -> saveMedia());
        }
    }

    private void saveMedia() {
        // The loaded flag is set before saving, so the stored copy carries it.
        media.setLoaded(true);
        AppServices.getInstance().mediaRepository.save(media);
    }

    @Override
    public void onResume() {
        super.onResume();

        // show home
        getHostActivity().setHomeButtonEnabled(true);
        // start watching

        EventBus.getDefault().register(this);

        // keyboard
        Activity activity = ActivityManager.getInstance().getCurrentActivity();
        // The soft keyboard starts hidden, so the caption field does not pop it up on entry.
        if (!ActivityManager.isActivityInvalid(activity)) {
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        // Persists any caption edits made while the screen was shown.
        AppServices.getInstance().mediaRepository.save(media);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_view_instagram, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The text is filled in before the watcher is attached, so the initial fill does not write
        // back into the media.
        editText.setText(media.getCaption());
        editText.addTextChangedListener(textWatcher);

        // title
        setTitle("@" + media.getAuthorName());
        setSubtitle(null);

        // The page indicator is shown only for sidecar media.
        DisplayHelper.setVisible(pageIndicatorView, media.isSidecar());

        screenWidth = DisplayHelper.getScreenSize(getContext())[0];

        // screenWidth must be set before this call, because the adapter uses it as the image size.
        setupPager();

        // size

        ViewGroup.LayoutParams params;
        params = viewPager.getLayoutParams();
        // Makes the pager square: a width of 1080 gives 1080x1080, the same size the images are
        // scaled to.
        params.width = params.height = screenWidth;
        viewPager.setLayoutParams(params);

        pageIndicatorView.setUnselectedColor(Color.LTGRAY);
        pageIndicatorView.setSelectedColor(AppServices.getInstance().themeSettings.darkBlueColor);
        pageIndicatorView.setAnimationType(AnimationType.WORM);
        pageIndicatorView.setViewPager(viewPager);
        pageIndicatorView.setInteractiveAnimation(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The impression is counted only when the activity is still valid and the host's manager
        // is not null.
        if (!ActivityManager.isActivityInvalid(getActivity())) {
            InterstitialManager interstitialManager = getHostActivity().interstitialManager;
            if (interstitialManager != null) {
                interstitialManager.countImpression();
            }
        }
    }

    @Subscribe
    public void onRefreshAdapter(InstaMedia media) {
        // Media ids are compared without regard to case. Events about other media are ignored.
        if (this.media.getMediaId().equalsIgnoreCase(media.getMediaId())) {
            this.media = media;
            setupPager();
        }
    }

    @Subscribe
    public void onRefreshAdapter(InstaCard card) {
        // Matches a card to this media through its parent's long id, then takes that parent as the
        // current media.
        if (this.media.getLongId() == card.getMedia().getLongId()) {
            this.media = card.getMedia();
            setupPager();
        }
    }

    private void setupPager() {
        if (media == null) return;

        // Media without cards is shown as one page holding the media itself.
        List<InstaCard> instaCards = media.loadCards();
        if (ListUtils.isEmpty(instaCards)) {
            instaCards = new ArrayList<>();
            instaCards.add(media);
        }

        // A new adapter is built on every rebuild, so pages always reflect the current cards.
        InstaCardPagerAdapter adapter = new InstaCardPagerAdapter(instaCards, screenWidth);
        viewPager.setAdapter(adapter);
        // The listener of an earlier adapter is replaced, not kept beside the new one.
        viewPager.removeOnPageChangeListener(pageListener);
        pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                InstaCard instaCard = adapter.getCard(position);
                bottomBarView.setSharedMedia(instaCard);
            }
        };
        viewPager.addOnPageChangeListener(pageListener);

        // The first card is handed to the bottom bar directly, so it matches page 0 before any
        // page is selected.
        bottomBarView.setSharedMedia(ListUtils.getFirst(instaCards));
    }

}
