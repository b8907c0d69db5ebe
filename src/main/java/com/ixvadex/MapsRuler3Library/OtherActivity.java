/*
 * Menu screen that maps each row of its layout to an action: bug report, other applications, help,
 * about, rating and buying the paid edition. onCreate opens the private preferences, sets the
 * untitled layout and attaches one click listener per row. Most actions go straight to a fresh
 * CommonLibrary, while help goes through the managed-dialog path, from showDialog to
 * onCreateDialog. The buy row is wired only when AdUtils reports that this is not the pro version,
 * and it is hidden otherwise.
 */
package com.ixvadex.MapsRuler3Library;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.ixvadex.MapsRuler2.R;
import com.ixvadex.MapsRuler2Library.CommonLibrary;

import app.ads.AdUtils;
import logging.Logger;

public class OtherActivity extends Activity
{

	/**
	 * Static, so it can be called without an instance; it passes request code 0 to
	 * CommonLibrary.rateApp.
	 */
	public static void showRateDialog(Context context)
	{

		CommonLibrary commonLibrary = new CommonLibrary();

		int requestCode = 0;

		commonLibrary.rateApp(context, requestCode);

	}

	private int pendingCount = 0;

	protected SharedPreferences preferences;
	protected SharedPreferences.Editor preferencesEditor;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		preferences = getSharedPreferences("MapsRuler_Preferences", Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();

		// requestWindowFeature has to come before setContentView, which would otherwise throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.otheractivity);

		LinearLayout buttonLayoutBugReport = (LinearLayout) findViewById(R.id.linearLayoutBugReportContainer);
		buttonLayoutBugReport.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				CommonLibrary commonLibrary = new CommonLibrary();
				commonLibrary.sendBugReport(OtherActivity.this);

			}
		});

		LinearLayout buttonLayoutOtherApplication = (LinearLayout) findViewById(R.id.linearLayoutOtherApplicationContainer);
		buttonLayoutOtherApplication.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				CommonLibrary commonLibrary = new CommonLibrary();
				commonLibrary.showOtherApplications(OtherActivity.this);

			}
		});

		LinearLayout linearLayoutHelpContainer = (LinearLayout) findViewById(R.id.linearLayoutHelpContainer);
		linearLayoutHelpContainer.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Id 42 is handled by onCreateDialog, which builds the help dialog. The activity
				// keeps the dialog it created for an id and reuses it on later taps.
				showDialog(42);

			}
		});

		LinearLayout linearLayoutAboutContainer = (LinearLayout) findViewById(R.id.linearLayoutAboutContainer);
		linearLayoutAboutContainer.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				Intent intent = new Intent(OtherActivity.this, AboutTermsActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

			}
		});

		LinearLayout buttonLayoutRateThisApp = (LinearLayout) findViewById(R.id.linearLayoutRateThisApp);
		buttonLayoutRateThisApp.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showRateDialog(OtherActivity.this);

			}
		});

		LinearLayout linearLayoutBuyProContainer = (LinearLayout) findViewById(R.id.linearLayoutBuyProContainer);

		if (!AdUtils.isProVersion())
		{
			linearLayoutBuyProContainer.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					try
					{

						// Any exception, such as when no app can open the market URI, is
						// swallowed, so the tap then does nothing.
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=com.ixvadex.MapsRuler2Pro"));
						startActivity(intent);
					}
					catch (Exception e)
					{
					}
				}
			});
		}
		else
		{
			linearLayoutBuyProContainer.setVisibility(View.GONE);
		}

	}

	protected Dialog onCreateDialog(int id)
	{
		Logger.debug("MapsRuler2", "SettingsActivity onCreateDialog");
		Dialog dialog;

		CommonLibrary commonLibrary = new CommonLibrary();

		// Ids 41 and 42 return dialogs built by CommonLibrary; 43 opens the other-applications
		// screen and returns null, as does any other id.
		switch (id)
		{
		case 41:
			dialog = commonLibrary.createDialog(this);
			return dialog;
		case 42:
			dialog = commonLibrary.createHelpDialog(this);

			return dialog;

		case 43:
			commonLibrary.showOtherApplications(this);
			return null;
		}
		return null;
	}

}
