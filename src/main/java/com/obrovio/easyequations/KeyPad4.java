/*
 * Supplies a keypad fragment of user-defined constants, built by makeKeyBoard with the value 4
 * together with a description per key. The labels and descriptions come from the "constants"
 * preferences and are read once on attach. The same keyboard is returned after being detached from
 * any earlier parent.
 */
package com.obrovio.easyequations;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class KeyPad4 extends Fragment{

    int num;
    String[] varLabels, desc, parts;
    int textSize;
    SharedPreferences sp;
    int pad;
    makeKeyBoard key = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        sp = activity.getSharedPreferences("deviceinfo", Context.MODE_PRIVATE);
        SharedPreferences sp2 = activity.getSharedPreferences("constants", Context.MODE_PRIVATE);
        // The array size comes from the stored "num" count, which defaults to 0 and then gives an
        // empty keypad.
        varLabels = new String[sp2.getInt("num", 0)];
        num = varLabels.length;
        desc = new String[num];
        for (int i=1; i<=num;i++){
            // Entries "cn1" to "cnN" each hold three backtick-separated fields, so "k`name`7"
            // yields the label "k" and the description "name = 7".
            parts = sp2.getString("cn"+i, "").split("`");
            varLabels[i-1] = parts[0];
            desc[i-1] = parts[1]+" = "+parts[2];
        }
        pad = sp.getInt("keyPaddingINT", 1);
        pad = pad/2;
        textSize = sp.getInt("keyHeghtINT", 1);
        textSize = textSize/3;
        key = new makeKeyBoard(activity,varLabels, null, 4, desc);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A null container returns no view; otherwise the keyboard is built if missing or detached
        // from its old parent, with any exception ignored.
        if (container == null) {
            return null;
        } else if (key == null) {
            key = new makeKeyBoard(getActivity(), varLabels, null, 4, desc);
        } else {
            ViewGroup parent;
            try {
                parent = (ViewGroup) key.getParent();
                parent.removeView(key);
            } catch (Exception e) {
            }
        }
        return key;
    }
}
