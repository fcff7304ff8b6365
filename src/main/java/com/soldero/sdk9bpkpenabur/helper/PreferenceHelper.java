/*
 * Wraps one private SharedPreferences file, named by GlobalVariable.SESSION_NAME, as string
 * key-value session storage, with one shared editor whose writes are committed immediately.
 */
package com.soldero.sdk9bpkpenabur.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.soldero.sdk9bpkpenabur.GlobalVariable;

public class PreferenceHelper {
	
	public SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private String username, childlist[];
	
	public PreferenceHelper(Context ctx){
		sp = ctx.getSharedPreferences(GlobalVariable.SESSION_NAME, Context.MODE_PRIVATE);
		editor = sp.edit();
	}
	
	public void saveSession(String key, String value){
		editor.putString(key, value);
		editor.commit();
	}
	
	/**
	 * A missing key yields the empty string rather than null, so this method cannot tell an absent
	 * key from a stored empty one; checkSession makes that distinction.
	 */
	public String getSession(String keyword){
		return (sp.getString(keyword, null) != null) ? sp.getString(keyword, null): "";
	}
	
	public Boolean checkSession(String keyword){
		return (sp.getString(keyword, null) != null) ? true: false;
	}
	
	/**
	 * Putting null through SharedPreferences.Editor removes each listed key, so checkSession then
	 * reports false for them; keys outside this list are kept.
	 */
	public void destroySession(){
		
		//Clear all session keys
		editor.putString(GlobalVariable.SESSION_USERNAME, null);
		editor.putString(GlobalVariable.SESSION_SELECTED_CHILD, null);
		editor.putString(GlobalVariable.SESSION_ACCOUNT_ID, null);
		editor.putString(GlobalVariable.SESSION_CHILD, null);
		editor.putString(GlobalVariable.SESSION_LAST_SETUP, null);
		editor.putString(GlobalVariable.SESSION_LAST_MODIFY, null);
		editor.putString(GlobalVariable.SESSION_IS_FIRST, null);
		editor.putString(GlobalVariable.SESSION_START_YEAR, null);
		editor.putString(GlobalVariable.SESSION_END_YEAR, null);
		
		editor.commit();
	}
}
