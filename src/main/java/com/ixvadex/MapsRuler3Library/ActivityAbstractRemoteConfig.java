package com.ixvadex.MapsRuler3Library;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.ixvadex.MapsRuler2.R;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import logging.Logger;

/**
 * Base activity that sets up remote config in onCreate and copies the fetched ad flags into shared
 * preferences.
 */
public class ActivityAbstractRemoteConfig extends Activity {

    protected FirebaseRemoteConfig remoteConfig;

    /**
     * Fetch remote config values from the server.
     */
    private void fetchRemoteConfig() {
        Logger.debug("MapsRuler2", "fetchConfigs Fetch");
        // [START fetch_config_with_callback]
        // fetch config values asynchronously with callback.
        remoteConfig
                .fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        // The callback handles both outcomes.
                        if (task.isSuccessful()) {
                            // The unboxing assumes the result is a non-null Boolean.
                            Logger.debug("MapsRuler2", "Config params updated: " + task.getResult().booleanValue());
                            Logger.debug("MapsRuler2", "Fetch and activate succeeded");
                        } else {
                            Logger.debug("MapsRuler2", "Fetch failed");
                        }
                        // Runs on failure too, so preferences are always written with whatever
                        // values remoteConfig returns at that moment.
                        applyFetchedConfigs();
                    }
                });
        // [END fetch_config_with_callback]
    }

    /**
     * Initialize the remote config instance and define default parameters from a local XML file.
     */
    private void initRemoteConfig() {
        setupRemoteConfig();
    }

    /** Reads the fetched parameters and stores the full screen ad flags in the preferences.
     */
    private void applyFetchedConfigs() {
        Logger.debug("MapsRuler2", "Fetch Succeeded" + " versionStreetPojoList =" + remoteConfig.getString("versionStreetPojoList"));
        boolean isActiveFullAdsStartApp = remoteConfig.getBoolean("isActiveFullAdsStartApp");
        boolean isActiveFullAdsSettings = remoteConfig.getBoolean("isActiveFullAdsSettings");
        boolean isActiveFullAdsDayDetails = remoteConfig.getBoolean("isActiveFullAdsDayDetails");

        // The file name and keys must match the code that reads these flags. The keys reuse the
        // remote parameter names.
        SharedPreferences settings = getSharedPreferences("MapsRuler_Preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isActiveFullAdsStartApp", isActiveFullAdsStartApp);
        editor.putBoolean("isActiveFullAdsSettings", isActiveFullAdsSettings);
        editor.putBoolean("isActiveFullAdsDayDetails", isActiveFullAdsDayDetails);
        // apply() writes asynchronously and does not block the UI thread.
        editor.apply();
    }

    /**
     * Set up the remote config instance and define default parameters from a local XML file.
     */
    protected void setupRemoteConfig() {
        remoteConfig = FirebaseRemoteConfig.getInstance();

        // debuggable builds get their own config settings
        if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
            FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                    .build();
            remoteConfig.setConfigSettingsAsync(remoteConfigSettings);
        }
        // Defaults are set before the fetch, so reads in the callback fall back to the XML values.
        setDefaultConfigs(this);
        fetchRemoteConfig();
    }

    /**
     * Set the default configs defined in the local XML file.
     */
    public void setDefaultConfigs(Context context) {
        // [START set_default_values]
        // set defaults from the XML file
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // [END set_default_values]
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set the remote config up
        initRemoteConfig();
    }
}
