/*
 * Runs a full-screen symbol keyboard that picks either equation variables or a constant's symbol,
 * depending on the integer mode passed in the launching intent. A ViewPager of symbol-page
 * fragments sits under a row of tab labels. Tapping a label or swiping moves the pager, and page
 * scrolling drives the SwipingTabs indicator. editText applies a chosen symbol to the edit field
 * and keeps sym in step, rejecting repeats. The done key passes the comma-separated picks to the
 * app's state manager, then opens the next screen for modes 0, 1 and 3, or, in mode 4, opens a
 * dialog that validates a value and saves the constant to the "constants" preferences.
 */
package com.obrovio.easyequations;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Acts as the click listener for the back key, the done key, the key area and every tab label;
 * labels are told apart by ids counted from 111000.
 */
public class DialogKeys extends FragmentActivity implements View.OnClickListener{
	EditText edit;
	Vibrator vibrator;
	/**
	 * Set by the pager's page listener to the page just selected.
	 */
	int curentPage;
	private PagerAdapter1 mPagerAdapter;
	SwipingTabs sw;
	/**
	 * Read from the intent in onCreate. Mode 4 picks one constant symbol, and the other modes
	 * build a comma-separated variable list.
	 */
	int mode = -1;
	/**
	 * Vibration length in milliseconds for each accepted key and for the done key.
	 */
	int haptic = 0;
	AlertDialog.Builder buiderNew, buiderShort;
	AlertDialog alertShort;
	EditText value, desc, power;
	String name;
	
