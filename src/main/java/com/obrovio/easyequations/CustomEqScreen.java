/*
 * Lets the user enter one equation per variable slot, checks each equation, and saves the whole
 * set to an internal file before opening the Equation screen. onCreate loads the variables from
 * the app state manager and the constants from shared preferences, then orders both so that longer
 * symbols are replaced first. onResume puts a placeholder in empty slots and calls decodeStrings,
 * which sets the error flags that allEqu reads before solving. Tapping a slot opens dataFetching,
 * and its edits come back through onActivityResult. Solving collects the non-empty equations,
 * finds which variables are used before any equation defines them, and save writes everything as
 * one backtick-separated record.
 */
package com.obrovio.easyequations;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

/**
 * Handles clicks for the solve button and the equation slots, and touches for the slots and both
 * layouts. Because onTouch returns true, slot taps reach onClick through onTouch on release.
 */
public class CustomEqScreen extends Activity implements View.OnClickListener,
        View.OnTouchListener {
    LinearLayout lay1;
    LinearLayout lay2;
    /**
     * One slot per variable; slot b has view id 111000 + b, and onClick turns that id back into
     * the index.
     */
    TextView[] equationText;
    Variable[] var;
    String[] eqOuts;
    /**
     * Indexed like varLabels: set once an equation has this label alone on its left side.
     */
    boolean discovered[];
    /**
     * One flag per slot, rebuilt by decodeStrings; allEqu refuses to solve while any flag is set.
     */
    boolean error[];
    Constant[] constantsList;
    /**
     * Indexed like the sorted constantsList: true if a non-empty equation contains the symbol, and
     * only these constants are written by save.
     */
    boolean[] cons;
    byte count = 0;
    byte count_cn = 0;
    /**
     * Indexed like varLabels: true when a right side uses the label before an equation defines it.
     */
    boolean[] check;
    /**
     * Maps each variable name to its position in var, so save can write flags in the original
     * order after varLabels is re-sorted.
     */
    HashMap<String, Integer> varMap;
    String[] varLabels;

    Button bt_solve;
    byte num;

    String name;
    String filename;
    String pref_name;

    SharedPreferences sp;
    SharedPreferences spc;

    /**
     * Pointer distance at the start of a pinch; 0 means there is no baseline yet.
     */
    private float oldDist = 0;
    /**
     * Ids of the first and second views moved by a single pointer; when both are set, a two-view
     * pinch is in progress.
     */
    int cl1 = 0, cl2 = 0;
    float tSize = 30;
    /**
     * Last rounded pinch ratio given to setSize; the text size changes only when a new ratio
     * differs from it.
     */
    float factor = 1;
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;
    /**
     * Set when a second view joins the gesture, so the release is not taken as a tap; onClick
     * clears it.
     */
    boolean zooming = false;
    boolean fatalError = false;
    boolean editmode = false;

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_my_eq_screen);

        // Without variables, every later field stays unset and onResume finishes the activity
        // before touching any of them.
        try {
            var = ((MyApp) getApplicationContext()).getStateManager()
                    .getVariables();
            num = ((MyApp) getApplicationContext()).getStateManager()
                    .getVariablesLength();
            if (num == 0) {
                fatalError = true;
                return;
            }
        } catch (Exception e) {
            fatalError = true;
            return;
        }

        check = new boolean[num];
        discovered = new boolean[num];

        lay1 = (LinearLayout) findViewById(R.id.lay1);
        lay2 = new LinearLayout(this);
        lay2.setBackgroundColor(Color.WHITE);
        equationText = new TextView[num];

        sp = getSharedPreferences("deviceinfo", MODE_PRIVATE);

        LinearLayout.LayoutParams txArg = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        txArg.setMargins(0, 0, 0, 1);

        Typeface tf = Typeface.createFromAsset(getBaseContext().getAssets(),
                "fonts/kb.ttf");

        int large = getSharedPreferences("deviceinfo", MODE_PRIVATE).getInt("large", 15);

        lay1.setOnTouchListener(this);
        lay2.setOnTouchListener(this);
        int small = sp.getInt("small", 15);
        // Falls back to the device's "large" size when no "eqSize" has been stored.
        tSize = sp.getFloat("eqSize", large);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lineParams.setMargins(large / 2, 0, large / 2, 0);

        for (byte b = 0; b < num; b++) {
            equationText[b] = new TextView(this);
            equationText[b].setClickable(true);
            equationText[b].setTypeface(tf);
            equationText[b].setOnClickListener(this);
            equationText[b].setOnTouchListener(this);
            equationText[b].setId(111000 + b);
            equationText[b].setBackgroundColor(Color.WHITE);

            equationText[b]
                    .setPadding(small, small, small, small);
            equationText[b].setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);

            equationText[b].setGravity(Gravity.CENTER);
            equationText[b].setTextColor(0xff378aa8);
            equationText[b].setLayoutParams(txArg);
            lay1.addView(equationText[b]);
            View line = new View(this);
            line.setBackgroundColor(Color.argb(0xff, 0x0a, 0xb4, 0xff));
            lay1.addView(line, lineParams);

        }

        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        l.setMargins(large, large, large, 0);
        lay2.setGravity(Gravity.CENTER_HORIZONTAL);
        lay1.addView(lay2);

        bt_solve = (Button) findViewById(R.id.bt_solve);
        bt_solve.setOnClickListener(this);

        Typeface headerFont = Typeface.createFromAsset(getAssets(), "fonts/eq_font.ttf");
        TextView header = (TextView) findViewById(R.id.text_header);
        header.setTypeface(headerFont);
        // The launching intent must carry extras; getExtras() returns null on an intent without
        // any.
        name = getIntent().getExtras().getString("name");
        header.setText(name);

        String[] fDetails = getIntent().getExtras().getStringArray(
                "equations");
        // Existing equations fill the slots in order, so the array may hold at most num entries.
        if (fDetails != null) {
            // from file...
            editmode = true;
            int index;
            for (index = 0; index < fDetails.length; index++) {
                equationText[index].setText(fDetails[index]);
                equationText[index].setTextColor(0xff000000);
            }
        }
        filename = getIntent().getExtras().getString("filename");
        pref_name = getIntent().getExtras().getString("pref_name");

        TextView t_tv1 = (TextView) findViewById(R.id.textDesc1);
        t_tv1.setVisibility(View.VISIBLE);
        t_tv1.setText("Insert your equations below.");

        TextView t_tv2 = (TextView) findViewById(R.id.textDesc2);
        t_tv2.setVisibility(View.VISIBLE);
        t_tv2.setText("*insert at least one equation. You may use the spare slots to define temporary variables.");

        Button bt_help = (Button) findViewById(R.id.bt_help_b);
        bt_help.setVisibility(View.VISIBLE);
        bt_help.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(CustomEqScreen.this, help.class);
                i.putExtra("page", 3);
                startActivity(i);

            }
        });

        spc = getSharedPreferences("constants", MODE_PRIVATE);
        // Constants are stored under "cn1" to "cnN", where N is "num". Each entry holds three
        // backtick-separated parts, passed in order to Constant.
        constantsList = new Constant[spc.getInt("num", 0)];
        cons = new boolean[spc.getInt("num", 0)];

        for (int i = 1; i <= constantsList.length; i++) {
            String[] s = spc.getString("cn" + i, "").split("`");
            constantsList[i - 1] = new Constant(s[0],
                    s[1], s[2]);
        }

        LinearLayout go_back = (LinearLayout) findViewById(R.id.go_back);

        go_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();

            }
        });

        go_back.setBackgroundResource(R.drawable.button_trans);
        // varLabels still follows the order of var here, so varMap records each label's original
        // index before any sorting.
        varMap = new HashMap<String, Integer>(num);
        varLabels = new String[num];
        for (int i = 0; i < num; i++) {

            varLabels[i] = var[i].getName();
            varMap.put(varLabels[i], i);
        }
        // Constants sort descending, which puts every symbol ahead of any symbol that is its prefix,
        // and names sort longest first, so "ab" comes before "a" and "b". The replaceAll passes in
        // decodeStrings, validate and onClick are run in that order.
        ConstSort(constantsList);
        if (needToSort(varLabels)) {
            varLabels = VarSort(varLabels);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (fatalError) {
            finish();
            return;
        }
        count = 0;
        count_cn = 0;
        // Counts and constant usage are rebuilt on every return, because dataFetching may have
        // changed the slot texts.
        cons = new boolean[constantsList.length];

        for (int i = 0; i < equationText.length; i++) {
            // Every method treats this exact placeholder string as an empty slot.
            if (equationText[i].getText().toString().equals("")) {
                equationText[i].setGravity(Gravity.CENTER);
                equationText[i].setText("~  empty  ~");
                equationText[i].setTextColor(0xff378aa8);

            } else {
                count++;

                // String.contains is a plain substring test, so a symbol that sits inside a longer
                // one is flagged too.
                for (int k = 0; k < constantsList.length; k++) {
                    if (equationText[i].getText().toString()
                            .contains(constantsList[k].getsymbol())) {
                        cons[k] = true;
                    }

                }
                equationText[i].setGravity(Gravity.CENTER_VERTICAL);
                equationText[i].setTextColor(0xff000000);
            }
        }
        decodeStrings();
    }

    /**
     * Android calls this before onResume, which then turns empty strings back into placeholders
     * and recounts. The returned array needs an entry for every slot.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1) {

            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                String[] eStrings = data.getStringArrayExtra("eqStrings");

                for (int i = 0; i < equationText.length; i++) {

                    equationText[i].setText(eStrings[i]);

                }
            }
        }
    }

    /**
     * Works on a copy of each non-empty slot's text. It rewrites < and > as bracketed tokens,
     * turns ô into E and swaps in constant values in sorted symbol order, then calls validate. Any
     * exception, including a missing right side, sets the slot's error flag and turns its text
     * red.
     */
    void decodeStrings() {
        error = new boolean[num];
        for (int i = 0; i < equationText.length; i++) {

            if (!equationText[i].getText().toString().equals("~  empty  ~")) {
                try {
                    String s = equationText[i].getText().toString()
                            .replaceAll("<", "(<)").replaceAll(">", "(>)")
                            .replaceAll("\u00f4", "E");

                    for (int j = 0; j < constantsList.length; j++) {
                        s = s.replaceAll(constantsList[j].getsymbol(),
                                constantsList[j].getValueString());

                    }
                    validate(s);
                } catch (Exception e) {
                    error[i] = true;

                    equationText[i].setTextColor(0xffdb1313);

                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        zooming = false;
        // Needs at least one non-empty slot and no slot flagged by the last decodeStrings.
        if (v.getId() == R.id.bt_solve) {
            if (allEqu()) {
                check = new boolean[num];
                eqOuts = new String[count];
                discovered = new boolean[num];
                byte j = 0;
                System.out.println("count " + count);

                for (int i = 0; i < equationText.length; i++) {
                    if (!equationText[i].getText().toString()
                            .equals("~  empty  ~")) {
                        eqOuts[j] = equationText[i].getText().toString();
                        j++;
                    }
                }

                // Example with labels a and b: for "a=b+1" then "b=2", the first equation sets
                // check for b and discovered for a, and the second sets discovered for b. The
                // right side is tested before the left, so "x=x+1" marks x as used first.
                for (int i = 0; i < eqOuts.length; i++) {
                    String[] ss = eqOuts[i].split("=");
                    for (int k = 0; k < check.length; k++) {

                        // Labels are checked longest first when sorted, so a label is seen before
                        // any shorter label inside it. Replacing a found, not yet defined label
                        // with "(1)" stops that shorter label from matching inside it again.
                        if (ss[1].contains(varLabels[k])) {
                            if (!discovered[k]) {
                                ss[1] = ss[1].replaceAll(varLabels[k], "(1)");
                                check[k] = true;
                            }
                        }
                        if (ss[0].equals(varLabels[k]))
                            discovered[k] = true;
                    }
                }

                // Equation is opened with the same file name that save has just written.
                boolean success = save();
                if (success) {
                    Intent i = new Intent(CustomEqScreen.this, Equation.class);
                    if (editmode) {
                        i.putExtra("editName", filename);
                        i.putExtra("pref_name", pref_name);
                    }
                    i.putExtra("fileName", "prev_by_dev");
                    i.putExtra("app", true);
                    startActivity(i);
                } else {
                    Toast.makeText(
                            getApplicationContext(),
                            "Something is wrong!\nAn error has been occurred while the file is being saved.",
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast t = Toast.makeText(this,
                        "At least one equation is needed to continue.",
                        Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
            }

        }

        else if (v.getId() >= 111000 && v.getId() <= 123123) {
            Log.d("click", "data");
            Intent i = new Intent(CustomEqScreen.this, dataFetching.class);
            i.putExtra("complex", false);

            i.putExtra("selected_eq", v.getId() - 111000);
            // Placeholders are sent as empty strings so dataFetching sees each slot's real
            // contents; request code 1 routes the reply to onActivityResult.
            String[] eStrings = new String[equationText.length];
            for (int j = 0; j < eStrings.length; j++) {

                eStrings[j] = equationText[j].getText().toString();
                if (eStrings[j].equals("~  empty  ~"))
                    eStrings[j] = "";
            }
            i.putExtra("eqStrings", eStrings);

            startActivityForResult(i, 1);

            overridePendingTransition(R.anim.anim_in, R.anim.anim_out);

        }

    }

    /**
     * Must run after the solve loop, which fills eqOuts and check. It writes "fVersion 1", the
     * name, the variables as name-desc joined by commas, "NoOFEq " with the count, then each
     * equation. Next come "NoOFCn " with the used-constant count and each used constant. Each of
     * these fields ends with a backtick, and the last field is one flag per variable. For
     * variables x and y and one equation "x=y*2", the record ends "NoOFEq 1`x=y*2`NoOFCn 0`01".
     */
    public boolean save() {
        count_cn = 0;
        for (int i = 0; i < cons.length; i++) {
            if (cons[i])
                count_cn++;
        }
        String str_file = "fVersion 1`" + name + "`";
        for (int j = 0; j < num; j++) {
            // A comma separates variables, and the last one is followed by a backtick.
            if (j + 1 < var.length)
                str_file = str_file + var[j].getName() + "-"
                        + var[j].getDesc() + ",";
            else
                str_file = str_file + var[j].getName() + "-"
                        + var[j].getDesc() + "`";

        }
        str_file = str_file + "NoOFEq " + count + "`";
        for (int p = 0; p < count; p++) {
            str_file = str_file + eqOuts[p] + "`";

        }
        str_file = str_file + "NoOFCn " + count_cn + "`";
        for (int m = 0; m < cons.length; m++) {
            if (cons[m])
                str_file = str_file + constantsList[m].toString() + "`";
        }

        // One flag per variable, in original order: '1' if it is used before being defined
        char[] flags = new char[num];
        // check follows the sorted label order, so varMap maps each label back to its original
        // position.
        for (int i = 0; i < num; i++) {
            if (check[i])
                flags[varMap.get(varLabels[i])] = '1';
        }

        for (int i = 0; i < num; i++) {
            if (flags[i] != '1')
                flags[i] = '0';
        }

        str_file = str_file + new String(flags);

        return fileOperation.writeFileInternalStorage(str_file,
                getApplicationContext(), "prev_by_dev");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_UP:

                // Not a two-view pinch, so the release counts as a tap unless a second view
                // joined, and cl1 is cleared for the next gesture.
                if (cl1 == 0 || cl2 == 0) {
                    if (cl1 != 0) {
                        if (!zooming)
                            onClick(v);
                        cl1 = 0;
                    } else
                        onClick(v);
                } else {
                    // When one of two views is released, the remaining view becomes cl1 and the
                    // pinch ends without a tap.
                    if (cl1 == v.getId()) {
                        cl1 = cl2;
                    }
                    cl2 = 0;
                }
                oldDist = 0;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:

                if (v.getId() == 123123)
                    onClick(v);

                break;

            case MotionEvent.ACTION_POINTER_UP:

                oldDist = 0;
                cl2 = 0;

                break;
            case MotionEvent.ACTION_MOVE:
                // fac is measured against the first distance above 10 px in this pinch, not the
                // previous move: a baseline of 200 and a current 230 give 1.15.
                if (event.getPointerCount() > 1) {
                    cl1 = v.getId();
                    float dis = spacing(event);
                    if (dis > 10f) {
                        if (oldDist == 0) {
                            oldDist = dis;
                            return true;
                        }
                        double fac = dis / oldDist;

                        setSize(fac);
                    }
                } else if (event.getPointerCount() == 1) {
                    // A single pointer on each of two different views acts as a pinch
                    if (cl1 == 0 || cl1 == v.getId()) {

                        x1 = event.getX();
                        y1 = event.getY();
                        cl1 = v.getId();

                    } else if (cl2 == 0 || cl2 == v.getId()) {
                        zooming = true;
                        x2 = event.getX();
                        y2 = event.getY();

                        cl2 = v.getId();

                        float dis = (float) Math.sqrt((x1 - x2) * (x1 - x2)
                                + (y1 - y2) * (y1 - y2));

                        if (dis > 10f) {
                            if (oldDist == 0) {
                                oldDist = dis;
                                return true;
                            }
                            double fac = dis / oldDist;

                            setSize(fac);
                        }

                    }

                }
                break;
        }

        return true;
    }


    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }


    /**
     * Truncates the ratio to two decimals, so 1.157 becomes 1.15. It then moves the size by a
     * fixed 0.5 px in the direction the ratio changed, so zoom speed follows the number of move
     * events. A change of 0.001 or less leaves the size unchanged.
     */
    void setSize(double f) {
        f = ((int) (f * 100)) / 100.000;


        if (f > factor + 0.001) {
            tSize += 0.5;

        } else if (f < factor - 0.001) {
            tSize -= 0.5;


        }

        factor = (float) f;


        for (int i = 0; i < equationText.length; i++) {
            equationText[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);


        }


    }

    /**
     * Replaces every label with (1) on both sides. The left side must then be exactly "(1)", a
     * single variable, and Calculate must accept the right side. "y=2*x" passes as "(1)" and
     * "2*(1)", while "y+1=x" throws.
     */
    void validate(String s) throws Exception {

        String[] sArr = s.split("=");
        for (int i = 0; i < var.length; i++) {
            sArr[0] = sArr[0].replaceAll(varLabels[i], "(1)");
            sArr[1] = sArr[1].replaceAll(varLabels[i], "(1)");

        }

        if (!sArr[0].equals("(1)"))
            throw new Exception();

        new Calculate(false).getAns(sArr[1]);

    }

    /**
     * Only filled slots can carry an error flag, since decodeStrings skips placeholders.
     */
    boolean allEqu() {
        boolean status = false;
        for (short i = 0; i < equationText.length; i++) {
            if (!equationText[i].getText().toString().equals("~  empty  ~")) {
                status = true;
                break;
            }
        }
        for (short i = 0; i < num; i++) {
            if (error[i])
                return false;
        }

        return status;
    }

    /**
     * Bubble sort in place, greatest symbol first under String.compareTo.
     */
    public void ConstSort(Constant[] arr) {
        for (int i = 0; i < arr.length; i++) {

            for (int j = 0; j < arr.length - 1 - i; j++) {

                if ((arr[j].getsymbol()).compareTo(arr[j + 1].getsymbol()) < 0) {
                    Constant temp = arr[j];
                    arr[j] = arr[j + 1];
                    arr[j + 1] = temp;

                }

            }
        }
    }

    /**
     * Bubble sort in place, longest first; names of equal length keep their order, and the same
     * array is returned.
     */
    public String[] VarSort(String[] arr) {
        for (int i = 0; i < arr.length; i++) {

            for (int j = 0; j < arr.length - 1 - i; j++) {

                if ((arr[j]).length() < arr[j + 1].length()) {
                    String temp = arr[j];
                    arr[j] = arr[j + 1];
                    arr[j + 1] = temp;

                }

            }
        }
        return arr;
    }

    /**
     * Joins the labels with '+' and replaces each with (1) in the current order; if Calculate
     * rejects the result, sorting is needed. With labels a and ab, "a+ab" becomes "(1)+(1)b",
     * because "a" has already consumed part of "ab".
     */
    boolean needToSort(String[] varArr) {
        String s = "";

        for (int i = 0; i < varArr.length; i++) {
            if (i != 0)
                s = s + "+";
            s = s + varArr[i];

        }
        for (int k = 0; k < varArr.length; k++) {
            s = s.replaceAll(varArr[k], "(1)");
        }
        try {
            new Calculate(false).getAns(s);

        } catch (Exception e) {
            Log.d("needtosort", "true");
            return true;

        }
        return false;

    }

}
