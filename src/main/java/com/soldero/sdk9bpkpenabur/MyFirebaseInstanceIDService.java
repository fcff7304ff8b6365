package com.soldero.sdk9bpkpenabur;

import android.util.Log;

import com.soldero.sdk9bpkpenabur.helper.PreferenceHelper;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";
    private PreferenceHelper session;

    /**
     * Called if InstanceID token is updated. Note that this is called when the InstanceID token
     * is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);

        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Saves the token in the session and marks it as not registered yet when it has changed.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        session = new PreferenceHelper(this);

        //Compare, when they are not the same, then tell that the token is not registered yet.
        //When they are deleted, also tell that token has not registered yet
        if (!token.equals(session.getSession(GlobalVariable.SESSION_REGISTER_ID))) {
            session.saveSession(GlobalVariable.SESSION_REGISTER_ID, token);
            session.saveSession(GlobalVariable.SESSION_IS_REGISTER, "false");
        }

    }

}
