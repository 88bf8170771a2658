/*
 * Supplies a numeric keypad fragment built by makeKeyBoard with the value 2 from a fixed label
 * list. The keyboard is created on attach and reused, and it is detached from its previous parent
 * before onCreateView returns it.
 */
package com.obrovio.easyequations;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class KeyPad2 extends Fragment {

    /**
     * Digits run in calculator order 7-8-9, 4-5-6, 1-2-3, followed by the decimal point, zero and
     * one last key.
     */
    String varLabels[] = {"7","8","9","4","5","6","1","2","3",".","0","ô"};
    makeKeyBoard key = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        key= new makeKeyBoard(getActivity(), varLabels, null,2, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (container == null){
            return null;
        }
        if (key==null){
            key= new makeKeyBoard(getActivity(),varLabels,null,2, null);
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
