/*
 * Lets the user choose matrix or equation input and real or complex numbers, then routes to the
 * matching input screen. Pressing the continue button saves both choices, then branches. Equation
 * input goes through an optional intro dialog to DialogKeys with "mode" 0 for real or 1 for
 * complex. Matrix input goes through an optional intro dialog to a dialog that asks for the number
 * of equations. It then opens linearMetrix or linearMetrixComplex. The three dialogs are built
 * once in onCreate and chain into each other, and "don't show" flags in the same prefs skip the
 * intro dialogs on later visits.
 */
package com.obrovio.easyequations;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Entry menu for linear systems. The user picks matrix or equation input and real or complex
 * numbers. The choices are stored in "com.obrovio.linear_menu" prefs and decide which screen opens
 * next.
 */
public class LinearMenu extends Activity {

    CheckBox cbMatrix;
    CheckBox cbEquations;
    AlertDialog alertNew;
    AlertDialog.Builder buiderNew;
    AlertDialog alertEquations;
    AlertDialog.Builder builderEquations;
    AlertDialog alertMatrix;
    AlertDialog.Builder builderMatrix;
    CheckBox matrixDont;
    ObjectAnimator colorAnim;
    CheckBox equationsDont;
    SharedPreferences sp;
    RadioButton rbReal;
    RadioButton rbComplex;
    /**
     * Number of equations shown on the seek bar. The constructor's 3 is replaced by the saved
     * "seek_num" in onCreate.
     */
    int seekNum;

