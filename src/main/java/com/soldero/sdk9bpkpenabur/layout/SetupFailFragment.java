/*
 * Shows a setup failure screen with one button whose click is passed to the FragmentInterface
 * given by setInterface. The back key release is swallowed, so this screen is left only through
 * that button. setInterface must run before the button is pressed.
 */
package com.soldero.sdk9bpkpenabur.layout;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.soldero.sdk9bpkpenabur.R;
import com.soldero.sdk9bpkpenabur.helper.FragmentInterface;

public class SetupFailFragment extends Fragment {

    View fContainer;
    FragmentInterface fInterface;

    @Override
    public void onResume() {
        super.onResume();

        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {

            // Disable backbutton event on this fragment
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }

        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fContainer = inflater.inflate(R.layout.fragment_setup_fail, container, false);
        setButton();
        return fContainer;
    }

    public void setInterface(FragmentInterface fragmentInterface){
        fInterface = fragmentInterface;
    }

    private void setButton(){
        // setup button
        Button bttnLogin = (Button) fContainer.findViewById(R.id.bttn_fail_setup);
        bttnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The clicked view itself is passed on, so the receiver can tell which button
                // fired; fInterface stays null until setInterface is called.
                fInterface.buttonClicked(v);

            }
        });
    }
}
