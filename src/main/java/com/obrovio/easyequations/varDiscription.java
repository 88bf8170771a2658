/*
 * Builds one horizontal row for a variable: its name, a description field and a units field, sized
 * from the stored "medium" size. Child weights 10, 5, 50, 5 and 30 fill the weight sum of 100,
 * with the two plain views acting as gaps. `getVar` turns whatever the user typed into a
 * `Variable` carrying the name and a display description.
 */
package com.obrovio.easyequations;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class varDiscription extends LinearLayout {
	
	EditText edit;
	EditText unit;
	String name;

	public varDiscription(Context context, String str) {
		
		super(context);
		Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/eq_font.ttf");
		int medium = context.getSharedPreferences("deviceinfo", Context.MODE_PRIVATE).getInt("medium", 15);
		name = str;
		this.setOrientation(HORIZONTAL);
		TextView tv = new TextView(context);
		tv.setTypeface(font, Typeface.BOLD_ITALIC);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, medium);
		tv.setText(str);
		
		this.setWeightSum(100f);
		
		// The label is `medium*2` tall and the edit fields `medium*3`, for example 30 and 45 px
		// with the default of 15.
		this.addView(tv,new LinearLayout.LayoutParams(0,medium*2, 10f));
		
		edit = new EditText(context);
		edit.setHint("Description");
		edit.setHintTextColor(0xaa378aa8);
		this.addView(new View(context),new LinearLayout.LayoutParams(0,medium*2, 5f) );
		this.addView(edit,new LinearLayout.LayoutParams(0,medium*3, 50f));
		
		unit = new EditText(context);
		unit.setHint("Units");
		unit.setHintTextColor(0xaa378aa8);
		this.addView(new View(context),new LinearLayout.LayoutParams(0,medium*2, 5f) );
		this.addView(unit,new LinearLayout.LayoutParams(0,medium*3, 30f));
		
		// Field text is three quarters of "medium", so 15 gives 11.25 px.
		edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (medium*3)/4);
		unit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (medium*3)/4);
		
		
	}
	
	Variable getVar()
	{
		String desc="";
		String d = edit.getText().toString();
		String u = unit.getText().toString();
		
		// The description falls back to the name and appends the units in parentheses when given.
		// For example, name "v" with units "m/s" and no description gives "v  ( m/s )"; with both
		// fields empty it gives "v".
		if (u.equals(""))
		{
			if (d.equals(""))
				desc = name;
			else
				desc = d;
		}
		else
		{
			if (d.equals(""))
				desc = name + "  ( " + u + " )";
			else
				desc = d + "  ( " + u + " )";
		}
		return new Variable(name, desc);
	}

}
