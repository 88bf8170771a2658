/*
 * Supplies a fragment whose view is a RelativeLayout that centres one keyLayout, created for the
 * host activity with the argument 2. Every onCreateView call builds new views and ignores the
 * container and saved state.
 */
package com.obrovio.easyequations;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class eng_u extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        RelativeLayout basicPadView = new RelativeLayout(getActivity());
        basicPadView.setGravity(Gravity.CENTER);
        basicPadView.addView(new keyLayout(getActivity(), 2));
        return basicPadView;
    }
}
