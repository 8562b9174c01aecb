package com.fenlavo.instareposter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fenlavo.instareposter.view.activity.MainActivity;
import com.sdk.SdkLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsTheSdkAndMainActivityShowsItsScreen() {
        assertNotNull(SdkLoader.getInstance().getContext());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View root = activity.findViewById(android.R.id.content);
        assertNotNull(root);
        assertTrue(activity.findViewById(R.id.toolbar).isShown());
    }
}
