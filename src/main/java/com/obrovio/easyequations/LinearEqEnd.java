/*
 * Shows the result of a solved linear system as four stacked expandable sections: solutions, row
 * echelon form, formatted equations and the user's input. All of their content comes from extras
 * of the starting intent. A copy control puts the solution text on the clipboard. It picks the
 * fraction or plain form from the state of the first section and turns special characters into
 * ordinary ones first. Two back controls close the screen, and the home button asks for
 * confirmation before going to MainActivity. When AdManager allows it, a banner is loaded, and
 * resumes are counted to decide when AdManager.ShowInterstitialAd is asked.
 */
package com.obrovio.easyequations;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class LinearEqEnd extends Activity {

    String ans;
    /**
     * Null when the caller sent no fraction form; that choice selects the shorter section
     * constructor below.
     */
    String ansFractions;
    LinearLayout lay;
    exandable_list_linear[] items;
    MyClipBoard clipboard;
    AlertDialog alertNew;
    AlertDialog.Builder buiderNew;
    private int resumeCount;

    public LinearEqEnd() {
        this.resumeCount = 0;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Must come before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.linear_end);
        this.lay = (LinearLayout)this.findViewById(R.id.lay1);
        this.clipboard = new MyClipBoard();
        // One slot per section, in display order. Index 0 must stay the solutions section because
        // the copy handler reads its fraction state.
        this.items = new exandable_list_linear[4];
        // Every value here is read from the starting intent, so these keys must match the ones the
        // calling screen puts.
        this.ans = this.getIntent().getExtras().getString("ans");
        this.ansFractions = this.getIntent().getExtras().getString("ansFractions");
        if (this.ansFractions != null) {
            this.items[0] = new exandable_list_linear(this.getBaseContext(), "Solutions", this.ans, this.ansFractions);
        }
        else {
            this.items[0] = new exandable_list_linear(this.getBaseContext(), "Solutions", this.ans);
        }
        // Each of these two sections gets a pair of string arrays plus a flag, true for the row
        // echelon section and false for the formatted one.
        this.items[1] = new exandable_list_linear(this.getBaseContext(), "Row echelon form", this.getIntent().getExtras().getStringArray("rawfirst"), this.getIntent().getExtras().getStringArray("rawSecond"), true);
        this.items[2] = new exandable_list_linear(this.getBaseContext(), "Formatted equations", this.getIntent().getExtras().getStringArray("formatedfirst"), this.getIntent().getExtras().getStringArray("formatedSecond"), false);
        this.items[3] = new exandable_list_linear(this.getBaseContext(), "Initial equations", this.getIntent().getExtras().getString("user"));
        // Sections appear top to bottom in the order they are added.
        this.lay.addView(this.items[0]);
        this.lay.addView(this.items[1]);
        this.lay.addView(this.items[2]);
        this.lay.addView(this.items[3]);
        final Button bt_home = (Button)this.findViewById(R.id.bt_main);
        final Button bt_back = (Button)this.findViewById(R.id.bt_back);
        bt_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // alertNew is created further down in onCreate; a click can only be handled after
                // onCreate returns, so it is set by then.
                LinearEqEnd.this.alertNew.show();
            }
        });
        final LinearLayout share = (LinearLayout)this.findViewById(R.id.image_copy_wrap);
        share.setBackgroundResource(R.drawable.button_trans);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                String ans;
                // Copies whichever form section 0 is currently set to, fractions or plain.
                if (LinearEqEnd.this.items[0].isFractionsActive()) {
                    ans = LinearEqEnd.this.ansFractions;
                }
                else {
                    ans = LinearEqEnd.this.ans;
                }
                LinearEqEnd.this.clipboard.copyToClipboard(LinearEqEnd.this.getApplicationContext(), ans.replaceAll("\u001f", "i").replaceAll("ä", "0").replaceAll("å", "1").replaceAll("æ", "2").replaceAll("ç", "3").replaceAll("è", "4").replaceAll("é", "5").replaceAll("ê", "6").replaceAll("ë", "7").replaceAll("ì", "8").replaceAll("í", "9").replaceAll("ô", "E"));
            }
        });
        final LinearLayout goBack = (LinearLayout)this.findViewById(R.id.go_back);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                LinearEqEnd.this.finish();
            }
        });
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                LinearEqEnd.this.finish();
            }
        });
        // The builder has to exist before setupAlertNew fills it, and create() must come after so
        // the dialog gets that icon, title, view and buttons.
        this.buiderNew = new AlertDialog.Builder(this);
        this.setupAlertNew();
        this.alertNew = this.buiderNew.create();
        goBack.setBackgroundResource(R.drawable.button_trans);
        // The parity of the current time picks one of the two hints, so either may appear on any
        // opening.
        if (System.currentTimeMillis() % 2L == 0L) {
            ((TextView)this.findViewById(R.id.hint_text)).setText("Hint: Tap on the top-right icon to copy answers to the clipboard.");
        }
        else {
            ((TextView)this.findViewById(R.id.hint_text)).setText("Hint: Pinch to zoom text on the equations or answers.");
        }
        if (AdManager.IsAdsEnabled()) {
            final AdView mAdView = (AdView)this.findViewById(R.id.adView);
            final AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            // The ad view becomes visible only after an ad has loaded.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    mAdView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    void setupAlertNew() {
        this.buiderNew.setIcon(R.drawable.ic_info);
        this.buiderNew.setTitle("Alert!");
        // The "small" size is read from "deviceinfo" with a default of 15. That gives 15 px text
        // and 30 px padding on every side.
        final SharedPreferences sp = this.getSharedPreferences("deviceinfo", MODE_PRIVATE);
        final int small = sp.getInt("small", 15);
        final TextView tv = new TextView(this.getApplicationContext());
        tv.setText("Your current progress will be lost. Continue?");
        tv.setTextColor(-14540254);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, small);
        tv.setPadding(small * 2, small * 2, small * 2, small * 2);
        this.buiderNew.setView(tv);
        this.buiderNew.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                final Intent intent = new Intent(LinearEqEnd.this, MainActivity.class);
                // If MainActivity is already in the task, the activities above it are closed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                LinearEqEnd.this.startActivity(intent);
            }
        });
        // The empty listener still closes the dialog, because an AlertDialog button press
        // dismisses it.
        this.buiderNew.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The && means AdManager is asked only when the count is above zero, so the first resume,
        // which follows onCreate, never asks. After a true answer the count goes to -2 and then to
        // -1. The next two resumes take it to 0 and 1, and only the third one can ask again.
        if (this.resumeCount > 0 && AdManager.ShowInterstitialAd()) {
            this.resumeCount = -2;
        }
        ++this.resumeCount;
    }
}
