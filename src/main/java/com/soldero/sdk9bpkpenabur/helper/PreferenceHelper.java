package com.soldero.sdk9bpkpenabur.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Session values are kept as strings in the private "PENABUR_SESSION" preferences file.
 */
public class PreferenceHelper {
	
	public SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private String username, childlist[];
	
	public PreferenceHelper(Context ctx){
		sp = ctx.getSharedPreferences("PENABUR_SESSION", 0);
		editor = sp.edit();
	}
	
	public void saveSession(String key, String value){
		editor.putString(key, value);
		editor.commit();
	}
	
	public String getSession(String keyword){
		// A missing key yields "" rather than null; use checkSession to tell missing from empty.
		return (sp.getString(keyword, null) != null) ? sp.getString(keyword, null): "";
	}
	
	public Boolean checkSession(String keyword){
		return (sp.getString(keyword, null) != null) ? true: false;
	}
	
	/**
	 * Writing null removes each listed key, so checkSession then returns false for them; any other
	 * key is left as is.
	 */
	public void destroySession(){
		
		//Clear all session keys
		editor.putString("username", null);
		editor.putString("selected_child", null);
		editor.putString("account_id", null);
		editor.putString("child_list", null);
		editor.putString("last_setup", null);
		editor.putString("last_modify", null);
		editor.putString("isFirst", null);
		editor.putString("start_year", null);
		editor.putString("end_year", null);
		
		editor.commit();
	}
}
