/*
 * Provides one labelled numeric input row: a title above an edit field, followed by a divider, a
 * spacer and a delete button. The whole view tree is built in onAttach, and onCreateView only
 * returns it. Text reaches the field through updateText from the keypads, not from the soft
 * keyboard, which onTouch suppresses. A tap on delete removes the selection or the character
 * before the cursor. A long press starts a background loop that deletes one character every 60 ms
 * until the button is no longer pressed.
 */
package com.obrovio.easyequations;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Frag extends Fragment implements View.OnClickListener, View.OnTouchListener{

    LinearLayout myLayout;
    TextView title;
    EditText text = null;
    Button bt;
    /**
     * Volatile because it is set on the UI thread and read by the long-press deletion thread.
     */
    volatile boolean released = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Log.d("frag","on attach");

        // Pixel sizes from the "deviceinfo" preferences, each defaulting to 15.
        int large = activity.getSharedPreferences("deviceinfo",Context.MODE_PRIVATE).getInt("large", 15);
        int medium = activity.getSharedPreferences("deviceinfo", Context.MODE_PRIVATE).getInt("medium", 15);
        int small = activity.getSharedPreferences("deviceinfo", Context.MODE_PRIVATE).getInt("small", 15);

        Typeface kbFont = Typeface.createFromAsset(activity.getAssets(), "fonts/kb.ttf");
        Typeface eqFont = Typeface.createFromAsset(activity.getAssets(), "fonts/eq_font.ttf");

        final FragmentActivity fa = getActivity();

        LinearLayout lay = new LinearLayout(fa);
        myLayout = new LinearLayout(fa);
        myLayout.setOrientation(LinearLayout.HORIZONTAL);
        lay.setOrientation(LinearLayout.VERTICAL);

        // Halved here and then used as padding on all four sides of the row.
        small = small/2;

        title = new TextView(fa);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, medium);

        text = new EditText(fa);
        title.setPadding(medium,0,0,0);
        title.setTypeface(eqFont,Typeface.BOLD);

        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, large);
        text.setTextColor(0xff50c0e9);
        text.setTypeface(kbFont,Typeface.BOLD);
        title.setTextColor(0xff50c0e9);
        text.setHint("0.0");
        // Alpha 0 makes the field background fully transparent.
        text.setBackgroundColor(Color.argb(0, 50, 50, 50));
        text.setGravity(Gravity.RIGHT);
        text.setOnTouchListener(this);
        text.setHintTextColor(0xff378aa8);
        text.setInputType(InputType.TYPE_CLASS_TEXT);

        lay.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        lay.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        bt = new Button(fa);

        bt.setBackgroundResource(R.drawable.button_del);

        bt.setOnClickListener(this);
        bt.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Cleared on each long press so that the new loop runs until this press ends.
                released = false;
                text.setTextColor(0xff50c0e9);
                // keep deleting one character every 60 ms while the button stays pressed
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // wait(60) needs this thread object's monitor, and within this code it
                            // serves only as a 60 ms pause.
                            synchronized (this) {

                                while (!released) {
                                    // Views must be touched on the UI thread, so each deletion
                                    // step is posted there.
                                    fa.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // For example, with "12.5" and the cursor at 4,
                                            // successive ticks delete "5" and then "." while the
                                            // button stays pressed.
                                            if (bt.isPressed()){
                                                int start = text.getSelectionStart();
                                                if (text.getText()!=null)
                                                    if(start > 0)
                                                        text.getText().delete(start - 1, start);
                                            }else {
                                                // Runnables queued before the release was seen only
                                                // set released again.
                                                released =true;
                                            }
                                        }
                                    });
                                    wait(60);
                                }
                            }
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }
                }.start();
                return true;
            }});

        // The input column takes 90 of the 100 weight units; the divider (1 px wide), the spacer
        // (large square) and the button (2*large square) have fixed pixel sizes.
        myLayout.setWeightSum(100);
        myLayout.setGravity(Gravity.CENTER);

        myLayout.addView(lay,new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT,90));
        View divider = new View(fa);
        divider.setBackgroundColor(0xff378aa8);
        myLayout.addView(divider, new LinearLayout.LayoutParams(1, 2 * large));

        TextView spacer= new TextView(fa);

        myLayout.addView(spacer, new LinearLayout.LayoutParams(large,large));

        myLayout.addView(bt,new LinearLayout.LayoutParams(2*large, 2*large));

        myLayout.setPadding(small, small, small, small);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Without a container no view is supplied.
        if (container == null) {
            return null;
        }

        // Detaches the retained layout from its old parent so that it can be added again; when it
        // has no parent, the resulting exception is ignored.
        if (null!=myLayout){
            ViewGroup parent;
            try{
                parent = (ViewGroup)myLayout.getParent();
                parent.removeView(myLayout);
            }catch (Exception e){}
        }
        return myLayout;
    }

    @Override
    public void onClick(View v) {
        text.setTextColor(0xff50c0e9);

        int start = text.getSelectionStart();
        int end = text.getSelectionEnd();

        // With no selection, one character before the cursor is removed: a cursor at 3 gives
        // replace(2, 3). A cursor at 0 gives -1, and nothing is deleted.
        if(start == end)
            --start;

        if(start==-1){
        }else {
            text.setText(text.getText().replace(start, end, ""));
            // The cursor is put back at the end, where onTouch also keeps it.
            text.setSelection(text.getText().length());
        }
    }
    public void updateText(String s){
        if (text!=null) {
            // A decimal point is appended only if the text has none, so "3.1" stays "3.1".
            if (s.equals(".")) {
                if (!text.getText().toString().contains("."))
                    text.append(s);
            } else
                text.append(s);
        }
    }
    /**
     * Returns an empty string when called before onAttach has created the field.
     */
    public String getValue(){
        if (text!=null)
            return text.getText().toString();
        else
            return "";
    }
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        EditText mEdit = (EditText) view;
        // Switching the input type to TYPE_NULL while the view handles the touch keeps the soft
        // keyboard from opening. The original type is then restored and the cursor is moved to the
        // end.
        int inType = mEdit.getInputType(); // Backup the input type
        mEdit.setInputType(InputType.TYPE_NULL); // Disable standard keyboard
        mEdit.onTouchEvent(event); // Let the view handle the touch
        mEdit.setInputType(inType); // Restore input type
        mEdit.setSelection(mEdit.getText().toString().length());
        return true; // Consume touch event
    }
    /**
     * Returns false when the title view has not been created yet, meaning onAttach has not run.
     */
    public boolean setLay(String s){
        if (title!=null) {
            title.setText(s);
            return true;
        }else
            return false;
    }
}
