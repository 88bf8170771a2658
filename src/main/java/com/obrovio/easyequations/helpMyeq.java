/*
 * Shows the help page for user-defined equations as a fragment. The first onCreateView inflates
 * help_cont and sets fixed help text, an opaque ARGB colour and the eq_font typeface on its text
 * view. It then appends a span-styled piece using the kb.ttf face. The built view lives in
 * rootView, and every later call returns it after detaching it from its old parent.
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

public class helpMyeq extends Fragment {
    View rootView = null;
    FragmentActivity fa = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // When the framework passes no container, nothing is inflated, so a later call with a
        // container still builds the page.
        if (container == null) {
            return null;
        }
        if (rootView == null) {
            // fa must be taken from getActivity before the Typeface calls below, which read fonts
            // from its assets.
            fa = getActivity();
            rootView = inflater.inflate(R.layout.help_cont,
                    container, false);

            LinearLayout mainPanel = (LinearLayout) rootView.findViewById(R.id.cont_panel);
            TextView text = (TextView) rootView.findViewById(R.id.text);
            text.setText("Just in a few taps you can view the result of an equation by using this feature. User can set up any number of equations. They can either be linear or non-linear as per your preference.  You can set up an equation with a title, any number of variables and a description (not compulsory).\n\nNOTE: You have to make sure that only the subject variable to be included in the left hand side of the equation.\n\nExample:\n");
            text.setTextColor(0xff50c0e9);
            Typeface typeface = Typeface.createFromAsset(this.fa.getAssets(), "fonts/eq_font.ttf");
            text.setTypeface(typeface);

            // The text uses two faces: eq_font for the whole view and kb.ttf carried only inside
            // the appended span.
            Typeface newFace = Typeface.createFromAsset(this.fa.getAssets(), "fonts/kb.ttf");
            Spannable spannable = new SpannableString("");
            // The span runs from index 0 to the length of the same literal, and
            // SPAN_EXCLUSIVE_INCLUSIVE lets it widen if text is added at its end.
            spannable.setSpan(new CustomTypefaceSpan("", newFace), 0, "".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            text.append(spannable);
        } else {
            // The reused view is pulled out of its former parent so it can be attached again; a
            // null parent throws, and the catch drops the exception.
            try {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }catch (Exception e){}
        }
        return rootView;
    }
}
