/*
 * Walks the About screen: it checks the version label, follows the legal and privacy rows to the
 * activities they start, builds each one from the captured intent and checks what it shows, and
 * then opens the privacy-options row. The remote-config activity is created and the main looper
 * idled first, because the About screen relies on that config being in place. Started intents are
 * taken from the About screen's shadow in click order.
 */
package com.ixvadex.MapsRuler3Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixvadex.MapsRuler2.AppTestRunner;
import com.ixvadex.MapsRuler2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class AboutTermsActivityTest {

    @Test
    public void showsVersionAndOpensLegalPrivacyAndPrivacyOptions() {
        // the app's first screen sets the remote config up
        Robolectric.buildActivity(ActivityAbstractRemoteConfig.class).create();
        // Idling runs the config activity's posted work before the About screen is built.
        shadowOf(Looper.getMainLooper()).idle();

        AboutTermsActivity screen = Robolectric.buildActivity(AboutTermsActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(screen);
        // The label pairs the version name with the version code 21384 in parentheses; the update
        // checks in MainActivityRulesTest compare remote values against the same code.
        assertEquals("3.0 (#21384)", ((TextView) screen.findViewById(R.id.textViewDesciptionVersion)).getText().toString());

        screen.findViewById(R.id.linearLayoutLegalContainer).performClick();
        Intent legal = shadow.getNextStartedActivity();
        assertEquals(LegalActivity.class.getName(), legal.getComponent().getClassName());
        // Building the screen from the captured intent hands LegalActivity any extras the About
        // screen put in it.
        LegalActivity legalScreen = Robolectric.buildActivity(LegalActivity.class, legal).setup().get();
        ViewGroup content = legalScreen.findViewById(android.R.id.content);
        // The terms text is the first child of the first child of the content root, so this lookup
        // depends on the layout's nesting.
        TextView terms = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(legalScreen.getString(R.string.eula_text), terms.getText().toString());

        screen.findViewById(R.id.linearLayoutPrivacyContainer).performClick();
        Intent privacy = shadow.getNextStartedActivity();
        PrivacyActivity privacyScreen = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get();
        WebView page = privacyScreen.findViewById(R.id.webView);
        // The privacy page is loaded by URL into the WebView, and the shadow records the last URL
        // loaded.
        assertEquals("https://publisher.example/privacy.html", shadowOf(page).getLastLoadedUrl());

        // not the full version: the privacy options row is there and opens the consent privacy options
        View privacyOptions = screen.findViewById(R.id.linearLayoutGDPRContainer);
        assertEquals(View.VISIBLE, privacyOptions.getVisibility());
        privacyOptions.performClick();
        // A showing dialog is the only sign checked that the consent options opened.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
