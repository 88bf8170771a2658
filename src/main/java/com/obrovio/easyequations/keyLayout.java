/*
 * Builds an on-screen keypad of character keys in the kb.ttf font, laid out in rows, and sends a
 * tapped key's label to the hosting DialogKeys context through editText. A long press opens an
 * AlertDialog holding that label plus a pad of ten digit keys. Tapped digits append glyphs to the
 * label, and the bottom key sends the combined text through editText and closes the dialog. Main
 * keys and digit keys share one click and one long-click handler and are told apart by their view
 * ids.
 */
package com.obrovio.easyequations;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class keyLayout extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
    /**
     * One label per main key, indexed by key position; the id of main key i is 12345 + i.
     */
    String[] keyLabels;
    /**
     * Content of the long-press dialog: the label being built, a top rule, two rows of digit keys,
     * a bottom rule and the done key.
     */
    LinearLayout pop;
    TextView popText;
    AlertDialog.Builder buiderShort;
    AlertDialog alertShort;

    public keyLayout(final Context context, final int type) {
        super(context);
        // Type selects the character set: 26 keys by default, and 24 for types 3 and 4.
        keyLabels = new String[26];
        if (type == 3 || type == 4) {
            keyLabels = new String[24];
        }
        for (int i = 0; i < keyLabels.length; i++) {
            if (type == 1) {
                // Types 1 and 2 give the ASCII letters a–z and A–Z (97 is 'a', 65 is 'A'). Types 3
                // to 6 start at other code points in the kb.ttf font.
                keyLabels[i] = "" + (char) (i + 97);
            } else if (type == 2) {
                keyLabels[i] = "" + (char) (i + 65);
            } else if (type == 3) {
                // For type 3, indices above 21 skip one code point: i = 21 gives 172, and i = 22
                // gives 174 rather than 173.
                keyLabels[i] = "" + (char) ((i > 21 ? i + 1 : i) + 151);
            } else if (type == 4) {
                keyLabels[i] = "" + (char) (i + 127);
            } else if (type == 5) {
                keyLabels[i] = "" + (char) (i + 202);
            } else if (type == 6) {
                keyLabels[i] = "" + (char) (i + 176);
            }
        }

        //Constants
        final int lt = context.getSharedPreferences("deviceinfo", Context.MODE_PRIVATE).getInt("large", 15);
        // Sizes are read from the deviceinfo preferences, with 15 px when missing; lt drives key
        // boxes and dt drives text size.
        final int dt = context.getSharedPreferences("deviceinfo", Context.MODE_PRIVATE).getInt("medium", 15);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/kb.ttf");

        //Layout
        this.setOrientation(LinearLayout.VERTICAL);
        // i advances inside the row loop, one key per column
        for (int i = 0; i < keyLabels.length; ) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(LinearLayout.HORIZONTAL);
            // Keys are placed 4 per row for types 3 and 4 and 5 per row otherwise. With 26 keys
            // this makes five full rows and a last row of one key, since i reaches 26 after that
            // key. With 24 keys it makes six rows of 4.
            for (int j = 0; j < (type == 3 || type == 4 ? 4 : 5) && i <= 25; j++) {
                if (j != 0) {
                    // Every key after the first in a row is preceded by a 1 px grey divider,
                    // int(lt × 1.1) tall; with lt = 15 that is 16 px.
                    View viewline = new View(context);
                    viewline.setBackgroundColor(Color.argb(255, 150, 150, 150));
                    line.addView(viewline, new LinearLayout.LayoutParams(1, (int) (lt * 1.1)));
                }
                TextView tv = new TextView(context);
                // The offset id lets onClick and onLongClick recover the key index by subtracting
                // 12345.
                tv.setId(12345 + i);
                tv.setOnClickListener(this);
                tv.setOnLongClickListener(this);
                tv.setText(keyLabels[i]);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(Color.argb(255, 100, 100, 100));
                tv.setBackgroundResource(R.drawable.button_trans);
                tv.setTypeface(typeface);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (dt * 1.4));
                // With lt = 15 each key box is 37 × 22 px, because int(37.5) = 37 and int(22.5) =
                // 22.
                line.addView(tv, new LinearLayout.LayoutParams((int) (lt * 2.5), (int) (lt * 1.5)));
                i++;
            }
            line.setGravity(Gravity.CENTER_VERTICAL);
            this.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (lt * 1.5)));
        }

        pop = new LinearLayout(context);
        popText = new TextView(context);
        popText.setTypeface(typeface);
        popText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (lt * 1.5));
        popText.setTextColor(Color.BLACK);
        popText.setGravity(Gravity.CENTER);
        pop.addView(popText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        View viewTop = new View(context);
        viewTop.setBackgroundColor(Color.argb(255, 3, 192, 254));
        pop.addView(viewTop, new LinearLayout.LayoutParams(lt * 9, 1));
        pop.setOrientation(LinearLayout.VERTICAL);
        pop.setBackgroundColor(Color.WHITE);
        pop.setGravity(Gravity.CENTER_HORIZONTAL);
        // Digits 0-9 in rows of five
        for (int val = 0; val < 10; ) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < 5 && val <= 25; j++, val++) {
                if (j != 0) {
                    View viewline = new View(context);
                    viewline.setBackgroundColor(Color.argb(255, 150, 150, 150));
                    line.addView(viewline, new LinearLayout.LayoutParams(1, dt * 2));
                }
                TextView tv = new TextView(context);
                // Digit key ids are 123456 + val, which is 111111 + val after onClick subtracts
                // 12345. That is far above 30, separating them from main keys.
                tv.setId(123456 + val);
                tv.setOnClickListener(this);
                tv.setOnLongClickListener(this);
                tv.setText("" + val);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(Color.argb(255, 60, 60, 60));
                tv.setBackgroundResource(R.drawable.button_trans);
                tv.setTypeface(typeface);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (dt * 1.5));
                line.addView(tv, new LinearLayout.LayoutParams(lt * 2, lt * 2));
            }
            line.setGravity(Gravity.CENTER_VERTICAL);
            pop.addView(line, new LinearLayout.LayoutParams(lt * 10, lt * 2));
        }
        View viewBottom = new View(context);
        viewBottom.setBackgroundColor(Color.argb(255, 3, 192, 254));
        pop.addView(viewBottom, new LinearLayout.LayoutParams(lt * 9, 1));
        TextView done = new TextView(context);
        done.setTextSize(TypedValue.COMPLEX_UNIT_PX, dt);
        done.setTextColor(Color.argb(255, 100, 100, 100));
        done.setGravity(Gravity.CENTER);
        done.setText("");
        // The dialog's bottom key sends the whole assembled popText to the host through editText,
        // then dismisses the dialog. getContext must be a DialogKeys or the cast fails.
        done.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DialogKeys) getContext()).editText(popText.getText().toString());
                alertShort.dismiss();
            }
        });
        pop.addView(done, new LinearLayout.LayoutParams(dt * 11, LinearLayout.LayoutParams.WRAP_CONTENT));
        popText.setPadding(dt / 2, dt / 2, dt / 2, dt / 2);
        done.setPadding(dt / 2, dt / 2, dt / 2, dt / 2);
        done.setBackgroundResource(R.drawable.button_trans);
        buiderShort = new AlertDialog.Builder(context);
        // The dialog is created once and reused; each long press only resets popText and shows it
        // again.
        alertShort = buiderShort.create();
        alertShort.setView(pop, 0, 0, 0, 0);


    }

    @Override
    public void onClick(View view) {
        // Main keys map to index 0–25; digit keys map to 111111 + digit.
        int id = view.getId() - 12345;

        // For a digit key, id − 111111 is the digit, so the appended char is 228 + digit; tapping
        // 3 appends char 231.
        if (id > 30) {
            // Popup digit keys append the font glyph for that digit (starting at 228)
            popText.append("" + (char) ((id + 228) - 111111));
        } else {
            ((DialogKeys) getContext()).editText(keyLabels[id]);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        int id = view.getId() - 12345;
        // Digit keys decline the long press by returning false, so no dialog is opened from inside
        // the dialog.
        if (id > 30) {
            return false;
        }
        // setText replaces whatever the previous dialog session built, so each long press starts
        // from that key's label alone.
        popText.setText(keyLabels[id]);
        alertShort.show();
        return true;
    }
}
