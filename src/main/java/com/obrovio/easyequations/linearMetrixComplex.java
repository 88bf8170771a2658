/*
 * Collects a system of linear equations with complex coefficients from a grid of text fields,
 * solves it, and passes the equations and answers to LinearEqEndMetrix. onCreate reads settings
 * and the equation count. It then starts buildUI on a worker thread to create the grid, and wires
 * up a solve button, an operator popup and a live row preview. Solving parses every cell into
 * dataMatrix and solutions, records the equations as typed, reorders rows with pivot, reduces them
 * with rawEchilon, records that form, and back-substitutes with getSolution. pivot, swap_raws and
 * rawEchilon all change the shared dataMatrix and solutions arrays in place, so they must run in
 * that order on the same pair of arrays.
 */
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

	/**
	 * Coefficients as [equation][unknown]; rebuilt on every solve press, then reduced in place.
	 */
	Complex[][] dataMatrix;
	/**
	 * Right-hand side of each equation; swapped and reduced in step with dataMatrix.
	 */
	Complex[] solutions;
	String[] var;
	/**
	 * size is a text size in pixels that also sets each cell to 5*size by 3*size; num is both the
	 * number of equations and the number of unknowns.
	 */
	int size,num;
	ScrollView scrol;
	TableLayout table;
	TextView intro;
	LinearLayout titles;
	Button plusminus;
	Calculate cal;
	PopupWindow popup;
	Switch previewSwitch;
	TextView preview;
	PopupWindow popup_preview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// A window feature must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_linear_metrix);
		
		SharedPreferences prfs =getSharedPreferences("deviceinfo", MODE_PRIVATE);
		deci=prfs.getInt("decimal",3);
		scrol=(ScrollView)findViewById(R.id.scrollbarr);
		table=new TableLayout(getApplicationContext());
		size=prfs.getInt("medium",15);
		// The starting intent must carry "no_of_eq"; with no extras, getExtras() returns null and
		// this line throws.
		num=getIntent().getExtras().getInt("no_of_eq");
		intro=(TextView)findViewById(R.id.text_intro);
		titles=(LinearLayout)findViewById(R.id.var_labels);
		myTypeface=Typeface.createFromAsset(getAssets(), "fonts/kb.ttf");
		var=new String[num];
		// var must be allocated first because buildUI fills it. The grid is built on a worker
		// thread and appears some time after onCreate returns.
		buildUI();
		cal=new Calculate(false);
		
		Button btn_solve=(Button)findViewById(R.id.bt_lin_met_solve);
		btn_solve.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Fresh arrays on each press, because the previous solve left its arrays reduced
				// and row-swapped.
				dataMatrix=new Complex[num][num];
				solutions=new Complex[num];
				boolean error=false;
				// Byte counters assume num stays at 127 or below. Coefficient cells use id
				// (i+1)*100+j, so row 0, column 2 is 102.
				for(byte i=0;i<num;++i){
					for(byte j=0;j<num;++j){
						try{
							String text = ((EditText)findViewById(((i + 1) * 100)+j)).getText().toString().trim();
							if(!text.equals("")){
								// Real-only input gets ",0" appended, so "5" becomes 5+0i and
								// "2,3" becomes 2+3i. "2," splits into a single element because
								// trailing empty strings are dropped, so temp[1] throws and the
								// cell turns red.
								if(!text.contains(",")) text+=",0";
								String[] temp = text.split(",");
								dataMatrix[i][j]=new Complex(cal.getAns(temp[0]),(cal.getAns(temp[1])));
							}
							else{
								dataMatrix[i][j]=new Complex(0,0);
							}
						}catch(Exception e){
							((EditText)findViewById(((i + 1) * 100)+j)).setTextColor(0xFFDB1313);
							e.printStackTrace();
							// The loops go on after an error, so every bad cell is marked red
							// before the single toast.
							error=true;
						}
					}
					try{
						// The y cell of row i has id (i+1)*10000, so row 0 is 10000.
						String text = ((EditText)findViewById(((i + 1) * 10000))).getText().toString().trim();
						if(!text.equals("")){
							if(!text.contains(",")) text+=",0";
							String[] temp = text.split(",");
							solutions[i]=new Complex(cal.getAns(temp[0]),(cal.getAns(temp[1])));
						}
						else{
							solutions[i]=new Complex(0,0);
						}
						
					}catch(Exception e){
						((EditText)findViewById(((i + 1) * 10000))).setTextColor(0xFFDB1313);
						e.printStackTrace();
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
						
						for (int i = 0; i < num; i++) {
							formateFirst[i]="";
							formateSecond[i]="";
							rawFirst[i]="";
							rawSecond[i]="";
						}

						// The body ends with break, so it runs once. Any exception inside falls
						// through to the outer catch and its toast.
						for (;;) {
							for (byte i = 0; i < num; i++) {
								for (byte j = 0; j < num; j++) {
									String temp =dataMatrix[i][j].getString(n, deci);
									// Zero terms are left out. If every coefficient in a row
									// prints as "0", the row string stays empty and the charAt(0)
									// check below throws, which ends in the "Can not be continued"
									// toast.
									if(temp.equals("0")) continue;
									formateFirst[i] = formateFirst[i].concat(temp + "" + var[j]);
								}
								String temp = solutions[i].getString(n, deci);
								if (temp.charAt(0) == '+')
									temp = temp.substring(1);
								formateSecond[i] = formateSecond[i].concat("="+temp);
							}
							for (int i = 0; i < formateFirst.length; i++) {
								if (formateFirst[i].charAt(0) == '+')
									formateFirst[i] = formateFirst[i].substring(1);
							}

							// Resets the shuffle budget so each solve gets its own limit in
							// shufflePivot.
							pivotCheck = 0;
							// pivot and rawEchilon rewrite dataMatrix and solutions in place, so
							// the as-typed strings above must be built first.
							pivot(dataMatrix);
							
							rawEchilon(dataMatrix, solutions);
							
							for (byte i = 0; i < num; i++) {
								for (byte j = 0; j < num; j++) {
									String temp =dataMatrix[i][j].getString(n, deci);
									if(temp.equals("0")) continue;
									rawFirst[i] = rawFirst[i].concat(temp + "" + var[j]);
								}
								String temp = solutions[i].getString(n, deci);
								if (temp.charAt(0) == '+')
									temp = temp.substring(1);
								rawSecond[i] = rawSecond[i].concat("="+temp);
							}
							for (int i = 0; i < rawFirst.length; i++) {
								if (rawFirst[i].charAt(0) == '+')
									rawFirst[i] = rawFirst[i].substring(1);
							}
			

							
							// Worked case: rows [2,4|6] and [1,3|5] reduce to [1,2|3] and [0,1|2].
							// Back-substitution then gives x2=2 and x1=3-2*2=-1, which satisfies
							// 2*(-1)+4*2=6.
							Complex[] ans = getSolution(dataMatrix, solutions);
							String fractions, ansText;
							fractions = getAnsInFractions(ans,var);
							ansText = getAns(ans,var);
							Intent intent = new Intent(linearMetrixComplex.this, LinearEqEndMetrix.class);
							
							intent.putExtra("ans", ansText);
							intent.putExtra("ansFractions", fractions);
							intent.putExtra("formatedfirst", formateFirst);
							intent.putExtra("formatedSecond", formateSecond);
							
							intent.putExtra("rawfirst", rawFirst);
							intent.putExtra("rawSecond", rawSecond);
							startActivity(intent);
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
		
		LinearLayout goBack=(LinearLayout)findViewById(R.id.go_back);
		goBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		goBack.setBackgroundResource(R.drawable.button_trans);
		
		Button helpButton=(Button)findViewById(R.id.bt_help_b);
		helpButton.setVisibility(View.VISIBLE);
		helpButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(linearMetrixComplex.this,help.class);
				intent.putExtra("page",-1);
				startActivity(intent);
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
					// The negative offset of two button heights lifts the dropdown from below the
					// button to above it.
					popup.showAsDropDown(plusminus, 0, -2 * plusminus.getHeight());
				}
				else popup.dismiss();
			}

			
		});
		
		Button bdot=(Button)popupView.findViewById(R.id.button_dot);
		bdot.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// currentEditText is set when a cell gains focus and cleared when it loses focus,
				// so taps with no focused cell do nothing.
				if(currentEditText!=null) currentEditText.append(".");
			}
		});
		Button bplus=(Button)popupView.findViewById(R.id.button_plus);
		bplus.setOnClickListener(new View.OnClickListener() {
			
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
				if(currentEditText!=null) currentEditText.append(",");
			}
		});
		((Button)popupView.findViewById(R.id.button_comma)).setVisibility(View.VISIBLE);
		
		anim=ObjectAnimator.ofInt(plusminus, "textColor", 
				 Color.BLACK, 0x22000000);  
		anim.setDuration(900);  
		// ArgbEvaluator blends the color per channel. The animation repeats forever, pulsing
		// between black and faint black every 900 ms.
		anim.setEvaluator(new ArgbEvaluator());
		anim.setRepeatCount(ValueAnimator.INFINITE);
		anim.setRepeatMode(ValueAnimator.REVERSE);
		anim.start();
		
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
		// ShowInterstitialAd is called only when resumeCount>0, so the first resume never calls it.
		// After it returns true, the counter goes to -1, so the next two resumes skip the call.
		if(resumeCount>0 && AdManager.ShowInterstitialAd()) resumeCount=-2;
		resumeCount++;
	}
	
	private int resumeCount=0;
	// To Auto hide preview
	volatile int hideTime=0;
	volatile boolean isThreadOpened=false;
	ObjectAnimator anim;
	void displayPreview(View anchor,final int row){
		// Resetting to 1000 ms restarts the countdown, which is 20 steps of 50 ms. A second
		// countdown thread starts only if none is running.
		synchronized(this){ hideTime=1000; } // never lost to the countdown's update
		preview.setText(getPreviewText(row));
		popup_preview.showAsDropDown(anchor,0,0);
		if(!isThreadOpened) showPreview();
	}
	
	/**
	 * row is 1-based, matching the cell ids. Each hint reads "r, name", so the text after the
	 * comma is the unknown's name. For example, "2,3" in the first column gives "(2,3)x…=y". If no
	 * coefficient is typed, the result is empty and the y text is not added.
	 */
	String getPreviewText(final int row){
		String t="";
		for (byte i = 0; i < num; i++) {
			EditText e=(EditText)findViewById((((row)*100))+i);
			String temp=e.getText().toString().trim();
			if(!temp.equals("")){
				if(!t.equals("")) t+="+";
				t+="("+temp+")"+e.getHint().toString().split(",")[1].trim();							
			}
		}
		String temp=((EditText)findViewById((((row)*10000)))).getText().toString().trim();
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
					// Locks the thread object itself, because wait() needs its monitor. hideTime
					// is changed under the activity's lock, the same lock displayPreview uses.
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
				catch(InterruptedException e){
					e.printStackTrace();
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
	/**
	 * Creates all rows on a worker thread that has its own Looper. It then posts to the UI thread
	 * to attach them and quit that Looper, which lets the worker finish.
	 */
	void buildUI(){
		(new Thread(){
			public void run(){
				// Gives this thread a Looper so Looper.loop() at the end can block until the UI
				// thread calls quit.
				Looper.prepare();
				final Looper builder = Looper.myLooper();
				synchronized(this){
					for (int k = 0; k < num; k++) {
						// For k<9 the suffix is one char, 229+k, which equals 228+(k+1). From k=9
						// on, two chars come from the tens and units digits of k+1: k=9 gives 229
						// and 228.
						var[k] = "x"
								+ ((k < 9) ? (char) (229 + k) : ""
										+ (char) (228 + (k + 1) / 10) + ""
										+ (char) (228 + (k + 1) % 10));
					}
					// Each row holds num coefficient cells, then a divider and a y cell.
					for (int i = 0; i < num; i++) {

						TableRow line = new TableRow(linearMetrixComplex.this);
						for (int j = 0; j < num; j++) {

							EditText et = new EditText(linearMetrixComplex.this);
							et.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
							et.setHint((i + 1) + ", " + var[j]);
							et.setHintTextColor(0xAA378AA8);
							et.setTypeface(myTypeface);
							et.setMaxLines(1);
							et.setTextColor(0xff111111);
							// The Enter navigation and the solve loop both find cells through this
							// id scheme.
							et.setId(((i + 1) * 100) + j);
							et.setBackgroundColor(Color.TRANSPARENT);
							et.setImeOptions(EditorInfo.IME_FLAG_NAVIGATE_NEXT);
							et.setInputType(InputType.TYPE_CLASS_TEXT);
							et.setRawInputType(InputType.TYPE_CLASS_NUMBER);
							et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

								@Override
								public void onFocusChange(View v, boolean hasFocus) {
									// On focus loss, each part is evaluated with cal only to find
									// parse errors; the results are discarded, and a thrown
									// exception marks the cell red. On focus gain, the normal
									// colour comes back and the intro text is hidden.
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
											} catch (Exception e) {
												((EditText) v).setTextColor(0xFFDB1313);
												e.printStackTrace();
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
							et.setOnKeyListener(new View.OnKeyListener() {

								@Override
								public boolean onKey(View v, int keyCode, KeyEvent event) {
									// Enter moves to id+1, the next column. Past the last column
									// findViewById returns null and requestFocus throws, so the
									// catch jumps to the row's y cell. With num=3, id 102 has no
									// 103, so focus goes to 10000*(102/100)=10000.
									if ((event.getAction() == KeyEvent.ACTION_DOWN)
											&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
										try {
											((EditText) findViewById(v.getId() + 1))
													.requestFocus();
										} catch (Exception e) {
											try{
												((EditText) findViewById(10000 * (v.getId() / 100))).requestFocus();
											}catch(Exception ee){
											}
										}
										// Consuming Enter keeps it from reaching the single-line
										// field.
										return true;
									}
									// The preview updates on key release, except for Back; id/100
									// gives the 1-based row, for example 102 gives row 1.
									if (event.getAction() == KeyEvent.ACTION_UP
											&& event.getKeyCode() != KeyEvent.KEYCODE_BACK
											&& previewSwitch.isChecked())
										displayPreview(v, (v.getId() / 100));
									return false;
								}
							});

							line.addView(et, (new TableRow.LayoutParams(5 * size, 3 * size)));

							// After the last coefficient comes a 1-pixel divider, then the y cell.
							if (j == (num - 1)) {
								View s = new View(linearMetrixComplex.this);
								s.setBackgroundColor(0xAA378AA8);
								line.addView(s, (new TableRow.LayoutParams(1,
										LayoutParams.MATCH_PARENT)));

								EditText yCell = new EditText(linearMetrixComplex.this);
								yCell.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
								yCell.setHint((i + 1) + ", y");
								yCell.setTextColor(0xff111111);
								yCell.setTypeface(myTypeface);
								yCell.setMaxLines(1);
								yCell.setHintTextColor(0xAA378AA8);
								yCell.setBackgroundColor(Color.TRANSPARENT);

								yCell.setImeOptions(EditorInfo.IME_FLAG_NAVIGATE_NEXT);
								yCell.setInputType(InputType.TYPE_CLASS_TEXT);
								yCell.setRawInputType(InputType.TYPE_CLASS_NUMBER);
								yCell.setId(((i + 1) * 10000));
								yCell.setOnFocusChangeListener(new View.OnFocusChangeListener() {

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
												} catch (Exception e) {
													((EditText) v).setTextColor(0xFFDB1313);
													e.printStackTrace();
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
								yCell.setOnKeyListener(new View.OnKeyListener() {

									@Override
									public boolean onKey(View v, int keyCode, KeyEvent event) {
										if ((event.getAction() == KeyEvent.ACTION_DOWN)
												&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
											// (id+10000)/100 points to the first cell of the next
											// row: 10000 gives 200. On the last row no such view
											// exists, and the exception is swallowed.
											try {
												((EditText) findViewById((v.getId() + 10000) / 100))
														.requestFocus();
											} catch (Exception e) {
											}
											return true;
										}
										if (event.getAction() == KeyEvent.ACTION_UP
												&& event.getKeyCode() != KeyEvent.KEYCODE_BACK
												&& previewSwitch.isChecked())
											displayPreview(v, (v.getId() / 10000));
										return false;
									}

								});
								line.addView(yCell, (new TableRow.LayoutParams(5 * size, 3 * size)));
							}

						}
						table.addView(line);
					}
					
					// Views are attached and the header is filled on the UI thread, because the
					// view hierarchy may only be changed there.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							scrol.addView(table);
							table.requestLayout();
							intro.setText("Insert necessary values to the matrix.\n"
									+ "Empty elements will be considered as zeros. Formatting errors will be displayed in red\n\n"
									+"Input format for complex numbers: a,b for a+ib\n"
									+"E.g. 2,3 for 2+3i ,  0,-4 for -4i");
							// previewSwitch is assigned only after the table is attached. Key
							// listeners read it, and no field can take keys before that point.
							previewSwitch=(Switch)findViewById(R.id.switch_preview);
							previewSwitch.setVisibility(View.VISIBLE);
							for (byte i = 0; i < num; i++) {
								TextView t = new TextView(linearMetrixComplex.this);
								t.setTypeface(myTypeface);
								t.setTextColor(0xFF378AA8);
								t.setText(var[i]);
								t.setGravity(Gravity.CENTER_HORIZONTAL);
								t.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2 * size);
								titles.addView(t, new LinearLayout.LayoutParams(0,
										LayoutParams.MATCH_PARENT, 1));
							}
							TextView t = new TextView(linearMetrixComplex.this);
							t.setTypeface(myTypeface);
							t.setTextColor(0xFF378AA8);
							t.setText("y");
							t.setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.3f * size);
							t.setGravity(Gravity.CENTER_HORIZONTAL);
							titles.addView(t, new LinearLayout.LayoutParams(0,
									LayoutParams.MATCH_PARENT, 1));
							
							findViewById(R.id.bt_lin_met_solve).setVisibility(View.VISIBLE);
							SharedPreferences shared_prev=getSharedPreferences("deviceinfo", MODE_PRIVATE);
							// The saved state is restored before the listener is attached, so
							// restoring does not write it back.
							previewSwitch.setChecked(shared_prev.getBoolean("preview_switch", true));
							previewSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {

								@Override
								public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
									SharedPreferences.Editor editor=getSharedPreferences("deviceinfo", MODE_PRIVATE).edit();
									editor.putBoolean("preview_switch", isChecked);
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
	
	/**
	 * Decimal places used when formatting; replaced by the saved setting in onCreate.
	 */
	int deci=3;
	/**
	 * Forward elimination. Each row i is divided by its diagonal, giving 1 on the diagonal, and
	 * then subtracted from every lower row to clear column i. The result is upper triangular with
	 * a unit diagonal, and equationColumn is reduced to match.
	 */
	private void rawEchilon(Complex[][] arr, Complex[] equationColumn) {

		for (byte i = 0; i < arr.length; i++) {
			// The right side and the entries after the diagonal are divided first, because
			// arr[i][i] is the divisor and is overwritten with 1 afterwards. Entries left of the
			// diagonal are already zero from earlier passes.
			equationColumn[i] = (equationColumn[i].divideBy(arr[i][i]));
			for (byte j = (byte) (i + 1); j < arr.length; j++) {
				arr[i][j] = arr[i][j].divideBy(arr[i][i]);
			}
			arr[i][i] = new Complex(1, 0);
			for (byte j = (byte) (i + 1); j < arr.length; j++) {

				for (byte k = (byte) (i + 1); k < arr.length; k++) {
					// arr[j][i] is the elimination factor for all of row j. It is zeroed only
					// after the inner loop and equationColumn[j] have used it.
					arr[j][k] = arr[j][k].subscract((arr[i][k].multiply(arr[j][i])));

				}
				equationColumn[j] = equationColumn[j].subscract((equationColumn[i].multiply(arr[j][i])));
				arr[j][i] = new Complex(0, 0);
			}
		}
	}

	/**
	 * Back substitution, from the last row up. Each unknown is (s[row] minus the sum of
	 * m[row][k]*solution[k] for k>row) divided by m[row][row]. Only unknowns already computed are
	 * used.
	 */
	private Complex[] getSolution(Complex[][] m, Complex[] s) {
		Complex[] solution = new Complex[m[0].length];
		for (byte i = 0; i < solution.length; i++) {
			solution[i] = new Complex(0, 0);
		}
		// The byte counter goes from 0 to -1, and that ends the loop.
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

	/**
	 * Where isNull reports true on a diagonal entry, swaps that row with the lower row chosen by
	 * getMaxLine. It then looks for neighbouring rows whose 2x2 block has equal magnitude ratios
	 * and hands the first such pair to shufflePivot.
	 */
	void pivot(Complex[][] array) {
		for (byte j = 0; j < num; j++){
			if (array[j][j].isNull()) {
				swap_raws(array, j, getMaxLine(array, j));
			}
		}
		for (byte j = 0; j < (num - 1); j++) {
			// Ratios are doubles, so a zero divisor gives infinity or NaN instead of throwing, and
			// NaN never compares equal.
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
	 * Swaps each matching row with a randomly chosen row, looks again for matches, and calls pivot
	 * again. The counter caps the recursion at num^4 calls, for example 81 when num=3.
	 */
	void shufflePivot(Complex[][] array, byte startRow) {
		pivotCheck++;
		if (pivotCheck > (num * num * num * num))
			return;
		Log.d("pv", "" + pivotCheck);
		for (byte j = startRow; j < (num - 1); j++) {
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

	/**
	 * Returns the row below pos with the largest magnitude in column pos. With num=3 and pos=0, it
	 * compares rows 1 and 2. For the last column, top starts at num, so num-1 is returned and the
	 * swap leaves the row in place.
	 */
	byte getMaxLine(Complex[][] array, byte pos) {
		int top = pos + 1;
		for (int i = pos + 2; i < num; i++) {
			if (array[i][pos].getABS() > array[top][pos].getABS()) {
				top = i;
			}
		}
		return (byte) ((top + 1 > num) ? num - 1 : top);
	}

	/**
	 * Also swaps the solutions field rather than a parameter, so pivoting stays consistent only
	 * when arr is paired with that field.
	 */
	void swap_raws(Complex[][] arr, byte row1, byte row2) {
		for (byte i = 0; i < num; i++) {
			Complex temp = arr[row2][i];
			arr[row2][i] = arr[row1][i];
			arr[row1][i] = temp;
		}
		Complex temp = solutions[row2];
		solutions[row2] = solutions[row1];
		solutions[row1] = temp;

	}
	
	/**
	 * One "name=value" line per unknown, joined by newlines, with a leading '+' removed from each
	 * value.
	 */
	private String getAns(Complex[] sol, String[] var) {
		String v = "";
		NumberOutput n =new NumberOutput();
		for (byte i = 0; i < var.length; i++) {
			String temp = sol[i].getString(n, deci);
			if (temp.charAt(0) == '+')
				temp = temp.substring(1);
			v = v.concat(var[i] + "=" + temp);
			if (i != var.length - 1)
				v = v.concat("\n");
		}
		return v;
	}

	/**
	 * Same layout as getAns, but each value comes from getStringFractions.
	 */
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
		anim.cancel();
		super.onDestroy();
	}
	
}
