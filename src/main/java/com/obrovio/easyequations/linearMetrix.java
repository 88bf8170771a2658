/*
 * Lets the user type the coefficients and right-hand sides of a system of num linear equations
 * into a grid of text cells, then solves it and opens LinearEqEndMetrix with the results. A
 * background thread builds the grid and hands it to the UI thread to attach. Each cell's ID
 * encodes its position, and the solve handler, the preview and the Enter-key navigation all find
 * cells by that ID. Solving parses the cells into dataMatrix and solutions, then runs pivot,
 * rawEchilon and getSolution in that order on those shared fields. A small popup of operator
 * buttons types into whichever cell last gained focus.
 */
package com.obrovio.easyequations;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

public class linearMetrix extends Activity {
    /**
     * Coefficient matrix and right-hand column, rebuilt on each solve click and then rewritten in
     * place by pivot, rawEchilon and swap_raws.
     */
    double[][] dataMatrix;
    double[] solutions;
    double[][] tempData;
    double[] tempSol;

    /**
     * Counts shufflePivot calls during one solve, so the random reshuffling can be cut off; reset
     * to 0 just before pivot runs.
     */
    int pivotCheck = 0;
    /**
     * Decimal places passed to NumberOutput.getString, read from preferences with a default of 3.
     */
    int deci = 3;
    Random rnd = new Random();
    /**
     * Milliseconds left before the preview popup hides; written by key handlers on the UI thread
     * and counted down by the preview thread, hence volatile.
     */
    volatile int hideTime = 0;

    /**
     * Adds nothing beyond the default saved state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    Switch previewSwitch;
    /**
     * Number of equations and unknowns, taken from the "no_of_eq" extra; the grid has num rows of
     * num coefficient cells plus one y cell each.
     */
    int num;
    TableLayout table;
    LinearLayout titles;
    String[] var;
    /**
     * Text size in pixels from the "medium" preference (default 15); cells are 5*size wide and
     * 3*size high.
     */
    int size;
    TextView intro;
    Typeface myTypeface;
    Button plusminus;
    PopupWindow popup;
    PopupWindow popupPreview;
    TextView text_preview;
    /**
     * True while a preview countdown thread is running, so keystrokes reset hideTime instead of
     * starting another thread.
     */
    volatile boolean isThreadOpened=false;
    ObjectAnimator anim;
    ScrollView scrol;
    /**
     * Cell that last gained focus, the target of the operator popup buttons; null once that cell
     * loses focus.
     */
    EditText currentEditText=null;
    /**
     * Used to evaluate a cell's text as an expression; a throw from getAns marks the cell as
     * invalid.
     */
    Calculate cal;

