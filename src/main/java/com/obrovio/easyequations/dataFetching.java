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
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;
import java.util.Vector;

public class dataFetching extends FragmentActivity implements OnClickListener,
		OnLongClickListener,OnTouchListener {

	SharedPreferences sp;
	TextView[] labels; // labels in the tab layout(FN,123,VAR)
	SwipingTabs sw; // The custom hoeizontal arrownd thing
	boolean[] tabSelected; // pane selected
	int large = 22; // main text size
	EditText[] equationText; // equatino text boxes
	int selected = 0; // which equation text box is selected

	String[] lableText = { "fn", "123", "var" }; // names in the tabs
	int num; // number of equations/matricies determined by number of variables

	Button[] bt;// Shift,*,/,+,-,()
	TextView[] btTexts; // read values ofs same as bt
	Spannable[] word; // the spannable words apeearing on top of bt

	boolean released = false; // Set once a long-pressed key is released, ending its repeat loop
	boolean complex = false; // True if in complex Mode

	// The Sliding tabs in the module
	List<Fragment> fragments;
	private PagerAdapter1 mPagerAdapter;
	ViewPager pager;
	int curentPage; // current page of the below 'pager'

	TextView left, right; // navigation keys
	int med;

	String[] eqStrings; // strings containing previous equations

	Vibrator mVibrator;

	boolean fatalError = false;

	int selectedEq = 0;

	// Letters in the fn keyboard
	// if Shift key pressed, map[1] used, otherwise map[0]
	String[][] map = {
			{ "", "î", "\u000b(", "^", "!", ">", "\u000e(", "\u000f(", "\u0010(",
					"\u0014(", "\u0016(", "\u0018(" },
			{ "", "ï", "\f(", "^", "ð", "<", "\u0011(", "\u0012(", "\u0013(",
					"\u0015(", "\u0017(", "\u0018(" } };

	// small keys (, *, /,-, +, = and shift held.
	// shift not held used when mapThis[0][n]
	// shift held used when mapThis[1][n]
	String[][] mapThis = { { "(", "*", "+", "=" }, { ")", "/", "-", "" } };// ,""
																			// for
																			// shift

	int haptic = 0;

	makeKeyBoard key = null;
	AlertDialog.Builder buiderShort;
	AlertDialog alertShort = null;
	
	LinearLayout lay_key;
	
	@Override
	public void onBackPressed(){
	String[] ins = new String[equationText.length];
	
	for (int i = 0; i < ins.length; i++) {
		ins[i]=equationText[i].getText().toString();
	}
	Intent intent = new Intent();
	intent.putExtra("eqStrings", ins);
	setResult(RESULT_OK, intent);
		super.onBackPressed();
		overridePendingTransition(R.anim.anim_in_back, R.anim.anim_out_back);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.data_fetch);

		sp = getSharedPreferences("deviceinfo", MODE_PRIVATE);

		complex = getIntent().getExtras().getBoolean("complex");
		selectedEq = getIntent().getExtras().getInt("selected_eq",0);
		eqStrings = getIntent().getExtras().getStringArray("eqStrings");

		((MyApp) getApplicationContext()).getStateManager().setComplexMode(
				complex);

		if (complex) {
			mapThis[0][1] = ")";
			mapThis[1][1] = ")";
			lableText = new String[2];
			lableText[0] = "123";
			lableText[1] = "var";
		}

		med = sp.getInt("medium", 15);
		int small = sp.getInt("small", 15);
		large = sp.getInt("large", 15);
		try {
			num = ((MyApp) getApplicationContext()).getStateManager()
					.getVariablesLength();
			if (num == 0) {
				fatalError = true;
				return;
			}

		} catch (Exception e) {
			fatalError = true;
			return;
		}

		haptic = sp.getInt("haptic", 3);
		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		LinearLayout lay = (LinearLayout) findViewById(R.id.lay_eq_panel); // equation
																			// panel
		LinearLayout lay_label = (LinearLayout) findViewById(R.id.lay_text_panel); // fn,
																					// 123,
																					// var
																					// labeles
		LinearLayout shiftAndInvert = (LinearLayout) findViewById(R.id.bt_pane); // button
																					// panel
		LinearLayout swip = (LinearLayout) findViewById(R.id.lay_strip_panel); // sliding
																				// |||
																				// rectangle
		RelativeLayout lay_ab = (RelativeLayout) findViewById(R.id.lay_bottom_panel); // more
																						// buttons
		RelativeLayout lay_mid = (RelativeLayout) findViewById(R.id.lay_mid_panel); // Sliding
																					// tabs
		lay_key = (LinearLayout) findViewById(R.id.lay_key_panel); // < >
																				// panel

		keyHieght = sp.getInt("keyHeghtINT", 10);
		
		android.widget.RelativeLayout.LayoutParams param = new android.widget.RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, keyHieght * 4);
		android.widget.RelativeLayout.LayoutParams param_mid = new android.widget.RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, keyHieght);
		android.widget.RelativeLayout.LayoutParams param_arrow = new android.widget.RelativeLayout.LayoutParams(
				keyHieght, LayoutParams.MATCH_PARENT);
		param_arrow.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		param_arrow.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		param_arrow.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		param_mid.addRule(RelativeLayout.ABOVE, R.id.lay_bottom_panel);
		param_mid.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		param_mid.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		shiftAndInvert.setLayoutParams(param_arrow);
		lay_ab.setLayoutParams(param); // for lower buttons
		lay_mid.setLayoutParams(param_mid); // Slide bar thing

		myTypeface = Typeface
				.createFromAsset(getAssets(), "fonts/kb.ttf");

		labels = new TextView[lableText.length];
		tabSelected = new boolean[lableText.length];

		initialisePaging(); // initalise the sliding view and the arrows

		int sizeOfButton = (int) ((keyHieght / 2) * 0.8);

		for (int i = 0; i < lableText.length; i++) {
			if (i != 0) {
				View divider = new View(this);
				divider.setBackgroundColor(Color.argb(255, 150, 150, 150));
				lay_label.addView(divider, new LinearLayout.LayoutParams(1,
						(int) (sizeOfButton * 0.8)));
			}
			labels[i] = new TextView(this);
			labels[i].setGravity(Gravity.CENTER);

			labels[i].setText(lableText[i]);
			labels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeOfButton);
			labels[i].setBackgroundResource(0);
			labels[i].setTypeface(myTypeface);
			labels[i].setId(111000 + i);
			labels[i].setTextColor(Color.WHITE);

			labels[i].setOnClickListener(this);
			lay_label.addView(labels[i], new LinearLayout.LayoutParams(
					sizeOfButton * 2, sizeOfButton));
		}

		lay_label.setGravity(Gravity.CENTER_VERTICAL);
		sw = new SwipingTabs(this, lableText.length, small / 4);
		swip.addView(sw, new LinearLayout.LayoutParams(2 * sizeOfButton
				* lableText.length, small / 2));

		left = (TextView) findViewById(R.id.text_left);
		right = (TextView) findViewById(R.id.text_right);

		left.setText("\u00f1");
		right.setText("\u00f2");

		left.setTypeface(myTypeface);
		right.setTypeface(myTypeface);
		
		left.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeOfButton*0.9f);
		right.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeOfButton*0.9f);

		left.setOnLongClickListener(this);
		right.setOnLongClickListener(this);
		
		lay_key.setVisibility(View.INVISIBLE);

		setupButtons();

		RelativeLayout.LayoutParams rs = (RelativeLayout.LayoutParams) bt[4]
				.getLayoutParams();
		RelativeLayout.LayoutParams rd = (RelativeLayout.LayoutParams) bt[5]
				.getLayoutParams();

		rs.height = keyHieght;
		rs.width = keyHieght;
		rd.width = (int) (keyHieght * 0.6);
		rd.height = (int) (keyHieght * 0.6);

		bt[4].setLayoutParams(rs);
		bt[5].setLayoutParams(rd);

		LinearLayout lay_done = (LinearLayout) findViewById(R.id.image_done_wrap);

		lay_done.setBackgroundResource(R.drawable.button_trans);
		
		LinearLayout lay_back=(LinearLayout) findViewById(R.id.go_back);
		
		lay_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String[] ins = new String[equationText.length];
				
				for (int i = 0; i < ins.length; i++) {
					ins[i]=equationText[i].getText().toString();
				}
				Intent intent = new Intent();
				intent.putExtra("eqStrings", ins);
				setResult(RESULT_OK, intent);
				mVibrator.vibrate(haptic);
				finish();
				overridePendingTransition(R.anim.anim_in_back, R.anim.anim_out_back);				
			}
		});

		lay_done.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				String[] ins = new String[equationText.length];
				
				for (int i = 0; i < ins.length; i++) {
					ins[i]=equationText[i].getText().toString();
				}
				Intent intent = new Intent();
				intent.putExtra("eqStrings", ins);
				setResult(RESULT_OK, intent);
				mVibrator.vibrate(haptic);
				finish();
				overridePendingTransition(R.anim.anim_in_back, R.anim.anim_out_back);				
			}
		});

		equationText = new EditText[num];

		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		LinearLayout.LayoutParams eqPamas = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT); // equation layout
															// params

		LinearLayout.LayoutParams eqPamasForLine = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1); // equation layout
															// line params

		eqPamasForLine.setMargins(large / 2, 0, large / 2, 0);
		eqPamas.setMargins(0, 0, 0, 1);

		SharedPreferences sp = getSharedPreferences("deviceinfo", MODE_PRIVATE);
		float eqSize = sp.getFloat("eqSize", large);

		for (byte i = 0; i < num; i++) {
			if (i != 0) {
				View divider = new View(this);
				divider.setBackgroundColor(Color.argb(255, 10, 180, 255));
				lay.addView(divider, eqPamasForLine);
			}
			equationText[i] = new EditText(this);
			equationText[i].setTypeface(myTypeface);
			equationText[i].setOnTouchListener(this);
			equationText[i].setId(111000 + i);
			equationText[i].setHint("Equation " + " " + (i + 1));
			equationText[i].setTextColor(Color.BLACK);
			equationText[i].setBackgroundColor(Color.WHITE);
			equationText[i].setPadding(small, small, small, small);
			equationText[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, eqSize);
			equationText[i].setLayoutParams(eqPamas);

			equationText[i].setHintTextColor(0xFF378AA8);
			equationText[i].setInputType(equationText[i].getInputType()
					| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

			lay.addView(equationText[i]);

		}

		left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (left.isShown()) {
					mVibrator.vibrate(haptic);
					int curser = equationText[selected].getSelectionStart();
					if (curser > 0) {
						equationText[selected].setSelection(curser - 1);
					}
				}

			}

		});

		right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (right.isShown()) {
					mVibrator.vibrate(haptic);
					int curser = equationText[selected].getSelectionStart();

					if (curser < equationText[selected].length()) {
						equationText[selected].setSelection(curser + 1);
					}
				}

			}

		});

		for(int i=0;i<eqStrings.length;i++){
			equationText[i].setText(eqStrings[i]);
		}
		equationText[0].setSelection(equationText[0].getText().toString().length());		
		
		for(int i=0;i<selectedEq;i++){
			onLongClick(bt[3]);
		}
		
		lay_back.setBackgroundResource(R.drawable.button_trans);

	}// end of start

	Typeface myTypeface;

	@Override
	protected void onResume() {
		super.onResume();
		if (fatalError)
			finish();
	}

	@Override
	protected void onDestroy() {
		if(mVibrator!=null)mVibrator.cancel();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == 222005) { // Delete button

			int curser = equationText[selected].getSelectionStart();
			if (equationText[selected].getText() != null) {
				if (curser > 0) {
					equationText[selected].getText().delete(curser - 1, curser);
				}
			}
			mVibrator.vibrate(haptic);
		} else if (bt[4].isPressed() && v.getId() == 222003) { // ; (equation
																// seperator)
																// shift
																// pressed

			try {

				equationText[++selected].requestFocus();
			} catch (Exception e) {
				selected = 0;
				equationText[0].requestFocus();
			}
			mVibrator.vibrate(haptic);
		} else if (v.getId() >= 222000) { // othe Six button presses
			int head = v.getId() - 222000;
			if (bt[4].isPressed())
				equationText[selected].getText().insert(
						equationText[selected].getSelectionStart(),
						mapThis[1][head]);
			else
				equationText[selected].getText().insert(
						equationText[selected].getSelectionStart(),
						mapThis[0][head]);

			mVibrator.vibrate(haptic);
		} else { // labels pressed //changed pager selection

			int tab = v.getId() - 111000;

			tabSelected[tab] = true;
			selectBox(tab);
		}
		hideNavKeys();
	}// end of onClickMethod

	void varPressed(String x) {
		equationText[selected].getText().insert(
				equationText[selected].getSelectionStart(), x);
		hideNavKeys();
		mVibrator.vibrate(haptic);
	}

	void numPressed(String x) {
		equationText[selected].getText().insert(
				equationText[selected].getSelectionStart(), x);
		hideNavKeys();
		mVibrator.vibrate(haptic);
	}

	void fnPressed(int pos) {
		
		equationText[selected].getText().insert(
				equationText[selected].getSelectionStart(),
				map[bt[4].isPressed() ? 1 : 0][pos]);
		hideNavKeys();
		mVibrator.vibrate(haptic);

	}

	public void fnPressedLong(int pos) {
		equationText[selected].getText().insert(
				equationText[selected].getSelectionStart(), map[1][pos]);
		hideNavKeys();
		mVibrator.vibrate(haptic);
	}

	void cPressed(String x) {
		equationText[selected].getText().insert(
				equationText[selected].getSelectionStart(), x);
		hideNavKeys();
		mVibrator.vibrate(haptic);

	}

	public void initialisePaging() {// initialises the paging in the tab
									// layout according to complex eqs or not by
									// looking @ complex boolean.

		this.fragments = new Vector<Fragment>();
		if (!complex)
			this.fragments.add(Fragment.instantiate(this,
					KeyPad3.class.getName()));
		this.fragments.add(Fragment.instantiate(this, KeyPad2.class.getName()));
		this.fragments.add(Fragment.instantiate(this, KeyPad1.class.getName()));

		mPagerAdapter = new PagerAdapter1(getSupportFragmentManager(),
				fragments);

		pager = (ViewPager) super.findViewById(R.id.viewpager);
		pager.setAdapter(mPagerAdapter);

		pager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				sw.update(position + positionOffset);// scrolls the swiping drawable
			}

			@Override
			public void onPageSelected(int position) {
				curentPage = position;
				selectBox(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		pager.setCurrentItem(0);

		selectBox(complex ? 0 : 1);
	}

	void selectBox(int x) {
		for (int k = 0; k < labels.length; k++) {
			if (x == k) {
				tabSelected[k] = true;
				pager.setCurrentItem(x);
			} else
				tabSelected[k] = false;
		}
	}

	void navLeft() { // select previous tab
		selectBox(curentPage - 1);
	}

	void navRight() { // select next tab

		selectBox(curentPage + 1);
	}

	int keyHieght;

	void setupButtons() {
		int actual = keyHieght / 4;

		bt = new Button[6];

		bt[0] = (Button) findViewById(R.id.bt_paran);
		bt[1] = (Button) findViewById(R.id.bt_multi);
		bt[2] = (Button) findViewById(R.id.bt_pluse);
		bt[3] = (Button) findViewById(R.id.bt_equ);

		bt[4] = (Button) findViewById(R.id.bt_shiftb);
		bt[5] = (Button) findViewById(R.id.bt_delete);

		for (byte i = 0; i < 6; i++) { // six buttons
			if (i != 4) {
				bt[i].setOnClickListener(this);
				bt[i].setOnLongClickListener(this);
			}
			
			bt[i].setTextSize(actual); // Medium
			bt[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, sp.getInt("large", 15)*1.2f);
			bt[i].setId(222000 + i);
			bt[i].setGravity(Gravity.CENTER);
			bt[i].setTypeface(myTypeface);

		}

		bt[4].setText(":");
		bt[4].setTextSize(TypedValue.COMPLEX_UNIT_PX, sp.getInt("large", 15)*1.5f);

		bt[4].setOnTouchListener(this);

		btTexts = new TextView[8];

		for (int i = 0; i < btTexts.length; i++) {
			btTexts[i] = new TextView(this);
		}

		btTexts[0].setText("(");
		btTexts[1].setText(complex ? ")" : "*");
		btTexts[2].setText("+");
		btTexts[3].setText("=");

		// Shift values
		btTexts[4].setText(")");
		btTexts[5].setText(complex ? ")" : "/");
		btTexts[6].setText("-");
		btTexts[7].setText(";");

		word = new Spannable[4];

		word[0] = new SpannableString(" )");
		word[1] = new SpannableString(complex ? "  " : " /");
		word[2] = new SpannableString(" -");
		word[3] = new SpannableString("; ");

		for (int k = 0; k < word.length; k++) {
			word[k].setSpan(new ForegroundColorSpan(0xFF378AA8), 0, 2,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			btTexts[k].append(word[k]);
			bt[k].setText(btTexts[k].getText());
		}

	}

	// Called from the ontouch listener when shift pressed
	void shiftClicked() {

		for (int k = 0; k < 4; k++) {
			bt[k].setText(btTexts[k + 4].getText());
		}

		if (!complex && pager.getCurrentItem() == 0)
			((KeyPad3) mPagerAdapter.getItem(0)).key.shiftPress();

		bt[4].setPressed(true);

		bt[4].setTextColor(Color.argb(255, 0, 180, 255));

	}

	void shiftRelesed() {
		for (int k = 0; k < 4; k++) {
			bt[k].setText(btTexts[k].getText());
		}
		if (!complex && pager.getCurrentItem() == 0)

			((KeyPad3) mPagerAdapter.getItem(0)).key.shiftReleased();
		bt[4].setPressed(false);
		bt[4].setTextColor(0xFF378AA8);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) { 
		if (v.getId() == 222004) { // SHIFT key
			switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:
				shiftClicked();
				break;

			case MotionEvent.ACTION_UP:
				shiftRelesed();
				break;

			// multi touch
			case MotionEvent.ACTION_POINTER_DOWN:
				shiftClicked();
				break;

			case MotionEvent.ACTION_POINTER_UP:
				shiftRelesed();
				break;
			}
			return true;
		}

		EditText tempEq = (EditText) v;

		if (selected == v.getId() - 111000)
			showNavKeys();
		int len = tempEq.getText().toString().length();
		selected = v.getId() - 111000;
		int inType = tempEq.getInputType();
		tempEq.setInputType(InputType.TYPE_NULL);
		tempEq.onTouchEvent(event);
		tempEq.setInputType(inType);
		tempEq.setSelection(len);
		equationText[selected].requestFocus();
		return true;
	}
	
	void showNavKeys() {//Shows the < > navigation keys
		lay_key.setVisibility(View.VISIBLE);
		lay_key.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_change));
	}
	
	void hideNavKeys() {//Hides the < > navigation keys with animation
		if (lay_key.isShown()) {		
			lay_key.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_out_back));
			lay_key.setVisibility(View.GONE);	
		}
	}

	void showConstants() {
		if (key == null) {
			SharedPreferences sh = getSharedPreferences("constants", MODE_PRIVATE);
			String[] symbols = new String[sh.getInt("num", 0)];
			byte count = (byte) symbols.length;
			String[] des = new String[count];
			for (int i = 0; i < count; i++) {
				String[] t = sh.getString("cn" + (i + 1), "").split("`");
				symbols[i] = t[0];
				des[i] = t[1] + " - " + t[2];
			}

			key = new makeKeyBoard(this, symbols, null, 4, des);

			buiderShort = new AlertDialog.Builder(this);

			alertShort = buiderShort.create();

			LinearLayout layout = new LinearLayout(this);

			int constantCount = getSharedPreferences("constants", MODE_PRIVATE).getInt("num", 0);

			// rows of keys visible in the scroll area
			int rows = constantCount > 16 ? 5 : count > 12 ? 4 : count > 8 ? 3
					: count > 4 ? 2 : 1;

			TextView heading = new TextView(this);

			layout.setGravity(Gravity.CENTER_HORIZONTAL);

			heading.setText("Select a Constant");
			heading.setGravity(Gravity.CENTER);
			heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, med);
			heading.setTextColor(Color.argb(255, 10, 180, 255));
			ScrollView scrollView = new ScrollView(getApplicationContext());

			scrollView.addView(key, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));

			View divider = new View(getApplicationContext());
			TextView infor = new TextView(getApplicationContext());
			infor.setText("*Press and hold to view the value of\nany constant.");
			infor.setGravity(Gravity.CENTER);
			divider.setBackgroundColor(Color.argb(255, 10, 180, 255));
			infor.setTextColor(0XFF333333);

			layout.addView(heading, new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, large * 2));
			layout.addView(divider, new LinearLayout.LayoutParams(
					(int) (keyHieght * 3.5), 2));
			layout.addView(infor, new LinearLayout.LayoutParams(
					(int) (keyHieght * 3.5), (large * 2)));
			layout.addView(scrollView, new LinearLayout.LayoutParams(
					(int) (keyHieght * 3.5), (keyHieght * rows)));

			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setBackgroundColor(Color.argb(255, 255, 255, 255));

			alertShort.setView(layout, 0, 0, 0, 0);

		}
		alertShort.show();
	}

	// Handles long presses on the arrow keys and the bottom buttons.
	@Override
	public boolean onLongClick(final View v) {
		mVibrator.vibrate(haptic);
		int head = v.getId() - 222000;
		if (v.getId() == R.id.text_left) {
			released = false;
			if (left.isShown())
				new Thread() {
					@Override
					public void run() {
						try {
							synchronized (this) {
								while (!released) {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											if (left.isPressed()) {
												int curser = equationText[selected]
														.getSelectionStart();
												if (curser > 0) {
													equationText[selected]
															.setSelection(curser - 1);
												}
											} else {
												released = true;
											}
										}
									});
									wait(60);
								}
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}.start();
		} else if (v.getId() == R.id.text_right) {
			released = false;
			if (right.isShown())
				new Thread() {
					@Override
					public void run() {
						try {
							synchronized (this) {
								while (!released) {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											if (right.isPressed()) {

												int curser = equationText[selected]
														.getSelectionStart();
												if (curser < equationText[selected]
														.length()) {
													equationText[selected]
															.setSelection(curser + 1);
												}
											} else {
												released = true;
											}
										}
									});
									wait(60);
								}
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}.start();

		} else if (head == 5) { // Long click delete
			released = false;
			new Thread() {

				@Override
				public void run() {

					try {
						synchronized (this) {
							while (!released) {
								runOnUiThread(new Runnable() {

									public void run() {
										if (bt[5].isPressed()) {

											int curser = equationText[selected]
													.getSelectionStart();
											if (equationText[selected]
													.getText() != null) {
												if (curser > 0) {
													equationText[selected]
															.getText()
															.delete(curser - 1,
																	curser);
												}
											}
										} else {
											released = true;
										}
									}
								});
								wait(60);
							}

						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}

		else if (head == 3) {// Nexr equation(;) long click
			try {
				equationText[++selected].requestFocus();
			} catch (Exception e) {
				selected = 0;
				equationText[0].requestFocus();
			}
		} else {

			equationText[selected].getText().insert(
					equationText[selected].getSelectionStart(), mapThis[1][head]);
		}

		return true;
	}// end of onLongClickMethod

}
