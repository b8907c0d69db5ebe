/*
 * Full-screen holder for the app open ad. It fades in with no title bar. Each onResume finishes
 * the activity once AppOpenAdManager reports a dismissal, or when ApplicationMain created no
 * manager, as in the full version; otherwise it asks the manager to show its ad.
 */
package com.ixvadex.MapsRuler3Library;

import android.app.Activity;
import android.os.Bundle;
import android.transition.Fade;
import android.util.Log;
import android.view.Window;

import com.ixvadex.MapsRuler2.R;

import app.ads.AppOpenAdManager;

public class ActivityLoading extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("MapsRuler2", "AppOpenManager --ActivityLoading-- onCreate ");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features must be requested before setContentView, so the fade exit transition is
        // set up first.
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        // Set an exit transition
        getWindow().setExitTransition(new Fade());
        // overridePendingTransition replaces the default animation of the transition into this
        // screen with the platform fade-in and fade-out.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.activity_loading);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("MapsRuler2", "AppOpenManager --ActivityLoading-- onResume ");
        // wasDismissed is a static flag, so a later onResume that finds it set closes this screen.
        if (AppOpenAdManager.wasDismissed) {
            finish();
        } else {
            // Without an app open ad manager there is nothing to show.
            if (ApplicationMain.appOpenManager == null) {
                finish();
                return;
            }
            // Show the app open ad.
            ApplicationMain.appOpenManager.showAd();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("MapsRuler2", "AppOpenManager --ActivityLoading-- onPause ");
    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }
}
