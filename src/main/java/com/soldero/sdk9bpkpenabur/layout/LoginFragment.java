/*
 * Holds the username and password login form. onCreateView inflates the layout, sends login-button
 * clicks to fInterface and attaches FormValidator watchers to both fields. Each watcher calls
 * FormValidator.hasText with a limit of 3 whenever that field's text changes. setInterface must be
 * called before the button is tapped. The host reads validateAll, getUserName and getPassword,
 * which all need the view to exist.
 */
package com.soldero.sdk9bpkpenabur.layout;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.soldero.sdk9bpkpenabur.R;
import com.soldero.sdk9bpkpenabur.helper.FormValidator;
import com.soldero.sdk9bpkpenabur.helper.FragmentInterface;

public class LoginFragment extends Fragment{
    View fContainer;
    FragmentInterface fInterface;

    /**
     * Back key releases are consumed so the user cannot leave the form with back; presses and
     * other keys pass on.
     */
    @Override
    public void onResume(){
        super.onResume();

        // Consume the back key while this fragment is shown
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if( keyCode == KeyEvent.KEYCODE_BACK  ) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        fContainer = inflater.inflate(R.layout.fragment_login, container,false);

        setButton();

        setFormListener();

        return fContainer;
    }

    public void setInterface(FragmentInterface fInterfaceF){
        fInterface = fInterfaceF;
    }

    /**
     * The fields are final so the anonymous watchers can check them; each watcher validates only
     * its own field.
     */
    private void setFormListener(){
        final EditText name_field = (EditText)fContainer.findViewById(R.id.field_username);
        final EditText pass_field = (EditText)fContainer.findViewById(R.id.field_password);

        name_field.addTextChangedListener(new FormValidator(name_field) {
            @Override
            public void validate(EditText textView, String text) {
                //Validate the field here
                FormValidator.hasText(name_field, 3);
            }
        });

        pass_field.addTextChangedListener(new FormValidator(pass_field) {
            @Override
            public void validate(EditText textView, String text) {
                //Validate the field here
                FormValidator.hasText(pass_field, 3);
            }
        });
    }

    /**
     * Because of &&, the password is not checked when the username check fails.
     */
    public boolean validateAll(){
        EditText name_field = (EditText) fContainer.findViewById(R.id.field_username);
        EditText pass_field = (EditText) fContainer.findViewById(R.id.field_password);

        return (FormValidator.hasText(name_field, 3) && FormValidator.hasText(pass_field, 3));
    }

    /**
     * Reads the field's current text at call time; the view must already be inflated.
     */
    public String getUserName(){
        String res = "";
        EditText field = (EditText) fContainer.findViewById(R.id.field_username);
        res = field.getText().toString();
        return res;
    }

    /**
     * Like getUserName, reads the current password text and needs the inflated view.
     */
    public String getPassword(){
        String res = "";
        EditText field = (EditText) fContainer.findViewById(R.id.field_password);
        res = field.getText().toString();
        return res;
    }

    /**
     * The click goes straight to fInterface, so setInterface must have been called first.
     */
    private void setButton(){
        Button bttnLogin = (Button)fContainer.findViewById(R.id.bttn_login_splash);
        bttnLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                fInterface.buttonClicked(v);
            }
        });
    }


}
