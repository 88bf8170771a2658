package com.obrovio.easyequations;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

public class linearMetrixComplex extends Activity {

	Complex[][] dataMatrix;
	Complex[] solutions;
	String[] var;
	int size,num;
	ScrollView scrol;
	TableLayout table;
	TextView intro;
	LinearLayout titles;
	Button plusminus;
	Calculate cal;
	PopupWindow popup;
	Switch prev_switch;
	TextView preview;
	PopupWindow popup_preview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// requestWindowFeature must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_linear_metrix);
		
		SharedPreferences prfs =getSharedPreferences("deviceinfo", MODE_PRIVATE);
		deci=prfs.getInt("decimal",3);
		scrol=(ScrollView)findViewById(R.id.scrollbarr);
		table=new TableLayout(getApplicationContext());
		size=prfs.getInt("medium",15);
		num=getIntent().getExtras().getInt("no_of_eq");
		intro=(TextView)findViewById(R.id.text_intro);
		titles=(LinearLayout)findViewById(R.id.var_labels);
		myTypeface=Typeface.createFromAsset(getAssets(), "fonts/kb.ttf");
		var=new String[num];
		buildUI();
		cal=new Calculate(false);
		
		Button btn_solve=(Button)findViewById(R.id.bt_lin_met_solve);
		btn_solve.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dataMatrix=new Complex[num][num];
				solutions=new Complex[num];
				boolean error=false;
				for(byte i=0;i<num;++i){
					for(byte j=0;j<num;++j){
						try{
							// Coefficient fields have id (row+1)*100+col, so with 0-based row 1
							// and col 2 the id is 202. The column must stay below 100 or the ids
							// run into the next row.
							String getText = ((EditText)findViewById(((i + 1) * 100)+j)).getText().toString().trim();
							if(!getText.equals("")){
								// Input is "a,b" for a+ib. A plain "5" becomes "5,0", so temp[1]
								// always exists. "2," splits to one part, and temp[1] then throws,
								// which marks the field red.
								if(!getText.contains(",")) getText+=",0";
								String[] temp = getText.split(",");
								dataMatrix[i][j]=new Complex(cal.getAns(temp[0]),(cal.getAns(temp[1])));
							}
							else{
								dataMatrix[i][j]=new Complex(0,0);
							}
						}catch(Exception af){
							((EditText)findViewById(((i + 1) * 100)+j)).setTextColor(0xFFDB1313);
							af.printStackTrace();
							error=true;
						}
					}
					try{
						// Constant-column fields have id (row+1)*10000, so row 1 maps to 20000.
						// These never collide with coefficient ids while num stays below 100.
						String getText = ((EditText)findViewById(((i + 1) * 10000))).getText().toString().trim();
						if(!getText.equals("")){
							if(!getText.contains(",")) getText+=",0";
							String[] temp = getText.split(",");
							solutions[i]=new Complex(cal.getAns(temp[0]),(cal.getAns(temp[1])));
						}
						else{
							solutions[i]=new Complex(0,0);
						}
						
					}catch(Exception gfd){
						((EditText)findViewById(((i + 1) * 10000))).setTextColor(0xFFDB1313);
						gfd.printStackTrace();
						error=true;
					}
				}
				
