/*
 * Shows the user's saved constants as a list of toggle buttons. A tap on a constant opens an edit
 * dialog, and a long press starts multi-selection for deletion. Constants live in the "constants"
 * preferences as a count under "num" and entries "cn1" to "cnN", each "symbol`description`value",
 * where the value may hold "ô" before an exponent. onCreate reads every entry into four parallel
 * lists (buttons, styled labels, Constant objects, symbols) that share one zero-based index, and
 * each button's id is 123200 plus that index. New constants are added through DialogKeys and
 * picked up in onResume, while an edit rewrites one slot and relaunches this activity so the list
 * is rebuilt.
 */
package com.obrovio.easyequations;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * Registered as the listener for its own buttons, so one onClick dispatches on the id of the view
 * that was tapped.
 */
public class ConstansList extends Activity implements
		OnCheckedChangeListener, OnClickListener, OnLongClickListener {

	LinearLayout back, lay,addCon;
	ArrayList<ToggleButton> constants;
	ArrayList<Constant> cons;
	ArrayList<TextView>text;
	ArrayList<String> sym;
	/**
	 * Number of constants shown. It is kept equal to the stored "num", so onResume can detect an
	 * entry added elsewhere.
	 */
	int num=0;
	TextView selected,tv1;
	AlertDialog alertDel, alertEdit;
	LinearLayout panel;
	/**
	 * delMode is true while the user is selecting constants for deletion. action marks an uncheck
	 * made by onClick, so that onCheckedChanged hides the panel instead of treating the uncheck as
	 * a selection change.
	 */
	boolean delMode = false, action = false;
	/**
	 * Zero-based index of the constant open in the edit dialog; -1 until a tap sets it.
	 */
	int editIndex=-1;
	Typeface myTypeface, font;
	SharedPreferences sp;
	Editor editor ;
	/**
	 * Reused buffer holding the split fields of the entry currently being read.
	 */
	String fields[];
	Builder buiderDel;
	EditText value, desc, power;
	AlertDialog.Builder builderEdit;
	/**
	 * Button text size in pixels, read from deviceinfo with 15 as the default; half of it is used
	 * as the gap above each button.
	 */
	int med;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.constant_list);
		lay = (LinearLayout) findViewById(R.id.eq_panel);
		addCon=(LinearLayout) findViewById(R.id.add_eq);
		// The add row is handled by touch so it can show a pressed colour. On release it restores
		// the colour and calls this activity's onClick, whose add_eq branch opens DialogKeys.
		// Returning true consumes every event, so no separate click is delivered.
		addCon.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					addCon.setBackgroundColor(0xFF16A5D7);
					break;
				case MotionEvent.ACTION_UP:
					addCon.setBackgroundColor(0xFF0D1517);
					onClick(v);
					break;
				}
				return true;
			}
		});
		panel = (LinearLayout) findViewById(R.id.panel);
		selected = (TextView) findViewById(R.id.text_select);
		ImageView image_select = (ImageView) findViewById(R.id.image_select);
		LinearLayout image_del = (LinearLayout) findViewById(R.id.image_del_wrap);
		image_del.setOnClickListener(this);
		image_select.setOnClickListener(this);

		image_del.setBackgroundResource(R.drawable.button_trans);
		image_select.setBackgroundResource(R.drawable.button_trans);

		// Padding for the delete dialog's message, read from deviceinfo with 15 as the default.
		int small = getSharedPreferences("deviceinfo", MODE_PRIVATE).getInt(
				"small", 15);
		tv1 = new TextView(this);
		tv1.setTextColor(Color.argb(255, 60, 60, 60));
		tv1.setPadding(small, small, small, small);

		tv1.setGravity(Gravity.CENTER);
		buiderDel = new AlertDialog.Builder(this);
		// tv1 must already exist here, because the delete dialog uses it as its content view.
		setupAlertDel();
		alertDel = buiderDel.create();
		setupAlertEdit();
		cons=new ArrayList<Constant>();
		constants = new ArrayList<ToggleButton>();
		text = new ArrayList<TextView>();
		sym= new ArrayList<String>();
		sp= getSharedPreferences("constants",MODE_PRIVATE);
		med=getSharedPreferences("deviceinfo", MODE_PRIVATE).getInt("medium",
				15);

		editor = sp.edit();
		num=sp.getInt("num", 0);
		Log.d("num",""+num);
		font = Typeface.createFromAsset(getAssets(), "fonts/eq_font.ttf");
		myTypeface = Typeface.createFromAsset(getAssets(), "fonts/kb.ttf");
		
		// Slots are 1-based: with num 3 this reads cn1, cn2 and cn3 into indexes 0, 1 and 2. Each
		// entry must split into at least three fields, or the array access throws. String.split
		// drops trailing empty fields, so an empty value also fails.
		for (int i=1;i<=num;i++) {
			TextView tvv=new TextView(this);
			fields=sp.getString("cn"+i, "").split("`");
			cons.add(new Constant(fields[0],fields[1],fields[2]));
			sym.add(fields[0]);
			// Builds the label in four parts: the symbol in bold in the keyboard font, then " -
			// description" with a line break, then a newline shrunk to a fifth of its height as a
			// small gap, then the value enlarged and coloured.
			Spannable word = new SpannableString(fields[0]);
			word.setSpan(new CustomTypefaceSpan("", myTypeface), 0,
					fields[0].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			word.setSpan(new StyleSpan(Typeface.BOLD), 0, fields[0].length(),0);
			tvv.setText(word);
			word = new SpannableString(" - " + fields[1] + "\n");
			word.setSpan(new CustomTypefaceSpan("", font), 0,
					(" - " + fields[1] + "\n").length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tvv.append(word);
			word = new SpannableString("\n");
			word.setSpan(new RelativeSizeSpan(0.2f), 0, 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvv.append(word);
	
			word = new SpannableString(fields[2]);
			word.setSpan(new CustomTypefaceSpan("", font), 0,
					fields[2].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			word.setSpan(new RelativeSizeSpan(1.100f), 0, fields[2].length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			word.setSpan(new ForegroundColorSpan(0xFF378AA8), 0,
					fields[2].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvv.append(word);
			text.add(tvv);
		}
		
		LayoutParams param = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		param.setMargins(0, med / 2, 0, 0);
		// Buttons are made in a second pass, from the labels completed above.
		for (int i=0;i<num;i++) {
			ToggleButton bt=new ToggleButton(this);
			bt.setText(text.get(i).getText());
			bt.setTypeface(myTypeface);
			bt.setTextOn(text.get(i).getText());
			bt.setTextOff(text.get(i).getText());
			bt.setBackgroundResource(R.drawable.bt_it);
			bt.setTextSize(
					android.util.TypedValue.COMPLEX_UNIT_PX, med);
			// The id encodes the list index. onClick and onLongClick subtract 123200 to get the
			// index back, and deleteCon renumbers the ids after a removal.
			bt.setId(123200+i);
			bt.setGravity(Gravity.LEFT | Gravity.BOTTOM);
			bt.setTextColor(Color.argb(255, 50, 50, 50));
			bt.setOnLongClickListener(this);
			bt.setOnCheckedChangeListener(this);
			bt.setOnClickListener(this);
			bt.setTextColor(0xFF50C0E9);
			constants.add(bt);
			lay.addView(bt, param);
		}

		back = (LinearLayout) findViewById(R.id.go_back);
		
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		back.setBackgroundResource(R.drawable.button_trans);
		// The ad view is set visible only once an ad has loaded.
		if (AdManager.IsAdsEnabled()) {
			final AdView mAdView = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
			mAdView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					mAdView.setVisibility(AdView.VISIBLE);
				}
			});
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// A count change is treated as one appended entry: num is increased and only slot cn(num)
		// is read. For example, a stored count of 4 against 3 shown reads cn4 and adds a button
		// with index 3. Right after onCreate the counts match, so nothing is added.
		if (num != sp.getInt("num", 0) ) {
				num=num+1;
				TextView tvv=new TextView(this);
				fields=sp.getString("cn"+num, "").split("`");
				cons.add(new Constant(fields[0],fields[1],fields[2]));
				sym.add(fields[0]);
				Spannable word = new SpannableString(fields[0]);
				word.setSpan(new CustomTypefaceSpan("", myTypeface), 0,
						fields[0].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				word.setSpan(new StyleSpan(Typeface.BOLD), 0, fields[0].length(),0);
				tvv.setText(word);
				word = new SpannableString(" - " + fields[1] + "\n");
				word.setSpan(new CustomTypefaceSpan("", font), 0,
						(" - " + fields[1] + "\n").length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				tvv.append(word);
				word = new SpannableString("\n");
				word.setSpan(new RelativeSizeSpan(0.2f), 0, 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tvv.append(word);
		
				word = new SpannableString(fields[2]);
				word.setSpan(new CustomTypefaceSpan("", font), 0,
						fields[2].length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				word.setSpan(new RelativeSizeSpan(1.200f), 0, fields[2].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				word.setSpan(new ForegroundColorSpan(0xFF378AA8), 0,
						fields[2].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tvv.append(word);
				text.add(tvv);
				ToggleButton bt=new ToggleButton(this);
				LayoutParams param = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				param.setMargins(0, med / 2, 0, 0);
				bt.setText(text.get(num-1).getText());
				bt.setTextOn(text.get(num-1).getText());
				bt.setTextOff(text.get(num-1).getText());
				bt.setBackgroundResource(R.drawable.bt_it);
				bt.setTextSize(
						android.util.TypedValue.COMPLEX_UNIT_PX, med);
				bt.setGravity(Gravity.LEFT | Gravity.BOTTOM);
				// Same id scheme as in onCreate: the new button's index is num-1.
				bt.setId(num+123200-1);
				bt.setTextColor(Color.argb(255, 50, 50, 50));
				bt.setOnCheckedChangeListener(this);
				bt.setOnLongClickListener(this);
				bt.setOnClickListener(this);
				bt.setTextColor(0xFF50C0E9);
				constants.add(bt);
				lay.addView(bt, param);
				// Only a button added here is animated; buttons built in onCreate appear without
				// the zoom.
				bt.startAnimation( AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_it));
		}
		
		
	}

	@Override
	public void onBackPressed() {
		// A back press first clears any selection and hides the panel. It leaves the activity only
		// when nothing is checked.
		int flag=0;
		for (int j=0;j<num;j++){
		if(constants.get(j).isChecked()){
			flag=1;
			break;
		}
		}
		if (flag == 1) {
			for (int i = 0; i < num; i++) {
				constants.get(i).setChecked(false);
			}
			// Resets the counter text ready for the next selection.
			selected.setText("1 selected");
			delMode = false;
			showSelectPanel(false);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(final View v) {
		// Cleared on every click, so only the edit branch below sets it.
		action = false;
		int checked = 0;
		// Passes mode 4 and the existing symbols to DialogKeys. The entry it stores is picked up
		// in onResume.
		if (v.getId() == R.id.add_eq) {
			Intent i=new Intent(ConstansList.this,DialogKeys.class); 
			i.putExtra("mode", 4);
			i.putStringArrayListExtra("sym", sym);
			startActivity(i);
		} else if (v.getId() == R.id.image_select) {
			// Select-all acts as a toggle. If any button was unchecked, all become checked and
			// selection mode starts. If all were already checked, everything is cleared and the
			// panel is hidden instead.
			boolean flag=false;
			for (int i = 0; i < num; i++) {
				if(!constants.get(i).isChecked())
					flag=true;
				constants.get(i).setChecked(true);
			}
			selected.setText(num+" selected");
			delMode = true;
			if(!flag){
				for (int i = 0; i < num; i++) {
					constants.get(i).setChecked(false);
				}
				selected.setText("1 selected");
				delMode = false;
				showSelectPanel(false);
			}
		} else if (v.getId() == R.id.image_del_wrap) {
			// Counts the checked buttons for the confirmation text. With none checked, a hint
			// toast is shown instead of the dialog.
			checked = 0;
			for (int i = 0; i < num; i++) {
				if (constants.get(i).isChecked()) {
					checked++;
				}
			}
		
				if (checked == 1) {
					tv1.setText("One constant will be deleted.");
				} else {
					tv1.setText(checked + " constants will be deleted.");
				}
				if (checked > 0)
					alertDel.show();
				else
					Toast.makeText(getApplicationContext(),
							"Select(press and hold) one or more constant/s first!",
							Toast.LENGTH_LONG).show();
			
	} else {
			// Any other id belongs to a constant button.
			int clicked = v.getId() - 123200;
			// The toggle has already checked the button by the time onClick runs. It is unchecked
			// again with action set, which makes onCheckedChanged hide the panel rather than open
			// selection.
			if (!delMode) {
				action=true;
				constants.get(clicked).setChecked(false);
				editIndex=clicked;
				value.setHint("Value  of  "+sym.get(editIndex));
				desc.setHint("What  is  "+sym.get(editIndex));
				desc.setText(cons.get(clicked).getdesc());
				// A stored value such as "6.02ô23" splits into 6.02 for the value field and 23 for
				// the power field. Without "ô", the power field is emptied.
				String parts[]=cons.get(clicked).getValue().split("ô");
				value.setText(parts[0]);
				if(parts.length>1)
					power.setText(parts[1]);
				else
					power.setText("");
				alertEdit.show();
			} else {
				// In selection mode a tap only updates the counter. When the last check is
				// removed, selection mode ends.
				checked = 0;
				for (int i = 0; i < num; i++)
					if (constants.get(i).isChecked())
						checked++;
				if (checked == 0)
					delMode = false;
				else {
					selected.setText(" " + checked + " selected");
				}
			}
		}
	}

	/**
	 * Removes the constant at the zero-based index from the layout, the four lists and storage. It
	 * returns false if any step throws, and true otherwise.
	 */
	boolean deleteCon(int i) {
		try{
		Log.d("d", ""+ i);
		num--;
		editor.putInt("num", num);
		lay.removeView(constants.get(i));
		constants.remove(i);
		text.remove(i);
		cons.remove(i);
		sym.remove(i);
		// shift the stored constants after the deleted one down by one slot
		for (int j=i+1;j<=num;j++){
			Log.d("i="+j, ""+sp.getString("cn"+ j, "tt`tt`t4"));
			Log.d("i=1+"+j, ""+sp.getString("cn"+ (j+1), "tt`tt`t4"));
			// Example with 3 stored and i = 0: num drops to 2, cn1 takes cn2 and cn2 takes cn3,
			// and the buttons at indexes 0 and 1 get ids 123200 and 123201. The old last slot
			// stays in storage but lies beyond num, so it is never read.
			editor.putString("cn"+ j, sp.getString("cn"+ (j+1), "tt`tt`t4"));
			constants.get(j-1).setId(j+123200-1);
		}
		Log.d("num",""+num);
		// The new count and every shifted slot are written together in this single commit.
		editor.commit();
		return true;}
		catch(Exception e){
			return false;
		}
		
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// action marks the uncheck made in onClick's edit branch and is reset here after one use.
		if (action) {
			showSelectPanel(false);
			action = false;
		} else {
			// Otherwise the panel is shown while any button is checked and hidden once none is.
			for (int i = 0; i < num; i++)
				if (constants.get(i).isChecked()) {
					if (!panel.isShown())
						showSelectPanel(true);
					return;
				}
			showSelectPanel(false);
		}
	}

	@SuppressLint("ResourceType")
	@Override
	public boolean onLongClick(View v) {
		// A long press enters selection mode and checks the button. Returning true stops a click
		// from following.
		delMode = true;
		constants.get(v.getId()-123200).setChecked(true);
		return true;
	}

	/**
	 * The selection panel and the back button are swapped, so only one of them is visible at a
	 * time.
	 */
	void showSelectPanel(boolean b) {
		if (b) {
			panel.setVisibility(View.VISIBLE);
			back.setVisibility(View.GONE);
		} else {
			panel.setVisibility(View.GONE);
			back.setVisibility(View.VISIBLE);
		}
	}

	void setupAlertDel() {
		buiderDel.setIcon(R.drawable.ic_warning);
		buiderDel.setTitle("Delete?");
		buiderDel.setView(tv1);
		buiderDel.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// After a delete the lists shift left, so i is stepped back to examine the
						// same index again. The success toast is shown from the pass whose index
						// is the last one.
						for (int i = 0; i < num; i++) {
							if (constants.get(i).isChecked()) {
							if (deleteCon(i)) {
									i-=1;
								} else {
									Toast.makeText(getApplicationContext(),
											"Error deleting constants",
											Toast.LENGTH_SHORT).show();
									break;
								}
							}
							if (i + 1 ==num)
								Toast.makeText(getApplicationContext(),
										"Constants were deleted successfully.",
										Toast.LENGTH_SHORT).show();
						}
						delMode = false;
						showSelectPanel(false);
					}
				});
		buiderDel.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancel clears the selection in the same way as a back press.
						int flag=0;
						for (int j=0;j<num;j++){
						if(constants.get(j).isChecked()){
							flag=1;
							break;
						}
						}
						if (flag == 1) {
							for (int i = 0; i < num; i++) {
								constants.get(i).setChecked(false);
							}
							selected.setText("1 selected");
							delMode = false;
							showSelectPanel(false);
						}
					}
				});
	}

	void setupAlertEdit() {
		View v = getLayoutInflater().inflate(R.layout.constants, null);
		builderEdit = new AlertDialog.Builder(this);
		value = (EditText) v.findViewById(R.id.editValue);
		desc = (EditText) v.findViewById(R.id.editDesc);
		power = (EditText) v.findViewById(R.id.editpow);

		value.setHintTextColor(0xAA378AA8);
		desc.setHintTextColor(0xAA378AA8);
		power.setHintTextColor(0xAA378AA8);
		// Value and power take numeric raw input.
		value.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		power.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/kb.ttf");
		
		TextView title=(TextView)v.findViewById(R.id.temp_text),sub=(TextView)v.findViewById(R.id.constats_text);
		sub.setText("Edit Constant");
		value.setTypeface(typeface);
		desc.setTypeface(typeface);
		power.setTypeface(typeface);
		title.setTypeface(typeface);

		TextView save = (TextView) v.findViewById(R.id.save);
		save.setBackgroundResource(R.drawable.button_trans);
		save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View vv) {
				String val = value.getText().toString();
				String des = desc.getText().toString();
				String pow = power.getText().toString();
				if (val.equals(""))
					Toast.makeText(getApplicationContext(),
							"Value can not be empty!", Toast.LENGTH_LONG).show();
				else if (des.equals(""))
					Toast.makeText(getApplicationContext(),
							"Description can not be empty!", Toast.LENGTH_LONG)
							.show();
				if (!val.equals("") && !des.equals("")) {
					
					// A whole number gains ".0", so "12" is stored as "12.0".
					if (!val.contains(".")) {
						val+=".0";
					}
					
					SharedPreferences sp = getSharedPreferences("constants",
							MODE_PRIVATE);
					Editor ed = sp.edit();
					// The power is attached after "ô". Parsing with "ô" replaced by "E" checks the
					// result: "12.0ô3" becomes "12.0E3", which is 12000. A parse failure jumps to
					// the catch, which shows a toast and writes nothing.
					String res=val + (pow.equals("")? "" : ("ô" + pow));
					try
					{Double.parseDouble(res.replaceAll("ô", "E"));
					// editIndex is 0-based while slots are 1-based. The symbol itself is never edited, and a
					// backtick in the description, the field separator, is stored as an apostrophe.
					ed.putString("cn"
							+ (editIndex+1),
							sym.get(editIndex) + "`" + des.replace('`', '\'') + "`" + res);
					ed.commit();
					alertEdit.dismiss();
					// Relaunching with CLEAR_TOP replaces this activity with a new one, so
					// onCreate rebuilds every label from storage, including the edited one.
					Intent in=new Intent(ConstansList.this,ConstansList.class);
					in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);} 
					catch (Exception e) {
						Toast.makeText(getApplicationContext(),	"value is not valid. please check it again",Toast.LENGTH_SHORT).show();
					}
				}
			}

		});
		
		alertEdit = builderEdit.create();
		// The dialog shows the inflated layout with no padding around it.
		alertEdit.setView(v, 0, 0, 0, 0);

	}
	
}
