/*
 * Builds the app's dialogs, opens store and web pages, sends feedback mail and runs the
 * first-start logic. Most dialog getters store the passed Context, or Activity, in fields that
 * their button listeners read later, at click time. firstRun and the EULA dialog work as a pair
 * through a private SharedPreferences file: firstRun asks the activity for the EULA dialog until
 * it is accepted, and the accept button records that and calls firstRun again. Every store link
 * goes through showAndroidMarket, which falls back to the publisher web page when no app handles
 * the market link.
 */
package com.ixvadex.MapsRuler2Library;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

public class CommonLibrary {
	/**
	 * Dialog ids for the activity; firstRun passes the values of DIALOG_EULA (4) and
	 * DIALOG_OTHERAPP (3) to showDialog as literals, so changing these numbers does not change
	 * what firstRun asks for.
	 */
	public static final int DIALOG_INFO = 1;
	public static final int DIALOG_HELP = 2;
	public static final int DIALOG_OTHERAPP = 3;
	public static final int DIALOG_EULA = 4;

	public static final int DIALOG_KEY_WAIT = 5;
	public static final int DIALOG_KEY_SEARCH_RESULTS = 6;

	public static final int DIALOG_BUYPRO = 28;

	/**
	 * Set to true at the start of every firstRun call and reset to false when the EULA is
	 * declined.
	 */
	public static boolean isCreatedBefore = false;

	/**
	 * Name of the preferences file that holds the isEULAACCEPTED flag and the appStartCounter
	 * count, opened in mode 0 (private).
	 */
	private static final String PREFERENCE_ABSOLUTELYFIRSTRUN = "ABSOLUTELYFIRSTRUN";


	/**
	 * Ids that pick a store URL in showAndroidMarket; MARKET_PUBLISHER, and any id with no branch
	 * there, keeps the publisher search URL.
	 */
	private static final int MARKET_MYPOSITION = 1;
	private static final int MARKET_MAPSRULER = 2;
	private static final int MARKET_WIDGETTIMER = 3;
	private static final int MARKET_SENDTC = 4;

	private static final int MARKET_MAPSRULER2 = 6;

	public static final int MARKET_MYPOSITION_PRO = 11;
	public static final int MARKET_WIDGETTIMER_PRO = 13;
	public static final int MARKET_SENDTC_PRO = 14;
	public static final int MARKET_SMARTCUBE_PRO = 15;
	public static final int MARKET_MAPSRULER2_PRO = 16;

	private static final int MARKET_PUBLISHER = 0;



	/**
	 * Overwritten by each dialog getter, and read by listeners only when a button is clicked, so
	 * every open dialog of this instance acts on the most recently stored context.
	 */
	private Context context;



