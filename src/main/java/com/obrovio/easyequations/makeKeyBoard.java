/*
 * Builds a horizontal key strip: a left arrow image, a scrollable table of buttons and a right
 * arrow, sized from the "deviceinfo" preferences. The `mode` value picks the button style, the
 * columns per row, which arrows show and what a click or long click sends to the hosting context,
 * which must be a `dataFetching`. Each button's id is its index plus 123200, and the click
 * handlers subtract that offset to find which key was pressed. `shiftPress` and `shiftReleased`
 * swap every button's text between `labels` and the texts of `tv`.
 */
package com.obrovio.easyequations;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

public class makeKeyBoard extends LinearLayout implements OnClickListener, OnLongClickListener{
	
	ImageView leftArrow;
	ImageView rightArrow;
	int mode = -1 ;
	Button[] varButtons;
	TextView[] tv;
	String[] desc;
	int num;
	int textSize;
	String[] labels;
	

	public makeKeyBoard(Context context, String[] lbs,TextView[] tv,int mode, String[] desc) {
		super(context);
		
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.mode = mode;
		// The key count comes from `lbs`, or from `tv` when `lbs` is null, so at least one of the
		// two must be given.
		num = (lbs == null)?  tv.length:lbs.length;
		labels = lbs;
		this.tv = tv;
		this.desc = desc;
		varButtons = new Button[num];
		SharedPreferences sp = context.getSharedPreferences("deviceinfo", Context.MODE_PRIVATE);
		// The text size is a third of the stored key height, and rows are later made `textSize*3`
		// tall, so a row is about one key height. For example, a stored height of 90 gives 30 px
		// text and 90 px rows; mode 4 scales this to 24 px with a 6 px margin.
		textSize = sp.getInt("keyHeghtINT", 1)/3;
		if (mode==4) textSize=(int) (textSize * 0.8);
		final int margin = textSize/4;
		
		leftArrow = new ImageView(context);
		leftArrow.setBackgroundResource(R.drawable.nav_left);
		leftArrow.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				((dataFetching)getContext()).navLeft();
			}
		});
		rightArrow = new ImageView(context);
		rightArrow.setBackgroundResource(R.drawable.nav_right);
		rightArrow.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				((dataFetching)getContext()).navRight();
			}
		});
		TableLayout tbl = new TableLayout(context);
		ScrollView sv = new ScrollView(context);
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/kb.ttf");
		
		for (byte i=0; i<num; i++)
		{
			varButtons[i]= new Button(context);
			// Shown text comes from `tv` when it is non-null, otherwise from `lbs`.
			varButtons[i].setText((tv==null)?lbs[i]:tv[i].getText());
			varButtons[i].setTypeface(typeface ,Typeface.BOLD);
			varButtons[i].setGravity(Gravity.CENTER);
			if (mode != 4) varButtons[i].setBackgroundResource(R.drawable.button); //set backgrounds
			else varButtons[i].setBackgroundResource(R.drawable.button_dark);
			// The 123200 offset is undone in `onClick` and `onLongClick` to recover the index into
			// `labels` and `desc`.
			varButtons[i].setId(i+123200);
			varButtons[i].setTextColor(Color.rgb(80, 192, 233));
			varButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
			varButtons[i].setOnClickListener(this);
			// Only modes 3 and 4 react to long presses; for the other modes `onLongClick` is never
			// reached.
			if (mode==4 || mode==3)varButtons[i].setOnLongClickListener(this);
		}
		
		// In mode 2 the twelfth key's text depends on complex mode, so this mode needs at least 12
		// keys and a non-null `labels`. Only the complex case also rewrites `labels[11]`, which is
		// what `onClick` sends in mode 2.
		if(mode==2) 
		{
			if (((MyApp)context.getApplicationContext()).getStateManager().isComplexMode())
			{
				varButtons[11].setText("\u001F");
				labels[11] = "\u001F";
			}
			else
				varButtons[11].setText("\u00f3");
		}
		
		// Zero width with weight 1 makes all cells in a row share its width equally.
		android.widget.TableRow.LayoutParams btLp = new android.widget.TableRow.LayoutParams(0,textSize*3, 1.0f);
		if (mode==4)btLp.setMargins(margin,margin, margin, margin);
		
		
		// Rows hold 3 keys, or 4 in mode 4, and a short last row is padded with empty views so its
		// keys keep the same width. For example, 10 keys in mode 4 give rows starting at 0, 4 and
		// 8; the last row has keys 8 and 9 plus two fillers.
		for (byte r=0; r < num; r = (byte) (r+ ((mode !=4)?3:4)) ) //rows
		{
			TableRow tbr = new TableRow(context);
			for (byte c=r; (c<r+((mode !=4)?3:4)); c++)
			{
				if(c<num)tbr.addView(varButtons[c],btLp);
				else tbr.addView(new TextView(context),btLp);
			}
			tbr.requestLayout();
			
			tbl.addView(tbr);
		}
		
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		sv.addView(tbl,p);
		
		this.addView(leftArrow);
		this.addView(sv);
		this.addView(rightArrow);
		
		// The arrows and the key table split the width by the stored weights, by default 1:1:1.
		leftArrow.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,sp.getInt("imageWeightINT", 1)));
		rightArrow.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,sp.getInt("imageWeightINT", 1)));
		sv.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,sp.getInt("keyWeightINT", 1)));
		
		// INVISIBLE hides an arrow but keeps its space; in mode 4, GONE removes both arrows so the
		// keys take the full width.
		if(mode==1) rightArrow.setVisibility(View.INVISIBLE);
		if(mode==3) leftArrow.setVisibility(View.INVISIBLE);
		if(mode==4) 
			{
			leftArrow.setVisibility(View.GONE);
			rightArrow.setVisibility(View.GONE);
			}
		
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}


	/**
	 * Mode 3 shows constants for key 0 and passes the index for any other key. Modes 4 and 1 send
	 * the shown text, and mode 4 also closes `alertShort`. Mode 2 sends the `labels` entry, which
	 * can differ from the shown text.
	 */
	public void onClick(View v)
	{
		
		if(mode==3)
		{
			int pos = v.getId()-123200;
			if (pos ==0) ((dataFetching)getContext()).showConstants();
			else ((dataFetching)getContext()).fnPressed(pos);
		}
		else if (mode==4)
		{
			((dataFetching)getContext()).cPressed(((Button)v).getText().toString());
			((dataFetching)getContext()).alertShort.dismiss();
		}
		
		else if (mode==1)
		{
			((dataFetching)getContext()).varPressed(((Button)v).getText().toString());
		}
		else if (mode ==2)
		{
			((dataFetching)getContext()).numPressed(labels[v.getId()-123200]);	
		}
	}

	/**
	 * Returns true for every mode, so the long press is consumed and no click follows it.
	 */
	public boolean onLongClick(View v) {
		if(mode==3)
		{
			int pos = v.getId()-123200;
			if (pos ==0) ((dataFetching)getContext()).showConstants();
			else ((dataFetching)getContext()).fnPressedLong(pos);
		}
		else if( mode==4)
		{
			// The description for the key's index is shown with one character replaced by "E",
			// placed `textSize*8` pixels below the top of the screen.
			Toast t = Toast.makeText(getContext(), desc[v.getId()-123200].replaceAll("\u00f4",
					"E"), Toast.LENGTH_SHORT);
			t.setGravity(Gravity.TOP, 0, textSize*8);
			t.show();
			}
		return true;
	}


	/**
	 * Needs `labels` to be non-null and at least as long as `varButtons`.
	 */
	void shiftPress() {
		for (int i = 0; i<varButtons.length; i++) varButtons[i].setText(labels[i]);
	}


	/**
	 * Needs `tv` to be non-null and at least as long as `varButtons`.
	 */
	void shiftReleased() {
		for (byte i = 0; i<varButtons.length; i++) varButtons[i].setText(tv[i].getText());
	}

}
