/*
 * Resolves small integer ids to localized strings, asset drawables and numeric limits through
 * static lookup tables built once in the static initializers. A drawable request maps an id to a
 * file name. findAssetPath then probes the asset folder chosen from the screen density, and after
 * that each directory in ASSET_DIRS in order. loadAssetDrawable decodes the asset it finds as a
 * plain bitmap or as a nine-patch. A string request picks one of three locale tables through
 * getCurrentLocale. All tables are private and only read after class initialization.
 */
package im.yixin.sdk.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

import text.codec.StringDecoder;

class AssetResources {
	private static final String STRING_A = "";
	private static final String STRING_B = "";
	private static final String STRING_C = "";
	public static final int VARIANT_1 = 1;
	public static final int VARIANT_2 = 2;
	public static final int VARIANT_3 = 3;
	public static final int VARIANT_4 = 4;
	public static final int MAX_COUNT_E = 10;
	public static final int MAX_COUNT_F = 30;
	public static final int MAX_COUNT_G = 10;
	public static final int MAX_COUNT_H = 10;
	public static final int KIND_1 = 1;
	public static final int KIND_2 = 2;
	public static final int KIND_3 = 1;
	public static final int KIND_4 = 2;
	private static final String STRING_N = "";
	private static final String STRING_O = "";
	private static final String STRING_P = "";
	private static final String STRING_Q = "";
	private static final String STRING_R = "";
	private static final String STRING_S = "";
	private static final String STRING_T = "";
	private static final String STRING_U = "";
	private static final String STRING_X = "";
	private static final String STRING_Y = "";
	private static final String STRING_Z = "";

	/**
	 * Fallback asset directories, searched in array order after the density-specific folder
	 * misses; the first directory holding the file wins.
	 */
	private static final String[] ASSET_DIRS = new String[] { StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") };
	/**
	 * Maps each VARIANT id to its count; ids not put here read back as 0 through getLevelValue.
	 */
	private static final SparseIntArray LEVEL_VALUES = new SparseIntArray();
	static {
		LEVEL_VALUES.put(VARIANT_1, MAX_COUNT_E);
		LEVEL_VALUES.put(VARIANT_2, MAX_COUNT_F);
		LEVEL_VALUES.put(VARIANT_3, MAX_COUNT_G);
		LEVEL_VALUES.put(VARIANT_4, MAX_COUNT_H);
	}

	/**
	 * Only VARIANT_1 and VARIANT_2 get drawable file names; any other id falls back to STRING_Z in
	 * getDrawable and getNinePatchDrawable.
	 */
	private static final SparseArray DRAWABLE_NAMES;
	static {
		DRAWABLE_NAMES = new SparseArray();
		DRAWABLE_NAMES.put(VARIANT_1, StringDecoder.decode(""));
		DRAWABLE_NAMES.put(VARIANT_2, StringDecoder.decode(""));
	}

	/**
	 * Keyed by exactly the Locale objects getCurrentLocale can return, so the outer lookup in
	 * getLocalizedString always finds a table; each inner table holds entries for VARIANT_1 and
	 * VARIANT_2 only.
	 */
	private static final HashMap LOCALE_NAMES;
	static {
		LOCALE_NAMES = new HashMap();
		SparseArray value = new SparseArray();
		value.put(VARIANT_1, StringDecoder.decode(""));
		value.put(VARIANT_2, StringDecoder.decode(""));
		LOCALE_NAMES.put(Locale.SIMPLIFIED_CHINESE, value);

		value = new SparseArray();
		value.put(VARIANT_1, StringDecoder.decode(""));
		value.put(VARIANT_2, StringDecoder.decode(""));
		LOCALE_NAMES.put(Locale.TRADITIONAL_CHINESE, value);

		value = new SparseArray();
		value.put(VARIANT_1, StringDecoder.decode(""));
		value.put(VARIANT_2, StringDecoder.decode(""));
		LOCALE_NAMES.put(Locale.ENGLISH, value);
	}

	public AssetResources() {
	}

	public static String getLocalizedString(Context c, int name) {
		Locale locale = getCurrentLocale();
		// An id missing from the inner table yields STRING_Z rather than null.
		return (String) ((SparseArray) LOCALE_NAMES.get(locale))
				.get(name, STRING_Z);
	}

	/**
	 * Resolves the id to a file name, locates that file across the asset folders and decodes it
	 * without nine-patch handling.
	 */
	public static Drawable getDrawable(Context c, int name) {
		String fname = (String) DRAWABLE_NAMES.get(name, STRING_Z);
		String path = findAssetPath(c, fname);
		return loadAssetDrawable(c, path, false);
	}

	/**
	 * Same lookup as getDrawable, but the asset is decoded as a nine-patch, so its stretch regions
	 * come from the bitmap's chunk.
	 */
	public static Drawable getNinePatchDrawable(Context c, int name) {
		String fname = (String) DRAWABLE_NAMES.get(name, STRING_Z);
		String path = findAssetPath(c, fname);
		return loadAssetDrawable(c, path, true);
	}

	public static int getLevelValue(int level) {
		// Returns 0 for any level not in LEVEL_VALUES, e.g. 5.
		return LEVEL_VALUES.get(level, 0);
	}

	public static Locale getCurrentLocale() {
		Locale locale = Locale.getDefault();
		// Locale.equals compares language, country and variant, so zh_CN and zh_TW match, while a
		// bare zh or zh_HK falls through to English.
		if (Locale.SIMPLIFIED_CHINESE.equals(locale)
				|| Locale.TRADITIONAL_CHINESE.equals(locale)) {
			return locale;
		} else {
			return Locale.ENGLISH;
		}
	}

	/**
	 * Returns a path relative to the assets root, or null when the name is empty or no candidate
	 * directory contains it.
	 */
	public static String findAssetPath(Context c, String fname) {
		String path = null;
		if (TextUtils.isEmpty(fname)) {
			LogUtil.error(AssetResources.class, StringDecoder.decode(""));
			return path;
		}
 
		// The density folder is tried first; e.g. a 300 dpi screen probes the 241–320 bucket
		// folder before the generic list.
		String density = getDensityFolder(c);
		path = density + File.separator + fname;
		LogUtil.info(AssetResources.class, StringDecoder.decode("") + path);
		if (assetExists(c, path)) {
			return path;
		}

		LogUtil.info(AssetResources.class, StringDecoder.decode(""));
		// 如果没有在对应density下找到，就去其他找
		for (String dir : ASSET_DIRS) {
			path = dir + File.separator + fname;
			if (assetExists(c, path)) {
				return path;
			}
		}

		// Reset so that a failed search returns null rather than the last path tried.
		path = null;
		LogUtil.error(AssetResources.class, StringDecoder.decode(""));

		return path;
	}

	/**
	 * fname is a path relative to the assets root, as findAssetPath returns it; the result is null
	 * when the asset cannot be opened, because the IOException is swallowed.
	 */
	public static Drawable loadAssetDrawable(Context c, String fname,
			boolean ninePatch) {
		Drawable d = null;

		InputStream is = null;
		try {
			is = c.getAssets().open(fname);
			if (null != is) {
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				DisplayMetrics display = c.getResources().getDisplayMetrics();
				if (ninePatch) {
					Configuration config = c.getResources().getConfiguration();
					// The nine-patch gets a Resources built from the app's assets, display metrics
					// and configuration, and zero padding from the empty Rect.
					Resources res = new Resources(c.getAssets(), display,
							config);
					d = new NinePatchDrawable(res, bitmap,
							bitmap.getNinePatchChunk(), new Rect(
									0, 0, 0, 0), null);
				} else {
					// Giving the bitmap the screen's density makes BitmapDrawable draw it without
					// scaling, e.g. a 96-pixel-wide image stays 96 pixels on a 480 dpi screen.
					bitmap.setDensity(display.densityDpi);
					d = new BitmapDrawable(c.getResources(), bitmap);
				}
			}
		} catch (IOException e) {
		}
		// Runs after the try/catch, so the stream is closed both after success and after an
		// IOException; close failures are ignored.
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
			}
		}