	/**
	 * In mode 4 this holds the symbols already in use, passed in by the intent. Otherwise it
	 * mirrors the entries typed into edit, in order, so repeats can be refused.
	 */
	ArrayList<String> sym;
	
	
	ViewPager pager;
	/**
	 * Tab captions for the four mode-4 pages, in the same order as the fragments added in
	 * initialisePaging.
	 */
	String lableTextC[] = {"abc", "ABC", "\u0097\u0098\u0099", "\u007F\u0080\u0081"};
	String lableText[] = {"abc", "ABC"};
	/**
	 * labels and tabChecked are both indexed like lableText, so index i is both tab i and pager
	 * page i.
	 */
	TextView labels[];
	boolean tabChecked[];
	List<Fragment> fragments;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Window features must be requested before any content view is set, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_keys);
		
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		
		// Bundle.getInt gives 0 when the key is absent, so a missing mode acts like mode 0.
		mode = getIntent().getExtras().getInt("mode");
		edit = (EditText) findViewById(R.id.edit);		
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/kb.ttf");       
		//Setting the font to the text.
		edit.setTypeface(font);
		
		SharedPreferences info = getSharedPreferences("deviceinfo", Context.MODE_PRIVATE);
		// Each size defaults to 15 px when the preference is missing. size[0] comes from "large"
		// and becomes textSize, and "medium" becomes textSizeLarge.
		int[] size = {info.getInt("large", 15),  info.getInt("medium", 15), info.getInt("small", 15)};
		haptic = info.getInt("haptic", 3);
		int textSize = size[0];
		int textSizeLarge = size[1];
		int textSizeSmall = size[2];
		LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.button_panel);
		View keyboard = findViewById(R.id.front);
		View buttonPad = findViewById(R.id.scrl);
		Button backButton =  (Button) findViewById(R.id.bt_dell);
		TextView done = (TextView) findViewById(R.id.text_cnt);
		done.setBackgroundResource(R.drawable.button_trans);
		
		if (mode == 4){
			TextView tvTitle = (TextView) findViewById(R.id.textView1);
			tvTitle.setText("Select a symbol");
			lableText = lableTextC;
			sym = getIntent().getExtras().getStringArrayList("sym");
		}else if (mode == 3){
			name = getIntent().getExtras().getString("name");
			sym = new ArrayList<String>();
		}
		else{
			sym = new ArrayList<String>();
		}
		
		// The key pad is 11/4 of textSize tall in whole pixels, e.g. 15 * 11 / 4 = 41.
		buttonPad.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, textSize * 11 / 4));
		
		keyboard.setOnClickListener(this);
		backButton.setOnClickListener(this);
		done.setOnClickListener(this);
		
		backButton.setLayoutParams(new LinearLayout.LayoutParams(0, textSize * 2, 15.0f));
		
		edit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(textSize*1.2));
		edit.setBackgroundColor(Color.argb(0, 100, 100, 100));
		edit.setTextColor(Color.argb(255, 60, 60, 60));
		
		// Keeps the system keyboard closed, since entry comes only from the on-screen symbol
		// pages.
		getWindow().setSoftInputMode(
	 		      WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// The input type is set to TYPE_NULL while the view handles the touch, so the system
		// keyboard does not open, and is then restored. The cursor is moved to the end so that
		// appends and deletes always act on the tail of the text.
		edit.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		        EditText editText = (EditText) v;
		        int inType = editText.getInputType(); // Backup the input type
		        editText.setInputType(InputType.TYPE_NULL); // Disable standard keyboard
		        editText.onTouchEvent(event); // Let the view handle the touch
		        editText.setInputType(inType); // Restore input type
		        editText.setSelection(editText.getText().toString().length());
		        return true; // Consume touch event
		    }
		});

		edit.setInputType(edit.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		//Creating the labels
		labels = new TextView[lableText.length];
		tabChecked = new boolean[lableText.length];
		
		// Must run here, because the loop and the layout call below both use pager, which
		// initialisePaging assigns.
		initialisePaging();
		
		for (int i = 0; i < lableText.length; i++){
			
			// A 1 px grey divider goes before every label but the first, so n labels get n - 1
			// dividers.
			if (i != 0){
				View line = new View(this);
				line.setBackgroundColor(Color.argb(255, 150, 150, 150));
				buttonLayout.addView(line, new LinearLayout.LayoutParams(1,(int) (textSizeLarge * 1.7)));
			}
			
			labels[i] = new TextView(this);
			labels[i].setGravity(Gravity.CENTER);
			labels[i].setText(lableText[i]);
			labels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(textSizeLarge*1.2));
			labels[i].setBackgroundResource(0);
			labels[i].setTypeface(font);
			// onClick turns this id back into a page index by subtracting 111000.
			labels[i].setId(111000 + i);
			labels[i].setTextColor(Color.argb(255, 60, 60, 60));
			
			labels[i].setOnClickListener(this);
			
			buttonLayout.addView(labels[i], new LinearLayout.LayoutParams((int) (textSizeLarge*3.5),textSizeLarge*2));
			
		}
		buttonLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		LinearLayout tabsBottom = (LinearLayout) findViewById(R.id.tab_panel);
		sw = new SwipingTabs(this, lableText.length, textSizeSmall/4);
		// The width matches the label row without dividers, i.e. labels × 3.5 × textSizeLarge;
		// with 2 labels at 15 px that is 105 px.
		tabsBottom.addView(sw,new LinearLayout.LayoutParams((int) (lableText.length * 3.5 * textSizeLarge),textSizeSmall/2));
			
		pager.setLayoutParams(new LinearLayout.LayoutParams(textSizeLarge * 16,textSize * 10));
		
		TextView tvHelp = (TextView) findViewById(R.id.text_help);
		Spannable str = new SpannableString("( Ex: a\u00e5 ,a\u00e6 ,a\u00e7 ...)");
		// Indices 6 to length - 4 cover the three examples, from the first "a" up to " ...)",
		// leaving the "( Ex: " prefix and the trailing "...)" in the default font.
		str.setSpan(new CustomTypefaceSpan("", font), 6, str.length() - 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		str.setSpan(new RelativeSizeSpan(1.2f), 6,str.length() - 4,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvHelp.append(str);
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_dell){
			// Removes the last entry from its comma to the end, so "a,b,c" becomes "a,b". With no
			// comma, the text is cleared. sym drops its last item to stay in step, except in mode 4,
			// where it lists the symbols in use.
			int pos = edit.getText().toString().lastIndexOf(',');
			int length = edit.getText().toString().length();
			if (pos == length) pos--;
			
			if (pos != -1 ){
				edit.setText(edit.getText().replace(pos, length, ""));
				edit.setSelection(edit.getText().length());
			} else {
				edit.setText("");
			}
			if (mode != 4 && !sym.isEmpty()) sym.remove(sym.size()-1);
		}else if (v.getId() == R.id.text_cnt){
			// The comma-split text is stored before the empty check. Empty text splits into one
			// empty string.
			vibrator.vibrate(haptic);
			((MyApp) getApplicationContext()).getStateManager().setVariableString(edit.getText().toString().split(","));
			
			if (edit.getText().toString().equals("")){
				// The empty-selection dialog is built once and reused on later presses.
				if (buiderNew ==  null){
					setupAlertNew();	
				}
				alertNew.show();
			}else{
				if (mode == 1){
					startActivity(new Intent(this,linearScreenComplex.class));
				}else if (mode == 0){
					startActivity(new Intent(this,linearScreen.class));
				}else if (mode ==3){
					Intent i = new Intent(this, setVarDesc.class);
					i.putExtra("name", name);
					startActivity(i);
				}else if (mode == 4){
					// The constant dialog is rebuilt on each press with the current symbol in its
					// hints. This activity stays open until a save succeeds.
					setupConstants(edit.getText());
					alertShort.show();
				}
				// Any mode other than 4, including unknown ones that start nothing, closes the
				// keyboard after the done key.
				if (mode != 4)
					finish();
			}
			
			
		}else if (v.getId() == R.id.front){
			// Taps on the key area itself do nothing.
		}else{
			// Only the tab labels reach this branch, so the id maps straight to a page, e.g.
			// 111001 gives page 1.
			int pos = v.getId() - 111000;
			tabChecked[pos] = true;
			selectBox(pos);
		}
	}
	
	public void initialisePaging() {
        this.fragments = new Vector<Fragment>();
        // Page order must match lableText, because label i and page i share an index.
        if (mode == 4){
        	fragments.add(Fragment.instantiate(this, eng_c.class.getName()));
            fragments.add(Fragment.instantiate(this, eng_u_c.class.getName()));
            fragments.add(Fragment.instantiate(this, grk.class.getName()));
            fragments.add(Fragment.instantiate(this, grk_u.class.getName()));
        }else{
        	fragments.add(Fragment.instantiate(this, eng.class.getName()));
            fragments.add(Fragment.instantiate(this, eng_u.class.getName()));
        }
        
        
        this.mPagerAdapter  = new PagerAdapter1(getSupportFragmentManager(), fragments);
       
        pager = (ViewPager)super.findViewById(R.id.viewpager);
        pager.setAdapter(mPagerAdapter);
         
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int pos) {
				curentPage = pos;
				selectBox(pos);
			}
			
			@Override
			public void onPageScrolled(int pos, float perc, int wid) {
				// pos + perc gives a fractional tab position for the indicator, e.g. halfway from
				// page 0 to page 1 gives 0.5.
				sw.update(pos + perc);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
        
      
        pager.setCurrentItem(0);
         
    }
	
	/**
	 * Marks only pos as checked and moves the pager to it. A call from onPageSelected asks for the
	 * page already shown.
	 */
	void selectBox(int pos){
		for (int i = 0 ; i <  labels.length; i++){
			if (pos == i) {
				tabChecked[i] = true;
				pager.setCurrentItem(pos);
			}
			else tabChecked[i] = false;		
		}
	}
	
	/**
	 * Applies one chosen symbol string to the edit field. In mode 4 the text is replaced, so only
	 * one symbol is held, and sym is not changed.
	 */
	void editText(String str){
		boolean flag = true;
		if (mode == 4){
			if (sym != null){
				for (int i = 0; i < sym.size(); i++){
					if (sym.get(i).equals(str)){
						flag = false;
						break;
					}
				}
				
			}
			if (flag){
				edit.setText(str);
				edit.setSelection(str.length());
				vibrator.vibrate(haptic);
			}else{
				Toast.makeText(getApplicationContext(), "Oops! This symbol is being used currently. You may select anther symbol or use subcript numbers." , Toast.LENGTH_LONG).show();
			}
		}else{
			// With text present, a repeat is refused. For example, after "a,b", picking b shows
			// the toast and leaves edit and sym as they were.
			if( !edit.getText().toString().equals("") ){
				flag = true;
				for (int i = 0; i < sym.size(); i++){
					if (sym.get(i).equals(str)){
						flag = false;
						break;
					}
				}
				if (flag){
					edit.append("," + str);
					sym.add(str);
					vibrator.vibrate(haptic);
				}else{
					Toast.makeText(getApplicationContext(), "This variable has been selected already. You may select anther variable or use subcript numbers.", Toast.LENGTH_LONG).show();
				}
			}else{
				// The first entry has no comma and skips the repeat check, because text and sym
				// are both empty or just cleared.
				edit.append(str);
				sym.add(str);
				vibrator.vibrate(haptic);
			}
		}
	}
	/**
	 * Builds the save dialog for the picked symbol. value, desc and power are fields so the save
	 * listener can read them later.
	 */
	void setupConstants(CharSequence symbol){
		LayoutInflater layoutInflater = getLayoutInflater();
        View v = layoutInflater.inflate(R.layout.constants, null);
        buiderShort = new AlertDialog.Builder(this);
        
        value = (EditText) v.findViewById(R.id.editValue);
        desc = (EditText) v.findViewById(R.id.editDesc);
        power = (EditText) v.findViewById(R.id.editpow);
        
        value.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        power.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        value.setHint("Value  of  " + symbol);
        desc.setHint("What  is  "+ symbol);
        value.setHintTextColor(Color.argb(170, 55, 138, 168));
        desc.setHintTextColor(Color.argb(170, 55, 138, 168));
        power.setHintTextColor(Color.argb(170, 55, 138, 168));
        
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/kb.ttf");
        TextView title = (TextView) v.findViewById(R.id.temp_text);
            
		value.setTypeface(font);
		desc.setTypeface(font);
		power.setTypeface(font);
        title.setTypeface(font);
        TextView done = (TextView) v.findViewById(R.id.save);
        done.setBackgroundResource(R.drawable.button_trans);
        done.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String valu = value.getText().toString(); 
				String des = desc.getText().toString();
				String pow = power.getText().toString();
				String storedValue = "";
				if (valu.equals("")){
					Toast.makeText(getApplicationContext(), "Value can not be empty!" , Toast.LENGTH_LONG).show();
				}else if(des.equals("")){
					Toast.makeText(getApplicationContext(), "Description can not be empty!" , Toast.LENGTH_LONG).show();
				}
				
				// Both toasts are tried first so the matching one shows. The save only goes ahead
				// once value and description are both filled in.
				if (valu.equals("") || des.equals("")) return ;
				
					
					// Whole numbers get ".0" added, e.g. "5" becomes "5.0", and "2.5" stays as it
					// is.
					if (!valu.contains("."))
						storedValue = valu + ".0";
					else
						storedValue = valu;
					
					SharedPreferences sh = getSharedPreferences("constants", MODE_PRIVATE);
					SharedPreferences.Editor editor = sh.edit();
					int num;
					// A non-empty power is appended after a marker character. For value 3 and
					// power 8 this gives "3.0", then the marker, then "8".
					storedValue = storedValue + (pow.equals("") ? "" : "\u00f4" + pow);
					
					// Constants are counted from 1 under "num", so the first one is stored as
					// "cn1". The count is saved only after the value parses.
					num = sh.getInt("num", 0) + 1;
					
					try{
						// The marker is swapped for E so the string parses as scientific notation,
						// e.g. "3.0E8". A parse failure skips every write and shows the toast
						// below.
						Double.parseDouble(storedValue.replaceAll("\u00f4", "E"));
						
						// Record fields are symbol, description and value, joined by backticks in
						// that order, so a backtick in the description is stored as an apostrophe.
						editor.putString("cn" + num, DialogKeys.this.edit.getText().toString() + "`" + des.replace('`', '\'') + "`" + storedValue);
						editor.putInt("num", num);
						// commit writes at once, before the activity is closed below.
						editor.commit();
						
						Toast.makeText(getApplicationContext(), "\"" +  des + "\"" + " added to the constants successfuly" , Toast.LENGTH_SHORT).show();
						alertShort.dismiss();
						finishThis();
					}catch(Exception ex){
						Toast.makeText(getApplicationContext(), "value is not valid. please check it again" , Toast.LENGTH_SHORT).show();
					}
		 }
        });   
        
        alertShort = buiderShort.create();
        
        // The inflated view is set with no spacing, after create, so it fills the dialog.
        alertShort.setView(v, 0, 0, 0, 0);
        
	}
	
	/**
	 * Builds the dialog shown when done is pressed with nothing selected. Its button only
	 * dismisses it.
	 */
	void setupAlertNew(){
        
        buiderNew = new AlertDialog.Builder(this);
        
        LayoutInflater layoutInflater = getLayoutInflater();
        View v = layoutInflater.inflate(R.layout.my_alert, null);
        
        TextView tv = (TextView) v.findViewById(R.id.alert_text);
        TextView title = (TextView) v.findViewById(R.id.constats_text);
        title.setText("Select variables");
        tv.setText("You should select one or more variables to continue. You can select variables by tapping on the symbols.\nE.g.: a, b, c\n\nMake sure that you have selected all the variables in you equations. \nE.g. : a,b,c for the equation \"a+2b=c\"");
        tv.setTextColor(0xff222222);
             
        TextView done = (TextView) v.findViewById(R.id.save);
        done.setBackgroundResource(R.drawable.button_trans);
        done.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				alertNew.dismiss();
			}
		});
        alertNew = buiderNew.create();
        
        alertNew.setView(v, 0, 0, 0, 0);
        
    }			
	
	/**
	 * Called from the save listener to close this activity once a constant is stored.
	 */
	void finishThis(){
		finish();
	}
	@Override
	protected void onDestroy() {
		// Stops any vibration still running as the activity goes away.
		if (vibrator != null)
			vibrator.cancel();
		super.onDestroy();
	}
	/**
	 * Built lazily by setupAlertNew. The buiderNew null check in onClick makes sure that happens
	 * only once.
	 */
	AlertDialog alertNew;
}
