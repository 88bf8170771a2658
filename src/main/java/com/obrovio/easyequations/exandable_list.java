/*
 * Builds a collapsible section: a Title header and one text line per newline-separated line of
 * contents, with tapping the header showing or hiding the lines. A two-finger pinch anywhere on
 * the section grows or shrinks the line text in 0.5-pixel steps, and saveChanges stores the
 * current size under "eqnSize" for later sections. The starting size is "eqnSize", else "medium",
 * else 15, scaled by 0.9.
 */
package com.obrovio.easyequations;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class exandable_list extends LinearLayout implements View.OnClickListener, View.OnTouchListener {
	TextView[] tv;
	Title tt;
	SharedPreferences sp;
	float tSize;
	public exandable_list(Context context,String title, String contents) {
		super(context);
		this.setOrientation(VERTICAL);
		sp = context.getSharedPreferences("deviceinfo", Context.MODE_PRIVATE);
		tSize = sp.getInt("eqnSize", sp.getInt("medium", 15))*0.9f;
		// split always returns at least one element, so tv[0] exists even for empty contents.
		String []des =  contents.split("\n");
		tv = new TextView[des.length];
		int pading = (int) (tSize/3);
		tt = new Title(context,title,tSize*1.3f,true);
		tt.setOnClickListener(this);
		addView(tt);
		Typeface font = Typeface.createFromAsset(
		        context.getAssets(), "fonts/eq_font.ttf"); 
		for(int i=0;i<des.length;i++){
			tv[i] = new TextView(context);
			tv[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);
			tv[i].setTypeface(font);
			tv[i].setPadding(pading*2,pading,pading,0);
			tv[i].setTextColor(0xff50c0e9);
			tv[i].setText(des[i]);
			addView(tv[i]);
			tv[i].setVisibility(View.GONE);
		}
		this.setOnTouchListener(this);
		setPadding(0, 0, 0, pading);
		// The lines were just set to GONE, so this first toggle expands the section.
		toggle_contents(context);
	}
	void saveChanges(){
		 SharedPreferences.Editor editor = sp.edit();
		 editor.putInt("eqnSize", (int) tSize);
		 editor.commit();
	 }
	@Override
	public void onClick(View v) {
		toggle_contents(getContext());
}
public void toggle_contents(Context activityContext)
{
	// tv[0] stands in for every line, because all lines are always shown or hidden together.
	if(tv[0].isShown())
	{
		tt.rotateUp(activityContext);
		for(int i=0; i<tv.length;i++)
		{
			FX.slide_up(activityContext, tv[i]);
			//Collapse
			tv[i].setVisibility(View.GONE);
		}                       
	}
	else
	{
			tt.rotateDown(activityContext);
			for(int i=0;i<tv.length;i++){
				//Extend
				tv[i].setVisibility(View.VISIBLE);
				FX.slide_down(activityContext, tv[i]);
			}
	    }
	}
/**
 * factor is the pinch scale from the last step; oldDist is the finger spread when the pinch began,
 * and 0 means it has not been recorded yet.
 */
float factor=1,oldDist=0;
@Override
public boolean onTouch(View v, MotionEvent event) {
	switch (event.getAction() & MotionEvent.ACTION_MASK) {
	case MotionEvent.ACTION_UP:
	case MotionEvent.ACTION_POINTER_UP:
		oldDist=0;
		break;
	case MotionEvent.ACTION_POINTER_DOWN:
		if(v.getId()==123123)onClick(v);
		break;
	case MotionEvent.ACTION_MOVE:
		if(event.getPointerCount()> 1){
		 float newDist = spacing(event);
		 // Spreads of 10 pixels or less are ignored, so near-touching fingers do not give extreme
		 // ratios.
		 if (newDist > 10f) {
			 // first move of a pinch only records the starting distance
			 if(oldDist==0){oldDist=newDist;break;}
			float scale = newDist/oldDist;
			setSize(scale);
		 }
		}
		break;
	}
	return true;
	}

private float spacing(MotionEvent event) {
		
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);			
		return (float)Math.sqrt(x * x + y * y);
	}
/**
 * The scale is cut to two decimals and compared with the previous one. For example, with factor 1
 * and scale 1.057, the cut value 1.05 is larger, so tSize grows by 0.5 and factor becomes 1.05.
 */
void setSize(double scale){
	double xScale=((int)(scale*100))/100.0;
	if(xScale>factor+0.001){tSize=(float) (tSize+0.5);}else if(xScale<factor-0.001)tSize=(float) (tSize-0.5);
	factor=(float) xScale;
	for(int i=0;i<tv.length;i++) tv[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);
}
}
