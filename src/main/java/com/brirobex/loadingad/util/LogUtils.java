/*
 * Sends tagged error messages to one of two outputs, chosen by the DEBUG_MODE constant. The value
 * 1 routes to Log.e and 2 appends to LOG_FILE through WriteToFile. At its current 0, neither case
 * matches and messages are dropped.
 */
package com.brirobex.loadingad.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class LogUtils {
	
	private static final int DEBUG_MODE_FILE = 2;
    private static final int DEBUG_MODE_ANDROID = 1;
    private static final int DEBUG_MODE = 0;
    private static final int RELEASE_MODE = 0;
    private static final String TAG = "NGA";
	private static final String LOG_FILE = Environment.getExternalStorageDirectory().toString() + "/ad.txt";

	public static void e(String Tag, String log) {
		switch(DEBUG_MODE)
		{
		case DEBUG_MODE_FILE:
			WriteToFile(new StringBuilder().append("[").append(Tag)
					.append("]\t").append(log).append("\n").toString());
			break;
		case DEBUG_MODE_ANDROID:
			Log.e(Tag, log);
			break;
		}
	}
	
	public static void e(String Tag, Throwable e)
	{
		// Falls back to toString() when there is no localized message, so some text is always
		// logged.
		e(Tag, e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString());
	}

	public static void WriteToFile(String str) {
		try {
			File f = new File(LOG_FILE);
			if (!f.canWrite()) {
				f.createNewFile();
			}
			// Append mode makes every call add to the existing file instead of replacing it.
			FileWriter w = new FileWriter(LOG_FILE, true);
			// "hh" gives a 12-hour clock with no AM/PM marker.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
			String date = sdf.format(new Date(System.currentTimeMillis()));
			// Entries end with a tab; e() puts the newline inside str, before that tab.
			w.write("[" + date + "]" + str + "\t");
			w.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
