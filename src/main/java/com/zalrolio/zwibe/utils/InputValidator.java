/*
 * Validates EditText contents against required-field and regular-expression rules, showing errors
 * on the field itself; each specific validator passes its pattern and message to validatePattern,
 * which runs the required check first.
 */
package com.zalrolio.zwibe.utils;

import android.widget.EditText;

import java.util.regex.Pattern;

public class InputValidator {
	/**
	 * Clears any old error first, so a corrected field shows none; whitespace-only text counts as
	 * empty and fails, but the "required" error appears only when isCheckRequired is true.
	 */
	public static boolean validateRequired(EditText editText, Boolean isCheckRequired) {
		String text = editText.getText().toString().trim();

		editText.setError(null);

		if (text.length() == 0) {
			if(isCheckRequired){
				editText.setError("required");
			}
			return false;
		}    
		return true;
	}


	/**
	 * An empty optional field passes without any pattern check; otherwise Pattern.matches must
	 * match the whole trimmed text, so "98765" fails the ten-digit check with "10 digit number".
	 */
	public static boolean validatePattern(EditText editText, String pattern, String errorMessage, boolean isCheckRequired) {
		String text = editText.getText().toString().trim();

		editText.setError(null);

		if (isCheckRequired && !validateRequired(editText, isCheckRequired) ){ 
			return false;
		}else if (!validateRequired(editText, isCheckRequired)){
			return true;
		}else if (!Pattern.matches(pattern, text)) {
			editText.setError(errorMessage);

			return false;
		}  
		return true;
	}

	public static boolean validateEmail(EditText textbox, boolean isCheckRequired) {
		String pattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		return validatePattern(textbox, pattern, "Invalid Email", isCheckRequired);
	}

	public static boolean validateName(EditText textbox, boolean isCheckRequired) {
		String pattern = "[a-zA-Z '._-]*";
				
		return validatePattern(textbox, pattern, "Invalid Name", isCheckRequired);
	}
	
	public static boolean validateTenDigitNumber(EditText textbox, boolean isCheckRequired) {
		String pattern = "^[0-9]{10}$";
		return validatePattern(textbox, pattern, "10 digit number", isCheckRequired);
	}
	
	public static boolean validateSixDigits(EditText textbox, boolean isCheckRequired) {
		String pattern = "^[0-9]{6}$";
		return validatePattern(textbox, pattern, "6 Digits", isCheckRequired);
	}
}
