/*
 * Reads platform facts: the SDK level by reflection on Build.VERSION, a value from the first line
 * of a fixed file, an external storage subdirectory and the application label. Three of the four
 * methods catch their expected failures and return a fallback.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import text.codec.StringDecoder;

public class SystemUtil {

	public static int getSdkVersion() {
		int sdkVersion;
		try {
			// First tries an int field. If that throws, it parses a String field, and only if both
			// fail does it return 2.
			sdkVersion = Build.VERSION.class
					.getField(StringDecoder.decode("")).getInt(null);
		} catch (Exception e) {
			try {
				sdkVersion = Integer.parseInt((String) Build.VERSION.class
						.getField(StringDecoder.decode(""))
						.get(null));
			} catch (Exception e1) {
				sdkVersion = 2;
				e1.printStackTrace();
			}
		}
		return sdkVersion;
	}

	// Returns the text after the first ':' of the file's first line
	public static String readFirstLine() {
		String out = null;
		try {
			FileReader reader = new FileReader(
					StringDecoder
							.decode(""));
			if (reader != null) {
				try {
					BufferedReader buffer = new BufferedReader(reader, 1024);
					out = buffer.readLine();
					buffer.close();
					reader.close();
				} catch (IOException e) {
					Log.e(StringDecoder.decode(""), e
							.toString());
				}
			}
		} catch (FileNotFoundException fnfe) {
			Log.e(StringDecoder
					.decode(""), fnfe.toString());
		}

		// Without a ':' indexOf gives -1, so the whole line is kept after trimming. "a : b" yields
		// "b", and a missing file or read error yields the empty string.
		return out != null ? out.substring(out
				.indexOf(':') + 1).trim()
				: "";
	}

	public static File getExternalDir(String dir) {
		File out = null;
		File astorageDir = Environment.getExternalStorageDirectory();
		if (astorageDir != null) {
			// The decoded format receives the storage root, the separator and dir, in that order.
			// Missing directories are created, and null is returned when there is no storage root.
			String pt = String.format(StringDecoder
					.decode(""), astorageDir.getAbsolutePath(),
					File.separator, dir);
			out = new File(pt);
			if (out != null && !out.exists()) {
				out.mkdirs();
			}
		}
		return out;
	}

	public static String getAppName(Context ctx) {
		String app = null;
		try {
			PackageManager pcm = ctx.getPackageManager();
			String packageName = ctx.getPackageName();
			if (pcm != null && packageName != null) {
				// Returns null when the package lookup fails or when the manager or package name
				// is null.
				app = pcm.getApplicationLabel(
						pcm.getPackageInfo(packageName,
								PackageManager.GET_ACTIVITIES).applicationInfo)
						.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return app;
	}
}
