/*
 * Bottom-sheet menu with a switch for the clipboard download service and three rows that open
 * other apps or a web page. Icons and colours come from the shared IconTheme, read in the
 * constructor, and from colour resources. ButterKnife binds views, colours and click handlers in
 * onViewCreated, after which bindButtons configures each row. The service row appears only when
 * ClipboardService reports the app ready. Toggling it stores the choice under enable_service and
 * starts or stops the service.
 */
package com.fenlavo.instareposter.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.fenlavo.common.util.AppPreferences;
import com.fenlavo.instareposter.R;
import com.fenlavo.instareposter.actions.MediaUtils;
import com.fenlavo.instareposter.model.config.IconTheme;
import com.fenlavo.instareposter.service.AppServices;
import com.fenlavo.instareposter.service.ClipboardService;
import com.fenlavo.view.util.DisplayHelper;
import com.sdk.SdkLoader;
import com.sdk.util.AppIntents;
import com.sdk.view.widget.CheckedDetailsButton;
import com.sdk.view.widget.CircleCheckBox;

public class MenuBottomDialogFragment extends BottomSheetDialogFragment {

    private final String tag = "SettingsBottomDialogFragment";
    /**
     * Read once from AppServices when the fragment is constructed.
     */
    private IconTheme settings;

    /**
     * Colour fields hold zero until ButterKnife.bind runs, so bindButtons has to run after
     * binding.
     */
    @BindColor(com.fenlavo.instareposter.R.color.grabber_color)
    int grabberColor;

    @BindColor(com.fenlavo.instareposter.R.color.blue_insta)
    int hashtagsColor;

    @BindColor(com.fenlavo.instareposter.R.color.custom_color)
    int repostColor;

    @BindView(com.fenlavo.instareposter.R.id.service_button)
    CheckedDetailsButton serviceButton;

    @BindView(R.id.hashtags_container)
    View hashtagsContainer;
    @BindView(com.fenlavo.instareposter.R.id.hashtags_button)
    CheckedDetailsButton hashtagsButton;

    @BindView(R.id.in_grabber_container)
    View inGrabberContainer;
    @BindView(com.fenlavo.instareposter.R.id.in_grabber_button)
    CheckedDetailsButton grabberButton;

    @BindView(R.id.repost_container)
    View repostContainer;
    @BindView(com.fenlavo.instareposter.R.id.repost_button)
    CheckedDetailsButton repostButton;

    public MenuBottomDialogFragment() {
        super();
        this.settings = AppServices.getInstance().themeSettings;
    }

    public static MenuBottomDialogFragment newInstance() {
        return new MenuBottomDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout. Binding waits for onViewCreated.
        return inflater.inflate(com.fenlavo.instareposter.R.layout.fragment_dialog_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because bindButtons reads the bound views and colours.
        ButterKnife.bind(this, view);

        bindButtons();
    }

    private void bindButtons() {

        if (ClipboardService.isAppReady()) {
            // The switch starts from the service's current enabled state, and the details area
            // starts hidden.
            serviceButton.setDetailsShown(false)
                    .setCheckState(ClipboardService.isEnabled(), true, false)
                    .setDetails(settings.checkIcon, "", 20f, settings.primaryColor, settings.accentColor)
                    .setTexts(R.string.downloading_service_title, R.string.downloading_service_details)
                    .setCheckedListener(new CircleCheckBox.CheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CircleCheckBox view, boolean checked) {
                            // The choice is saved before the service is started or stopped.
                            AppPreferences.getInstance().getSettings().putBoolean("enable_service", checked);
                            if (checked) {
                                SdkLoader.getInstance().startService(ClipboardService.class);
                            } else {
                                SdkLoader.getInstance().stopService(ClipboardService.class);
                            }
                        }
                    });

        } else {
            // When the app is not ready, the service row is hidden rather than configured.
            DisplayHelper.setVisible(serviceButton, false);
        }

        // The three link rows are always set checked and show the same theme icon in both detail
        // slots, each in its own colour.
        hashtagsButton.setDetailsShown(false)
                .setCheckState(true, true, false)
                .setDetails(settings.hashtagIcon, settings.hashtagIcon, 20f, hashtagsColor, settings.accentColor)
                .setTexts(R.string.hashtags_title, R.string.hashtags_subtitle);

        grabberButton.setDetailsShown(false)
                .setCheckState(true, true, false)
                .setDetails(settings.inGrabberIcon, settings.inGrabberIcon, 20f, grabberColor, settings.accentColor)
                .setTexts(R.string.in_grabber_title, R.string.in_grabber_details);

        repostButton.setDetailsShown(false)
                .setCheckState(true, true, false)
                .setDetails(settings.repostIcon, settings.repostIcon, 20f, repostColor, settings.accentColor)
                .setTexts(R.string.media_repost, R.string.insta_account_details);
    }

    @OnClick(R.id.settings_close_button)
    public void onClose() {
        // Dismisses even after the host has saved its state, where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    /**
     * The click handler is bound to the whole container, not to the button inside it.
     */
    @OnClick(R.id.hashtags_container)
    public void onHashTags() {
        MediaUtils.openInstagramApp();
    }

    @OnClick(R.id.in_grabber_container)
    public void onInGrabber() {
        MediaUtils.openFallbackApp();
    }

    @OnClick(R.id.repost_container)
    public void onRepost() {
        // Opens a fixed web address through AppIntents.
        AppIntents.openUrl("https://www.instagram.com/media.repost");
    }
}
