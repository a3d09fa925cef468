/*
 * Converts an int to four big-endian bytes, either into a new array or into a caller's array.
 */
package app.util;

public class IntByteConverter {
	public static byte[] toBytes(int value) {
		byte[] result = new byte[4];
		// The byte cast keeps the low eight bits even for negative remainders, so 258 gives
		// {0,0,1,2} and -1 gives four 0xFF bytes.
		result[3] = (byte) (value % 256);
		value >>= 8;
		result[2] = (byte) (value % 256);
		value >>= 8;
		result[1] = (byte) (value % 256);
		value >>= 8;
		result[0] = (byte) (value % 256);
		return result;
	}
	
	/**
	 * Writes in place into buf, and returns null unless buf has exactly four bytes.
	 */
	public static byte[] writeInt(byte[] buf, int value) {
		int count = 4;
		byte[] result = buf;
		if(buf.length == count){
			result[3] = (byte) (value % 256);
			value >>= 8;
			result[2] = (byte) (value % 256);
			value >>= 8;
			result[1] = (byte) (value % 256);
			value >>= 8;
			result[0] = (byte) (value % 256);
		} else {
			result = null;
		}
		return result;
	}
}
