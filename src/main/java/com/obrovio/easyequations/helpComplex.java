/*
 * Shows the complex-number help page as a fragment. onCreateView inflates help_cont once and fills
 * its text view with fixed help text in the eq_font asset typeface. It keeps the result in
 * rootView, so later calls hand back the same view instead of building it again.
 */
package com.obrovio.easyequations;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class helpComplex extends Fragment {
    /**
     * Cached root view; it stays null until the first onCreateView that has a container, and every
     * later call returns it.
     */
    View rootView = null;
    FragmentActivity fa = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without a container there is nowhere to show the page, so no view is built and rootView
        // stays null for the next call.
        if (container == null) {
            return null;
        }
        if (rootView == null) {
            fa = getActivity();
            // With attachToRoot false, the inflater only uses container for layout parameters, and
            // the framework adds the returned view itself.
            rootView = inflater.inflate(R.layout.help_cont,
                    container, false);

            LinearLayout mainPanel = (LinearLayout) rootView.findViewById(R.id.cont_panel);
            TextView text = (TextView) rootView.findViewById(R.id.text);
            text.setText("Inputs are same as in linear equations. The only difference is that you can not do multiplication and division. You will find the imaginary number \"i\" on the bottom-right of the numeric keypad.\n\nExamples:\n");
            text.setTextColor(0xff50c0e9);
            // The fonts are loaded through the host activity's assets, so fa must be set first, as
            // it is above.
            Typeface typeface = Typeface.createFromAsset(this.fa.getAssets(), "fonts/eq_font.ttf");
            text.setTypeface(typeface);

            Typeface newFace = Typeface.createFromAsset(this.fa.getAssets(), "fonts/kb.ttf");
            Spannable spannable = new SpannableString("");
            spannable.setSpan(new CustomTypefaceSpan("", newFace), 0, "".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            text.append(spannable);
        } else {
            // A reused view may still be inside its previous parent, and a view can have only one
            // parent. It is removed before being returned; if it has no parent, the call throws
            // and the exception is dropped.
            try {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }catch (Exception e){}
        }
        return rootView;
    }
}