		return d;
	}

	/**
	 * Tests existence by opening the asset and closing it at once; an IOException, a null context
	 * or an empty path all count as absent.
	 */
	private static boolean assetExists(Context c, String path) {
		boolean exists = false;
		if (null == c || TextUtils.isEmpty(path)) {
			return exists;
		}

		try {
			InputStream is = c.getAssets().open(path);
			if (null != is) {
				LogUtil.info(AssetResources.class, StringDecoder.decode("") + path + StringDecoder.decode(""));
				is.close();
				exists = true;
			}
		} catch (IOException e) {
		}

		return exists;
	}

	/**
	 * Sorts densityDpi into five folders using upper bounds 120, 160, 240 and 320; e.g. 213 dpi
	 * falls in the third bucket and 480 dpi in the last.
	 */
	private static String getDensityFolder(Context c) {
		String folder = null;

		DisplayMetrics metrics = c.getResources().getDisplayMetrics();
		int density = metrics.densityDpi;
		if (density <= 120) {
			folder = StringDecoder.decode("");
		} else if (density > 120 && density <= 160) {
			folder = StringDecoder.decode("");
		} else if (density > 160 && density <= 240) {
			folder = StringDecoder.decode("");
		} else if (density > 240 && density <= 320) {
			folder = StringDecoder.decode("");
		} else {
			folder = StringDecoder.decode("");
		}

		return folder;
	}
	
 
	@SuppressWarnings("unused")
	private static View inflateLayout(Context c, String assetPath, ViewGroup parent)
			throws Exception {
		// Parses the asset as compiled XML; the system LayoutInflater then inflates it and, when
		// parent is non-null, attaches the view to parent.
		XmlResourceParser parser = c.getAssets().openXmlResourceParser(
				assetPath);
		LayoutInflater inflater = (LayoutInflater) c
				.getSystemService(StringDecoder.decode(""));
		return inflater.inflate(parser, parent);
	}


	@SuppressWarnings("unused")
	private static Drawable loadDrawableStream(Context c, String assetPath)
			throws Exception {
		InputStream is = c.getAssets().open(assetPath);
		DisplayMetrics display = c.getResources().getDisplayMetrics();
		TypedValue v = new TypedValue();
		// Setting the TypedValue density tells createFromResourceStream the image was made for the
		// current screen density, so it is not rescaled.
		v.density = display.densityDpi;
		Drawable d = Drawable.createFromResourceStream(
				c.getResources(), v, is, assetPath);
		is.close();
		return d;
	}
}
