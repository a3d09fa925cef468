/*
 * Writes a byte array to a file in a folder under external storage, replacing any earlier content.
 * Returns true only when both the write and the close succeed.
 */
package com.unionpay.mobile.android.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import text.codec.StringDecoder;

public final class SdCardFileUtil {

	public static boolean writeBytesToSdCard(byte[] data) {
		boolean res = false;
		File dir = new File(Environment.getExternalStorageDirectory(),
				StringDecoder.decode(""));
		// The result is ignored, so an existing folder is not an error.
		dir.mkdir();
		File file = new File(dir, StringDecoder.decode(""));
		try {
			file.createNewFile();

			OutputStream out = new FileOutputStream(file);
			// data must be non-null; otherwise write throws NullPointerException, which the
			// IOException handler does not catch.
			out.write(data);
			out.close();

			res = true;
		} catch (IOException e) {
			Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
			e.printStackTrace();
		}
		return res;
	}
}
