/*
 * Clicks each row of OtherActivity's screen in turn and checks what the click starts: a chooser
 * holding a send intent with device details in its body, store links for the publisher search, for
 * rating and for the pro app, a help dialog and the about screen. Every step uses the same
 * activity and shadow. Each getNextStartedActivity call takes the oldest intent not yet read, so
 * every click is checked before the next click.
 */
package com.ixvadex.MapsRuler3Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;

import com.ixvadex.MapsRuler2.AppTestRunner;
import com.ixvadex.MapsRuler2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class OtherActivityTest {

    @Test
    public void eachRowDoesItsJob() {
        OtherActivity screen = Robolectric.buildActivity(OtherActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(screen);

        screen.findViewById(R.id.linearLayoutBugReportContainer).performClick();
        // The bug report row starts a chooser, not the mail intent itself. The mail intent rides
        // inside the chooser in EXTRA_INTENT.
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // Passing body as the message makes a failure print the whole mail text. The body must
        // hold both the model line and the version line.
        assertTrue(body, body.contains("Model=" + Build.MODEL) && body.contains("App Version=3.0 (21384)"));

        screen.findViewById(R.id.linearLayoutOtherApplicationContainer).performClick();
        assertEquals("market://search?q=pub:ExamplePublisher", shadow.getNextStartedActivity().getDataString());

        screen.findViewById(R.id.linearLayoutHelpContainer).performClick();
        // Help starts no activity. It only shows a dialog, so this step checks the latest dialog
        // and reads no intent.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        screen.findViewById(R.id.linearLayoutAboutContainer).performClick();
        // About is an explicit intent, so the test matches on the component's class name rather
        // than on a data URI.
        assertEquals(AboutTermsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        screen.findViewById(R.id.linearLayoutRateThisApp).performClick();
        assertEquals("market://details?id=com.ixvadex.MapsRuler2", shadow.getNextStartedActivity().getDataString());

        // not the pro version: the row leads to the store
        screen.findViewById(R.id.linearLayoutBuyProContainer).performClick();
        assertEquals("market://details?id=com.ixvadex.MapsRuler2Pro", shadow.getNextStartedActivity().getDataString());
    }
}
