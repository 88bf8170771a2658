/*
 * Builds the screen that shows the app's name, version and description, all in a font loaded from
 * the app's assets, and wires four controls. The back panel closes the screen. One button opens an
 * email chooser with a feedback subject, one opens the app's store listing, and one starts the
 * Activate screen. All setup happens once in onCreate, and the click handlers keep no state of
 * their own.
 */
package com.obrovio.easyequations;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

	public class About extends Activity {

		// create the about menu
		@Override
		protected void onCreate(Bundle savedInstanceState) {

			// The no-title feature has to be requested before any content is set, so this runs
			// ahead of super.onCreate and setContentView; requesting it afterwards makes the
			// platform throw.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_about);

			// button
			LinearLayout backButton = (LinearLayout) findViewById(R.id.go_back);
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					About.this.finish();
				}
			});
			backButton.setBackgroundResource(R.drawable.button_trans);

			Button donationButton = (Button) findViewById(R.id.donation);
			donationButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_SEND with the message/rfc822 type narrows the chooser to apps that
					// handle email-style messages; the recipient goes in as an array because
					// EXTRA_EMAIL expects a String array.
					final Intent emailin = new Intent(Intent.ACTION_SEND);
					emailin.setType("message/rfc822");
					emailin.putExtra(Intent.EXTRA_EMAIL,
							new String[] { "developer@mail.example" });
					emailin.putExtra(Intent.EXTRA_SUBJECT,
							"Easy Equations - User feedback");
					emailin.putExtra(Intent.EXTRA_TEXT, "");
					try {
						// If no app can take the intent, startActivity throws
						// ActivityNotFoundException, and the catch shows a short toast instead of
						// letting the screen crash.
						startActivity(Intent.createChooser(emailin,
								"Send feedback..."));
					} catch (ActivityNotFoundException Ex) {
						Toast.makeText(getApplicationContext(),
								"There are no email clients installed.",
								Toast.LENGTH_SHORT).show();
					}
				}
			});

			Button rateButton = (Button) findViewById(R.id.rate);
			rateButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Uri uri = Uri.parse("market://details?id="
							+ getPackageName());
					Intent rateit = new Intent(Intent.ACTION_VIEW, uri);
					try {
						Log.d("helpCont", "" + uri);
						// Any exception from starting the store intent, including the case where
						// no app handles the market scheme, is caught and turned into a toast.
						startActivity(rateit);
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(),
								"Couldn't launch the play store.",
								Toast.LENGTH_SHORT).show();
					}
				}
			});

			Button activateButton = (Button) findViewById(R.id.activate);
			activateButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Activate is started on top of this screen, so leaving it without activating
					// comes back here.
					Intent activateIntent = new Intent(About.this,
							Activate.class);
					startActivity(activateIntent);
				}
			});

			donationButton.setVisibility(Button.VISIBLE);
			rateButton.setVisibility(Button.VISIBLE);

			TextView about = (TextView) findViewById(R.id.text);
			TextView appName = (TextView) findViewById(R.id.appNameText);
			TextView versionView = (TextView) findViewById(R.id.appVersionText);
			appName.setText(getResources().getString(R.string.app_name));
			versionView.setText("V 2.6");
			// The typeface is created once and shared by the three text views and the two buttons
			// below; if the asset path is absent from the package, createFromAsset throws.
			Typeface font = Typeface.createFromAsset(getAssets(),
					"fonts/eq_font.ttf");
			about.setTypeface(font);
			appName.setTypeface(font);
			versionView.setTypeface(font);
			about.setText("\"Easy Equations\" is a smart application which solves your linear equations and general day-to-day equations easier than ever. "
					+ "This can easily be used by anyone because of its simplicity and user friendliness. Most importantly you can work offline in this app. "
					+ "Internet and other permissions are only to show Ads. Several special app features are as follows;\n\n"
					+ "*No need of expert Mathematics knowledge.\n\n"
					+ "*Ability to solve systems of linear equations up to 30 unknowns.\n\n"
					+ "*Ability to solve linear equations with complex numbers.\n\n"
					+ "*Ability to enter systems of linear equations as same as the way you use it. Unlike in mostly available solutions you don't need to format your equations.\n\n"
					+ "*Ability to store any number of frequently used equations and constants as you prefer. (These could be non-linear and trigonometric as well.) \n\n"
					+ "*Allows you to make shortcuts for frequently used equations in your home screen. Few taps will get you the answer. (Awesome right?)\n\n");
			// Colors are 32-bit ARGB values, and the leading FF byte makes the text fully opaque.
			about.setTextColor(0xFF50C0E9);
			appName.setTextColor(0xFF50C0E9);
			versionView.setTextColor(0xFF50C0E9);
			rateButton.setTypeface(font);
			donationButton.setTypeface(font);
		}
	}
