/*
 * Preference screen that keeps its values in the "MapsRuler_Preferences" file and wires clickable
 * rows to dialogs. onCreate names that file before inflating R.xml.preferences, then attaches
 * click handlers that call showDialog with an id. onCreateDialog maps each id to a dialog from
 * CommonLibrary or, for the conversion choice, builds a list whose selection writes a factor and a
 * unit label into the same file. The bug-report row calls CommonLibrary.feedBackCommand directly.
 * The change listener registered in onCreate is removed in onDestroy.
 */
package com.ixvadex.MapsRuler2Library;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.provider.MediaStore;

public class Settings extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * The dialog ids used here (1, 2, 7, 11 and 28) are distinct, so each maps to one case in
	 * onCreateDialog.
	 */
	private static final int DIALOG_CONVERSIONCHOICE = 11;

	private static final int DIALOG_INFO = 1;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Must come before addPreferencesFromResource so the inflated preferences read and write
		// this file instead of the default one.
		getPreferenceManager().setSharedPreferencesName("MapsRuler_Preferences");

		addPreferencesFromResource(R.xml.preferences);

		// Paired with the unregister call in onDestroy.
		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);

		loadSpecificPreferences();
		loadOtherFixOptionsPreferences();

	}

	private void loadSpecificPreferences() {

        // BUY PRO BANNER - ROW 1
        PreferenceScreen screenPrefBuyProBanner = (PreferenceScreen) getPreferenceScreen()
            .findPreference("key_preference_buypro_row1");
        // Both banner rows show dialog 28, which onCreateDialog builds with getDIALOG_BUYPRO.
        screenPrefBuyProBanner.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                showDialog(28);
                return true;
            }
        });

        // BUY PRO BANNER - ROW 2
        PreferenceScreen screenPrefBuyProBanner2 = (PreferenceScreen) getPreferenceScreen()
            .findPreference("key_preference_buypro_row2");
        screenPrefBuyProBanner2.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                showDialog(28);
                return true;
            }
        });

        PreferenceScreen screenPrefConversion = (PreferenceScreen) getPreferenceScreen()
            .findPreference("key_preference_conversion");
        // Opens the list whose choice stores the unit factor and label.
        screenPrefConversion.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {

                showDialog(DIALOG_CONVERSIONCHOICE);
                return true;
            }
        });

	}

	private void loadOtherFixOptionsPreferences() {

		PreferenceScreen screenPrefAbout = (PreferenceScreen) getPreferenceScreen()
				.findPreference("key_preference_select_about");

		screenPrefAbout
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						showDialog(DIALOG_INFO);
						return true;
					}
				});

		PreferenceScreen screenPrefHelp = (PreferenceScreen) getPreferenceScreen()
				.findPreference("key_preference_select_help");

		screenPrefHelp
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						showDialog(DIALOG_HELP);
						return true;
					}
				});

		PreferenceScreen screenPrefOtherApp = (PreferenceScreen) getPreferenceScreen()
				.findPreference("key_preference_select_otherapplications");

		screenPrefOtherApp
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						showDialog(DIALOG_OTHERAPP);
						return true;
					}
				});

		PreferenceScreen screenPrefSuggest = (PreferenceScreen) getPreferenceScreen()
				.findPreference("key_preference_select_bugreport");

		screenPrefSuggest
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
                        // Sends feedback straight through CommonLibrary instead of through a
                        // dialog id.
                        CommonLibrary commonLibrary = new CommonLibrary();
                        commonLibrary.feedBackCommand(Settings.this);
						return true;
					}
				});

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {

		// Undoes the registration made in onCreate.
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {

	}

	/**
	 * Looks up the MediaStore DATA column for contentUri and returns its value from the first row;
	 * managedQuery ties the cursor to this activity's lifecycle.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	private static final int DIALOG_HELP = 2;

	private static final int DIALOG_OTHERAPP = 7;

	Uri currImageURI;

	@Override
	protected Dialog onCreateDialog(int id) {

		// The platform caches created dialogs per id, so this method runs once per id unless that
		// dialog is removed.
		CommonLibrary commonLibrary = new CommonLibrary();

		Dialog dialog;

		switch (id) {

		case 28:

            dialog = commonLibrary.getDIALOG_BUYPRO(this);

			break;

		case DIALOG_INFO:

            dialog = commonLibrary.getDIALOG_INFO(this);

			break;

		case DIALOG_HELP:

            dialog = commonLibrary.getDIALOG_HELP(this);
			break;

		case DIALOG_OTHERAPP:
            dialog = commonLibrary.getDIALOG_OTHERAPP(this);
			break;

		case DIALOG_CONVERSIONCHOICE:

			// Labels for the seven list rows and their short unit labels; row n pairs
			// conversion_typeN with conversion_type_shortN.
			final String meter0 = getString(R.string.conversion_type0);
			final String meter1 = getString(R.string.conversion_type1);
			final String meter2 = getString(R.string.conversion_type2);
			final String meter3 = getString(R.string.conversion_type3);
			final String meter4 = getString(R.string.conversion_type4);
			final String meter5 = getString(R.string.conversion_type5);
			final String meter6 = getString(R.string.conversion_type6);
			final String birimmeter0 = getString(R.string.conversion_type_short0);
			final String birimmeter1 = getString(R.string.conversion_type_short1);
			final String birimmeter2 = getString(R.string.conversion_type_short2);
			final String birimmeter3 = getString(R.string.conversion_type_short3);
			final String birimmeter4 = getString(R.string.conversion_type_short4);
			final String birimmeter5 = getString(R.string.conversion_type_short5);
			final String birimmeter6 = getString(R.string.conversion_type_short6);

			String conversionItems[] = new String[] { meter0, meter1, meter2,
					meter3, meter4, meter5, meter6 };

			dialog = new AlertDialog.Builder(Settings.this)
					.setTitle(getString(R.string.title_select_length_conversion))
					.setItems(conversionItems,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									// Defaults apply only if which falls outside 0 to 6; the list
									// has seven rows, so each click overwrites both.
									float carpanMetre = 0.001f;

									String uzunlukBirimi = "km";
									// Each row fixes the factor stored as "carpanMetre" and its
									// short label, e.g. row 0 stores 1 with conversion_type_short0
									// and row 1 stores 0.001 with conversion_type_short1.
									switch (which) {

									case 0:
										carpanMetre = 1;
										uzunlukBirimi = birimmeter0;
										break;
									case 1:
										carpanMetre = 0.001f;
										uzunlukBirimi = birimmeter1;
										break;
									case 2:
										carpanMetre = 3.28084f;
										uzunlukBirimi = birimmeter2;
										break;
									case 3:
										carpanMetre = 1.0936133f;
										uzunlukBirimi = birimmeter3;
										break;
									case 4:
										carpanMetre = 6.2137119223733397e-4f;
										uzunlukBirimi = birimmeter4;
										break;
									case 5:
										carpanMetre = 0.54680664916885f;
										uzunlukBirimi = birimmeter5;
										break;
									case 6:
										carpanMetre = 5.399568034557235e-4f;
										uzunlukBirimi = birimmeter6;
										break;
									}

									// The same preference file named in onCreate.
									SharedPreferences mysharedpreferences = Settings.this
											.getSharedPreferences(
													"MapsRuler_Preferences", Context.MODE_PRIVATE);
									SharedPreferences.Editor mysharedpreferences_editor = mysharedpreferences
											.edit();
									mysharedpreferences_editor.putFloat(
											"carpanMetre", carpanMetre);
									mysharedpreferences_editor.putString(
											"uzunlukBirimi", uzunlukBirimi);

									// commit writes both values together and synchronously, so a
									// reader of this file sees the factor and label from the same
									// choice.
									mysharedpreferences_editor.commit();
								}
							}).create();
			break;

		default:
			dialog = null;
		}
		return dialog;
	}

}