    public LinearMenu() {
        this.seekNum = 3;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_linear_menu);
        this.sp = this.getSharedPreferences("com.obrovio.linear_menu", MODE_PRIVATE);
        this.cbMatrix = (CheckBox)this.findViewById(R.id.checkBox1);
        this.cbEquations = (CheckBox)this.findViewById(R.id.checkBox2);
        this.rbReal = (RadioButton)this.findViewById(R.id.radio_real);
        this.rbComplex = (RadioButton)this.findViewById(R.id.radio_comp);
        // Read before setupAlertNew runs, because the seek bar's starting position and label are
        // taken from seekNum at build time.
        this.seekNum = this.sp.getInt("seek_num", 3);
        // Both flags default to true, so a first run starts in matrix mode with real numbers.
        if (this.sp.getBoolean("metrix_mode", true)) {
            this.cbMatrix.setChecked(true);
            this.cbEquations.setChecked(false);
        }
        else {
            this.cbEquations.setChecked(true);
            this.cbMatrix.setChecked(false);
        }
        if (this.sp.getBoolean("real_num", true)) {
            this.rbReal.setChecked(true);
            this.rbComplex.setChecked(false);
        }
        else {
            this.rbComplex.setChecked(true);
            this.rbReal.setChecked(false);
        }
        final Button submit = (Button)this.findViewById(R.id.bt_lin_menu_cont);
        // The continue button's text colour pulses between white and a second colour, 500 ms each
        // way, reversing without end until onDestroy cancels it.
        colorAnim = ObjectAnimator.ofInt(submit, "textColor", new int[] { Color.WHITE, -11484951 });
        colorAnim.setDuration(500L);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.setRepeatCount(ValueAnimator.INFINITE);
        colorAnim.setRepeatMode(ValueAnimator.REVERSE);
        colorAnim.start();
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The choices are committed synchronously, so they are stored before any dialog or
                // next screen appears.
                final SharedPreferences.Editor editor = LinearMenu.this.sp.edit();
                editor.putBoolean("metrix_mode", LinearMenu.this.cbMatrix.isChecked());
                editor.putBoolean("real_num", LinearMenu.this.rbReal.isChecked());
                editor.commit();
                // Only cbMatrix is tested, so if both boxes end up unchecked the equation path is
                // taken.
                if (!LinearMenu.this.cbMatrix.isChecked()) {
                    if (!LinearMenu.this.sp.getBoolean("dontshowequationsmode", false)) {
                        LinearMenu.this.alertEquations.show();
                    }
                    else if (LinearMenu.this.rbReal.isChecked()) {
                        final Intent intent = new Intent(LinearMenu.this, DialogKeys.class);
                        intent.putExtra("mode", 0);
                        LinearMenu.this.startActivity(intent);
                    }
                    else {
                        final Intent intent = new Intent(LinearMenu.this, DialogKeys.class);
                        intent.putExtra("mode", 1);
                        LinearMenu.this.startActivity(intent);
                    }
                }
                else if (!LinearMenu.this.sp.getBoolean("dontshowmatrixsmode", false)) {
                    LinearMenu.this.alertMatrix.show();
                }
                else {
                    // With the matrix intro suppressed, the flow goes straight to the
                    // equation-count dialog.
                    LinearMenu.this.alertNew.show();
                }
            }
        });
        // These listeners make the two boxes behave as a pair: checking one unchecks the other.
        // setChecked(true) on a box already checked reports no change, and the false set on the
        // other box does nothing in its listener, so the calls do not loop. Unchecking a box by
        // tapping it is not reversed.
        this.cbMatrix.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                if (isChecked) {
                    LinearMenu.this.cbMatrix.setChecked(true);
                    LinearMenu.this.cbEquations.setChecked(false);
                }
            }
        });
        this.cbEquations.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                if (isChecked) {
                    LinearMenu.this.cbEquations.setChecked(true);
                    LinearMenu.this.cbMatrix.setChecked(false);
                }
            }
        });
        // The same pairing for the two radio buttons, so checking one always clears the other.
        this.rbReal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                if (isChecked) {
                    LinearMenu.this.rbReal.setChecked(true);
                    LinearMenu.this.rbComplex.setChecked(false);
                }
            }
        });
        this.rbComplex.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                if (isChecked) {
                    LinearMenu.this.rbComplex.setChecked(true);
                    LinearMenu.this.rbReal.setChecked(false);
                }
            }
        });
        // Tapping anywhere on a row selects its option through the listener above.
        final RelativeLayout matrixRow = (RelativeLayout)this.findViewById(R.id.lay_metrix);
        matrixRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                LinearMenu.this.cbMatrix.setChecked(true);
            }
        });
        final RelativeLayout equationRow = (RelativeLayout)this.findViewById(R.id.lay_eqn);
        equationRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                LinearMenu.this.cbEquations.setChecked(true);
            }
        });
        final LinearLayout goBack = (LinearLayout)this.findViewById(R.id.go_back);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                LinearMenu.this.finish();
            }
        });
        goBack.setBackgroundResource(R.drawable.button_trans);
        // Each builder is assigned before its setup method configures it, and create() follows.
        // The submit handler and the Next buttons rely on these three dialogs existing.
        this.buiderNew = new AlertDialog.Builder(this);
        this.setupAlertNew();
        this.alertNew = this.buiderNew.create();
        this.builderMatrix = new AlertDialog.Builder(this);
        this.setupAlertMetrix();
        this.alertMatrix = this.builderMatrix.create();
        this.builderEquations = new AlertDialog.Builder(this);
        this.setupAlertEquations();
        this.alertEquations = this.builderEquations.create();
        final Button helpButton = (Button)this.findViewById(R.id.bt_help_b);
        helpButton.setVisibility(View.VISIBLE);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Intent intent = new Intent(LinearMenu.this, help.class);
                // The help screen is opened with "page" set to -1.
                intent.putExtra("page", -1);
                LinearMenu.this.startActivity(intent);
            }
        });
    }

    void setupAlertNew() {
        this.buiderNew.setIcon(R.drawable.ic_info);
        this.buiderNew.setTitle("No. of equations?");
        // The dialog's content is built once, so the label and bar keep their state between
        // showings.
        final LinearLayout layout = new LinearLayout(this.getApplicationContext());
        final SeekBar seek = new SeekBar(this.getBaseContext());
        // Progress can run from 0 to 30, but the listener below pushes 0 back to 1, so the usable
        // range is 1 to 30.
        seek.setMax(30);
        seek.setProgress(this.seekNum);
        // This local "deviceinfo" prefs object shadows the field; only the text size comes from
        // it.
        final SharedPreferences sp = this.getSharedPreferences("deviceinfo", MODE_PRIVATE);
        final int small = sp.getInt("small", 15);
        final TextView tv = new TextView(this.getApplicationContext());
        tv.setTextColor(-14540254);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, small);
        tv.setText("No. of equations : " + this.seekNum);
        layout.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(seek, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(final SeekBar bar) {
            }

            @Override
            public void onStartTrackingTouch(final SeekBar bar) {
            }

            @Override
            public void onProgressChanged(final SeekBar bar, final int progress, final boolean fromUser) {
                LinearMenu.this.seekNum = progress;
                tv.setText("No. of equations : " + progress);
                // at least one equation is required
                if (progress == 0) {
                    bar.setProgress(1);
                }
            }
        });
        this.buiderNew.setView(layout);
        this.buiderNew.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // LinearMenu.this.sp is the menu prefs field, not the local "deviceinfo" one.
                // Saving here makes the bar start at this count next time.
                final SharedPreferences.Editor editor = LinearMenu.this.sp.edit();
                editor.putInt("seek_num", LinearMenu.this.seekNum);
                editor.commit();
                Intent intent;
                if (LinearMenu.this.rbReal.isChecked()) {
                    intent = new Intent(LinearMenu.this, linearMetrix.class);
                    intent.putExtra("mode", 0);
                    // The bar's current progress, always at least 1, goes to the input screen as
                    // "no_of_eq", together with "mode" 0.
                    intent.putExtra("no_of_eq", seek.getProgress());
                    LinearMenu.this.startActivity(intent);
                }
                else {
                    intent = new Intent(LinearMenu.this, linearMetrixComplex.class);
                    intent.putExtra("mode", 0);
                    intent.putExtra("no_of_eq", seek.getProgress());
                    LinearMenu.this.startActivity(intent);
                }
                // The button press already closes the dialog, so this call does no further work.
                LinearMenu.this.alertNew.dismiss();
            }
        });
    }

    void setupAlertMetrix() {
        this.builderMatrix.setIcon(R.drawable.ic_info);
        this.builderMatrix.setTitle("Matrix mode");
        final LayoutInflater inflater = this.getLayoutInflater();
        // Inflated with a null parent because the dialog supplies the container when the view is
        // set on the builder.
        final View dialoglayout = inflater.inflate(R.layout.alert_metrix_mode, null);
        this.matrixDont = (CheckBox)dialoglayout.findViewById(R.id.checkBoxDontShow);
        this.builderMatrix.setView(dialoglayout);
        this.builderMatrix.setPositiveButton("Next", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // The flag is only ever set to true in this class, so once ticked the matrix intro
                // stays hidden.
                if (LinearMenu.this.matrixDont.isChecked()) {
                    final SharedPreferences.Editor editor = LinearMenu.this.sp.edit();
                    editor.putBoolean("dontshowmatrixsmode", true);
                    editor.commit();
                }
                LinearMenu.this.alertMatrix.dismiss();
                // Next continues straight into the equation-count dialog, the same step used when
                // the intro is skipped.
                LinearMenu.this.alertNew.show();
            }
        });
    }

    void setupAlertEquations() {
        this.builderEquations.setIcon(R.drawable.ic_info);
        this.builderEquations.setTitle("Equation mode");
        final LayoutInflater inflater = this.getLayoutInflater();
        final View dialoglayout = inflater.inflate(R.layout.alert_equation_mode, null);
        this.equationsDont = (CheckBox)dialoglayout.findViewById(R.id.checkBoxDontShow);
        this.builderEquations.setView(dialoglayout);
        this.builderEquations.setPositiveButton("Next", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // Once stored, "dontshowequationsmode" makes the submit handler open DialogKeys
                // directly, and nothing here clears it.
                if (LinearMenu.this.equationsDont.isChecked()) {
                    final SharedPreferences.Editor editor = LinearMenu.this.sp.edit();
                    editor.putBoolean("dontshowequationsmode", true);
                    editor.commit();
                }
                LinearMenu.this.alertEquations.dismiss();
                // The radio state is read when Next is pressed, matching the mode the submit
                // handler passes when this dialog is skipped.
                if (LinearMenu.this.rbReal.isChecked()) {
                    final Intent intent = new Intent(LinearMenu.this, DialogKeys.class);
                    intent.putExtra("mode", 0);
                    LinearMenu.this.startActivity(intent);
                }
                else {
                    final Intent intent = new Intent(LinearMenu.this, DialogKeys.class);
                    intent.putExtra("mode", 1);
                    LinearMenu.this.startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The endless colour animation would otherwise keep running and hold this screen.
        colorAnim.cancel();
        super.onDestroy();
    }
}