	/**
	 * The if statements are independent and the ids are distinct, so at most one replaces the
	 * default; for example 16 selects the Pro details page, while 0 keeps the publisher search.
	 */
	public void showAndroidMarket(Context context, int marketSelect) {
		try {
			String marketUrl = "market://search?q=pub:ExamplePublisher";
			if (marketSelect == MARKET_MYPOSITION) {
				marketUrl = "market://details?id=com.ixvadex.MyPosition";				
			}
			if (marketSelect == MARKET_MAPSRULER) {
				marketUrl = "market://details?id=com.ixvadex.MapsRuler2";			
			}
			if (marketSelect == MARKET_WIDGETTIMER) {
				marketUrl = "market://details?id=com.ixvadex.WidgetTimer";			
			}
			if (marketSelect == MARKET_SENDTC) {
				marketUrl = "market://details?id=com.ixvadex.SendTc";			
			}
			
			if (marketSelect ==  MARKET_MAPSRULER2_PRO) {
				marketUrl = "market://details?id=com.ixvadex.MapsRuler2Pro";			
			}
		
			Uri uri = Uri.parse(marketUrl);
			Intent i = new Intent(Intent.ACTION_VIEW).setData(uri);
			// startActivity throws ActivityNotFoundException when no installed app handles the
			// market: scheme, which sends control to the catch block.
			context.startActivity(i);
		} catch (Exception e) {
			// No market app available, fall back to the web page
			String publisherWebUrl = "http://publisher.example/mobile/";

			// This fallback call is outside the try, so a failure here reaches the caller.
			Uri uri = Uri.parse(publisherWebUrl);
			context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
	}

	/**
	 * Indeterminate spinner that the back key can dismiss; the caller shows it and is the one that
	 * dismisses it.
	 */
	public Dialog getDIALOG_KEY_WAIT(Context context) {
		ProgressDialog dialogwait = new ProgressDialog(context);
		dialogwait.setMessage(context.getString(R.string.dialog_please_wait));
		dialogwait.setIndeterminate(true);
		dialogwait.setCancelable(true);
		return dialogwait;
	}

	/**
	 * Both the context and the activity fields are set, because the buttons need the activity to
	 * finish or to rerun firstRun.
	 */
	public Dialog getDIALOG_EULA(Activity xactivity) {
		this.context =xactivity;
		this.activity = xactivity;
		LayoutInflater factory = LayoutInflater.from(this.context);
		final View EulaView = factory.inflate(R.layout.eula, null);

		AlertDialog alertDialog = new AlertDialog.Builder(this.context)
		.setView(EulaView)
		.setCancelable(false)
		.setTitle(this.context.getString(R.string.eula_title))

		.setNegativeButton(this.context.getString(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				// Declining closes the activity and leaves isEULAACCEPTED unset, so the next
				// firstRun asks again.
				isCreatedBefore = false;
				activity.finish();	
			}
		})

		.setPositiveButton(this.context.getString(R.string.accept), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// The flag is committed before firstRun runs so that firstRun reads true and takes
				// the counting branch.
				SharedPreferences settings = context.getSharedPreferences(PREFERENCE_ABSOLUTELYFIRSTRUN,
				0);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("isEULAACCEPTED", true);
				editor.commit();

				// On this call firstRun raises appStartCounter from 0 to 1 and shows the guide
				// toast.
				firstRun(activity);

			}
		})
		.create();

		return alertDialog;
	}




	private Activity activity;

	/**
	 * Until the EULA is accepted it only requests dialog 4; after that, each call counts one start
	 * and may show a toast or dialog 3.
	 */
	public void firstRun(Activity activity) {

		isCreatedBefore = true;


		SharedPreferences settings = activity.getSharedPreferences(PREFERENCE_ABSOLUTELYFIRSTRUN,
		0);
		boolean isEULAACCEPTED = settings.getBoolean("isEULAACCEPTED", false);

		if (!isEULAACCEPTED) {
			activity.showDialog(4);
		} else {
			// The counter is incremented and committed before it is checked, so every call after
			// acceptance counts as exactly one start.
			int appStartCounter = settings.getInt("appStartCounter", 0);

			SharedPreferences.Editor editor = settings.edit();

			editor.putInt("appStartCounter", ++appStartCounter);

			editor.commit();

			// Example: the first call after acceptance reads 0 and stores 1, so the toast shows;
			// the calls that store 3, 12, 24 and 48 request dialog 3; every other count shows
			// nothing.
			if (appStartCounter == 1) {
				// A duration of 1 equals Toast.LENGTH_LONG.
				Toast.makeText(activity, activity.getString(R.string.toast_oncreate_simple_guide),
				1).show();

			} else if (appStartCounter == 3 || appStartCounter == 12 || appStartCounter == 24
			|| appStartCounter == 48) {
				activity.showDialog(3);
			}

		}
	}



	public Dialog getDIALOG_INFO(Context xcontext) {
		this.context = xcontext;
		LayoutInflater factory = LayoutInflater.from(this.context);
		final View AboutView = factory.inflate(R.layout.about, null);
		AlertDialog alertDialog = new AlertDialog.Builder(this.context).setIcon(
		android.R.drawable.ic_dialog_info).setView(AboutView).setTitle(
		this.context.getString(R.string.dialog_info_title)).setPositiveButton("Ok",
		new DialogInterface.OnClickListener() {
			// An empty listener: the dialog closes by itself when the button is pressed.
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).create();

		return alertDialog;
	}

	public Dialog getDIALOG_HELP(Context xcontext) {
		this.context = xcontext;
		LayoutInflater factory = LayoutInflater.from(this.context);
		final View helpView = factory.inflate(R.layout.help, null);
		AlertDialog alertDialog = new AlertDialog.Builder(this.context).setIcon(
		android.R.drawable.ic_menu_help).setView(helpView).setTitle(
		this.context.getString(R.string.menu_help)).setPositiveButton("Ok",
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).create();

		return alertDialog;
	}




	/**
	 * The inflated otherapp layout must contain all four ImageButton ids, since each findViewById
	 * result is used without a null check.
	 */
	public Dialog getDIALOG_OTHERAPP(Context xcontext) {
		this.context = xcontext;
		LayoutInflater factory = LayoutInflater.from(this.context);
		final View OtherApp = factory.inflate(R.layout.otherapp, null);

		ImageButton buttonMarketMyPosition = (ImageButton) OtherApp.findViewById(R.id.ImageButtonMyPosition);
		buttonMarketMyPosition.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showAndroidMarket(context, MARKET_MYPOSITION);
			}
		});


		ImageButton buttonMarketWidgetTimer = (ImageButton) OtherApp.findViewById(R.id.ImageButtonWidgetTimer);
		buttonMarketWidgetTimer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showAndroidMarket(context, MARKET_WIDGETTIMER);
			}
		});

		ImageButton buttonMarketSendTc = (ImageButton) OtherApp.findViewById(R.id.ImageButtonSendTc);
		buttonMarketSendTc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showAndroidMarket(context, MARKET_SENDTC);

			}
		});

		// Publisher id, so the button opens the search for all of the publisher's apps.
		ImageButton buttonMarket = (ImageButton) OtherApp.findViewById(R.id.ImageButtonMarket);
		buttonMarket.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showAndroidMarket(context, MARKET_PUBLISHER);

			}
		});
		AlertDialog alertDialog = new AlertDialog.Builder(this.context).setIcon(
		R.drawable.btn_star_big_on_selected).setView(OtherApp).setTitle(
		this.context.getString(R.string.menu_otherapp)).setNegativeButton(R.string.cancel,
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).setPositiveButton("Go", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				showAndroidMarket(context, MARKET_PUBLISHER);
			}
		}).create();

		return alertDialog;
	}

	/**
	 * Not cancelable, so only Cancel or Download closes it; the image button and Download open the
	 * same Pro page.
	 */
	public Dialog getDIALOG_BUYPRO(Context xcontext) {
		this.context = xcontext;
		LayoutInflater factory = LayoutInflater.from(this.context);
		final View BuyPro = factory.inflate(R.layout.buypro, null);

		ImageButton buttonMarketBuyPro = (ImageButton) BuyPro.findViewById(R.id.ImageButtonBuyPro);
		buttonMarketBuyPro.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				showAndroidMarket(context, MARKET_MAPSRULER2_PRO);
			}
		});


		AlertDialog alertDialog = new AlertDialog.Builder(this.context).setCancelable(false).setIcon(
		R.drawable.btn_star_big_on_selected).setView(BuyPro).setTitle(
		R.string.dialog_buypro_title).setNegativeButton(R.string.cancel,
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).setPositiveButton("Download", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				showAndroidMarket(context, MARKET_MAPSRULER2_PRO);
			}
		}).create();

		return alertDialog;
	}

	
	

	
	/**
	 * The mail body starts with a prompt and ends with device model, device, OS release, SDK level
	 * and app version, one per line, so reports carry the device details.
	 */
	public void feedBackCommand(Context context) {
		final String emailDeviceDetails="Model="+
				 android.os.Build.MODEL+"\n"+
				 "Device="+
				 android.os.Build.DEVICE+"\n"+
				 "Release="+
				 android.os.Build.VERSION.RELEASE+"\n"+
				 "Sdk Version="+
				 android.os.Build.VERSION.SDK+"\n"+
				 "App Version="+
				 getVersionName(context)+"\n";

		
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
		new String[] { "support@publisher.example" });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, context
		.getString(R.string.app_name)
		+ " Feedback");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
		"Please write your suggestion or bug details here...\n\n\n"+emailDeviceDetails);
		// A chooser lets the user pick which mail or share app receives the intent.
		context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	}

	/**
	 * Returns "versionName (versionCode)", for example "1.2 (5)", or "0" when the package lookup
	 * fails.
	 */
	public String getVersionName(Context context) {
		String versionName = "0";

		PackageManager pm = context.getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName + " (" + Integer.toString(pi.versionCode) + ")";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;

	}

	/**
	 * getActiveNetworkInfo returns null when no network is active, which this check turns into
	 * false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
		.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	public void sendBugReport(Context context) {
		feedBackCommand(context);
	}

	public void showOtherApplications(Context context) {
		showAndroidMarket(context, MARKET_PUBLISHER);
	}

	/**
	 * Opens the store page of this application, where it is rated.
	 */
	public void rateApp(Context context, int requestCode) {
		showAndroidMarket(context, MARKET_MAPSRULER);
	}

	public Dialog createHelpDialog(Context xcontext) {
		return getDIALOG_HELP(xcontext);
	}

	public Dialog createProgressDialog(Context context) {
		return getDIALOG_KEY_WAIT(context);
	}

	public void showProgressDialog(Context context) {
		getDIALOG_KEY_WAIT(context).show();
	}

	/**
	 * The Rate button opens this app's store page through rateApp.
	 */
	public Dialog createRateDialog(Context xcontext) {
		this.context = xcontext;
		AlertDialog alertDialog = new AlertDialog.Builder(this.context).setIcon(
		R.drawable.btn_star_big_on_selected).setTitle(R.string.menu_rate).setNegativeButton(R.string.cancel,
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).setPositiveButton("Rate", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				rateApp(context, 0);
			}
		}).create();

		return alertDialog;
	}

	/**
	 * Offers to share the store page of this application.
	 */
	public Dialog createTellFriendDialog(Context xcontext) {
		this.context = xcontext;
		AlertDialog alertDialog = new AlertDialog.Builder(this.context).setTitle("Tell a friend")
		.setMessage("Share " + this.context.getString(R.string.app_name) + " with a friend?")
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).setPositiveButton("Share", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				// The shared text is the app name followed by a store link built from this
				// package's name.
				shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name)
				+ " https://play.google.com/store/apps/details?id=" + context.getPackageName());
				context.startActivity(Intent.createChooser(shareIntent, "Tell a friend..."));
			}
		}).create();

		return alertDialog;
	}

	public Dialog createDialog(Context xcontext) {
		return createTellFriendDialog(xcontext);
	}

	/**
	 * Asks before leaving the web page: Ok closes the activity.
	 */
	public Dialog createExitWebpageDialog(Activity xactivity) {
		// Stored so that the Ok listener finishes this activity.
		this.activity = xactivity;
		AlertDialog alertDialog = new AlertDialog.Builder(xactivity).setMessage("Leave this page?")
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				activity.finish();
			}
		}).create();

		return alertDialog;
	}

	/**
	 * Offers to open the publisher's web site.
	 */
	public Dialog createWebsiteDialog(Context xcontext) {
		this.context = xcontext;
		AlertDialog alertDialog = new AlertDialog.Builder(this.context).setMessage("Open the web site?")
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).setPositiveButton("Go", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Opens the same publisher page that showAndroidMarket uses as its fallback.
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://publisher.example/mobile/")));
			}
		}).create();

		return alertDialog;
	}

	/**
	 * An alert that the network failed; alertId names the alert for the caller.
	 */
	public Dialog createAlertDialog(Context xcontext, int alertId) {
		this.context = xcontext;
		// The message is always the network-error text, whatever alertId is passed.
		AlertDialog alertDialog = new AlertDialog.Builder(this.context).setIcon(
		android.R.drawable.ic_dialog_alert).setTitle(R.string.app_name).setMessage(
		R.string.alert_network_error_try_again).setPositiveButton("Ok",
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).create();

		return alertDialog;
	}
}
