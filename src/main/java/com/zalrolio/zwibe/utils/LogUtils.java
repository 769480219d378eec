package com.zalrolio.zwibe.utils;

public class LogUtils {

	/**
	 * Discards every message. Callers still build the message string before calling.
	 */
	public static void log(String tag, String message){
        // Logging is disabled.
	}

}
