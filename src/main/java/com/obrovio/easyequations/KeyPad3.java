package com.obrovio.easyequations;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class KeyPad3 extends Fragment{

    TextView[] varLabels = new TextView[12];
    byte labelCount = 12;
    makeKeyBoard key = null;
    Spannable word[];
    String[] keyCodes = {"\u00f6","\u001b","\u001e","^","\u001c","<","\u0011","\u0012","\u0013","\u0015","\u0017","\u0018"};

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        for(byte i=0 ; i<labelCount ; i++){
            varLabels[i] = new TextView(activity);
        }
        varLabels[0].setText("\u00f6");
        varLabels[1].setText("\u001a");
        varLabels[2].setText("\u001d");
        varLabels[3].setText("^");
        varLabels[4].setText("\u0019");
        varLabels[5].setText(">");
        varLabels[6].setText("\u000e");
        varLabels[7].setText("\u000f");
        varLabels[8].setText("\u0010");
        varLabels[9].setText("\u0014");
        varLabels[10].setText("\u0016");
        varLabels[11].setText("\u0018");
        word = new Spannable[12];
        word[0] = new SpannableString("\n \u001b");
        word[1] = new SpannableString("\n \u001e");
        word[2] = new SpannableString("\n \u001c");
        word[3] = new SpannableString("\n \u0011");
        word[4] = new SpannableString("\n \u0012");
        word[5] = new SpannableString("\n \u0013");
        word[6] = new SpannableString("\n \u0015");
        word[7] = new SpannableString("\n \u0017");
        word[8] = new SpannableString("\n  ");
        word[9] = new SpannableString("\n  ");
        word[10] = new SpannableString("\n <");
        word[11] = new SpannableString("\n  ");

        for (int i=0 ; i<word.length ; i++){
            word[i].setSpan(new StyleSpan(Typeface.ITALIC), 0, 3, 0);
            word[i].setSpan(new RelativeSizeSpan(0.7f), 0,3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            word[i].setSpan( new ForegroundColorSpan(0xff378aa8), 0 , 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        varLabels[1].append(word[0]);
        varLabels[2].append(word[1]);
        varLabels[4].append(word[2]);
        varLabels[6].append(word[3]);
        varLabels[7].append(word[4]);
        varLabels[8].append(word[5]);
        varLabels[9].append(word[6]);
        varLabels[10].append(word[7]);
        varLabels[3].append(word[8]);
        varLabels[0].append(word[9]);
        varLabels[5].append(word[10]);
        varLabels[11].append(word[11]);
        key= new makeKeyBoard(getActivity(),keyCodes,varLabels,3, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (container == null){
            return null;
        }
        if (key==null){
            key= new makeKeyBoard(getActivity(),null,varLabels,3, null);
        }else{
            ViewGroup parent;
            try{
                parent = (ViewGroup)key.getParent();
                parent.removeView(key);
            }catch (Exception e){}
        }
        return key;
    }
}
