/*
 * Fragment whose view is a centering RelativeLayout holding one keyLayout built with the value 3.
 */
package com.obrovio.easyequations;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class grk extends Fragment {

	/**
	 * Fragments need a public no-argument constructor so the system can recreate them.
	 */
	public grk() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RelativeLayout mainLayout = new RelativeLayout(getActivity());
		mainLayout.setGravity(Gravity.CENTER);
		mainLayout.addView(new keyLayout(getActivity(), 3));

		return mainLayout;
	}
}
