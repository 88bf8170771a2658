/*
 * Builds a keypad: an inflated layout whose table gets twelve number keys in rows of three between
 * two arrow images, plus a dialog holding seven operator keys. All keys and both arrows share
 * onClick, which passes labels and arrow taps to the hosting Equation activity. The last number
 * key opens the operator dialog instead, and picking an operator closes it.
 */
package com.obrovio.easyequations;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

public class NumPad extends LinearLayout implements View.OnClickListener{
    ImageView leftArrow;
    ImageView rightArrow;
    // variables to label the buttons
    String[] varLabels = {
            "7","8","9","4","5","6","1","2","3",".","0","õ"
    };
    /**
     * onClick sends these by button index; button 6 shows different text set in the constructor,
     * yet its click still sends the last entry here.
     */
    String[] alertLabels = {
            "+","-","*","/",">","<","ô"
    };
    /**
     * Built once in the constructor and reused each time it is opened.
     */
    AlertDialog alertShort;

    public NumPad(Context context,float wt,float ht,int pad) {
        super(context);

        View numPad = ( (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.key_pad2_layout, null, false);
        TableLayout keyTable = (TableLayout) numPad.findViewById(R.id.tb_layout);
        leftArrow = (ImageView) numPad.findViewById(R.id.image1);
        rightArrow = (ImageView) numPad.findViewById(R.id.image2);
        ScrollView scrollView = (ScrollView) numPad.findViewById(R.id.scrol);
        // w is each arrow's percentage of wt: the width left beside three keys of height ht/4,
        // halved. Example wt=1000, ht=800: (1000-600)/2*100/1000 = 20, so keys are 200 high and
        // the grid weight is 60.
        float w = (wt-3*ht/4)/2*100/wt;
        float height=0,width=0;
        Log.d("ht from num",""+ht);
        if(w>=10){
            height = ht/4;
            width = 100-2*w;
        }
        else{
            // Below 10 percent, sizing follows width instead: arrows get 10, the grid 80, and key
            // height is 0.8*wt/3. Example wt=1000, ht=1200 gives w=5, so height becomes about 266.
            w = 10;
            height = (float) (wt*0.8/3);
            width = 80;

        }
        leftArrow.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, w));
        rightArrow.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,w));
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,width));
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);

        // create the number keys
        int keyTextSize= (int)(height/3);
        final Button[] numKeys = new Button[12];
        Typeface nf = Typeface.createFromAsset(context.getAssets(), "fonts/kb.ttf");
        for (byte i = 0; i < 12; i++){
            numKeys[i] = new Button(context);
            numKeys[i].setText(varLabels[i]);
            numKeys[i].setBackgroundResource(R.drawable.button);
            // IDs 123200 to 123211 let onClick subtract 123200 to get the label index, and they
            // stay below its 123300 split.
            numKeys[i].setId(123200+i);
            numKeys[i].setTextColor(0xff50c0e9);
            // The text size is in pixels and is a third of key height, so 200 px keys get 66 px
            // text.
            numKeys[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, keyTextSize);
            numKeys[i].setTypeface(nf,Typeface.BOLD);
            numKeys[i].setOnClickListener(this);
        }
        // Shared by every number key: zero width with weight 1 splits each row into three equal
        // cells.
        TableRow.LayoutParams  buttonParams = new TableRow.LayoutParams(
                0, (int) height, 1.0f);

        // i grows by 3 at the end of the body, so rows start at keys 0, 3, 6 and 9.
        for (byte i = 0; i < 12; i += 0) {
            if (i>=12) continue;
            TableRow TabRow = new TableRow(context);
            for(byte j=i;j<i+3;j++){
                if (j<12)
                    TabRow.addView(numKeys[j], buttonParams);
                else{
                    View myView = new View(context);
                    TabRow.addView(myView, buttonParams);
                }
            }
            TabRow.requestLayout();
            i+=3;
            keyTable.addView(TabRow);
        }
        this.addView(numPad, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));



        TableLayout operatorTable = new TableLayout(context);
        operatorTable.setBackgroundColor(0xffeeeeff);
        TableRow.LayoutParams  buttonParams2 = new TableRow.LayoutParams(
                (int) height, (int) height);
        buttonParams2.setMargins(pad, pad, pad, pad);
        final Button[] alertButt = new Button[7];
        for (byte i = 0; i < 7; i++){
            alertButt[i] = new Button(context);
            alertButt[i].setText(alertLabels[i]);
            alertButt[i].setBackgroundResource(R.drawable.button);
            // Starting at 345600 puts these IDs above the 123300 split, so onClick treats them as
            // operators.
            alertButt[i].setId(345600+i);
            alertButt[i].setTextColor(0xff50c0e9);
            alertButt[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, keyTextSize);
            alertButt[i].setTypeface(nf,Typeface.BOLD);
            alertButt[i].setOnClickListener(this);

        }
        alertButt[6].setText("ó");
        for (byte i = 0; i < 7; i += 0) {
            if (i>=7) continue;
            TableRow TabRow = new TableRow(context);
            // Trace: the first two rows hold buttons 0-2 and 3-5; in the third, j=6 and j=8 become
            // blank views and j=7 maps to button 6.
            for(byte j=i;j<i+3;j++){
                // the last button sits in the middle of the last row
                if (j!=6 && j!=8)
                    TabRow.addView(alertButt[(j==7)?6:j], buttonParams2);
                else{
                    View myView = new View(context);
                    TabRow.addView(myView, buttonParams2);
                }
            }
            TabRow.requestLayout();
            i+=3;
            operatorTable.addView(TabRow);
        }
        alertShort =new AlertDialog.Builder(
                context).create();

        alertShort.setView(operatorTable, 0, 0, 0, 0);

    }

    public void onClick(View v) {
        // Arrow IDs are tested first. Each branch casts the context to Equation, so this view must
        // be built with that activity as its context.
        if(v.getId()==R.id.image1){
            Equation mActivity = (Equation) this.getContext();
            mActivity.leftNav();
        }
        else if(v.getId()==R.id.image2){
            Equation mActivity = (Equation) this.getContext();
            mActivity.rightNav();
        }
        else if(v.getId()<123300) {
            // ID 123211 is index 11, the last key; it opens the dialog rather than sending its
            // label.
            if (v.getId()!=123211){
                Equation mActivity = (Equation) this.getContext();
                mActivity.numpadClicked(varLabels[v.getId()-123200]);
            }
            else alertShort.show();
        }
        else{
            Equation mActivity = (Equation) this.getContext();
            mActivity.numpadClicked(alertLabels[v.getId()-345600]);
            alertShort.dismiss();
        }
    }
    public void showLeft(Context context){
    // Each show or hide sets visibility first, then plays the animation on that arrow.
    leftArrow.setVisibility(VISIBLE);
        Animation anim=AnimationUtils.loadAnimation(context, R.anim.fadeout);
        leftArrow.startAnimation(anim);

    }
    public void hideLeft(Context context){
        leftArrow.setVisibility(INVISIBLE);
        Animation anim=AnimationUtils.loadAnimation(context, R.anim.anim_out_back);
        leftArrow.startAnimation(anim);
    }
    public void showRight(Context context){
        rightArrow.setVisibility(VISIBLE);
        Animation anim=AnimationUtils.loadAnimation(context, R.anim.fadeout);
        rightArrow.startAnimation(anim);

    }
    public void hideRight(Context context){
        rightArrow.setVisibility(INVISIBLE);
        Animation anim=AnimationUtils.loadAnimation(context, R.anim.anim_out_back);
        rightArrow.startAnimation(anim);
    }

}