    /**
     * Counts resumes so an interstitial ad is tried only on returns to this screen, not on the
     * first resume after onCreate.
     */
    private int resumeCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linear_metrix);

        deci = getSharedPreferences("deviceinfo", MODE_PRIVATE).getInt("decimal", 3);
        scrol = (ScrollView) findViewById(R.id.scrollbarr);

        table = new TableLayout(getApplicationContext());

        //get the size
        size = getSharedPreferences("deviceinfo", MODE_PRIVATE).getInt("medium", 15);

        // get equation number
        num = getIntent().getExtras().getInt("no_of_eq");

        //get the text field in layout
        intro = (TextView) findViewById(R.id.text_intro);
        titles = (LinearLayout) findViewById(R.id.var_labels);

        //set the font
        myTypeface = Typeface.createFromAsset(getAssets(), "fonts/kb.ttf");

        //define the array of variables
        var = new String[num];

        //build the whole ui
        buildUI();
        // Set here in onCreate, before the UI thread can run the builder's runnable, so every
        // focus listener sees it assigned.
        cal = new Calculate(false);
        // method of click button
        findViewById(R.id.bt_lin_met_solve).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //check if all fields are correct
                dataMatrix = new double[num][num];
                solutions = new double[num];
                boolean isError = false;
                String check;
                for (byte i = 0; i < num; i++) {
                    for (byte j = 0; j < num; j++) {
                        try {
                            // Coefficient cell IDs are (row+1)*100+column, e.g. row 1, column 2 is
                            // 202; y cells are (row+1)*10000.
                            check = ((EditText) (findViewById((i + 1) * 100 + j))).getText().toString().trim();
                            if (!check.equals("")) {
                                // An empty cell counts as 0; text that getAns cannot evaluate
                                // turns red and blocks solving, but the loop carries on so every
                                // bad cell is marked.
                                dataMatrix[i][j] = cal.getAns(check);
                            } else {
                                dataMatrix[i][j] = 0.0;
                            }
                        } catch (Exception e) {
                            ((EditText) (findViewById((i + 1) * 100 + j))).setTextColor(0xffdb1313);
                            e.printStackTrace();
                            isError = true;
                        }
                    }
                    try {
                        check = ((EditText) (findViewById((i + 1) * 10000))).getText().toString().trim();
                        if (!check.equals("")) {
                            solutions[i] = cal.getAns(check);
                        } else {
                            solutions[i] = 0.0;
                        }
                    } catch (Exception e) {
                        ((EditText) (findViewById((i + 1) * 10000))).setTextColor(0xffdb1313);
                        e.printStackTrace();
                        isError = true;
                    }
                }

                try {
                    //if all correct continue to the evaluation.
                    if (!isError) {
                        String formatedFirst[] = new String[num];
                        String formatedSecond[] = new String[num];
                        String rawfirst[] = new String[num];
                        String rawSecond[] = new String[num];

                        NumberOutput n = new NumberOutput();

                        for (int i = 0; i < num; i++) {
                            formatedFirst[i] = "";
                            formatedSecond[i] = "";
                            rawfirst[i] = "";
                            rawSecond[i] = "";
                        }

                        // Builds the system as typed, before any row swaps, one equation per row.
                        for (byte i = 0; i < num; i++) {
                            for (byte j = 0; j < num; j++) {
                                String test = n.getString(dataMatrix[i][j], deci);
                                if (!test.equals("0")) {
                                    // A value containing E keeps its first character in front and
                                    // wraps the rest in parentheses, so the exponent part does not
                                    // run into the variable label.
                                    if (test.contains("E")) {
                                        test = test.charAt(0) + "(" + test.substring(1) + ")";
                                    }

                                    // Terms are joined with no operator in between, and zero
                                    // coefficients are skipped; only a '+' at the very start is
                                    // removed afterwards.
                                    formatedFirst[i] = formatedFirst[i].concat(test + var[j]);
                                }


                            }
                            String test = n.getString(solutions[i], deci);
                            if (test.charAt(0) == '+') {
                                test = test.substring(1);
                            }
                            formatedSecond[i] = formatedSecond[i].concat("=" + test);
                            // If every coefficient in a row is zero the string is empty, charAt(0)
                            // throws, and the outer catch shows the second toast.
                            if (formatedFirst[i].charAt(0) == '+')
                                formatedFirst[i] = formatedFirst[i].substring(1);
                        }
                        //echilon set it into echilon form and get the answers
                        // all changes applied to the same matrix
                        pivotCheck = 0;
                        // pivot must come first: rawEchilon divides each row by its diagonal
                        // entry, so a zero there would give Infinity or NaN rather than an
                        // exception.
                        pivot(dataMatrix);
                        rawEchilon(dataMatrix, solutions);

                        // Same formatting as above, now for the upper triangular system with a
                        // unit diagonal left by rawEchilon.
                        for (byte i = 0; i < num; i++) {
                            for (byte j = 0; j < num; j++) {
                                String test = n.getString(dataMatrix[i][j], deci);
                                if (!test.equals("0")) {
                                    if (test.contains("E")) {
                                        test = test.charAt(0) + "(" + test.substring(1) + ")";
                                    }

                                    rawfirst[i] = rawfirst[i].concat(test + var[j]);
                                }


                            }
                            String test = n.getString(solutions[i], deci);
                            if (test.charAt(0) == '+') {
                                test = test.substring(1);
                            }
                            rawSecond[i] = rawSecond[i].concat("=" + test);
                            if (rawfirst[i].charAt(0) == '+')
                                rawfirst[i] = rawfirst[i].substring(1);
                        }

                        //get the solution and pass to the next activity
                        double[] answers = getSolution(dataMatrix, solutions);
                        String ansFraction = getAnsInFractions(answers, var);
                        String ans = getAns(answers, var);
                        // Both answer forms and both sets of equation strings go to the result
                        // screen as extras.
                        Intent intent = new Intent(linearMetrix.this, LinearEqEndMetrix.class);
                        intent.putExtra("ans", ans);
                        intent.putExtra("ansFractions", ansFraction);
                        intent.putExtra("formatedfirst", formatedFirst);
                        intent.putExtra("formatedSecond", formatedSecond);
                        intent.putExtra("rawfirst", rawfirst);
                        intent.putExtra("rawSecond", rawSecond);
                        startActivity(intent);
                    } else {

                        Toast error_correct = Toast.makeText(linearMetrix.this, "Please correct the formatting errors before continue!", Toast.LENGTH_SHORT);
                        error_correct.setGravity(Gravity.CENTER, 0, 0);
                        error_correct.show();
                    }
                } catch (Exception e) {
                    // Any exception thrown while formatting or solving ends up here, including the
                    // empty-row case above.
                    Toast error_correct = Toast.makeText(linearMetrix.this, "Can not be continued! Please check inserted values again.", Toast.LENGTH_SHORT);
                    error_correct.setGravity(Gravity.CENTER, 0, 0);
                    error_correct.show();

                }
            }
        });

        //button to go back
        LinearLayout goBack = (LinearLayout) findViewById(R.id.go_back);
        goBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The go-back control closes only this screen, returning to the previous one.
        goBack.setBackgroundResource(R.drawable.button_trans);

        Button helpButton = (Button) findViewById(R.id.bt_help_b);
        helpButton.setVisibility(View.VISIBLE);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(linearMetrix.this, help.class);
                intent.putExtra("page", -1);
                startActivity(intent);
            }
        });


        //popup button
        plusminus = (Button) findViewById(R.id.bt_plus_minus);

        LayoutInflater layoutInflaterPopup = LayoutInflater.from(this);
        View layout_pop = layoutInflaterPopup.inflate(R.layout.button_popup, null);
        popup = new PopupWindow(
                layout_pop,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        // Toggles the operator popup; the offset of twice the button height lifts it from below
        // the button to just above it.
        plusminus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!popup.isShowing()) {
                    popup.showAsDropDown(plusminus, 0, -2 * plusminus.getHeight());
                } else {
                    popup.dismiss();
                }
            }
        });

        Button button_plus, button_minus, button_multi, button_devide, button_power, button_dot;
        button_dot = (Button) layout_pop.findViewById(R.id.button_dot);
        button_plus = (Button) layout_pop.findViewById(R.id.button_plus);
        button_minus = (Button) layout_pop.findViewById(R.id.button_minus);
        button_multi = (Button) layout_pop.findViewById(R.id.button_multi);
        button_devide = (Button) layout_pop.findViewById(R.id.button_devide);
        button_power = (Button) layout_pop.findViewById(R.id.button_power);


        // Each operator button appends its symbol to the focused cell, and does nothing when no
        // cell has focus.
        button_dot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentEditText != null) {
                    currentEditText.append(".");
                }
            }
        });
        button_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentEditText != null) {
                    currentEditText.append("+");
                }
            }
        });
        button_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentEditText != null) {
                    currentEditText.append("-");
                }
            }
        });
        button_multi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentEditText != null) {
                    currentEditText.append("*");
                }
            }
        });
        button_devide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentEditText != null) {
                    currentEditText.append("/");
                }
            }
        });
        button_power.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentEditText != null) {
                    currentEditText.append("^");
                }
            }
        });

        //on the plus minus button colour animation
        anim = ObjectAnimator.ofInt(plusminus, "textColor", Color.BLACK, 0x22000000);
        anim.setDuration(900);
        anim.setEvaluator(new ArgbEvaluator());
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.start();

        //Preview popup
        LayoutInflater layoutInflaterPopupPreview = LayoutInflater.from(this);
        View layout_pop_preview = layoutInflaterPopupPreview.inflate(R.layout.popup_preview, null);
        popupPreview = new PopupWindow(
                layout_pop_preview,
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        // The preview text uses the same font as the grid, so variable labels look the same.
        text_preview = (TextView) layout_pop_preview.findViewById(R.id.text_preview);
        text_preview.setTypeface(myTypeface);


    }

    @Override
    public void onResume() {
        super.onResume();
        // After a shown ad the count becomes -2 and then -1, so the next two resumes skip the ad
        // check before it is tried again.
        if (resumeCount > 0) {

            if (AdManager.ShowInterstitialAd()) {
                resumeCount = -2;
            }


        }
        resumeCount++;
    }

    /**
     * Shows the preview for one row under the cell that was typed in, and starts the hide
     * countdown if none is running.
     */
    void displayPreview(View view, int row) {
        synchronized (this) { hideTime = 1000; } // never lost to the countdown's update
        text_preview.setText(getPreviewText(row));
        popupPreview.showAsDropDown(view, 0, 0);

        // A running countdown just sees hideTime refilled and keeps waiting.
        if (!isThreadOpened) {
            showPreview();
        }
    }

    /**
     * Builds the row as "(a)label+(b)label=y" from the cells' current text, skipping empty
     * coefficients. Example: cells "2", "", "3/4" with y "5" give "(2)L0+(3/4)L2=5", where L0 and
     * L2 are the labels of columns 0 and 2.
     */
    String getPreviewText(int rowNo) {
        String text = "";
        for (int i = 0; i < num; i++) {
            EditText et1 = (EditText) findViewById(rowNo * 100 + i);
            String temp = et1.getText().toString().trim();
            if (!temp.equals("")) {
                if (text != "") {
                    text += "+";
                }
                // The hint is "row, label", so the part after the comma is the column's variable
                // label.
                text += "(" + temp + ")" + et1.getHint().toString().split(",")[1].trim();
            }
        }

        String temp = ((EditText) findViewById(rowNo * 10000)).getText().toString().trim();
        // The "=" part is added only when some coefficient was typed; an empty y becomes 0, and a
        // row with only y filled gives an empty preview.
        if (!text.equals("")) {
            text += "=";
            if (temp.equals("")) {
                text += "0";
            } else {
                text += temp;
            }
        }
        return text;
    }

    /**
     * Runs a countdown thread that hides the preview once hideTime reaches zero. Example: a
     * keystroke sets 1000, which counts down in 20 steps of 50 ms, so the popup hides about a
     * second after the last key release.
     */
    void showPreview() {
        // Set here on the UI thread, so a second keystroke cannot start another countdown.
        isThreadOpened = true;
        new Thread() {
            public void run() {
                try {
                    // This locks the Thread object itself, which wait(50) needs; being anonymous,
                    // nothing else can notify it, so the wait works as a 50 ms pause.
                    synchronized (this) {
                        isThreadOpened = true;
                        while (hideTime > 0) {
                            wait(50);
                            // The decrement takes the activity lock, the same one displayPreview
                            // uses to refill hideTime.
                            synchronized (linearMetrix.this) { hideTime -= 50; }
                        }
                        // The popup may only be touched on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A keystroke after the countdown ended starts it again.
                                if (hideTime > 0) {
                                    showPreview();
                                    return;
                                }
                                popupPreview.dismiss();
                                isThreadOpened = false;
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // On interruption the popup is dismissed and the flag cleared, so the next
                    // keystroke can start a new countdown.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            popupPreview.dismiss();
                        }
                    });
                    isThreadOpened = false;
                }
            }
        }.start();
    }


    /**
     * Builds the grid of cells and their listeners on a new thread, then posts the attaching of
     * the table, labels and switch to the UI thread. The thread stays in its Looper loop until
     * that posted runnable quits it.
     */
    void buildUI() {
        // start the ui generation as a new thread
        new Thread() {
            public void run() {
                // Gives this thread its own Looper; the handle is kept so the UI runnable can quit
                // it.
                Looper.prepare();
                final Looper builder = Looper.myLooper();
                synchronized (this) {
                    //generate variables : x1,x2,x3,.......
                    for (int k = 0; k < num; k++) {
                        // The label is "x" followed by k+1 written one character per digit, each
                        // digit offset by 0xE4; for k<9, k+0xE5 is the same as (k+1)+0xE4.
                        // Example: k=11 gives the characters for digits 1 and 2.
                        var[k] = "x" + (k < 9 ? ((char) (k + 0xE5)) : ((char) ((k + 1) / 10 + 0xE4)) + "" + ((char) ((k + 1) % 10 + 0xE4)));
                    }
                    //the main matrix
                    for (byte i = 0; i < num; i++) {
                        TableRow row = new TableRow(linearMetrix.this);
                        for (byte j = 0; j < num; j++) {
                            final EditText et = new EditText(linearMetrix.this);
                            et.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                            // getPreviewText reads the variable label back out of this hint.
                            et.setHint((i + 1) + ", " + var[j]);
                            et.setHintTextColor(0xaa378aa8);
                            et.setTypeface(myTypeface);
                            et.setMaxLines(1);
                            et.setTextColor(0xff111111);
                            et.setId((i + 1) * 100 + j);
                            et.setBackgroundColor(Color.TRANSPARENT);
                            // Text type first, then the raw type switches the soft keyboard to
                            // numbers while the field keeps the text type's behaviour.
                            et.setInputType(InputType.TYPE_CLASS_TEXT);
                            et.setImeOptions(EditorInfo.IME_FLAG_NAVIGATE_NEXT);
                            et.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                            et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {
                                    // On leaving a cell its text is checked at once, so errors
                                    // show in red before Solve is pressed.
                                    if (!hasFocus) {
                                        currentEditText = null;
                                        EditText text = ((EditText) v);
                                        String s = text.getText().toString().trim();
                                        if (!s.equals("")) {
                                            try {
                                                cal.getAns(s);
                                            } catch (Exception e) {
                                                (text).setTextColor(0xffdb1313);
                                                e.printStackTrace();
                                            }
                                        }

                                    } else {
                                        // On entering a cell it becomes the operator popup's
                                        // target, any red error colour is reset, and the intro
                                        // text is hidden.
                                        currentEditText = (EditText) v;
                                        ((EditText) v).setTextColor(0xff111111);
                                        if (intro.isShown()) {
                                            intro.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            });
                            et.setOnKeyListener(new View.OnKeyListener() {
                                @Override
                                public boolean onKey(View v, int keyCode, KeyEvent event) {
                                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                                        try {
                                            // Enter moves to the next column, e.g. 201 to 202;
                                            // past the last column findViewById returns null,
                                            // requestFocus throws, and the catch moves to the
                                            // row's y cell, e.g. 20000.
                                            EditText next = (EditText) findViewById(v.getId() + 1);
                                            next.requestFocus();
                                        } catch (Exception e) {
                                            try {
                                                EditText yCell = (EditText) findViewById(v.getId() / 100 * 10000);
                                                yCell.requestFocus();
                                            } catch (Exception ee) {

                                            }
                                        }
                                        return true;
                                    }
                                    // Every key release except Back refreshes the preview while
                                    // the switch is on; the row comes from the ID, e.g. 203/100 =
                                    // 2.
                                    if ((event.getAction() == KeyEvent.ACTION_UP) && (event.getKeyCode() != KeyEvent.KEYCODE_BACK)) {
                                        if (previewSwitch.isChecked()) {
                                            displayPreview(v, v.getId() / 100);
                                        }
                                    }
                                    return false;
                                }
                            });
                            row.addView(et, new TableRow.LayoutParams(size * 5, size * 3));

                            // After the last coefficient column the row gets a thin divider and
                            // the y cell.
                            if (j == num - 1) {
                                View linev = new View(linearMetrix.this);
                                linev.setBackgroundColor(0xaa378aa8);
                                row.addView(linev, new TableRow.LayoutParams(1, TableRow.LayoutParams.MATCH_PARENT));

                                EditText yCell = new EditText(linearMetrix.this);
                                yCell.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                                yCell.setHint((i + 1) + ", y");
                                yCell.setTextColor(0xff111111);
                                yCell.setTypeface(myTypeface);
                                yCell.setMaxLines(1);
                                yCell.setHintTextColor(0xaa378aa8);
                                yCell.setBackgroundColor(Color.TRANSPARENT);
                                yCell.setImeOptions(EditorInfo.IME_FLAG_NAVIGATE_NEXT);
                                yCell.setInputType(InputType.TYPE_CLASS_TEXT);
                                yCell.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                                yCell.setId((i + 1) * 10000);
                                yCell.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View v, boolean hasFocus) {
                                        if (!hasFocus) {
                                            currentEditText = null;
                                            EditText text = ((EditText) v);
                                            String s = text.getText().toString().trim();
                                            if (!s.equals("")) {
                                                try {
                                                    cal.getAns(s);
                                                } catch (Exception e) {
                                                    (text).setTextColor(0xffdb1313);
                                                    e.printStackTrace();
                                                }
                                            }

                                        } else {
                                            currentEditText = (EditText) v;
                                            ((EditText) v).setTextColor(0xff111111);
                                            if (intro.isShown()) {
                                                intro.setVisibility(View.GONE);
                                            }
                                        }
                                    }

                                });
                                yCell.setOnKeyListener(new View.OnKeyListener() {
                                    @Override
                                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                                        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                                            try {
                                                // Enter in a y cell moves to the first cell of the
                                                // next row, e.g. (20000+10000)/100 = 300; on the
                                                // last row nothing is found and the exception is
                                                // swallowed.
                                                EditText nextRowStart = (EditText) findViewById((v.getId() + 10000) / 100);
                                                nextRowStart.requestFocus();
                                            } catch (Exception e) {
                                            }
                                            return true;
                                        }
                                        if ((event.getAction() == KeyEvent.ACTION_UP) && (event.getKeyCode() != KeyEvent.KEYCODE_BACK)) {
                                            if (previewSwitch.isChecked()) {
                                                // The y cell's row is its ID divided by 10000, e.g.
                                                // 20000 gives 2.
                                                displayPreview(v, v.getId() / 10000);
                                            }
                                        }
                                        return false;
                                    }
                                });

                                row.addView(yCell, new TableRow.LayoutParams(size * 5, size * 3));

                            }
                        }
                        // The table is not yet attached to the window; that happens in the
                        // runnable below.
                        table.addView(row);
                    }

                    runOnUiThread(new Runnable() {
                        public void run() {
                            // add the whole table
                            scrol.addView(table);
                            table.requestLayout();

                            intro.setText("Insert necessary values to the matrix.\nFractions(a/b) and and expressions(a+b, a-b, a*b, a^b) can be used. Empty elements will be considered as zeros. Formatting errors will be displayed in red");

                            // previewSwitch is first assigned here, in the same runnable that
                            // attaches the cells, so no key listener can read it before then.
                            previewSwitch = (Switch) findViewById(R.id.switch_preview);
                            previewSwitch.setVisibility(View.VISIBLE);


                            //add all labels
                            for (int i = 0; i < num; i++) {
                                TextView t = new TextView(linearMetrix.this);
                                t.setTypeface(myTypeface);
                                t.setTextColor(0xFF378AA8);
                                t.setText(var[i]);
                                t.setGravity(Gravity.CENTER_HORIZONTAL);
                                t.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2 * size);
                                titles.addView(t, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
                            }
                            TextView t = new TextView(linearMetrix.this);
                            t.setTypeface(myTypeface);
                            t.setTextColor(0xFF378AA8);
                            t.setText("y");
                            t.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.3f * size);
                            t.setGravity(Gravity.CENTER_HORIZONTAL);
                            titles.addView(t, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));


                            // Solve becomes usable only once every cell exists, since the solve
                            // handler looks cells up by ID.
                            findViewById(R.id.bt_lin_met_solve).setVisibility(View.VISIBLE);
                            // The saved state is restored before the listener is attached, so this
                            // setChecked call does not write the preference back.
                            previewSwitch.setChecked(getSharedPreferences("deviceinfo", MODE_PRIVATE).getBoolean("preview_switch", true));
                            previewSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    SharedPreferences.Editor e = getSharedPreferences("deviceinfo", MODE_PRIVATE).edit();
                                    e.putBoolean("preview_switch", isChecked);
                                    e.commit();
                                }
                            });
                            // The grid is attached, so the builder thread's loop can end.
                            builder.quit();
                        }
                    });


                }
                // loop() keeps this thread alive until the UI thread quits the looper above.
                Looper.loop();
            }
        }.start();

    }


    // go to solution using echilon method
    // all changes are applied to the given matrix and column
    private void rawEchilon(double[][] equationMatrix, double[] equationColumn) {
        // Forward elimination: scale row i so its diagonal is 1, then subtract multiples of it
        // from each row below. Example: [[2,4],[1,3]] with column [6,4] becomes [[1,2],[0,1]] with
        // [3,1]. The below-diagonal entry is used as the factor before being set to 0, so that
        // zeroing must come after the subtraction.
        for (byte i = 0; i < equationMatrix.length; i++) {
            equationColumn[i] /= equationMatrix[i][i];
            for (int j = i + 1; j < equationMatrix.length; j++) {
                equationMatrix[i][j] /= equationMatrix[i][i];
            }
            equationMatrix[i][i] = 1.d;

            for (int j = i + 1; j < equationMatrix.length; j++) {
                for (int k = i + 1; k < equationMatrix.length; k++) {
                    equationMatrix[j][k] -= (equationMatrix[i][k] * equationMatrix[j][i]);
                }
                equationColumn[j] -= (equationColumn[i] * equationMatrix[j][i]);
                equationMatrix[j][i] = 0.d;
            }
        }
    }

    //return a array with the answers
    private double[] getSolution(double[][] echilonMatrix, double[] equationColumn) {
        // Back substitution from the last row up: each unknown is its column value minus the
        // already known terms to its right, divided by the diagonal. Continuing the example, x1 =
        // 1 and then x0 = (3 - 2*1)/1 = 1.
        double[] toReturn = new double[echilonMatrix[0].length];
        byte i, j;
        for (i = (byte) (echilonMatrix.length - 1); i >= 0; i--) {
            double subs = 0;
            for (j = (byte) (i + 1); j < echilonMatrix.length; j++) {
                subs += (echilonMatrix[i][j]) * (toReturn[j]);
            }
            toReturn[i] = (equationColumn[i] - subs) / echilonMatrix[i][i];
        }
        return toReturn;
    }

    // change the positions of the rows to avoid singularity
    // to avoid having zeros on the diagonal
    void pivot(double[][] matrix) {
        // Reorders rows first to remove zeros from the diagonal, then shuffles when a pair of
        // adjacent rows has a singular 2x2 block on the diagonal.
        int i, j;
        for (i = 0; i < num; i++) {
            if (matrix[i][i] == 0) {//zero on the diagonal
                // A zero diagonal is swapped with the row below that has the largest magnitude in
                // that column.
                swap_raws(matrix, (byte) i, getMaxLine(matrix, (byte) i));

            }
        }

        // find out if any of 2X2 minors is zero
        // if so shuffle
        for (i = 0; i < num - 1; i++) {
            // Equal ratios a/c and b/d mean a*d = b*c for the block at rows i, i+1. Example: rows
            // [1,2] and [2,4] give 0.5 and 0.5, so shuffling starts.
            double minor_aa_bb = matrix[i][i] / matrix[i + 1][i];
            double minor_bb_aa = matrix[i][i + 1] / matrix[i + 1][i + 1];
            if (minor_aa_bb == minor_bb_aa) {
                shufflePivot(matrix, (byte) i);
                break;
            }
        }
    }

    /**
     * Swaps each row whose diagonal block matches that test with a random row, possibly the row
     * itself, then rescans and recurses. It finally runs pivot again to clear any zero diagonals
     * the random swaps created.
     */
    void shufflePivot(double[][] matrix, byte j) {
        pivotCheck++;
        // Limits the total calls per solve to num^4, e.g. 81 for three equations; past that it
        // returns at once, which also ends the recursion through pivot.
        if (pivotCheck > num * num * num * num) return;
        Log.d("pv", pivotCheck + "");
        for (int i = j; i < num - 1; i++) {
            double minor_aa_bb = matrix[i][i] / matrix[i + 1][i];
            double minor_bb_aa = matrix[i][i + 1] / matrix[i + 1][i + 1];
            if (minor_aa_bb == minor_bb_aa) {
                swap_raws(matrix, (byte) i, (byte) rnd.nextInt(matrix.length));
            }
        }

        for (int i = 0; i < num - 1; i++) {
            double minor_aa_bb = matrix[i][i] / matrix[i + 1][i];
            double minor_bb_aa = matrix[i][i + 1] / matrix[i + 1][i + 1];
            if (minor_aa_bb == minor_bb_aa) {
                shufflePivot(matrix, (byte) i);
                break;
            }
        }

        pivot(matrix);
    }

    // get the row with the max value in column a below the diagonal
    byte getMaxLine(double[][] matrix, byte a) {
        // This compares magnitudes and scans only the rows below a.
        int max = a + 1;
        // Candidates start at row a+1. Example: column a=0 holding 0, 2, -5 in rows 0 to 2 gives
        // row 2, because |-5| > |2|.
        for (int i = a + 2; i < num; i++) {
            if (Math.abs(matrix[i][a]) > Math.abs(matrix[max][a])) max = i;
        }
        // For the last row, a+1 equals num, so a is returned and the swap leaves the row in place.
        if ((max + 1) > num) return (byte) (num - 1);
        return (byte) max;
    }

    // swap rows
    void swap_raws(double[][] matrix, byte a, byte b) {
        // Swaps the two rows across all num columns.
        double temp;
        for (byte i = 0; i < num; i++) {
            temp = matrix[b][i];
            matrix[b][i] = matrix[a][i];
            matrix[a][i] = temp;
        }
        // Swaps the field solutions, not a parameter, so the right-hand side stays in step only
        // when the matrix passed in is dataMatrix.
        temp = solutions[b];
        solutions[b] = solutions[a];
        solutions[a] = temp;
    }

    //display the result as a string with labels
    private String getAns(double[] ans, String[] var) {
        // Builds one "label=value" line per unknown, joined by newlines with no trailing one, and
        // drops a leading '+' from each value.
        NumberOutput n = new NumberOutput();
        String string = "";

        for (byte i = 0; i < var.length; i++) {
            String test = n.getString(ans[i], deci);
            if (test.charAt(0) == '+') {
                test = test.substring(1);
            }

            string = string.concat(var[i] + "=" + test);
            if (i != var.length - 1) string = string.concat("\n");

        }
        return string;
    }

    //display the result with labels and in fraction format
    private String getAnsInFractions(double[] ans, String[] var) {
        // Same layout as getAns, but each value is written by NumberOutput.getFraction instead of
        // in decimal form.
        NumberOutput n = new NumberOutput();

        String string = "";

        for (byte i = 0; i < var.length; i++) {
            String test = n.getFraction(ans[i]);
            if (test.charAt(0) == '+') {
                test = test.substring(1);
            }

            string = string.concat(var[i] + "=" + test);
            if (i != var.length - 1) string = string.concat("\n");
        }
        return string;
    }

    @Override
    protected void onPause() {
        // Both popups are dismissed, so neither stays on screen when this screen is paused.
        if (popup != null) popup.dismiss();
        if (popupPreview != null) popupPreview.dismiss();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The endless colour animation would otherwise keep running and hold this screen.
        anim.cancel();
        super.onDestroy();
    }
}
