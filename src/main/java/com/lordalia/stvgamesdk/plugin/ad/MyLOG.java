/*
 * Routes log calls to android.util.Log. Most methods log under the fixed tag and put the caller's
 * tag in front of the message, though v drops the caller's tag entirely.
 */
package com.lordalia.stvgamesdk.plugin.ad;

import android.util.Log;

public class MyLOG {
	public static final boolean DEBUG = false;
	public static final boolean DEBUG_MD = false;
	private static final String TAG = "STV_SDK";
	public static void v(String tag, String msg) {
		Log.v(TAG,msg);
	}

	public static void i(String tag, String msg) {
		Log.i(TAG,tag+":"+msg);
	}

	public static void w(String tag, String msg) {
		Log.w(TAG,tag+":"+msg);
	}

	/**
	 * Besides logging, error calls are passed to record with the level name "e".
	 */
	public static void e(String tag, String msg) {
		Log.e(TAG,tag+":"+msg);
		record(tag, msg, "e");
	}	
	public static void e(String msg) {
		Log.e("CCC",msg);
	}
	
	public static void CC(String msg) {
		Log.d("CC",msg);
	}

	public static void hzw(String msg) {
		Log.i("hzw",msg);
	}

	public static void trace(String msg) {
	}
	 
	public static void record(String tag, String msg) {
	}

	public static void record(String tag, String msg, String name) {
	}
}
