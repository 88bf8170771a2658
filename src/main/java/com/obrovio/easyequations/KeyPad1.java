/*
 * Supplies a keypad fragment whose keys are the variable labels held by the application's state
 * manager, passed to makeKeyBoard with the value 1. The keyboard is built on attach and reused,
 * and it is detached from any earlier parent before it is returned.
 */
package com.obrovio.easyequations;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class KeyPad1 extends Fragment {

    String varLabels[];
    makeKeyBoard key = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        varLabels = ((MyApp)activity.getApplicationContext()).getStateManager().getVariableString();
        key= new makeKeyBoard(getActivity(),varLabels,null,1, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (container == null){
            return null;
        }
        // Builds the keyboard lazily if onAttach did not; otherwise removes it from its previous
        // parent, ignoring the exception when there is none.
        if (key==null){
            varLabels = ((MyApp)getActivity().getApplicationContext()).getStateManager().getVariableString();
            key= new makeKeyBoard(getActivity(),varLabels,null,1, null);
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