				try{
					
					if(error==false){
						
						String[] formateFirst=new String[num];
						String[] formateSecond=new String[num];
						
						String[] rawFirst=new String[num];
						String[] rawSecond=new String[num];
						
						NumberOutput n=new NumberOutput();
						
						for (int y = 0; y < num; y++) {
							formateFirst[y]="";
							formateSecond[y]="";
							rawFirst[y]="";
							rawSecond[y]="";
						}

						// The body runs once and ends at the break. The only other exit is an
						// exception, which goes to the outer catch.
						for (;;) {
							for (byte w = 0; w < num; w++) {
								for (byte x = 0; x < num; x++) {
									String temp =dataMatrix[w][x].getString(n, deci);
									if(temp.equals("0")) continue;
									formateFirst[w] = formateFirst[w].concat(temp + "" + var[x]);
								}
								String temp = solutions[w].getString(n, deci);
								if (temp.charAt(0) == '+')
									temp = temp.substring(1);
								formateSecond[w] = formateSecond[w].concat("="+temp);
							}
							// A row whose every coefficient prints as "0" stays empty, and
							// charAt(0) throws. The outer catch then shows the "Can not be
							// continued" toast.
							for (int h = 0; h < formateFirst.length; h++) {
								if (formateFirst[h].charAt(0) == '+')
									formateFirst[h] = formateFirst[h].substring(1);
							}

							// The counter is reset on every solve, so the shuffle cap of num^4
							// applies per solve. For num=3 the cap is 81 calls.
							pivotCheck = 0;
							// pivot and rawEchilon change dataMatrix and solutions in place. That
							// is why the "formate" strings are built first and the "raw" strings
							// after.
							pivot(dataMatrix);
							
							rawEchilon(dataMatrix, solutions);
							
							for (byte w = 0; w < num; w++) {
								for (byte x = 0; x < num; x++) {
									String temp =dataMatrix[w][x].getString(n, deci);
									if(temp.equals("0")) continue;
									rawFirst[w] = rawFirst[w].concat(temp + "" + var[x]);
								}
								String temp = solutions[w].getString(n, deci);
								if (temp.charAt(0) == '+')
									temp = temp.substring(1);
								rawSecond[w] = rawSecond[w].concat("="+temp);
							}
							for (int h = 0; h < rawFirst.length; h++) {
								if (rawFirst[h].charAt(0) == '+')
									rawFirst[h] = rawFirst[h].substring(1);
							}
			

							
							Complex[] ans = getSolution(dataMatrix, solutions);
							String fractions, ansText;
							fractions = getAnsInFractions(ans,var);
							ansText = getAns(ans,var);
							Intent i = new Intent(linearMetrixComplex.this, LinearEqEndMetrix.class);
							
							i.putExtra("ans", ansText);
							i.putExtra("ansFractions", fractions);
							i.putExtra("formatedfirst", formateFirst);
							i.putExtra("formatedSecond", formateSecond);
							
							i.putExtra("rawfirst", rawFirst);
							i.putExtra("rawSecond", rawSecond);
							startActivity(i);
							break;
						}
					}
					else{
						Toast toast = Toast.makeText(linearMetrixComplex.this,
								"Please correct the formatting errors before continue!", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
			
					
				}catch(Exception e){
					Toast toast = Toast.makeText(linearMetrixComplex.this,
							"Can not be continued! Please check inserted values again.", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
		
		LinearLayout backbut=(LinearLayout)findViewById(R.id.go_back);
		backbut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		backbut.setBackgroundResource(R.drawable.button_trans);
		
		Button hbut=(Button)findViewById(R.id.bt_help_b);
		hbut.setVisibility(View.VISIBLE);
		hbut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent h=new Intent(linearMetrixComplex.this,help.class);
				h.putExtra("page",-1);
				startActivity(h);
			}
		});
		
		plusminus=(Button)findViewById(R.id.bt_plus_minus);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View popupView = layoutInflater.inflate(R.layout.button_popup, null);  
		
		popup= new PopupWindow(
		  popupView, WindowManager.LayoutParams.WRAP_CONTENT,  
		           WindowManager.LayoutParams.WRAP_CONTENT);
		
		plusminus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!popup.isShowing()){
					// The y-offset of twice the button height lifts the drop-down so it opens
					// above the button.
					popup.showAsDropDown(plusminus, 0, -2 * plusminus.getHeight());
				}
				else popup.dismiss();
			}

			
		});
		
		Button bot=(Button)popupView.findViewById(R.id.button_dot);
		bot.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(currentEditText!=null) currentEditText.append(".");
			}
		});
		Button bt=(Button)popupView.findViewById(R.id.button_plus);
		bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(currentEditText!=null) currentEditText.append("+");
			}
		});
		Button bmin=(Button)popupView.findViewById(R.id.button_minus);
		bmin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(currentEditText!=null) currentEditText.append("-");
			}
		});
		Button bmul=(Button)popupView.findViewById(R.id.button_multi);
		bmul.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(currentEditText!=null) currentEditText.append("*");
			}
		});
		Button bdiv=(Button)popupView.findViewById(R.id.button_devide);
		bdiv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(currentEditText!=null) currentEditText.append("/");
			}
		});
		Button pow=(Button)popupView.findViewById(R.id.button_power);
		pow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(currentEditText!=null) currentEditText.append("^");
			}
		});
		
		((Button)popupView.findViewById(R.id.button_comma)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(currentEditText!=null) ((EditText)currentEditText).append(",");
			}
		});
		((Button)popupView.findViewById(R.id.button_comma)).setVisibility(View.VISIBLE);
		
		a=ObjectAnimator.ofInt(plusminus, "textColor", 
				 Color.BLACK, 0x22000000);  
		a.setDuration(900);  
		// ArgbEvaluator blends the color per channel. The animation repeats forever, pulsing
		// between black and faint black every 900 ms.
		a.setEvaluator(new ArgbEvaluator());
		a.setRepeatCount(ValueAnimator.INFINITE);
		a.setRepeatMode(ValueAnimator.REVERSE);
		a.start();
		
		// Preview function
					LayoutInflater layoutInflater_preview = LayoutInflater.from(this);
					View popupView_preview = layoutInflater_preview.inflate(
							R.layout.popup_preview, null);

					popup_preview = new PopupWindow(
							popupView_preview,
							WindowManager.LayoutParams.WRAP_CONTENT,
							WindowManager.LayoutParams.WRAP_CONTENT);

					preview = (TextView) popupView_preview
							.findViewById(R.id.text_preview);
					preview.setTypeface(myTypeface);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// ShowInterstitialAd is called only when resum0>0, so the first resume never calls it.
		// After it returns true, the counter goes to -1, so the next two resumes skip the call.
		if(resum0>0 && AdManager.ShowInterstitialAd()) resum0=-2;
		resum0++;
	}
	
	private int resum0=0;
	// To Auto hide preview
	volatile int hideTime=0;
	volatile boolean isThreadOpened=false;
	ObjectAnimator a;
	void displayPreview(View anchor,final int tb){
		// Each key-up resets the countdown to 1000 ms, so the preview hides about 1 s after the
		// last keystroke. isThreadOpened keeps this to a single countdown thread.
		synchronized(this){ hideTime=1000; } // never lost to the countdown's update
		preview.setText(getPreviewText(tb));
		popup_preview.showAsDropDown(anchor,0,0);
		if(!isThreadOpened) showPreview();
	}
	
	String getPreviewText(final int tb){
		String t="";
		for (byte i = 0; i < num; i++) {
			EditText e=(EditText)findViewById((((tb)*100))+i);
			String temp=e.getText().toString().trim();
			if(!temp.equals("")){
				if(!t.equals("")) t+="+";
				// The variable name comes from the hint "row, var", which buildUI sets on every
				// coefficient field.
				t+="("+temp+")"+e.getHint().toString().split(",")[1].trim();							
			}
		}
		String temp=((EditText)findViewById((((tb)*10000)))).getText().toString().trim();
		if(!t.equals("")){
			t+="=";
			if(temp.equals("")) t+="0";
			else t+=temp;
		}
		return t;
	}
	
	void showPreview(){
		// Set here on the UI thread, so a second keystroke cannot start another countdown.
		isThreadOpened=true;
		(new Thread(){
			public void run(){
				try{
					// wait() needs the thread's own monitor, so the countdown runs inside
					// synchronized(this).
					synchronized(this){
						isThreadOpened=true;
						while(hideTime>0){
							this.wait(50);
							synchronized(linearMetrixComplex.this){ hideTime-=50; }
						}
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// A keystroke after the countdown ended starts it again.
								if(hideTime>0){
									showPreview();
									return;
								}
								popup_preview.dismiss();
								isThreadOpened=false;
							}
						});
					}
				}
				catch(InterruptedException f){
					f.printStackTrace();
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							popup_preview.dismiss();	
						}
					});
					isThreadOpened=false;
				}
			}
		}).start();
	}
	
	Typeface myTypeface;
	EditText currentEditText=null;
	void buildUI(){
		(new Thread(){
			public void run(){
				// The table is built on a worker thread that has a Looper. Views are attached to
				// scrol only in the runOnUiThread block.
				Looper.prepare();
				final Looper builder = Looper.myLooper();
				synchronized(this){
					for (int y = 0; y < num; y++) {
						// For y<9 the suffix is one char, 229+y, which equals 228+(y+1). From y=9
						// on, two chars come from the tens and units digits of y+1: y=9 gives 229
						// and 228.
						var[y] = "x"
								+ ((y < 9) ? (char) (229 + y) : ""
										+ (char) (228 + (y + 1) / 10) + ""
										+ (char) (228 + (y + 1) % 10));
					}
					for (int y = 0; y < num; y++) {

						TableRow line = new TableRow(linearMetrixComplex.this);
						for (int x = 0; x < num; x++) {

							EditText x1 = new EditText(linearMetrixComplex.this);
							x1.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
							x1.setHint((y + 1) + ", " + var[x]);
							x1.setHintTextColor(0xAA378AA8);
							x1.setTypeface(myTypeface);
							x1.setMaxLines(1);
							x1.setTextColor(0xff111111);
							x1.setId(((y + 1) * 100) + x);
							x1.setBackgroundColor(Color.TRANSPARENT);
							x1.setImeOptions(EditorInfo.IME_FLAG_NAVIGATE_NEXT);
							x1.setInputType(InputType.TYPE_CLASS_TEXT);
							// The input type is text, and the raw type asks for a numeric
							// keyboard. Commas and operators from the popup are still accepted.
							x1.setRawInputType(InputType.TYPE_CLASS_NUMBER);
							x1.setOnFocusChangeListener(new View.OnFocusChangeListener() {

								@Override
								public void onFocusChange(View v, boolean hasFocus) {
									// On losing focus the field is parsed only to validate it, and
									// it turns red on failure. Regaining focus restores the normal
									// color, and the solve button parses every field again.
									if (!hasFocus) {
										currentEditText=null;
										String tempstr = ((EditText) v).getText().toString()
												.trim();
										if (!tempstr.equals("")) {
											try {
												if (tempstr.contains(",")) {
													String[] temp = tempstr.split(",");
													cal.getAns(temp[0]);
													cal.getAns(temp[1]);
												} else
													cal.getAns(tempstr);
											} catch (Exception d) {
												((EditText) v).setTextColor(0xFFDB1313);
												d.printStackTrace();
											}
										}
									} else {
										currentEditText=(EditText)v;
										((EditText) v).setTextColor(0xff111111);
										if (intro.isShown()) {
											intro.setVisibility(View.GONE);
										}
									}
								}
							});
							x1.setOnKeyListener(new View.OnKeyListener() {

								@Override
								public boolean onKey(View v, int keyCode, KeyEvent event) {
									if ((event.getAction() == KeyEvent.ACTION_DOWN)
											&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
										// Enter moves to id+1. Past the last column that id has no
										// view, the call throws, and focus goes to the row's
										// constant field. For row 1 that is 102 to 10000 when
										// num=3.
										try {
											((EditText) findViewById(v.getId() + 1))
													.requestFocus();
										} catch (Exception e0) {
											try{
												((EditText) findViewById(10000 * (v.getId() / 100))).requestFocus();
											}catch(Exception e){
											}
										}
										return true;
									}
									if (event.getAction() == KeyEvent.ACTION_UP
											&& event.getKeyCode() != KeyEvent.KEYCODE_BACK
											&& prev_switch.isChecked())
										displayPreview(v, (v.getId() / 100));
									return false;
								}
							});

							// size is in pixels (default 15), so each cell is 75 by 45 px by
							// default.
							line.addView(x1, (new TableRow.LayoutParams(5 * size, 3 * size)));

							if (x == (num - 1)) {
								View s = new View(linearMetrixComplex.this);
								s.setBackgroundColor(0xAA378AA8);
								line.addView(s, (new TableRow.LayoutParams(1,
										LayoutParams.MATCH_PARENT)));

								EditText x2 = new EditText(linearMetrixComplex.this);
								x2.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
								x2.setHint((y + 1) + ", y");
								x2.setTextColor(0xff111111);
								x2.setTypeface(myTypeface);
								x2.setMaxLines(1);
								x2.setHintTextColor(0xAA378AA8);
								x2.setBackgroundColor(Color.TRANSPARENT);

								x2.setImeOptions(EditorInfo.IME_FLAG_NAVIGATE_NEXT);
								x2.setInputType(InputType.TYPE_CLASS_TEXT);
								x2.setRawInputType(InputType.TYPE_CLASS_NUMBER);
								x2.setId(((y + 1) * 10000));
								x2.setOnFocusChangeListener(new View.OnFocusChangeListener() {

									@Override
									public void onFocusChange(View v, boolean hasFocus) {
										if (!hasFocus) {
											currentEditText=null;
											String tempstr = ((EditText) v).getText()
													.toString().trim();
											if (!tempstr.equals("")) {
												try {
													if (tempstr.contains(",")) {
														String[] temp = tempstr.split(",");
														cal.getAns(temp[0]);
														cal.getAns(temp[1]);
													} else
														cal.getAns(tempstr);
												} catch (Exception d) {
													((EditText) v).setTextColor(0xFFDB1313);
													d.printStackTrace();
												}
											}
										} else {
											currentEditText=(EditText)v;
											((EditText) v).setTextColor(0xff111111);
											if (intro.isShown()) {
												intro.setVisibility(View.GONE);
											}
										}
									}
								});
								x2.setOnKeyListener(new View.OnKeyListener() {

									@Override
									public boolean onKey(View v, int keyCode, KeyEvent event) {
										if ((event.getAction() == KeyEvent.ACTION_DOWN)
												&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
											try {
												((EditText) findViewById((v.getId() + 10000) / 100))
														.requestFocus();
											} catch (Exception q) {
											}
											return true;
										}
										if (event.getAction() == KeyEvent.ACTION_UP
												&& event.getKeyCode() != KeyEvent.KEYCODE_BACK
												&& prev_switch.isChecked())
											displayPreview(v, (v.getId() / 10000));
										return false;
									}

								});
								line.addView(x2, (new TableRow.LayoutParams(5 * size, 3 * size)));
							}

						}
						table.addView(line);
					}
					
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							scrol.addView(table);
							table.requestLayout();
							intro.setText("Insert necessary values to the matrix.\n"
									+ "Empty elements will be considered as zeros. Formatting errors will be displayed in red\n\n"
									+"Input format for complex numbers: a,b for a+ib\n"
									+"E.g. 2,3 for 2+3i ,  0,-4 for -4i");
							// prev_switch is assigned only after the table is attached. Key
							// listeners read it, and no field can take keys before that point.
							prev_switch=(Switch)findViewById(R.id.switch_preview);
							prev_switch.setVisibility(View.VISIBLE);
							for (byte c = 0; c < num; c++) {
								TextView d = new TextView(linearMetrixComplex.this);
								d.setTypeface(myTypeface);
								d.setTextColor(0xFF378AA8);
								d.setText(var[c]);
								d.setGravity(Gravity.CENTER_HORIZONTAL);
								d.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2 * size);
								titles.addView(d, new LinearLayout.LayoutParams(0,
										LayoutParams.MATCH_PARENT, 1));
							}
							TextView e = new TextView(linearMetrixComplex.this);
							e.setTypeface(myTypeface);
							e.setTextColor(0xFF378AA8);
							e.setText("y");
							e.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.3f * size);
							e.setGravity(Gravity.CENTER_HORIZONTAL);
							titles.addView(e, new LinearLayout.LayoutParams(0,
									LayoutParams.MATCH_PARENT, 1));
							
							findViewById(R.id.bt_lin_met_solve).setVisibility(View.VISIBLE);
							SharedPreferences shared_prev=getSharedPreferences("deviceinfo", MODE_PRIVATE);
							prev_switch.setChecked(shared_prev.getBoolean("preview_switch", true));
							prev_switch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {

								@Override
								public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
									SharedPreferences.Editor editor=getSharedPreferences("deviceinfo", MODE_PRIVATE).edit();
									editor.putBoolean("preview_switch", arg1);
									editor.commit();
								}
							});
							// The grid is attached, so the builder thread's loop can end.
							builder.quit();
						}
					});
				}
				// loop() keeps this thread alive until the UI thread quits the looper above.
				Looper.loop();
			}
		}).start();
	}
	
	int deci=3;
	private void rawEchilon(Complex[][] arr, Complex[] solutt) {

		for (byte i = 0; i < arr.length; i++) {
			// The right-hand side and the entries right of the diagonal are divided before
			// arr[i][i] is set to 1. Setting it first would divide by 1.
			solutt[i] = (solutt[i].divideBy(arr[i][i]));
			for (byte j = (byte) (i + 1); j < arr.length; j++) {
				arr[i][j] = arr[i][j].divideBy(arr[i][i]);
			}
			arr[i][i] = new Complex(1, 0);
			for (byte j = (byte) (i + 1); j < arr.length; j++) {

				for (byte k = (byte) (i + 1); k < arr.length; k++) {
					// arr[j][i] is the elimination factor for all of row j. It is zeroed only
					// after the inner loop and solutt[j] have used it.
					arr[j][k] = arr[j][k].subscract((arr[i][k].multiply(arr[j][i])));

				}
				solutt[j] = solutt[j].subscract((solutt[i].multiply(arr[j][i])));
				arr[j][i] = new Complex(0, 0);
			}
		}
	}

	private Complex[] getSolution(Complex[][] m, Complex[] s) {
		Complex[] solution = new Complex[m[0].length];
		for (byte byt = 0; byt < solution.length; byt++) {
			solution[byt] = new Complex(0, 0);
		}
		// Back substitution runs from the last row up on the reduced matrix. The diagonal is 1
		// after rawEchilon, but the division keeps this correct for any upper-triangular input.
		for (byte row = (byte) (m.length - 1); row >= 0; row--) {
			Complex temp = new Complex(0,0);
			for (byte k = (byte) (row + 1); k < m.length; k++) {
				temp = temp.add(m[row][k].multiply(solution[k]));
			}
			temp = s[row].subscract(temp);
			solution[row] = temp.divideBy(m[row][row]);
		}
		return solution;
	}

	int pivotCheck = 0;

	void pivot(Complex[][] array) {
		for (byte j = 0; j < num; j++){
			if (array[j][j].isNull()) {
				// A row whose diagonal entry is null is swapped with the row below it that has the
				// largest magnitude in that column.
				swap_raws(array, j, getMaxLine(array, j));
			}
		}
		for (byte j = 0; j < (num - 1); j++) {
			// Two equal ratios mean rows j and j+1 have proportional magnitudes in columns j and
			// j+1. A zero divisor gives Infinity, so two zeros below the diagonal also compare
			// equal. NaN from 0/0 never does.
			double up = array[j][j].getABS() / array[j + 1][j].getABS();
			double down = array[j][j + 1].getABS() / array[j + 1][j + 1].getABS();
			if (up == down) {
				shufflePivot(array, j);
				break;
			}
		}
	}

	Random rnd = new Random();

	/**
	 * This swaps a row from a proportional pair with a random row and rechecks. It then runs pivot
	 * again, which can call back here. pivotCheck is the only thing that ends that cycle.
	 */
	void shufflePivot(Complex[][] array, byte num_shuff) {
		pivotCheck++;
		if (pivotCheck > (num * num * num * num))
			return;
		Log.d("pv", "" + pivotCheck);
		for (byte j = num_shuff; j < (num - 1); j++) {
			double up = array[j][j].getABS() / array[j + 1][j].getABS();
			double down = array[j][j + 1].getABS() / array[j + 1][j + 1].getABS();
			if (up == down) {
				swap_raws(array, j, (byte) rnd.nextInt(array.length));
			}
		}
		for (byte j = 0; j < (num - 1); j++) {
			double up = array[j][j].getABS() / array[j + 1][j].getABS();
			double down = array[j][j + 1].getABS() / array[j + 1][j + 1].getABS();
			if (up == down) {
				shufflePivot(array, j);
				break;
			}
		}
		pivot(array);
	}

	byte getMaxLine(Complex[][] array, byte pos) {
		int top = pos + 1;
		for (int i1 = pos + 2; i1 < num; i1++) {
			if (array[i1][pos].getABS() > array[top][pos].getABS()) {
				top = i1;
			}
		}
		// For the last row, top starts at num and is clamped to num-1, which is pos itself, so the
		// swap changes nothing. For num=3 and pos=2, 3 becomes 2.
		return (byte) ((top + 1 > num) ? num - 1 : top);
	}

	void swap_raws(Complex[][] arr, byte raw_1, byte raw_2) {
		for (byte g = 0; g < num; g++) {
			Complex temp = arr[raw_2][g];
			arr[raw_2][g] = arr[raw_1][g];
			arr[raw_1][g] = temp;
		}
		// swap_raws swaps the right-hand sides through the field, not a parameter. It keeps rows
		// of the passed matrix aligned only when the matrix is dataMatrix and the field is
		// solutions.
		Complex temp = solutions[raw_2];
		solutions[raw_2] = solutions[raw_1];
		solutions[raw_1] = temp;

	}
	
	/**
	 * Output is one "var=value" line per variable, with the leading '+' removed and no trailing
	 * newline.
	 */
	private String getAns(Complex[] sol, String[] var) {
		String v = "";
		NumberOutput so =new NumberOutput();
		for (byte i = 0; i < var.length; i++) {
			String temp = sol[i].getString(so, deci);
			if (temp.charAt(0) == '+')
				temp = temp.substring(1);
			v = v.concat(var[i] + "=" + temp);
			if (i != var.length - 1)
				v = v.concat("\n");
		}
		return v;
	}

	private String getAnsInFractions(Complex[] sol, String[] var) {
		String v = "";
		NumberOutput n =new NumberOutput();
		for (byte i = 0; i < var.length; i++) {
			String temp = sol[i].getStringFractions(n, deci);
			if (temp.charAt(0) == '+')
				temp = temp.substring(1);
			v = v.concat(var[i] + "=" + temp);
			if (i != var.length - 1)
				v = v.concat("\n");
		}
		return v;
	}
	
	@Override
	protected void onPause() {
		// Both popups are dismissed so neither stays shown while the activity is paused.
		if (popup != null)
			popup.dismiss();
		if (popup_preview != null)
			popup_preview.dismiss();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The endless colour animation would otherwise keep running and hold this screen.
		a.cancel();
		super.onDestroy();
	}
	
}
