/*
 * Turns a square system of typed linear equations with complex coefficients into a coefficient
 * matrix and constant vector, then solves it by Gaussian elimination and back substitution.
 * onCreate reads the variable count and names from the app's state manager and builds one
 * clickable TextView per equation. Tapping an equation opens dataFetching with request code 1; the
 * returned strings fill the views in onActivityResult, and onResume then re-parses every equation
 * through decodeStrings into dataMatrix and solutions. When allEqu passes, the solve button
 * formats the system, reorders rows with pivot, reduces with rawEchilon, back-substitutes with
 * getSolution and sends the texts to LinearEqEndMetrix. Touch handling shares firstTouchId,
 * secondTouchId and oldDist to tell taps from two-finger zooms.
 */
package com.obrovio.easyequations;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Random;
import java.util.Stack;

public class linearScreenComplex extends Activity implements OnClickListener, OnTouchListener {
	/**
	 * dataMatrix[i][j] is the coefficient of variable j in equation i and solutions[i] that
	 * equation's constant moved to the right side; decodeStrings rebuilds both and the solve path
	 * changes them in place.
	 */
	Complex dataMatrix[][], solutions[], tempData[][], tempSol[];
	TextView equationText[];
	String variables[];
	boolean error[];// error is true if a equation is wrong syntacticly
	LinearLayout lay1, lay2;
	ScrollView panel2;
	Button bt_solve;
	/**
	 * Number of variables and equations; it is a byte, so loops over it use byte counters.
	 */
	byte num;
	SharedPreferences sp;
	/**
	 * The touch ids hold the view ids under the first and second finger; pivotCheck counts
	 * shufflePivot calls per solve; deci is the number of decimal places used when formatting
	 * numbers.
	 */
	int firstTouchId = 0, secondTouchId = 0, pivotCheck = 0, deci = 3;
	/**
	 * tSize is the equation text size in pixels; factor is the last rounded zoom ratio, which
	 * setSize compares against.
	 */
	float tSize = 30, factor = 1;
	private float oldDist = 0;
	/**
	 * x1,y1 is the last single-finger position on the first view and x2,y2 on a second view;
	 * together they give the finger spacing when two fingers touch different views.
	 */
	float x1 = 0, x2 = 0, y1 = 0, y2 = 0;
	Random rnd = new Random();
	/**
	 * zooming stops the release of a cross-view zoom from acting as a click; fatalError makes
	 * onResume finish the activity.
	 */
	boolean zooming = false, fatalError = false;
	HashMap<String, Integer> varMap;

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_linear_screen);
		try {
			// If the count is zero or the lookup throws, the activity returns before building
			// views and leaves finish() to onResume.
			num = ((MyApp) getApplicationContext()).getStateManager().getVariablesLength();
			variables = ((MyApp) getApplicationContext()).getStateManager().getVariableString();
			if (num == 0) {
				fatalError = true;
				return;
			}
		} catch (Exception e) {
			Log.d("LinearComplex", "had to finish()");
			fatalError = true;
			return;
		}

		dataMatrix = new Complex[num][num];// create the matrix with users data
		// hold the data matrix to process
		tempData = new Complex[num][num];
		solutions = new Complex[num];// to keep the response values for equations
		// hold the solution matrix to process
		tempSol = new Complex[num];
		varMap = new HashMap<String, Integer>(num);
		// Keyed over variables.length, so the names array is expected to hold num entries.
		for (int i = 0; i < variables.length; i++) {
			varMap.put(variables[i], i);
		}
		lay1 = (LinearLayout) findViewById(R.id.lay1);
		lay2 = new LinearLayout(linearScreenComplex.this);
		lay2.setBackgroundColor(Color.WHITE);
		panel2 = (ScrollView) findViewById(R.id.panel2);
		equationText = new TextView[num];
		sp = this.getSharedPreferences("deviceinfo", MODE_PRIVATE);
		deci = sp.getInt("decimal", 3);
		LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layParams.setMargins(0, 0, 0, 1);

		Typeface tf = Typeface.createFromAsset(this.getBaseContext().getAssets(), "fonts/kb.ttf");
		int large = this.getSharedPreferences("deviceinfo", MODE_PRIVATE).getInt("large", 15);
		lay1.setOnTouchListener(this);
		lay2.setOnTouchListener(this);
		int small = sp.getInt("small", 15);
		this.tSize = sp.getFloat("eqSize", large);

		LinearLayout.LayoutParams layForLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		layForLine.setMargins(large / 2, 0, large / 2, 0);
		for (byte i = 0; i < num; i++) {
			equationText[i] = new TextView(linearScreenComplex.this);
			equationText[i].setClickable(true);
			equationText[i].setTypeface(tf);
			equationText[i].setOnClickListener(this);
			equationText[i].setOnTouchListener(this);
			// Id 111000+i lets onClick get the equation index back by subtracting 111000.
			equationText[i].setId(111000 + i);// for identify the current equation
			equationText[i].setBackgroundColor(Color.WHITE);
			equationText[i].setPadding(small, small, small, small);
			equationText[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);
			equationText[i].setGravity(Gravity.CENTER);
			equationText[i].setTextColor(0xff378aa8);
			equationText[i].setLayoutParams(layParams);
			lay1.addView(equationText[i]);

			// the below lines are for a draw line in between the equations
			View v = new View(this);
			v.setBackgroundColor(Color.argb(255, 10, 180, 255));
			lay1.addView(v, layForLine);
		}
		LinearLayout.LayoutParams bt_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		bt_params.setMargins(large, large, large, 0);
		lay2.setGravity(Gravity.CENTER_HORIZONTAL);
		lay1.addView(lay2);

		bt_solve = (Button) findViewById(R.id.bt_solve);
		bt_solve.setOnClickListener(this);

		Typeface typeFace2 = Typeface.createFromAsset(getAssets(), "fonts/eq_font.ttf");
		TextView headerText = (TextView) findViewById(R.id.text_header);
		headerText.setTypeface(typeFace2, Typeface.BOLD_ITALIC);

		TextView text1 = (TextView) findViewById(R.id.textDesc1);
		text1.setVisibility(View.VISIBLE);
		text1.setText("Insert your equations below.");
		TextView text2 = (TextView) findViewById(R.id.textDesc2);
		text2.setVisibility(View.VISIBLE);
		text2.setPadding(large, large, large, large);
		text2.setTextColor(0xAA378AA8);
		text2.setText("Few examples..");
		text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.sp.getInt("medium", large / 2));
		SpannableString exampleTxt = new SpannableString("");
		exampleTxt.setSpan(new CustomTypefaceSpan("", tf), 0, "".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		text2.setGravity(Gravity.LEFT);
		text2.append(exampleTxt);
		Button helpBtn = (Button) findViewById(R.id.bt_help_b);
		helpBtn.setVisibility(View.VISIBLE);
		helpBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent linearHelp = new Intent(linearScreenComplex.this, help.class);
				linearHelp.putExtra("page", 2);
				startActivity(linearHelp);

			}
		});

		LinearLayout goBack = (LinearLayout) findViewById(R.id.go_back);
		goBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				linearScreenComplex.this.finish();
			}
		});
		goBack.setBackgroundResource(R.drawable.button_trans);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (fatalError) {
			finish();
			return;
		}
		// Empty views get the placeholder "~  empty  ~". decodeStrings, allEqu and onClick compare
		// against this exact text, so it must stay identical everywhere.
		for (int i = 0; i < num; i++) {
			if (this.equationText[i].getText().toString().equals("")) {

				equationText[i].setGravity(Gravity.CENTER);
				equationText[i].setText("~  empty  ~");
				equationText[i].setTextColor(0xff378aa8);
			} else {
				equationText[i].setGravity(Gravity.CENTER_VERTICAL);
				equationText[i].setTextColor(0xff000000);
			}
		}
		// Re-parses after every return to the screen, including after onActivityResult has filled
		// in new texts.
		decodeStrings();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 matches startActivityForResult in onClick; the returned array must have at least
		// as many entries as there are views.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				String eqStrings[] = data.getStringArrayExtra("eqStrings");
				for (byte i = 0; i < this.equationText.length; i++) {
					this.equationText[i].setText(eqStrings[i]);
				}
			}
		}
	}

	/**
	 * Zeroes the matrix and allocates new error flags before parsing, so flags from an earlier
	 * parse do not carry over.
	 */
	void decodeStrings() {
		for (byte i = 0; i < num; i++) {
			for (byte j = 0; j < num; j++) {
				dataMatrix[i][j] = new Complex(0, 0);
			}
			solutions[i] = new Complex(0, 0);
		}
		error = new boolean[num];
		// Names are sorted longest first only when needToSort finds that plain replacement would
		// corrupt them. For names "x" and "xy", replacing "x" first would turn "xy" into "@0@y";
		// sorted, "xy" becomes "@1@" before "x" is handled.
		String sortedVariables[] = this.variables;// the variable names may have to be sorted before they are replaced
		if (needToSort(this.variables)) {
			sortedVariables = VarSort(this.variables);
		}
		for (int i = 0; i < num; i++) {
			if (!this.equationText[i].getText().toString().equals("~  empty  ~")) {// if the equation is not empty otherwise all are 0.
				try {
					String eqStr = this.equationText[i].getText().toString().replaceAll(" ", "").replaceAll("", "");
					//mark the variable names with their index as @index@
					for (int j = 0; j < num; j++) {
						// Names go through replaceAll, so they act as regular expressions. With
						// x→0 and y→1, "2x+3y=5" becomes "2@0@+3@1@=5".
						eqStr = eqStr.replaceAll(sortedVariables[j], "@" + varMap.get(sortedVariables[j]) + "@");
					}
					System.out.println(eqStr);
					//decode the equation into a matrix row
					solutions[i] = decode(dataMatrix[i], solutions[i], eqStr);
					Log.d("decodString", i + "");
				} catch (Exception e) {
					error[i] = true;
					this.equationText[i].setTextColor(0xffdb1313);// color error equations in red

				}
			}

		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_solve) {
			if (allEqu()) {
				String formatedfirst[] = new String[num];
				String formatedSecond[] = new String[num];
				String rawfirst[] = new String[num];
				String rawSecond[] = new String[num];
				String ans;
				NumberOutput out = new NumberOutput();
				for (int i = 0; i < num; i++) {
					formatedfirst[i] = "";
					formatedSecond[i] = "";
					rawfirst[i] = "";
					rawSecond[i] = "";
				}

				// The "formated" strings capture the system before pivoting or elimination: each
				// nonzero coefficient text is followed by its variable name, and a leading "+" is
				// stripped.
				for (byte i = 0; i < num; i++) {
					for (byte j = 0; j < num; j++) {
						String temp = dataMatrix[i][j].getString(out, deci);
						if (!temp.equals("0")) {
							formatedfirst[i] += temp + variables[j];

						}
					}
					String temp = solutions[i].getString(out, deci);
					if (temp.charAt(0) == '+') temp = temp.substring(1);
					formatedSecond[i] += "=" + temp;
					//removing + in the beginning
					if (formatedfirst[i].startsWith("+")) formatedfirst[i] = formatedfirst[i].substring(1);
				}

				// Resetting pivotCheck gives each solve its own limit on shufflePivot recursion.
				pivotCheck = 0;
				// Both calls reorder and overwrite dataMatrix and solutions, so the "raw" strings
				// below show the reduced upper-triangular form.
				pivot(dataMatrix);
				this.rawEchilon(dataMatrix, solutions);

				String user = "";

				for (byte i = 0; i < num; i++) {
					for (byte j = 0; j < num; j++) {
						String temp = dataMatrix[i][j].getString(out, deci);
						if (!temp.equals("0")) {
							rawfirst[i] += temp + variables[j];

						}
					}
					String temp = solutions[i].getString(out, deci);
					if (temp.charAt(0) == '+') temp = temp.substring(1);
					rawSecond[i] += "=" + temp;
					//removing + in the beginning
					if (rawfirst[i].startsWith("+")) rawfirst[i] = rawfirst[i].substring(1);

					user += equationText[i].getText().toString() + "\n";
				}
				// Drops the trailing newline; num is at least 1 here, because num == 0 leads to
				// finish in onResume.
				user = user.substring(0, user.length() - 1);
				Complex ansV[] = getSolution(dataMatrix, solutions);
				String ansInFraction = getAnsInFractions(ansV, variables);
				ans = getAns(ansV, variables);

				Intent sendData = new Intent(this, LinearEqEndMetrix.class);
				sendData.putExtra("ans", ans);
				sendData.putExtra("ansFractions", ansInFraction);
				sendData.putExtra("formatedfirst", formatedfirst);
				sendData.putExtra("formatedSecond", formatedSecond);
				sendData.putExtra("rawfirst", rawfirst);
				sendData.putExtra("rawSecond", rawSecond);
				sendData.putExtra("user", user);
				startActivity(sendData);

			} else {// if there is an empty equation
				Toast toast = Toast.makeText(this, "enter all the equations!", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		} else if (v.getId() <= 123123 && v.getId() >= 111000) {
			Intent begin = new Intent(linearScreenComplex.this, dataFetching.class);
			//passing information to the inputing acctivity
			begin.putExtra("complex", true);
			begin.putExtra("selected_eq", (v.getId() - 111000));
			String[] eqStringArray = new String[equationText.length];
			for (byte i = 0; i < eqStringArray.length; i++) {
				eqStringArray[i] = equationText[i].getText().toString();
				// The placeholder goes back as an empty string, so the editor never receives it as
				// equation text.
				if (eqStringArray[i].equals("~  empty  ~")) eqStringArray[i] = "";
			}
			begin.putExtra("eqStrings", eqStringArray);
			startActivityForResult(begin, 1);
			overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
		}

	}

	/**
	 * Forward elimination. Row i is divided by its diagonal entry (the constant first, then the
	 * entries to its right), and the diagonal is set to 1. For each lower row k, dataM[k][i] times
	 * row i is subtracted from that row and its constant, and dataM[k][i] is zeroed last because
	 * it is the factor being read. Example: [2,4|6],[3,1|5] becomes [1,2|3],[0,-5|-4].
	 */
	private void rawEchilon(Complex dataM[][], Complex sol[]) {
		for (byte i = 0; i < dataM.length; i++) {
			sol[i] = sol[i].divideBy(dataM[i][i]);
			for (byte j = (byte) (i + 1); j < dataM.length; j++) {
				dataM[i][j] = dataM[i][j].divideBy(dataM[i][i]);
			}
			dataM[i][i] = new Complex(1, 0);
			for (byte k = (byte) (i + 1); k < dataM.length; k++) {

				for (byte j = (byte) (i + 1); j < dataM.length; j++) {
					dataM[k][j] = dataM[k][j].subscract(dataM[i][j].multiply(dataM[k][i]));
				}
				sol[k] = sol[k].subscract(sol[i].multiply(dataM[k][i]));
				dataM[k][i] = new Complex(0, 0);
			}
		}

	}

	// back substitution on the upper triangular matrix
	private Complex[] getSolution(Complex dataM[][], Complex sol[]) {
		Complex ans[] = new Complex[dataM[0].length];
		for (byte i = 0; i < ans.length; i++)
			ans[i] = new Complex(0, 0);
		for (byte i = (byte) (dataM.length - 1); i >= 0; i--) {
			Complex sigma = new Complex(0, 0);
			for (int j = i + 1; j < dataM.length; j++)
				sigma = sigma.add(dataM[i][j].multiply(ans[j]));
			ans[i] = (sol[i].subscract(sigma)).divideBy(dataM[i][i]);
		}
		return ans;
	}

	/**
	 * The first pass swaps out any zero diagonal entry using the row getMaxLine picks. The second
	 * pass compares magnitude ratios between each pair of adjacent rows across two columns, and
	 * equal ratios hand off to shufflePivot. These are double divisions, so a zero magnitude gives
	 * infinity or NaN rather than an exception.
	 */
	void pivot(Complex dataM[][]) {
		for (byte i = 0; i < num; i++) {
			if (dataM[i][i].isNull()) {
				swap_raws(dataM, i, getMaxLine(dataM, i));
			}
		}
		for (byte i = 0; i < num - 1; i++) {
			double C1 = dataM[i][i].getABS() / dataM[i + 1][i].getABS();
			double C2 = dataM[i][i + 1].getABS() / dataM[i + 1][i + 1].getABS();
			if (C1 == C2) {
				shufflePivot(dataM, i);
				break;
			}
		}
	}

	/**
	 * Swaps rows whose ratios match with a random row, which may be the same row, rechecks,
	 * recurses, and then calls pivot again. The num⁴ cap (81 for num = 3) limits this mutual
	 * recursion with pivot.
	 */
	void shufflePivot(Complex dataM[][], byte i) {
		pivotCheck++;
		if (pivotCheck > num * num * num * num) {
			return;

		}
		Log.d("", pivotCheck+"");

		for (; i < num - 1; i++) {
			double C1 = dataM[i][i].getABS() / dataM[i + 1][i].getABS();
			double C2 = dataM[i][i + 1].getABS() / dataM[i + 1][i + 1].getABS();
			if (C1 == C2) {
				swap_raws(dataM, i, (byte) rnd.nextInt(dataM.length));
			}
		}
		for (i = 0; i < num - 1; i++) {
			double C1 = dataM[i][i].getABS() / dataM[i + 1][i].getABS();
			double C2 = dataM[i][i + 1].getABS() / dataM[i + 1][i + 1].getABS();
			if (C1 == C2) {
				shufflePivot(dataM, i);
				break;
			}
		}
		pivot(dataM);

	}

	/**
	 * Looks below row i for the largest magnitude in column i, starting at i+1. For the last row,
	 * i+1 equals num and is clamped to num−1; with num=3 and i=2 it returns 2, so the row swaps
	 * with itself.
	 */
	byte getMaxLine(Complex dataM[][], byte i) {
		byte maxRow = (byte) (i + 1);
		for (byte row = (byte) (i + 2); row < num; row++) {
			if (dataM[row][i].getABS() > dataM[maxRow][i].getABS()) {
				maxRow = row;
			}
		}
		if (maxRow + 1 > num) {
			return (byte) (num - 1);
		} else return maxRow;
	}

	/**
	 * Swaps the matrix row and the entry in the solutions field; the right side stays aligned
	 * because pivot is given dataMatrix.
	 */
	void swap_raws(Complex dataM[][], byte raw1, byte raw2) {
		for (byte i = 0; i < num; i++) {
			Complex temp = dataM[raw2][i];
			dataM[raw2][i] = dataM[raw1][i];
			dataM[raw1][i] = temp;
		}
		Complex temp = solutions[raw2];
		solutions[raw2] = solutions[raw1];
		solutions[raw1] = temp;
	}

	/**
	 * One "name=value" line per variable with no trailing newline, each value's leading "+"
	 * removed; getAnsInFractions builds the same layout using getStringFractions.
	 */
	private String getAns(Complex ansV[], String variables[]) {
		String ans = "";
		NumberOutput output = new NumberOutput();
		for (byte i = 0; i < variables.length; i++) {
			String temp = ansV[i].getString(output, deci);
			if (temp.charAt(0) == '+') temp = temp.substring(1);
			ans = ans + variables[i] + "=" + temp;
			if (i != variables.length - 1) {
				ans = ans + "\n";
			}
		}
		return ans;
	}

	private String getAnsInFractions(Complex ansV[], String variables[]) {
		String ans = "";
		NumberOutput output = new NumberOutput();
		for (byte i = 0; i < variables.length; i++) {
			String temp = ansV[i].getStringFractions(output, deci);
			if (temp.charAt(0) == '+') temp = temp.substring(1);
			ans = ans + variables[i] + "=" + temp;
			if (i != variables.length - 1) {
				ans = ans + "\n";
			}
		}
		return ans;
	}

	// checks whether all the equations are provided or not
	boolean allEqu() {
		for (short i = 0; i < num; i++) {
			if (this.equationText[i].getText().toString().equals("~  empty  ~") || error[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returning true consumes every event, so Android does not fire the views' click listener from
	 * touches. Taps reach onClick through the ACTION_UP branch instead.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_POINTER_DOWN:
				if ((view.getId() == 123123)) {
					onClick(view);
				}
				break;

			case MotionEvent.ACTION_UP:
				// When fingers are on two views, a lift on the first view moves the first id over
				// to the second.
				if (firstTouchId != 0 && secondTouchId != 0)// case for 3 finger movements..
				{
					if (firstTouchId == view.getId()) firstTouchId = secondTouchId;
					secondTouchId = 0;
				} else if (firstTouchId != 0) {
					// A one-view touch counts as a click unless zooming was set.
					if (!zooming) onClick(view);
					firstTouchId = 0;
				} else//case for common click..
					onClick(view);
				oldDist = 0;
				break;

			case MotionEvent.ACTION_POINTER_UP:
				oldDist = 0;
				secondTouchId = 0;
				break;

			case MotionEvent.ACTION_MOVE:

				// Both pointers are on this view: the first spacing over 10px becomes the
				// baseline, and later spacings are sent to setSize as ratios to it.
				if (event.getPointerCount() > 1)//case for two finger zoom..
				{
					float scaleFactor;
					firstTouchId = view.getId();//give an id to the textview which was dual finger touched
					float newDist = spacing(event);
					if (newDist > 10f) {
						if (oldDist == 0) {
							oldDist = newDist;
						} else {
							scaleFactor = newDist / oldDist;
							setSize(scaleFactor);
						}
					}
				} else if (event.getPointerCount() == 1)
				{
					// Fingers on different views each report a single pointer, so the two views'
					// stored coordinates (each relative to its own view) stand in for the pointer
					// spacing.
					if (firstTouchId != 0 && firstTouchId != view.getId())//firstTouchId!=0 if the one finger is already touched and found to be having another finger on another view
					{
						if (secondTouchId == 0 || secondTouchId == view.getId())//if no other finger has touched the view or the second finger moves again
						{
							x2 = event.getX();
							y2 = event.getY();
							secondTouchId = view.getId();//to make sure another finger is touched
							zooming = true;//so that onclick will be disabled when zooming started
							float newDist = (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
							if (newDist > 10f) {
								if (oldDist == 0) {
									oldDist = newDist;
								} else {
									float scaleFactor = newDist / oldDist;
									Log.d("scale", scaleFactor + "");
									setSize(scaleFactor);
								}
							}

						}

					} else {
						x1 = event.getX();
						y1 = event.getY();
						this.firstTouchId = view.getId();
					}

				}
				break;
		}

		return true;
	}

	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * The ratio is truncated to two decimals, so 1.237 becomes 1.23. A rise above the previous
	 * factor adds 0.5px and a fall removes 0.5px, so each move event changes the size by at most
	 * half a pixel.
	 */
	void setSize(double zoomRatio)
	{
		double round2p = (int) (zoomRatio * 100) / 100.0;// rounded to two decimals to find whether the zoom is increasing or decreasing
		if (round2p > factor + 0.001) tSize = (float) (tSize + 0.5);
		else if (round2p < factor - 0.001) {
			tSize = (float) (tSize - 0.5);
		}
		factor = (float) round2p;
		byte loop = (byte) equationText.length;

		for (byte i = 0; i < loop; i++) equationText[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);
	}

	/**
	 * Requires at least one "="; without one, eq[1] throws and the row is flagged. Each side gets
	 * a leading "+" unless it starts with '0', '+' or '-'.
	 */
	Complex decode(Complex dataM[], Complex solution, String eqStr) throws Exception {
		String eq[] = eqStr.split("=");
		for (int i = 0; i < eq.length; i++) {
			if (eq[i].charAt(0) == '(') {
				eq[i] = "+" + eq[i];
			} else if (eq[i].charAt(0) != '0' && eq[i].charAt(0) != '+' && eq[i].charAt(0) != '-') {
				eq[i] = "+" + eq[i];
			}
		}
		// Splitting on "@" puts coefficient text at even indices and column indices at odd ones:
		// "+2@0@+3@1@" gives ["+2","0","+3","1"].
		String left[] = eq[0].split("@");//left
		String right[] = eq[1].split("@");//right
		//the sum in the left and right part always starts with +

		for (int i = 0; i < left.length; i += 2)// removing common to both sides and adding equation num to right
		{
			Stack<Complex> current = new Stack<Complex>();// while there is no parentheses we can do this
			System.out.println("" + left[i]);
			// Pieces are cut at sign boundaries around parentheses. The last piece (top of stack)
			// is the coefficient of the following variable, and the remaining pieces are constants
			// moved to the other side.
			String tempSplit[] = left[i].replaceAll("\\)\\+", ")`+")
					.replaceAll("\\)-", ")`-")
					.replaceAll("\\+\\(", "`+(")
					.replaceAll("-\\(", "`-(").split("`");
			for (int j = 0; j < tempSplit.length; j++)
				current.add(getComplexValue(tempSplit[j]));

			// On the left, constants are subtracted from the solution and coefficients are added;
			// the right-side loop does the reverse. "2@0@+3@1@=5" yields row [2,3] and constant 5.
			if (i + 1 == left.length)
			{// there is no var number
				while (!current.isEmpty()) solution = solution.subscract(current.pop());
			} else// there is a varnum
			{
				int derCol = Integer.parseInt(left[i + 1]);
				dataM[derCol] = dataM[derCol].add(current.pop());
				while (!current.isEmpty()) solution = solution.subscract(current.pop());
			}
		}
		for (int i = 0; i < right.length; i += 2)// removing common to both sides and adding equation num to right
		{
			System.out.println("" + right[i]);
			Stack<Complex> current = new Stack<Complex>();// while there is no parentheses we can do this
			String tempSplit[] = right[i].replaceAll("\\)\\+", ")`+")
					.replaceAll("\\)-", ")`-")
					.replaceAll("\\+\\(", "`+(")
					.replaceAll("-\\(", "`-(").split("`");
			for (int j = 0; j < tempSplit.length; j++)
				current.add(getComplexValue(tempSplit[j]));

			if (i + 1 == right.length)
			{// there is no var number
				while (!current.isEmpty()) solution = solution.add(current.pop());
			} else// there is a varnum
			{
				int derCol = Integer.parseInt(right[i + 1]);
				dataM[derCol] = dataM[derCol].subscract(current.pop());
				while (!current.isEmpty()) solution = solution.add(current.pop());
			}
		}
		return solution;
	}

	Complex getComplexValue(String str)throws Exception {
		double realVal = 0;
		double imagVal = 0;
		if (str.equals("") || str.equals("0")) return new Complex(0, 0);
		else if (str.equals("-")) return new Complex(-1, 0);
		else if (str.equals("+")) return new Complex(1, 0);
		else {
			boolean isNegative = false;
			String complex[];
			if (str.contains("(") && str.contains(")")) {
				isNegative = (str.charAt(0) == '-');
				str = str.substring(2, str.length() - 1);
				str = str.replaceAll("\\+", ",+").replaceAll("\\-", ",-").replaceAll("", "");
				complex = str.split(",");
			} else {
				str = str.replaceAll("\\+", ",+").replaceAll("\\-", ",-").replaceAll("", "");
				complex = str.split(",");
			}
			for (byte i = 0; i < complex.length; i++) {
				if (!complex[i].equals("")) {
					if (complex[i].contains("\u001f")) {
						if (complex[i].equals("\u001f") || complex[i].equals("+\u001f")) imagVal += 1;
						else if (complex[i].equals("-\u001f"))
							imagVal -= 1;
						else imagVal += Double.parseDouble(complex[i].replaceAll("\u001f", ""));
					} else {
						realVal += Double.parseDouble(complex[i]);
					}
				}
			}
			if (isNegative) return new Complex(realVal, imagVal).multiply(new Complex(-1, 0));
			return new Complex(realVal, imagVal);
		}
	}

	/**
	 * Sorts a copy by length, longest first, with a bubble sort; names of equal length keep their
	 * order because only strictly shorter ones are swapped.
	 */
	public String[] VarSort(String[] str) {
		String[] sorted = new String[str.length];
		for (int i = 0; i < str.length; i++) {
			sorted[i] = str[i];
		}
		for (int i = 0; i < sorted.length; i++) {
			for (int j = 0; j < sorted.length - 1 - i; j++) {
				if (sorted[j].length() < sorted[j + 1].length()) {
					//swap with j and j+1
					String x = sorted[j];
					sorted[j] = sorted[j + 1];
					sorted[j + 1] = x;
				}
			}
		}
		return sorted;
	}

	/**
	 * Joins the names with "+", replaces each name with "(1)" in list order, and evaluates the
	 * result. If a replacement damages a longer name, as with "x" inside "xy" leaving "(1)y",
	 * Calculate throws and sorting is reported as needed.
	 */
	boolean needToSort(String[] str) {
		String newEq = "";
		for (int i = 0; i < str.length; i++) {
			if (i != 0) newEq = newEq + "+";
			newEq = newEq + str[i];
		}
		for (int i = 0; i < str.length; i++) {
			newEq = newEq.replaceAll(str[i], "(1)");
		}
		//do the calculations to see if there is any problem
		try {
			Calculate cal = new Calculate(false);
			cal.getAns(newEq);
			return false;// if some problem does not occurr it is sorted..
		} catch (Exception e) {
			Log.d("needtosort", "true");
			return true;
		}

	}
}
