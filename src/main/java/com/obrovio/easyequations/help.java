/*
 * Shows six help fragments in a ViewPager with a tab strip, in the order given by
 * initialisePaging. onCreate builds the pager first and then picks the opening page from the
 * "page" extra. It also wires a back button that closes the screen and a video button that opens a
 * link. Finally it starts an endless text-colour pulse on the video button, which onDestroy
 * cancels.
 */
package com.obrovio.easyequations;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;
import java.util.Vector;

public class help extends FragmentActivity {

	private PagerAdapter1 mPagerAdapter;
	ViewPager pager;
	ObjectAnimator animation;
	List<Fragment> fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

		// Must run before the page switch below, since it assigns pager.
		initialisePaging();

		LinearLayout btBack = (LinearLayout) findViewById(R.id.go_back);
		btBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}

		});
		btBack.setBackgroundResource(R.drawable.button_trans);

		Intent i = getIntent();
		int page = -1;

		// With no extras, getExtras returns null and the exception leaves page at -1, which opens
		// item 0. Extras without a "page" key give getInt's default of 0, which opens item 1.
		try {
			Bundle extras = i.getExtras();
			page = extras.getInt("page");
		} catch (Exception ex) {

		}

		// Requested pages 0 to 4 open items 1 to 5, so item 0 is reached only through the default
		// branch.
		switch (page) {
		case 0:
			pager.setCurrentItem(1);
			break;
		case 1:
			pager.setCurrentItem(2);
			break;
		case 2:
			pager.setCurrentItem(3);
			break;
		case 3:
			pager.setCurrentItem(4);
			break;
		case 4:
			pager.setCurrentItem(5);
			break;

		default:
			pager.setCurrentItem(0);
			break;
		}

		Button btVideo = (Button) findViewById(R.id.bt_video);
		btVideo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Handed to whichever app handles ACTION_VIEW for the link.
				Intent i = new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://www.youtube.com/watch?v=vFK-NZ5_hOM&list=PL9Dipq_OWZRlIBPjIXTslnY40QplNJQPw"));
				startActivity(i);

			}

		});

		// Fades the text from white to the accent blue over 400 ms and back again. ArgbEvaluator
		// makes the two ints blend channel by channel as colours rather than as plain numbers.
		animation = ObjectAnimator.ofInt(btVideo, "textColor", 0xFFFFFFFF, 0xFF50C0E9);
		animation.setDuration(400);
		animation.setEvaluator(new ArgbEvaluator());
		animation.setRepeatCount(ValueAnimator.INFINITE);
		animation.setRepeatMode(ValueAnimator.REVERSE);
		animation.start();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The endless colour animation would otherwise keep running and hold this screen.
		animation.cancel();
		super.onDestroy();
	}

	public void initialisePaging() {

		// List order is page order: index 0 is helpMatrixMode and index 5 is helpCon.
		fragments = new Vector<Fragment>();
		fragments.add(Fragment.instantiate(this, helpMatrixMode.class.getName()));
		fragments.add(Fragment.instantiate(this, helpEquationMode.class.getName()));
		fragments.add(Fragment.instantiate(this, helpLinear.class.getName()));
		fragments.add(Fragment.instantiate(this, helpComplex.class.getName()));
		fragments.add(Fragment.instantiate(this, helpMyeq.class.getName()));
		fragments.add(Fragment.instantiate(this, helpCon.class.getName()));
		this.mPagerAdapter = new PagerAdapter1(super.getSupportFragmentManager(), fragments);
		pager = ((ViewPager) super.findViewById(R.id.viewpager));
		pager.setAdapter(this.mPagerAdapter);

		PagerTabStrip tabs = (PagerTabStrip) findViewById(R.id.title_strip);

		tabs.setDrawFullUnderline(true);
		tabs.setTabIndicatorColor(0xFF50C0E9);
		SharedPreferences sp = getSharedPreferences("deviceinfo", MODE_PRIVATE);
		// Tab text size, spacing and padding scale with "medium"; a value of 15 gives 15 px text
		// and 7 px of padding above and below.
		int medium = sp.getInt("medium", 15);
		tabs.setTextSize(TypedValue.COMPLEX_UNIT_PX, medium);
		tabs.setTextSpacing(medium);
		tabs.setTextColor(0xFF50C0E9);
		int p = medium / 2;
		tabs.setPadding(0, p, 0, p);
		pager.setCurrentItem(0);

	}

}
