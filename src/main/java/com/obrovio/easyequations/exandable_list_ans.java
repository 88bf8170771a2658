/*
 * Builds a collapsible answer panel: a Title made from Parameters, then a label line, the answer
 * line and a "Where," block listing the formulae. Text sizes come from the "deviceinfo"
 * preferences. Clicking the Title calls toggle_contents, which shows or hides the three body views
 * together. A two-finger pinch anywhere on the panel runs through onTouch, spacing and setSize,
 * which share oldDist, factor and tSize, and steps the text size by half a pixel at a time.
 * Tapping the answer copies its text to the clipboard with the accented characters replaced.
 */
package com.obrovio.easyequations;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

@SuppressLint("ViewConstructor")
public class exandable_list_ans extends LinearLayout implements View.OnClickListener, View.OnTouchListener {

	TextView tv, answer, names;
	Title tt;

	float tSize;

	SharedPreferences sp;

	public exandable_list_ans(Context context, String Parameters, String ans, String answeNames, String formulae) {
		super(context);

		setOrientation(VERTICAL);

		sp = context.getSharedPreferences("deviceinfo", Context.MODE_PRIVATE);

		// When "eqnSize" is stored it overrides both sizes and makes them equal; otherwise "large"
		// and "medium" are read, each defaulting to 15.
		int largeTextSize = sp.getInt("eqnSize", sp.getInt("large", 15));
		int mediumTextSize = sp.getInt("eqnSize", sp.getInt("medium", 15));
		tSize = mediumTextSize * 0.9F;

		// Scale of the answer and label text relative to tSize. With large 30 and medium 20 it is
		// 30*1.2/20 = 1.8, so at tSize 18 the answer is drawn at 32.4 px; when eqnSize is set it
		// is always 1.2.
		ratio = 1.0 * largeTextSize * 1.2 / (mediumTextSize * 1.0);

		// Keeps only the left side of the first '=', so "v=u+at" gives the header "v = ".
		header = Parameters.split("=")[0] + " = ";

		// For example "x (m)" becomes "x `m", so nameParts[0] = "x " is shown above the answer and
		// "m" is appended to ans.
		answeNames = answeNames.replaceAll("\\(", "`");
		answeNames = answeNames.replaceAll("\\)", "");
		String[] nameParts = answeNames.split("`");
		if (nameParts.length > 1) {
			ans += nameParts[1];
		}

		tt = new Title(context, Parameters, tSize * 1.3F, true);

		tv = new TextView(context);
		answer = new TextView(context);

		this.names = new TextView(context);

		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);
		answer.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (tSize * ratio));
		this.names.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (tSize * ratio));

		// p is a third of tSize, so tSize 13.5 gives 4 px; it pads the formula block and sets the
		// panel's bottom gap.
		int p = (int) (tSize / 3);
		answer.setPadding(largeTextSize, 0, largeTextSize, largeTextSize);
		this.names.setPadding(largeTextSize / 2, largeTextSize / 2, largeTextSize, largeTextSize / 6);
		tv.setPadding(p, p, p, 0);

		setPadding(0, 0, 0, p);

		tv.setTextColor(0xFF50C0E9);
		answer.setTextColor(0xFF50C0E9);
		this.names.setTextColor(0xFF50C0E9);

		Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/kb.ttf");
		tv.setTypeface(myTypeface);
		tv.setText("Where,\n" + formulae);

		answer.setTypeface(myTypeface, Typeface.BOLD);
		this.names.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/eq_font.ttf"));

		String shownAns = ans;

		// Expects ans to hold at least one character. A leading '+' is dropped from the shown text
		// only.
		if (ans.charAt(0) == '+') {
			shownAns = ans.substring(1);
		}

		answer.setText(header + shownAns);
		this.names.setText(nameParts[0]);

		setOnTouchListener(this);

		tt.setOnClickListener(this);

		addView(tt);
		addView(this.names, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(answer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// The views start GONE. toggle_contents decides by isShown, which is false both for GONE
		// views and for a layout not yet attached to a window, so this call always takes the
		// expand branch and the panel opens expanded.
		tv.setVisibility(GONE);
		answer.setVisibility(GONE);
		this.names.setVisibility(GONE);

		toggle_contents(context);

		clipboard = new MyClipBoard();
		answer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Copies the displayed text, header and unit included, after replacing each
				// accented character with the digit or 'E' the chain pairs it with.
				clipboard.copyToClipboard(context, answer.getText().toString().replaceAll("ä", "0").replaceAll("å", "1").replaceAll("æ", "2").replaceAll("ç", "3").replaceAll("è", "4").replaceAll("é", "5")
						.replaceAll("ê", "6").replaceAll("ë", "7").replaceAll("ì", "8").replaceAll("í", "9").replaceAll("ô", "E"));
			}
		});
	}

	MyClipBoard clipboard;

	String header;

	@Override
	public void onClick(View v) {

		toggle_contents(getContext());
	}

	double ratio = 1.0;

	public void toggle_contents(Context context) {

		// Collapses when the formula block is on screen and expands otherwise. On collapse the FX
		// calls run while the views are still visible and GONE is set after them; on expand the
		// views are made VISIBLE first.
		if (tv.isShown()) {

			tt.rotateUp(context);

			FX.slide_up(context, tv);
			FX.slide_up(context, answer);
			FX.slide_up(context, names);

			tv.setVisibility(View.GONE);
			answer.setVisibility(View.GONE);
			names.setVisibility(View.GONE);

		} else {
			tt.rotateDown(context);
			tv.setVisibility(View.VISIBLE);
			answer.setVisibility(View.VISIBLE);
			names.setVisibility(View.VISIBLE);

			FX.slide_down(context, tv);
			FX.slide_down(context, answer);
			FX.slide_down(context, names);

		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_POINTER_DOWN:

			// A second finger landing toggles the panel only when the touched view's id is 123123.
			if (v.getId() == 123123) {
				onClick(v);
			}
			break;

		case MotionEvent.ACTION_MOVE:

			// pinch zoom: scale the text by the change in finger distance
			if (event.getPointerCount() > 1) {
				float newDist = spacing(event);

				// Spreads of 10 px or less are ignored. The first qualifying move only records the
				// baseline, and later moves are compared against that starting spread.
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
			// Clears the baseline so the next pinch measures from its own starting spread.
			oldDist = 0;
			break;
		}
		// Returning true consumes every event, which keeps the move events of a gesture coming to
		// this listener.
		return true;
	}

	float factor = 1;
	float oldDist = 0;

	@SuppressLint("FloatMath")
	private float spacing(MotionEvent event) {

		// Straight-line distance between the first two pointers; points (0,0) and (30,40) give 50.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	void setSize(double scale) {

		// Truncates to two decimals, so 1.237 becomes 1.23, and compares the result with the
		// previous scale rather than the baseline. Each move that widens the spread by more than
		// 0.001 adds 0.5 px and each narrowing move removes 0.5 px, however large the change. For
		// example, factor 1.00 followed by scale 1.05 adds 0.5, and a further 1.05 changes
		// nothing.
		scale = (int) (scale * 100) / 100.0;

		if (scale > factor + 0.001) {
			tSize += 0.5;
		} else if (scale < factor - 0.001) {
			tSize -= 0.5;
		}

		factor = (float) scale;

		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);
		answer.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (tSize * ratio));

	}
}
