/*
 * Lists each variable from the state manager as a row where the user can enter a description and
 * units, separated by thin coloured lines, under a header showing the "name" extra. If the
 * variable list is empty or fetching it throws, `onCreate` sets `fatalError` and returns before
 * any widgets are wired, and `onResume` then closes the screen. The solve button collects one
 * `Variable` per row, stores them in the state manager and opens `CustomEqScreen` with the same
 * name.
 */
package com.obrovio.easyequations;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class setVarDesc extends Activity implements OnClickListener{

	varDiscription[] varDesc;
	String[] var;
	String name;
	boolean fatalError = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// The no-title feature must be requested before `setContentView` adds content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_linear_screen);
			
		LinearLayout layout= (LinearLayout) findViewById(R.id.lay1);
		
		try
		{
		var = ((MyApp)getApplicationContext()).getStateManager().getVariableString();
		if (var.length==0) 
			{
			Log.d("setVar", "had to finish()");
			this.fatalError = true;
			// Returning here leaves `varDesc` and the listeners unset; `onResume` closes the
			// screen because `fatalError` is set.
			return;
			}
		}
		catch(Exception e)
		{
			this.fatalError = true;
			return;
		}
		
        varDesc = new varDiscription[var.length];
		// The launching intent must carry extras with a "name" string, which is used for the
		// header and passed on when solving.
		this.name = this.getIntent().getExtras().getString("name");
		
		int large = this.getSharedPreferences("deviceinfo", MODE_PRIVATE).getInt("large", 15);
		int small = this.getSharedPreferences("deviceinfo", MODE_PRIVATE).getInt("small", 15);
		
		// Each separator is 1 px tall and indented by half the "large" size on both sides, for
		// example 7 px with the default of 15.
		LinearLayout.LayoutParams sep = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
		sep.setMargins(large/2, 0, large/2, 0);
		//insert vars
		for (byte i=0; i<var.length; i++)
		{
			// Rows are created in the same order as `var`, so `varDesc[i]` always describes
			// `var[i]`.
			varDesc[i]= new varDiscription(this, var[i]);
			varDesc[i].setPadding(small, small, small, small);
			layout.addView(varDesc[i]);
			View v = new View(this);
			v.setBackgroundColor(Color.argb(0xff, 0x0a, 0xb4, 0xff));
			layout.addView(v,sep);
		}
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		
		Button solve = (Button) findViewById(R.id.bt_solve);
		solve.setOnClickListener(this);
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/eq_font.ttf");
		
		TextView tv =(TextView)findViewById(R.id.text_header);
		tv.setTypeface(font, Typeface.BOLD_ITALIC);
		tv.setText(name);
		
		TextView tvDesc1 =(TextView)findViewById(R.id.textDesc1);
		TextView tvDesc2 =(TextView)findViewById(R.id.textDesc2);
		
		tvDesc1.setVisibility(View.VISIBLE);
		tvDesc1.setText("Please fill in the details of the variables.");
		tvDesc2.setVisibility(View.VISIBLE);
		tvDesc2.setText("* This is for your convenience only. You can skip this step if you want.");
		
		// Keeps the soft keyboard closed until the user taps a field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		LinearLayout back = (LinearLayout) findViewById(R.id.go_back);
		back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		back.setBackgroundResource(R.drawable.button_trans);
		Button help =(Button)findViewById(R.id.bt_help_b);
		help.setVisibility(View.VISIBLE);
		help.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(setVarDesc.this, help.class);
				// Page 3 selects which help page opens.
				intent.putExtra("page", 3);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if(this.fatalError) this.finish();
	}
	
	public void onClick(View v) {
		if (v.getId()==R.id.bt_solve)
		{
			Variable[] vars =new Variable[varDesc.length];
			// `getVar` falls back to the variable's own name when the fields are left empty, so
			// skipping this step still yields a description.
			for (byte i=0; i<var.length; i++) vars[i] = varDesc[i].getVar();
			
			((MyApp)getApplicationContext()).getStateManager().setVariables(vars);
			Intent intent = new Intent(this, CustomEqScreen.class);
			intent.putExtra("name", name);
			startActivity(intent);
			// This screen is finished once the next one has started, so going back from there does
			// not return here.
			this.finish();
		}
		
	}
	
	@Override
	protected void onPause()
	{
		// The screen closes once solve has passed the variables on; help and other pauses keep it.
		super.onPause();
	}
	
}
