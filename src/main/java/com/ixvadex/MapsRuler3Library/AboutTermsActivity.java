/*
 * Shows the about and terms screen and wires each of its rows. onCreate removes the title bar,
 * inflates the layout and then runs the setup methods. The legal and privacy rows start their own
 * activities. The version row shows the package's versionName and versionCode. The GDPR row opens
 * the consent privacy options through ActivityAbstractAds, or is hidden in the full version.
 * onCreateDialog builds dialogs by numeric id through CommonLibrary.
 */
package com.ixvadex.MapsRuler3Library;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvadex.MapsRuler2.R;
import com.ixvadex.MapsRuler2Library.CommonLibrary;

import app.ads.AdUtils;

public class AboutTermsActivity extends Activity {
    protected LinearLayout contentLayout = null;

    private void setupAboutContainer() {
        LinearLayout container = (LinearLayout)findViewById(R.id.linearLayoutAboutContainer);
        // An empty listener still makes the row clickable, because setOnClickListener turns on
        // clickability; a tap gives touch feedback and nothing else.
        container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
    }

    private void setupGdprContainer() {
        LinearLayout container = (LinearLayout)findViewById(R.id.linearLayoutGDPRContainer);
        // In the full version the row is set to GONE, which takes no layout space, and it gets no
        // listener.
        if (AdUtils.isFullVersion()) {
            container.setVisibility(View.GONE);
            return;
        }

        container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ActivityAbstractAds.showPrivacyOptions(AboutTermsActivity.this);
            }
        });
    }

    private void setupLegalContainer() {
        LinearLayout container = (LinearLayout)findViewById(R.id.linearLayoutLegalContainer);
        container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(AboutTermsActivity.this, LegalActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    private void setupPrivacyContainer() {
        LinearLayout container = (LinearLayout)findViewById(R.id.linearLayoutPrivacyContainer);
        container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(AboutTermsActivity.this, PrivacyActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    private void setupVersionInfo() {
        LinearLayout container = (LinearLayout)findViewById(R.id.linearLayoutVersionContainer);
        container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        // If the package lookup throws, the stack trace is printed and the TextView receives the
        // initial value.
        String versionInfo = "";
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(getPackageName(), 0);
            int buildNumber = pInfo.versionCode;
            // For example, versionName "2.1" with versionCode 15 yields "2.1 (#15)".
            versionInfo = pInfo.versionName + " (#" + buildNumber + ")";
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        TextView tv = (TextView)findViewById(R.id.textViewDesciptionVersion);
        tv.setText(versionInfo);
    }

    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView; if called afterwards, Android
        // throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.abouttermsactivity);

        // Every setup method looks up views with findViewById, so all of them must run after
        // setContentView; before it, the lookups return null and the listener calls would throw.
        setupAboutContainer();
        setupLegalContainer();
        setupVersionInfo();
        setupPrivacyContainer();
        setupGdprContainer();
    }

    /**
     * For id 7, CommonLibrary shows the progress dialog itself and null is returned. Ids 2, 1 and
     * 48 return dialogs that CommonLibrary builds. Any other id yields null.
     */
    protected Dialog onCreateDialog(int id) {
        CommonLibrary commonlibrary = new CommonLibrary();

        switch (id)
        {
        case 7: {
            commonlibrary.showProgressDialog(this);
            return null;
        }

        case 2: {
            return commonlibrary.createExitWebpageDialog(this);
        }

        case 1: {
            return commonlibrary.createWebsiteDialog(this);
        }

        case 48: {
            return commonlibrary.createAlertDialog(this, 30);
        }
        }
        return null;
    }
}
