/*
 * Only sets its title and content view from resources, with no state and no other lifecycle
 * handling.
 */
package com.ixvadex.MapsRuler3Library;

import android.app.Activity;
import android.os.Bundle;

import com.ixvadex.MapsRuler2.R;

/**
 * Shows the terms of use.
 */
public class LegalActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.eula_title);
        setContentView(R.layout.eula);
    }
}
