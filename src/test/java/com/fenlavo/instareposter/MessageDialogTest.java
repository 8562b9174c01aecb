package com.fenlavo.instareposter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import com.fenlavo.instareposter.view.activity.MainActivity;
import com.fenlavo.view.dialog.MessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageDialogTest {

    @Test
    public void ratingDialogButtonsReachTheListener() {
        Robolectric.buildActivity(MainActivity.class).setup();
        final List<String> heard = new ArrayList<>();
        MessageDialog.DialogListener listener = new MessageDialog.EmptyDialogListener() {
            @Override
            public void onOk(String action, Object payload) {
                heard.add("ok " + action);
            }

            @Override
            public void onCancel(String action, Object payload) {
                heard.add("cancel " + action);
            }

            @Override
            public void onNeutral(String action, Object payload) {
                heard.add("neutral " + action);
            }
        };

        int[] buttons = {com.fenlavo.view.R.id.message_dialog_ok_button,
                com.fenlavo.view.R.id.message_dialog_cancel_button,
                com.fenlavo.view.R.id.message_dialog_neutral_button};
        for (int button : buttons) {
            MessageDialog.createRatingDialog().setListener(listener).show();
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(button).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(dialog.isShowing());
        }
        assertEquals(Arrays.asList("ok RATING_ACTION", "cancel RATING_ACTION", "neutral RATING_ACTION"), heard);
    }
}
