/*
 * Saves one post, launches the main screen and checks the icons. The toolbar's help icon must
 * render to a non-empty bitmap. The info action view and the card's delete icon must show the
 * theme's glyphs, in the same Typeface object that the icon-font helper returns.
 */
package com.fenlavo.instareposter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import com.fenlavo.instareposter.model.InstaMedia;
import com.fenlavo.instareposter.model.config.IconTheme;
import com.fenlavo.instareposter.service.AppServices;
import com.fenlavo.instareposter.view.activity.MainActivity;
import com.sdk.util.IconFont;
import com.sdk.view.widget.FontIconView;
import com.sdk.view.widget.IconTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class IconFontTest {

    @Test
    public void menuAndCardIconsAreDrawnWithTheAssetFont() {
        InstaMedia post = new InstaMedia();
        post.setMediaId("single");
        post.setAuthorName("author");
        // A saved post makes the list show a card, so the delete icon looked up below exists once
        // the screen is laid out.
        AppServices.getInstance().mediaRepository.save(post);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work that setup posted to the main looper, so the toolbar menu and the card
        // list are filled before they are queried.
        ShadowLooper.idleMainLooper();
        IconTheme theme = AppServices.getInstance().themeSettings;
        // App enables payment, so the font is read from assets/icomoon.ttf
        Typeface iconFont = IconFont.getIconTypeface();
        assertEquals("icomoon.ttf", shadowOf(iconFont).getFontDescription().getFamilyName());

        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        Bitmap help = ((BitmapDrawable) menu.findItem(R.id.action_help).getIcon()).getBitmap();
        assertNotNull(help);
        assertTrue(help.getWidth() > 0 && help.getHeight() > 0);

        FontIconView info = ((IconTextView) menu.findItem(R.id.action_info).getActionView()).getIconView();
        assertEquals(theme.presentIcon, info.getText().toString());
        // assertSame rather than assertEquals: the view must hold the very instance returned by
        // getIconTypeface, not another Typeface loaded from the same file.
        assertSame(iconFont, info.getTypeface());

        FontIconView delete = activity.findViewById(R.id.delete_view);
        assertEquals(theme.deleteIcon, delete.getText().toString());
        assertSame(iconFont, delete.getTypeface());
    }
}
