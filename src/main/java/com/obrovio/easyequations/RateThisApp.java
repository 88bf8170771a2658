/*
 * Decides when to ask the user to rate the app, using a launch counter, a first-launch timestamp
 * and an opt-out flag kept in SharedPreferences. onStart must run first on each launch: it records
 * the date if absent, increments the count, commits, and copies all three values into static
 * fields. shouldShowRateDialog reads only those fields, so before onStart it sees a fresh date,
 * zero launches and no opt-out. The dialog's buttons either opt out or wipe the date and count so
 * both thresholds restart.
 */
package com.obrovio.easyequations;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Date;

public class RateThisApp {

    private static final String TAG = "RateThisApp";
    private final static String PREF_NAME = "appdev.RateThisApp";
    private static final String KEY_INSTALL_DATE = "rta_install_date";
    private static final String KEY_LAUNCH_TIMES = "rta_launch_times";
    private static final String KEY_OPT_OUT = "rta_opt_out";
    /**
     * The dialog qualifies once either threshold is met: 3 days since the stored date, or 5
     * recorded launches.
     */
    public static final int INSTALL_DAYS = 3;
    public static final int LAUNCH_TIMES = 5;
    public static final boolean DEBUG = false;
    /**
     * These defaults hold until onStart or a reset overwrites them.
     */
    private static Date mInstallDate = new Date();
    private static int mLaunchTimes = 0;
    private static boolean mOptOut = false;

    public static void onStart(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Editor editor = pref.edit();

        // A stored 0 means no date yet, so this launch is treated as the first.
        boolean isFirstInstalled = pref.getLong(KEY_INSTALL_DATE, 0) == 0L;
        if (isFirstInstalled) {
            Date now = new Date();
            editor.putLong(KEY_INSTALL_DATE, now.getTime());
            log("First install: " + now.toString());
        }
        int launch_times = pref.getInt(KEY_LAUNCH_TIMES, 0);
        launch_times++;
        editor.putInt(KEY_LAUNCH_TIMES, launch_times);
        log("Launch times; " + launch_times);
        // Committing before the reads below makes them return the values just written, e.g. a
        // launch count of 4 becomes 5 both in preferences and in mLaunchTimes.
        editor.commit();
        mInstallDate = new Date(pref.getLong(KEY_INSTALL_DATE, 0));
        mLaunchTimes = pref.getInt(KEY_LAUNCH_TIMES, 0);
        mOptOut = pref.getBoolean(KEY_OPT_OUT, false);
        printStatus(context);
    }

    public static Boolean showRateDialogIfNeeded(Context context) {
        if (shouldShowRateDialog()) {
            showRateDialog(context);
            return true;
        }
        return false;
    }

    /**
     * Test if the rate dialog should be shown
     *
     * @return true if the dialog should be shown
     */
    static boolean shouldShowRateDialog() {
        // Opt-out overrides both thresholds.
        if (mOptOut) {
            return false;
        } else {
            // Example: on the fifth onStart mLaunchTimes is 5, so the dialog qualifies even on the
            // day of install.
            if (mLaunchTimes >= LAUNCH_TIMES) {
                return true;
            }

            // INSTALL_DAYS*24*60*60*1000 = 259,200,000 ms. It is computed in int and still fits.
            long install_millis = INSTALL_DAYS * 24 * 60 * 60 * 1000;
            Date now = new Date();
            if (now.getTime() - mInstallDate.getTime() >= install_millis) {
                return true;
            }
            return false;
        }
    }

    /**
     * Show the rate dialog
     *
     * @param context
     */
    public static void showRateDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("One more thing..");
        builder.setIcon(R.drawable.ic_launcher);
        builder.setMessage("  Hey, Glad to help you with your equations.\n  Would you like to support us by rating this app on the play store? It won't take more than a minute.");


        builder.setPositiveButton("Yeah sure", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                // Opt-out is recorded only if startActivity returns; if it throws, a toast is
                // shown and the counters stay as they are, so the dialog can qualify again.
                try {
                    Log.d("helpCont",""+uri);
                    context.startActivity(goToMarket);
                    setOptOut(context, true);
                } catch (Exception e) {
                    Toast.makeText(context, "Couldn't launch the Play store.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/eq_font.ttf");
        builder.setNeutralButton("Remind later", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Remind later and cancelling both erase the date and count, so the next onStart
                // counts as a first install and restarts the 3-day and 5-launch waits; opt-out is
                // left as stored.
                clearSharedPreferences(context);
            }
        });
        builder.setNegativeButton("No. Thanks", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                setOptOut(context, true);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                clearSharedPreferences(context);
            }
        });
        // show() builds and displays the dialog, and only then are the message and button views
        // looked up and given the asset font. button1, button2 and button3 are the positive,
        // negative and neutral buttons.
        AlertDialog dialoge = builder.show();
        final TextView message = (TextView) dialoge.findViewById(android.R.id.message);
        message.setTypeface(tf);
        final TextView pos = (TextView) dialoge.findViewById(android.R.id.button1);
        pos.setTypeface(tf,Typeface.BOLD);
        final TextView neg = (TextView) dialoge.findViewById(android.R.id.button2);
        neg.setTypeface(tf,Typeface.BOLD);
        final TextView neut = (TextView) dialoge.findViewById(android.R.id.button3);
        neut.setTypeface(tf,Typeface.BOLD);


    }

    private static void clearSharedPreferences(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.remove(KEY_INSTALL_DATE);
        editor.remove(KEY_LAUNCH_TIMES);
        editor.commit();
        // The static fields are reset too, so a check before the next onStart sees zero launches
        // and a date of now.
        mLaunchTimes = 0;
        mInstallDate = new Date();
    }

    private static void setOptOut(final Context context, boolean optOut) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putBoolean(KEY_OPT_OUT, optOut);
        editor.commit();
        mOptOut = true;
    }

    /**
     * Reads straight from preferences, not from the static fields; anything is output only when
     * DEBUG is true.
     */
    private static void printStatus(final Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        log("*** RateThisApp Status ***");
        log("Install Date: " + new Date(pref.getLong(KEY_INSTALL_DATE, 0)));
        log("Launch Times: " + pref.getInt(KEY_LAUNCH_TIMES, 0));
        log("Opt out: " + pref.getBoolean(KEY_OPT_OUT, false));

    }

    private static void log(String message) {
        if (DEBUG) {
            Log.v(TAG, message);
        }
    }

}
