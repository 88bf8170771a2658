/*
 * Shows the matrix-mode help page by inflating the static help_metrix layout on the first
 * onCreateView. It caches that view in rootView and returns it on every later call.
 */
package com.obrovio.easyequations;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class helpMatrixMode extends Fragment {
    View rootView = null;
    FragmentActivity fa = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A null container yields a null view, and nothing is cached.
        if (container == null) {
            return null;
        }
        if (rootView == null) {
            fa = getActivity();
            rootView = inflater.inflate(R.layout.help_metrix,
                    container, false);

        } else {
            // A cached view has to leave its previous parent before it is returned; if it has
            // none, the thrown exception is silently caught.
            try {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }catch (Exception e){}
        }
        return rootView;
    }
}
