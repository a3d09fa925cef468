/*
 * Filters messages by a minimum priority and writes them to logcat, and can also append them to a
 * file on external storage. debug, info and error each compare logLevel with their own priority,
 * then hand off to printLog, which does the writing.
 */
package com.unionpay.mobile.android.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import text.codec.StringDecoder;

public final class Logger
{

	private static int printLog(final int priority, String tag, String msg)
	{
		int res = 0;
		// A null tag or message writes nothing and returns 0.
		if (tag != null && msg != null)
		{
			switch (priority)
			{
				case Log.INFO:
					res = Log.i(tag, msg);
					break;
				case Log.ERROR:
					res = Log.e(tag, msg);
					break;
				case Log.VERBOSE:
					res = Log.v(tag, msg);
					break;
				// ASSERT writes nothing to logcat and leaves res at 0.
				case Log.ASSERT:
					break;
				case Log.WARN:
					res = Log.w(tag, msg);
					break;
				case Log.DEBUG:
					res = Log.d(tag, msg);
					break;
			}

			if (fileLogEnabled)
			{
				String out = StringDecoder.decode("") + tag
						+ StringDecoder.decode("") + msg;
				try
				{
					File sdcardRootDir = Environment.getExternalStorageDirectory();
					File logFile = new File(sdcardRootDir.getAbsolutePath() + File.separator
							+ StringDecoder.decode(""));
					if (!logFile.exists())
						logFile.createNewFile();
					out = (new StringBuilder(out)).append(StringDecoder.decode("")).toString();
					// The stream opens in append mode, so each message is added after the earlier
					// ones.
					FileOutputStream fos = new FileOutputStream(logFile, true);
					fos.write(out.getBytes());
					fos.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return res;
	}

	public static int debug(String tag, String msg)
	{

		if (logLevel <= Log.DEBUG)
			printLog(Log.DEBUG, tag, msg);

		return 0;
	}

	public static int info(String tag, String msg)
	{
		if (logLevel <= Log.INFO) {
			printLog(Log.INFO, tag, msg);
		}

		return 0;
	}

	public static int error(String tag, String msg)
	{

		// Only error passes back printLog's result; debug and info always return 0.
		if (logLevel <= Log.ERROR)
			return printLog(Log.ERROR, tag, msg);

		return 0;
	}

	/**
	 * A message passes when its priority is at least this value. At Integer.MAX_VALUE no level
	 * passes, so nothing is logged; Log.INFO would let info and error through but not debug.
	 */
	private static int logLevel = Integer.MAX_VALUE;
	private static boolean fileLogEnabled;
	static
	{
		fileLogEnabled = false;
	}
}
