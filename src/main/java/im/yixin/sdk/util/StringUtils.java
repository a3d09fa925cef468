/*
 * String helpers for blank checks, truncation by characters or by weighted byte count, regex-based
 * whitespace removal, and parsing a URL's query and fragment into a Bundle. ErrorReporter and
 * NetworkUtils rely on isBlank and isNotBlank for all their optional-value checks.
 */
package im.yixin.sdk.util;

import android.os.Bundle;

import text.codec.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

public class StringUtils {
	
	/**
	 * True for null, empty, or only Character.isWhitespace characters; for example, " \t" is blank
	 * but " a " is not.
	 */
	public static boolean isBlank(CharSequence str) {
		int len = 0;
		if (str == null || (len = str.length()) == 0) {
            return true;
        }
		for (int i = 0; i < len; ++i) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
	
	public static boolean isNotBlank(CharSequence str) {
		return !isBlank(str);
	}
	
	/**
	 * Counts characters up to U+007F as 1 and all others as 2, after removing whitespace; with
	 * length 5, "ab中文" reaches 6 at the last character and returns "ab中" plus the marker if
	 * requested, and null returns "".
	 */
	public static String truncateByBytes(String value, int length, boolean isAddDotDotDot) {
		if(value!=null) {
			value = removeWhitespace(value);
			int sumlen=0;
			StringBuilder sbUserName = new StringBuilder();
			char c;
			for(char aValue : value.toCharArray()) {
				c = aValue;
				sumlen += c <= '\u007f' ? 1 : 2;
				if(sumlen>length) {
					if (isAddDotDotDot) {
						sbUserName.append(StringDecoder.decode(""));
					}
					break;
				}
				else{
					sbUserName.append(c);
				}
			}
			return sbUserName.toString();
		}
		return "";
	}
	
	/**
	 * Cuts by UTF-16 units, and the marker is appended after the cut, so the result can be longer
	 * than length; null becomes "".
	 */
	public static String truncate(String value, int length, boolean isAddDotDotDot) {
		if(value==null) {
			value = "";
		} 
		else {
			if (value.length()>length) { 
				value = value.substring(0, length);
				if (isAddDotDotDot) {
					value += StringDecoder.decode("");
				}
			}
		}
		return value;
	}
	
	public static String removeWhitespace(String str) {
		if (str == null) {
			str = "";
		}
		// The pattern and the replacement are both decoded on every call.
		return str.replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
	}
	
	/**
     * Parse a URL query and fragment parameters into a key-value bundle.
     * 
     * @param url the URL to parse
     * @return a dictionary bundle of keys and values
     */
    public static Bundle parseUrl(String url) {
    	// Fragment parameters are added after query parameters and overwrite any that share a key;
    	// a malformed URL yields an empty Bundle.
    	try {
    		URL u = new URL(url);
    		Bundle b = parseQuery(u.getQuery());
    		b.putAll(parseQuery(u.getRef()));
    		return b;
    	} 
    	catch (MalformedURLException ex) {}
    	return new Bundle();
    }
	
	/**
	 * Splits into pairs, then splits each pair into key and value and URL-decodes both; a repeated
	 * key keeps its last value, and null input gives an empty Bundle.
	 */
	public static Bundle parseQuery(String s) {
        Bundle parameters = new Bundle();
        if (s != null) {
            String[] parameterPairs = s.split(StringDecoder.decode(""));
            for (String parameterPair : parameterPairs) {
                String[] keyValue = parameterPair.split(StringDecoder.decode(""));
                try {
                	parameters.putString(URLDecoder.decode(keyValue[0],StringDecoder.decode("")),
                            URLDecoder.decode(keyValue[1],StringDecoder.decode("")));
                } 
                catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return parameters;
    }
}
