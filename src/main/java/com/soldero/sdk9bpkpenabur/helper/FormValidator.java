/*
 * Checks EditText input against fixed regular expressions and shows the failure message through
 * the field's error indicator. A subclass attaches as a TextWatcher and implements validate, which
 * runs after every edit with the field's full current text. The static helpers can also be called
 * directly, and each one first clears the field's error, so only the latest check's message shows.
 */
package com.soldero.sdk9bpkpenabur.helper;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Pattern;

public abstract class FormValidator implements TextWatcher {
	
	/**
	 * The watched field; afterTextChanged reads its text rather than the Editable passed in.
	 */
	private final EditText textView;
	public FormValidator(EditText textView) {
		this.textView = textView;
	}
	
	private static final String REQUIRED_MSG = "this field is required";
	
	private static final String EMAIL_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"; 
	private static final String EMAIL_MSG = "invalid email address";
	
	/**
	 * Pattern.matches needs the whole trimmed text to match, so this accepts 10 or 11 digits
	 * with no spaces, dashes or plus sign.
	 */
	private static final String PHONE_REGEX = "\\d{10,11}";
	private static final String PHONE_MSG = "please use correct format (ex: 0211234567)";
	
	/**
	 * Accepts 10 to 15 digits and nothing else.
	 */
	private static final String HP_REGEX = "\\d{10,15}";
	private static final String HP_MSG = "please use correct format (ex: 08111234567)";
	
	/**
	 * Checks only the digit layout, so 99-99-0000 passes.
	 */
	private static final String DOB_REGEX = "\\d{2}-\\d{2}-\\d{4}";
	private static final String DOB_MSG = "please use correct format (dd-mm-yyyy)";
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		String text = textView.getText().toString();
		validate(textView, text);
	}
	
	public abstract void validate(EditText editText, String text);
	
	// =============== VALIDATION ONTHEFLY ================
	public static boolean isEmailAddress(EditText editText, boolean required) {
		// A charLimit of -1 turns off the minimum-length check, leaving only the pattern.
		return isValid(editText, EMAIL_REGEX, EMAIL_MSG, required, -1);
	}
	
	public static boolean isPhoneNumber(EditText editText, boolean required) {
		return isValid(editText, PHONE_REGEX, PHONE_MSG, required, -1);
	}
	
	public static boolean isHPNumber(EditText editText, boolean required) {
		return isValid(editText, HP_REGEX, HP_MSG, required, -1);
	}
	
	public static boolean isDOBNumber(EditText editText, boolean required) {
		return isValid(editText, DOB_REGEX, DOB_MSG, required, -1);
	}
	
	/**
	 * An optional field returns true whatever it holds, because the pattern runs only when
	 * required is true; a required field's whole trimmed text must match. With charLimit above -1
	 * and required true, text shorter than charLimit returns false and keeps hasText's error.
	 */
	public static boolean isValid(EditText editText, String regExp, String msg, boolean required, int charLimit) {
		boolean ret = false;
		
		String text = editText.getText().toString().trim();
		editText.setError(null);
		
		// a required field that is too short fails without checking the pattern
		if(charLimit <= -1 || !required || hasText(editText, charLimit)) {
			if((required) && !Pattern.matches(regExp, text)) {
				editText.setError(msg);
			} else {
				ret = true;
			}
		}
	    
	    return ret;
	}
	
	/**
	 * Counts characters after trimming, so "  ab " has length 2 and fails a limit of 3; a limit of
	 * 0 or less always passes.
	 */
	public static boolean hasText(EditText editText, int charLimit) {
		boolean ret = true;
		
		String text = editText.getText().toString().trim();
		editText.setError(null);
		
		if(text.length() < charLimit) {
			editText.setError(REQUIRED_MSG);
			ret = false;
		}
		
		return ret;
	}
}
