/*
 * Edits three values in the "deviceinfo" preferences: the "rad" flag chosen by two radio buttons,
 * the "decimal" count and the "haptic" duration in milliseconds. Stored values, or the defaults
 * false, 3 and 10, fill the widgets at start. Changes are written back at once through one shared
 * editor with `commit`, which saves synchronously.
 */
package com.obrovio.easyequations;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

public class settings extends Activity {

	TextView deci;
	TextView hapt;
	SeekBar dec;
	SeekBar hap;
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	Vibrator vibrator;
	RadioButton dig;
	RadioButton rad;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		
		deci = (TextView)findViewById(R.id.text_decimal);
		hapt = (TextView)findViewById(R.id.text_haptic);
		dec  = (SeekBar)findViewById(R.id.seekBar1);
		hap  = (SeekBar)findViewById(R.id.seekBar2);
		rad = (RadioButton)findViewById(R.id.radio_rad);
		dig = (RadioButton)findViewById(R.id.radio_dig);
				
		vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		
		sp = this.getSharedPreferences("deviceinfo", Context.MODE_PRIVATE);
		editor = sp.edit();
		
		// When "rad" is unset or false, `dig` starts checked.
		if(sp.getBoolean("rad",false))
		{
			rad.setChecked(true);dig.setChecked(false);
		}
		else
		{
			dig.setChecked(true);rad.setChecked(false);
		}
		
		// Each listener unchecks the other button itself and saves the choice. Unchecking events
		// are ignored, so checking `rad` also fires `dig`'s listener with false, and that call
		// does nothing.
		rad.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
					rad.setChecked(true);
					dig.setChecked(false);
					editor.putBoolean("rad", true);
					editor.commit();
				}
			}
		});
		dig.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
					dig.setChecked(true);
					rad.setChecked(false);
					editor.putBoolean("rad", false);
					editor.commit();
				}
			}
		});
		
		
		// These defaults must match the ones used for the labels so that a fresh install shows
		// consistent values.
		dec.setProgress(sp.getInt("decimal", 3));
		hap.setProgress(sp.getInt("haptic", 10));
		deci.setText(" "+sp.getInt("decimal", 3));
		hapt.setText(" "+sp.getInt("haptic", 10)+"ms");
		
		// The label follows the thumb as it moves, but the value is saved only when the touch
		// ends.
		dec.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				editor.putInt("decimal",seekBar.getProgress());
				editor.commit();
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				deci.setText(" "+progress);
			}
		});
		
		hap.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The vibration length is the chosen number of milliseconds, so the user feels the
				// new setting when releasing the bar.
				vibrator.vibrate(seekBar.getProgress());
				editor.putInt("haptic",seekBar.getProgress());
				editor.commit();
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				hapt.setText(" "+progress+"ms");
			}
		});
		
		LinearLayout back = (LinearLayout) findViewById(R.id.go_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		back.setBackgroundResource(R.drawable.button_trans);
	}

}
