/*
 * Shows a privacy page in a full-window WebView whose URL is read from Firebase Remote Config
 * under the key urlPrivacy. onCreate calls initWebView, which sets the layout, pads it for the
 * system bars and hands the URL to loadWebPage. loadWebPage installs a WebViewClient that shows a
 * progress dialog while a page loads and keeps link navigation inside the WebView. The remaining
 * lifecycle methods only log and call super.
 */
package com.ixvadex.MapsRuler3Library;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixvadex.MapsRuler2.R;

import logging.Logger;

public class PrivacyActivity extends Activity
{

	private WebView webView;
	private boolean pageLoaded = false;
	RelativeLayout containerLayout;
	protected LinearLayout titleBarLayout = null;

	private void loadWebPage(final WebView wv, String url)
	{

		wv.setWebViewClient(new WebViewClient()
		{
			// One dialog per loading page: it is created on start only if none exists and cleared
			// on finish, so repeated starts before a finish don't stack dialogs.
			ProgressDialog progressDialog;

			@Override
			public void onLoadResource(WebView view, String url)
			{

			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				// Any exception from dismissing is printed and not rethrown, so
				// super.onPageFinished still runs.
				try
				{
					if (progressDialog != null && progressDialog.isShowing())
					{
						progressDialog.dismiss();
						progressDialog = null;
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				if (progressDialog == null)
				{
					progressDialog = new ProgressDialog(PrivacyActivity.this);
					progressDialog.setMessage("Loading...");
					progressDialog.show();
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Loading the link here and returning true keeps navigation inside this WebView
				// instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});

		wv.getSettings().setJavaScriptEnabled(true);

		wv.loadUrl(url);

	}

	public void initWebView()
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// With decor fitting turned off, the layout draws under the system bars, which is why the
		// listener below pads the container by their insets.
		WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

		setContentView(R.layout.standartwebactivity);

		// Pad the container by the system bar insets
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.relativeLayoutContainerWebView), (v, insets) ->
		{
			Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
			v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
			// Returning the insets unconsumed lets child views still receive them.
			return insets;
		});

		containerLayout = (RelativeLayout) findViewById(R.id.relativeLayoutContainerWebView);
		titleBarLayout = (LinearLayout) findViewById(R.id.myTitleBarLayout);

		webView = (WebView) findViewById(R.id.webView);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		// The page address is whatever value Remote Config currently holds for urlPrivacy.
		FirebaseRemoteConfig configuration = FirebaseRemoteConfig.getInstance();
		String webUrl = configuration.getString("urlPrivacy");

		loadWebPage(webView, webUrl);

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Logger.info("MapsRuler2", "onCreate");
		super.onCreate(savedInstanceState);

		initWebView();

	}

	protected void onDestroy()
	{
		Logger.debug("MapsRuler2", "onDestroy");

		super.onDestroy();

	}

	protected void onPause()
	{
		Logger.debug("MapsRuler2", "onPause");
		super.onPause();

	}

	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
	}

	public void onResume()
	{
		Logger.info("MapsRuler2", "onResume");
		super.onResume();

	}

	public void onSaveInstanceState(Bundle outState)
	{

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart()
	{
		Logger.info("MapsRuler2", "onStart");
		super.onStart();

	}

	@Override
	public void onStop()
	{
		Logger.info("MapsRuler2", "onStop");
		super.onStop();

	}

}
