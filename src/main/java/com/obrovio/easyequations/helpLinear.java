/*
 * Builds the linear-equation help page as a fragment. The first onCreateView sets a fixed
 * introduction on the help_cont text view in eq_font, then appends further spannable pieces one by
 * one. Each piece carries a CustomTypefaceSpan that switches between the kb.ttf face and eq_font.
 * Append order is display order, so reordering the blocks reorders the page. The finished view is
 * cached in rootView and reused.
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
import android.widget.TextView;

public class helpLinear extends Fragment {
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
        // All styling runs only on the first build; a reused view keeps the text it was given the
        // first time.
        if (rootView == null) {
            fa = getActivity();
            rootView = inflater.inflate(R.layout.help_cont,
                    container, false);

            TextView text = (TextView) rootView.findViewById(R.id.text);
            text.setText("Solve linear equations in a minute. Select necessary variables and set up equation using equation writer. '123' and 'var' are to select coefficients and variables. Use shift or long press to add operators. User can copy the final answer on the solution row for further use. No. of equations should be equal at least to the no. of variables (That's mathematics!). Errors will be formatted in red.\n\n" +
                    "Examples:\n\n" +
                    "If your variables are a,b and c:\n\n" +
                    "Valid Inputs");
            text.setTextColor(0xff50c0e9);
            // typeface (eq_font) is the base face for the whole view and is also reused in spans
            // below. newFace (kb.ttf) is the second face the pieces switch to.
            Typeface typeface = Typeface.createFromAsset(this.fa.getAssets(), "fonts/eq_font.ttf");
            text.setTypeface(typeface);
            Typeface newFace = Typeface.createFromAsset(this.fa.getAssets(), "fonts/kb.ttf");

            Spannable spannable = new SpannableString("");
            spannable.setSpan(new CustomTypefaceSpan("", newFace), 0, "".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            text.append(spannable);

            // Each piece is a fresh SpannableString, so its span starts at 0 and stops at the
            // piece's own length.
            spannable = new SpannableString("\n\nInvalid Inputs\n");
            // The end index is the length of the same literal, so the span covers the whole piece.
            // For example, "\n\nInvalid Inputs\n" is 17 characters and gets a span from 0 to 17.
            // SPAN_EXCLUSIVE_INCLUSIVE lets text typed at the end grow the span, but not text
            // typed at the start.
            spannable.setSpan(new CustomTypefaceSpan("", typeface), 0, "\n\nInvalid Inputs\n".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            text.append(spannable);

            spannable = new SpannableString("");
            spannable.setSpan(new CustomTypefaceSpan("", newFace), 0, "".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            text.append(spannable);

            // Each explanation piece is wrapped in eq_font and follows the kb.ttf piece appended
            // just before it, keeping the two fonts in alternating order.
            spannable = new SpannableString("\t\t(multiplications of variables- This is non-linear)\n");
            spannable.setSpan(new CustomTypefaceSpan("", typeface), 0, "\t\t(multiplications of variables- This is non-linear)\n".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            text.append(spannable);


            spannable = new SpannableString("");
            spannable.setSpan(new CustomTypefaceSpan("", newFace), 0, "".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            text.append(spannable);
            spannable = new SpannableString("\t(Powers of variables : non-linear)\n");
            spannable.setSpan(new CustomTypefaceSpan("", typeface), 0, "\t(Powers of variables : non-linear)\n".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            text.append(spannable);

            spannable = new SpannableString("");
            spannable.setSpan(new CustomTypefaceSpan("", newFace), 0, "".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            text.append(spannable);
            // This last piece ends with two newlines, leaving a blank gap after the final line.
            spannable = new SpannableString(" (This function is not supported yet by this release of the app.)\n\n");
            spannable.setSpan(new CustomTypefaceSpan("", typeface), 0, " (This function is not supported yet by this release of the app.)\n\n".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            text.append(spannable);

        } else {
            // On reuse the cached view is detached from its old parent so it can be added again;
            // an exception from a missing parent is caught and ignored.
            try {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }catch (Exception e){}
        }
        return rootView;
    }
}
