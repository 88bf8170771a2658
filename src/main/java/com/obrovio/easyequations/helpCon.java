/*
 * Shows the help page for saved constants as a fragment. The text view of help_cont is filled once
 * with fixed text, coloured and set in eq_font. The view is cached in rootView and handed back on
 * every later onCreateView.
 */
package com.obrovio.easyequations;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class helpCon extends Fragment {
    View rootView = null;
    FragmentActivity fa = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        // The first call with a container builds the view; later calls skip straight to detaching
        // the cached view from its old parent.
        if (rootView == null) {
            fa = getActivity();
            rootView = inflater.inflate(R.layout.help_cont,
                    container, false);

            TextView text = (TextView) rootView.findViewById(R.id.text);
            text.setText("Save frequently used constants to make your life easier. Press + to add new constant. Provide a name and the value of the constant. Long press to delete an added constant. \n\n" +
                    "All the constants in the constants list can be used  in the quation writer. You will find constants button on the top-left of the functions keypad");
            // 0xff50c0e9 is an ARGB value with full alpha, so the text is drawn fully opaque.
            text.setTextColor(0xff50c0e9);
            text.setTypeface(Typeface.createFromAsset(this.fa.getAssets(), "fonts/eq_font.ttf"));
        } else {
            // Detaching lets the same cached view be added to a new container. When getParent is
            // null, the exception this throws is swallowed and the view is returned as is.
            try {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }catch (Exception e){}
        }
        return rootView;
    }
}
