/*
 * Shows a modal dialog with one numeric field and reports the entered whole number to a
 * DistanceListener. The caller builds it with an activity and a listener, then calls
 * showDistanceDialog. The listener is called only from the Ok button, and only when the text
 * parses.
 */
package com.ixvadex.MapsRuler3Library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;

public class DistanceDialog {
	Activity activity;
	DistanceListener listener;

	public interface DistanceListener {
		void onDistanceSet(int distance);
	}

	public DistanceDialog(Activity activity, DistanceListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void showDistanceDialog() {
		Log.d("MapsRuler2", "HybridActivity showDialogSetTag");
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		TableLayout.LayoutParams parms = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(parms);
		final EditText distanceInput = new EditText(activity);
		// The numeric keyboard narrows what can be typed, but the text is still parsed below, so
		// an empty field or a number too large for an int ends in the catch.
		distanceInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		distanceInput.setHint("Distance");
		layout.addView(distanceInput);
		new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert).setView(layout)
				.setTitle("Set Distance").setPositiveButton("Ok", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						int dist;
						try {
							dist = Integer.parseInt(distanceInput.getText().toString());
						} catch (NumberFormatException e) {
							// Empty or out-of-range input
							dialog.dismiss();
							return;
						}

						// Reached only after a successful parse, so typing 250 calls
						// onDistanceSet(250); the failure path dismisses without calling the
						// listener.
						listener.onDistanceSet(dist);
						dialog.dismiss();
					}
				}).create().show();
	}
}
