/*
 * Builds a collapsible list under a Title in one of three layouts, chosen by the constructor. The
 * first shows plain lines from one newline-separated text. The second shows lines that switch
 * between a decimal text and a fraction text through a persisted checkbox. The third shows
 * two-column item rows built from paired arrays. mode2 marks the two-column layout, and
 * toggle_contents and setSize read it to decide whether to work on tv or on items. Clicking the
 * Title expands or collapses the rows, and a pinch steps tSize by half a pixel for whichever rows
 * exist.
 */
package com.obrovio.easyequations;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;

@SuppressLint("ViewConstructor")
public class exandable_list_linear extends LinearLayout implements View.OnClickListener, View.OnTouchListener {

	TextView[] tv;
	Title tt;
	item[] items;
	Typeface myTypeface;

	float tSize = 20;
	float factor = 1;
	float oldDist = 0;
	boolean mode2 = false;
	boolean showFrac = false;
	/**
	 * Shared by every item row: a width of 0 with weights 70 and 30 splits each row 70:30 between
	 * its left and right cells.
	 */
	LayoutParams prm1 = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 70);
	LayoutParams prm2 = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 30);

	SharedPreferences sp;
	Editor editor;
	/**
	 * Row texts for the decimal/fraction constructor; the checkbox swaps the tv contents between
	 * them by row index.
	 */
	String[] decimals, fractions;

	public exandable_list_linear(Context context, String Parameters, String text) {
		super(context);

		setOrientation(VERTICAL);

		SpannableString str = new SpannableString(Parameters);
		str.setSpan(new StyleSpan(Typeface.BOLD), 0, Parameters.length(), 0);
		str.setSpan(new StyleSpan(Typeface.ITALIC), 0, Parameters.length(), 0);
		myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/kb.ttf");

		sp = context.getSharedPreferences("deviceinfo", Context.MODE_PRIVATE);
		// eqnSize, when present, takes priority over medium; the default is 15 px.
		tSize = sp.getInt("eqnSize", sp.getInt("medium", 15));

		tt = new Title(context, str, tSize);
		// One TextView is made per line, so text with no newline gives a single row.
		String[] info = text.split("\n");
		tv = new TextView[info.length];

		setOnTouchListener(this);

		tt.setOnClickListener(this);

		addView(tt);

		int p = (int) (tSize / 3);

		for (int i = 0; i < info.length; i++) {

			tv[i] = new TextView(context);
			tv[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);
			tv[i].setTypeface(myTypeface);
			tv[i].setPadding(p, p, p, p);
			tv[i].setTextColor(Color.BLACK);
			tv[i].setText(info[i]);

			addView(tv[i]);

			tv[i].setVisibility(GONE);
		}

		setPadding(0, 0, 0, p);

		// All rows were just set GONE and the layout is not attached yet, so toggle_contents finds
		// tv[0] not shown and expands the list.
		toggle_contents(context);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	public exandable_list_linear(Context context, String Parameters, String decText, String fractText) {
		super(context);

		setOrientation(VERTICAL);

		SpannableString str = new SpannableString(Parameters);
		str.setSpan(new StyleSpan(Typeface.BOLD), 0, Parameters.length(), 0);
		str.setSpan(new StyleSpan(Typeface.ITALIC), 0, Parameters.length(), 0);
		myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/kb.ttf");

		sp = context.getSharedPreferences("deviceinfo", Context.MODE_PRIVATE);
		editor = sp.edit();
		tSize = sp.getInt("eqnSize", sp.getInt("medium", 15));
		// The last checkbox state, saved by the listener below, decides which text each row starts
		// with.
		showFrac = sp.getBoolean("showFrac", false);

		tt = new Title(context, str, tSize);
		decimals = decText.split("\n");
		fractions = fractText.split("\n");
		// decText and fractText are expected to split into the same number of lines. tv is sized
		// from the decimal lines, filled up to the fraction count, and the listener indexes both
		// arrays up to tv's length.
		tv = new TextView[decimals.length];

		setOnTouchListener(this);

		tt.setOnClickListener(this);

		addView(tt);

		int p = (int) (tSize / 3);

		// The checkbox is added after all the rows and is not hidden when the rows collapse.
		CheckBox cb = new CheckBox(new ContextThemeWrapper(context, R.style.AppTheme));
		cb.setTextColor(Color.BLACK);
		cb.setChecked(showFrac);
		cb.setText(" Display as fractions");

		for (int i = 0; i < fractions.length; i++) {

			tv[i] = new TextView(context);
			tv[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);
			tv[i].setTypeface(myTypeface);
			tv[i].setPadding(p, p, p, p);
			tv[i].setTextColor(Color.BLACK);

			if (showFrac) {
				tv[i].setText(fractions[i]);
			} else {
				tv[i].setText(decimals[i]);
			}

			addView(tv[i]);

			tv[i].setVisibility(GONE);
		}

		addView(cb);

		cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Rewrites every row from the chosen array. The choice is stored with commit,
				// which writes synchronously, so a list built later starts the same way.
				if (isChecked) {

					for (int i = 0; i < tv.length; i++) {
						tv[i].setText(fractions[i]);
					}
					showFrac = true;
				} else {
					for (int i = 0; i < tv.length; i++) {
						tv[i].setText(decimals[i]);
					}
					showFrac = false;
				}

				editor.putBoolean("showFrac", showFrac);
				editor.commit();
			}
		});

		setPadding(0, 0, 0, p);

		toggle_contents(context);
	}

	boolean isFractionsActive() {

		return showFrac;
	}

	/**
	 * Stores tSize as a float under "ansSize"; the constructors here size text from "eqnSize" or
	 * "medium" instead.
	 */
	void saveChanges() {

		Editor editor = sp.edit();
		editor.putFloat("ansSize", tSize);
		editor.commit();
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	public exandable_list_linear(Context context, String Parameters, String[] lValue, String[] rValue, boolean leftAlign) {
		super(context);

		setOrientation(VERTICAL);
		// toggle_contents and setSize branch on this flag.
		mode2 = true;
		SpannableString str = new SpannableString(Parameters);
		// myTypeface has to be set before the item rows are made, since their constructor reads it
		// from this outer instance.
		myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/kb.ttf");
		sp = context.getSharedPreferences("deviceinfo", Context.MODE_PRIVATE);
		tSize = sp.getInt("eqnSize", sp.getInt("medium", 15));

		str.setSpan(new StyleSpan(Typeface.BOLD), 0, Parameters.length(), 0);
		str.setSpan(new StyleSpan(Typeface.ITALIC), 0, Parameters.length(), 0);

		tt = new Title(context, str, tSize);

		setOnTouchListener(this);

		tt.setOnClickListener(this);

		addView(tt);

		int p = (int) (tSize / 3);

		// Expects lValue to be non-empty and rValue to be at least as long; each index becomes one
		// row.
		items = new item[lValue.length];
		for (int i = 0; i < lValue.length; i++) {
			items[i] = new item(context, lValue[i], rValue[i], tSize, leftAlign);
			items[i].setPadding(p, p, p, p);
			addView(items[i]);
		}

		for (int i = 0; i < items.length; i++) {
			items[i].setVisibility(GONE);
		}

		setPadding(0, 0, 0, p);

		toggle_contents(context);
	}

	/**
	 * One two-column row; as an inner class it reuses the outer myTypeface and the shared prm1 and
	 * prm2.
	 */
	class item extends LinearLayout {

		TextView tt1, tt2;

		public item(Context context, String l, String r, float tSize, boolean leftAlign) {
			super(context);

			setOrientation(HORIZONTAL);
			tt1 = new TextView(context);
			tt2 = new TextView(context);

			tt1.setText(l);
			tt2.setText(r);

			tt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);
			tt1.setPadding(0, 0, 3, 0);
			tt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);

			tt1.setTextColor(Color.BLACK);
			tt2.setTextColor(Color.BLACK);

			tt1.setTypeface(myTypeface);
			tt2.setTypeface(myTypeface);

			tt2.setGravity(Gravity.LEFT);
			// With leftAlign the left cell is right-aligned, so its text sits against the
			// right-hand cell; otherwise both cells are left-aligned.
			if (leftAlign) {
				tt1.setGravity(Gravity.RIGHT);
			} else {
				tt1.setGravity(Gravity.LEFT);
			}

			// Bottom gravity aligns the two cells along their bottom edges when one cell wraps
			// onto more lines.
			setGravity(Gravity.BOTTOM);
			addView(tt1, prm1);
			addView(tt2, prm2);
		}

		/**
		 * setSize calls this for each row with the outer tSize.
		 */
		void changeSize(float tS) {

			tt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, tS);
			tt2.setTextSize(TypedValue.COMPLEX_UNIT_PX, tS);
		}
	}

	@Override
	public void onClick(View v) {

		toggle_contents(getContext());
	}

	public void toggle_contents(Context context) {
		if (!mode2) {

			// The first row stands for the state of the whole list, so at least one row must
			// exist. On collapse the FX call runs before each row is hidden; on expand each row is
			// shown before its FX call.
			if (tv[0].isShown()) {

				tt.rotateUp(context);

				for (int i = 0; i < tv.length; i++) {

					FX.slide_up(context, tv[i]);
					tv[i].setVisibility(GONE);
				}
			} else {
				tt.rotateDown(context);

				for (int i = 0; i < tv.length; i++) {
					tv[i].setVisibility(View.VISIBLE);
					FX.slide_down(context, tv[i]);
				}
			}
		} else {

			if (items[0].isShown()) {

				tt.rotateUp(context);

				for (int i = 0; i < items.length; i++) {

					FX.slide_up(context, items[i]);
					items[i].setVisibility(GONE);
				}
			} else {
				tt.rotateDown(context);

				for (int i = 0; i < items.length; i++) {
					items[i].setVisibility(View.VISIBLE);
					FX.slide_down(context, items[i]);
				}
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_POINTER_DOWN:

			if (v.getId() == 123123) {
				onClick(v);
			}
			break;

		case MotionEvent.ACTION_MOVE:

			// pinch zoom: scale the text by the change in finger distance
			if (event.getPointerCount() > 1) {
				float newDist = spacing(event);

				// Pinches with the fingers 10 px apart or closer are skipped, and the first valid
				// move sets the baseline.
				if (newDist > 10f) {

					if (oldDist == 0) {
						oldDist = newDist;
					} else {
						float scale = newDist / oldDist;
						setSize(scale);
					}
				}
			}

			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// The reset lets the next pinch start from its own spread.
			oldDist = 0;
			break;
		}
		// Consuming every event keeps the moves of the whole gesture arriving here.
		return true;
	}

	@SuppressLint("FloatMath")
	private float spacing(MotionEvent event) {

		// Distance between pointers 0 and 1 by Pythagoras; pointers 6 and 8 px apart on the two
		// axes give 10.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	void setSize(double scale) {

		// Truncates to two decimals, then compares with the last scale. Going from 1.00 to 1.04
		// grows tSize by 0.5 px, going from 1.04 to 1.02 shrinks it by 0.5, and an equal value
		// leaves it unchanged.
		scale = (int) (scale * 100) / 100.0;

		if (scale > factor + 0.001) {
			tSize += 0.5;
		} else if (scale < factor - 0.001) {
			tSize -= 0.5;
		}

		factor = (float) scale;
		// Applies the new size to whichever rows this instance's constructor built.
		if (mode2) {
			for (int i = 0; i < items.length; i++) {

				items[i].changeSize(tSize);
			}
		} else {
			for (int i = 0; i < tv.length; i++) {
				tv[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);
			}
		}
	}
}
