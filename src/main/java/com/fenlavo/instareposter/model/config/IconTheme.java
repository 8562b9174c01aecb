/*
 * Holds fixed glyph strings for icons and three colours taken from the app's colour resources.
 */
package com.fenlavo.instareposter.model.config;

import androidx.core.content.ContextCompat;

import com.fenlavo.instareposter.App;
import com.fenlavo.instareposter.R;

/**
 * Icon glyphs drawn with the icon font, and the colours they are drawn in.
 */
public class IconTheme {

    public final String helpIcon = "?";
    public final String presentIcon = "\u2605";
    public final String checkIcon = "\u2714";
    public final String hashtagIcon = "#";
    public final String inGrabberIcon = "\u21E9";
    public final String repostIcon = "\u21C4";
    public final String deleteIcon = "\u2716";
    public final String reloadIcon = "\u21BB";
    public final String videoIcon = "\u25B7";
    public final String photoIcon = "\u25A3";
    public final String playIcon = "\u25B6";
    public final String pauseIcon = "\u2016";

    /**
     * The colours are resolved once, when an instance is built, from App's context, so an
     * IconTheme can only be made after App.onCreate has stored that context.
     */
    public final int primaryColor = ContextCompat.getColor(App.getAppContext(), R.color.primary);
    public final int accentColor = ContextCompat.getColor(App.getAppContext(), R.color.accent);
    public final int darkBlueColor = ContextCompat.getColor(App.getAppContext(), R.color.blue_dark);
}
