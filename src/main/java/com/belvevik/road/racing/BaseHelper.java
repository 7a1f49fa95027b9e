/*
 * Static helpers with no shared state, so they can be called in any order. They run chmod as a
 * separate process, show a ProgressDialog, log at error level, and read a whole stream into a
 * String.
 */
package com.belvevik.road.racing;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class BaseHelper {

public static void chmod(String dir, String filename) { 
   	try { 
   		// The dir value becomes chmod's first operand, which chmod reads as the mode. exec splits
   		// the command on whitespace and returns without waiting for chmod to finish.
   		String execCommand = "chmod " + dir +" " + filename; 
   		Runtime.getRuntime().exec(execCommand); 
   	} catch (IOException e) { 
   		e.printStackTrace( ); 
   	}
}

	public static ProgressDialog showProgress(Context mContext,
			CharSequence title, CharSequence message, boolean indeterminate,
			boolean cancelable) {
		return ProgressDialog.show(mContext, title, message,
				indeterminate, cancelable);
	}

	public static void log(String tag, String msg) {
		// Logs at error level whatever the message, so these lines show even when lower levels are
		// filtered.
		Log.e(tag, msg);
	}

	public static String convertStreamToString(InputStream is) {
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(is));
			while ((line = reader.readLine()) != null) {
				// readLine strips "\n" or "\r\n", and each line gets "\n" back. So "a\r\nb"
				// becomes "a\nb\n". The stream is left open, and after an exception the text read
				// so far is returned.
				sb.append(line).append("\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

}
