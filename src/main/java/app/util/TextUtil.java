/*
 * Performs null-tolerant string checks, conversion of values to text, and hashing.
 */
package app.util;

public class TextUtil {

	public static boolean isNullOrEmpty(String val) {
		return val == null || val.length() <= 0;
	}

	public static String toStringSafe(Object value) {
		// Null becomes the empty string. Every other type, boxed numbers included, gives the same
		// text as its own toString.
		return value != null ? ((value instanceof String) ? ((String) value).toString()
				: (value instanceof Integer) ? ((Integer)value).intValue()+""
						: (value instanceof Long) ? ((Long)value).longValue()+""
								: (value instanceof Double) ? ((Double)value).doubleValue()+""
										: (value instanceof Float) ? ((Float)value).floatValue()+""
												: (value instanceof Short) ? ((Short)value).shortValue()+""
														: (value instanceof Byte) ? ((Byte)value).byteValue()+""
																: (value instanceof Boolean) ? ((Boolean)value).toString()
																		: (value instanceof Character) ? ((Character)value).toString()
																				: value.toString())
				: "";
	}

	public static int javaHash(String string) {
		int hash = 0;
		if (string.length() > 0) {
			char[] chars = string.toCharArray();
			for (int h = 0; h < chars.length; h++) {
				// Computes h = 31*h + c over the chars with int overflow wrapping, matching
				// String.hashCode. For example, "ab" gives 97*31+98 = 3105, and null throws.
				hash = 31 * hash + chars[h];
			}
		}
		return hash;
	}
}
