/*
 * Shows the result of a solved linear system entered as a matrix, in three expandable sections:
 * solutions, row echelon form, and the initial equations built from the formatted arrays.
 * Everything is read from extras of the starting intent. A copy control puts the solution text on
 * the clipboard, using the fraction or plain form according to the first section and normalising
 * special characters first. Two back controls close the screen, and the home button confirms
 * before going to MainActivity. A banner is loaded when AdManager allows it, and resumes are
 * counted to space out calls to AdManager.ShowInterstitialAd.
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

public class LinearEqEndMetrix extends Activity {

    String ans;
    /**
     * Stays null if the caller sent no "ansFractions"; that choice picks which solutions-section
     * constructor runs.
     */
    String ansFractions;
    LinearLayout lay;
    exandable_list_linear[] items;
    MyClipBoard clipboard;
    AlertDialog alertNew;
    AlertDialog.Builder buiderNew;
    private int resumeCount;

    public LinearEqEndMetrix() {
        this.resumeCount = 0;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Must precede setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.linear_end);
        this.lay = (LinearLayout)this.findViewById(R.id.lay1);
        this.clipboard = new MyClipBoard();
        // Three slots in display order. Index 0 must be the solutions section because the copy
        // handler asks it for its fraction state.
        this.items = new exandable_list_linear[3];
        // These extras keys have to match those put by the calling screen.
        this.ans = this.getIntent().getExtras().getString("ans");
        this.ansFractions = this.getIntent().getExtras().getString("ansFractions");
        if (this.ansFractions != null) {
            this.items[0] = new exandable_list_linear(this.getBaseContext(), "Solutions", this.ans, this.ansFractions);
        }
        else {
            this.items[0] = new exandable_list_linear(this.getBaseContext(), "Solutions", this.ans);
        }
        this.items[1] = new exandable_list_linear(this.getBaseContext(), "Row echelon form", this.getIntent().getExtras().getStringArray("rawfirst"), this.getIntent().getExtras().getStringArray("rawSecond"), true);
        // The "formatedfirst"/"formatedSecond" arrays are shown here under the "Initial equations"
        // title, with the flag false, while row echelon gets true.
        this.items[2] = new exandable_list_linear(this.getBaseContext(), "Initial equations", this.getIntent().getExtras().getStringArray("formatedfirst"), this.getIntent().getExtras().getStringArray("formatedSecond"), false);
        this.lay.addView(this.items[0]);
        this.lay.addView(this.items[1]);
        this.lay.addView(this.items[2]);
        final Button bt_home = (Button)this.findViewById(R.id.bt_main);
        final Button bt_back = (Button)this.findViewById(R.id.bt_back);
        bt_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // alertNew is assigned later in onCreate, but clicks are handled only after
                // onCreate returns, so it is ready.
                LinearEqEndMetrix.this.alertNew.show();
            }
        });
        final LinearLayout share = (LinearLayout)this.findViewById(R.id.image_copy_wrap);
        share.setBackgroundResource(R.drawable.button_trans);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                String ans;
                // Copies the form that section 0 currently shows.
                if (LinearEqEndMetrix.this.items[0].isFractionsActive()) {
                    ans = LinearEqEndMetrix.this.ansFractions;
                }
                else {
                    ans = LinearEqEndMetrix.this.ans;
                }
                LinearEqEndMetrix.this.clipboard.copyToClipboard(LinearEqEndMetrix.this.getApplicationContext(), ans.replaceAll("\u001f", "i").replaceAll("ä", "0").replaceAll("å", "1").replaceAll("æ", "2").replaceAll("ç", "3").replaceAll("è", "4").replaceAll("é", "5").replaceAll("ê", "6").replaceAll("ë", "7").replaceAll("ì", "8").replaceAll("í", "9").replaceAll("ô", "E"));
            }
        });
        final LinearLayout goBack = (LinearLayout)this.findViewById(R.id.go_back);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                LinearEqEndMetrix.this.finish();
            }
        });
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                LinearEqEndMetrix.this.finish();
            }
        });
        // The builder must exist before setupAlertNew configures it, and create() follows so the
        // built dialog carries that setup.
        this.buiderNew = new AlertDialog.Builder(this);
        this.setupAlertNew();
        this.alertNew = this.buiderNew.create();
        goBack.setBackgroundResource(R.drawable.button_trans);
        // Even or odd milliseconds choose between the two hint texts.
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
            // The ad view is shown only once an ad has loaded.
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
        final SharedPreferences sp = this.getSharedPreferences("deviceinfo", MODE_PRIVATE);
        // Default 15 when "deviceinfo" has no "small" entry. That size sets the text in pixels
        // and, doubled, the padding: 15 px text and 30 px padding.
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
                final Intent intent = new Intent(LinearEqEndMetrix.this, MainActivity.class);
                // With MainActivity already in the task, the activities above it are closed rather
                // than a new copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                LinearEqEndMetrix.this.startActivity(intent);
            }
        });
        // A button press closes an AlertDialog by itself, so "No" only dismisses it.
        this.buiderNew.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because of &&, AdManager is consulted only when the count is positive, never on the
        // first resume after onCreate. A true answer sets -2, which the increment makes -1. The
        // following two resumes bring it to 0 and then 1, so the third resume after that is the
        // next one that can consult AdManager again.
        if (this.resumeCount > 0 && AdManager.ShowInterstitialAd()) {
            this.resumeCount = -2;
        }
        ++this.resumeCount;
    }
}
