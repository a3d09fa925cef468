/*
 * Reports the device's active network, either as its platform type name or as a category string,
 * falling back to cached or error values when the permission, the manager or a network is missing.
 * Both getters check a declared permission first, and unexpected exceptions are forwarded to
 * ErrorReporter, which in turn calls back into these methods while building a report. isWifi
 * compares getNetworkType's result with one fixed string. clearCookies removes every WebView
 * cookie.
 */
package im.yixin.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import text.codec.StringDecoder;

public class NetworkUtils {

    public static final String TYPE_WIFI = "";  
    public static final String TYPE_MOBILE = "";
    public static final String TYPE_NONE = "";
    public static final String TYPE_UNKNOWN = "";
	public static final int SUBTYPE_HSPAP = 15;
	public static final int SUBTYPE_LTE = 13;
	private static final String NETWORK_TAG = "";
	/**
	 * Only read here, so it acts as the fallback whenever no manager or no available network is
	 * found.
	 */
	private static String cachedNetworkType = StringDecoder.decode("");
	/**
	 * Returned when the permission is not declared or the system throws SecurityException.
	 */
	private static String errorNetworkType = StringDecoder.decode("");
	
    /**
     * Returns an empty string for a null context, an undeclared permission, no active network or
     * any exception; an undeclared permission also files a report, which ErrorReporter throttles.
     */
    public static String getNetworkTypeName(Context context) {
    	String typeName = "";
    	if (context == null) {
    		return typeName;
    	}
        if (!PackageInfoUtils.getRequestedPermissions(context).contains(StringDecoder.decode(""))) {
        	ErrorReporter.getInstance().report(NetworkUtils.class, StringDecoder.decode(""), null);
            return typeName;
        }
		
        try {
	        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));  
	        if (cm != null) {
	            NetworkInfo info = cm.getActiveNetworkInfo();  
	            if (info != null) {
	                typeName = info.getTypeName();
	            }
	        }
        }
        catch (SecurityException ex) {
        	// no op
        }
        catch (Exception ex) {
        	ErrorReporter.getInstance().report(NetworkUtils.class, StringDecoder.decode("")+ex.getMessage(), ex);
        }
        
        return typeName;
    }
    
    /**
     * Get network type
     * @param context Host context
     */
    public static String getNetworkType(Context context) {
    	// Early exits and the generic-exception path return this starting value unless a branch
    	// below overwrites it.
    	String netType = cachedNetworkType;
    	if (context == null) {
    		return TYPE_NONE;
    	}
        
        if (!PackageInfoUtils.getRequestedPermissions(context).contains(StringDecoder.decode(""))) {
        	Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
        	return errorNetworkType;
        }
		
        try {
	        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));  
	        if (cm == null) {
	        	return netType;
	        }
	        NetworkInfo info = cm.getActiveNetworkInfo();  
	        // An inactive network is treated the same as having none.
	        if (info == null || !info.isAvailable()) {  
	            return netType;
	        }
	        
	        // Upper-casing makes the comparison ignore case; one type maps to a fixed string, and
	        // every other type is mapped by its subtype, so a subtype of 13 takes the SUBTYPE_LTE
	        // case.
	        String type = info.getTypeName().toUpperCase();
	        if (type.equals(StringDecoder.decode(""))) {
	        	netType = StringDecoder.decode("");
	        }
	        else {
	        	netType = getNetworkGeneration(context, info.getSubtype());
	        }
        }
        catch (SecurityException ex) {
        	netType = errorNetworkType;
        }
        catch (Exception ex) {
        	ErrorReporter.getInstance().report(NetworkUtils.class, StringDecoder.decode("")+ex.getMessage(), ex);
        }
        
        return netType;
    }
    
    /**
     * Groups subtype codes into three buckets plus a default, which also catches 0 and any code
     * not listed; a null context returns TYPE_UNKNOWN.
     */
    private static String getNetworkGeneration(Context context, int subType) {  
        String networkClass = TYPE_UNKNOWN;  
        if (context == null) {
        	return networkClass;
        }
        switch (subType) {  
        case TelephonyManager.NETWORK_TYPE_GPRS:  
        case TelephonyManager.NETWORK_TYPE_EDGE:  
        case TelephonyManager.NETWORK_TYPE_1xRTT:  
        	networkClass = StringDecoder.decode("");
        	break;  
        case TelephonyManager.NETWORK_TYPE_UMTS:  
        case TelephonyManager.NETWORK_TYPE_EVDO_0:  
        case TelephonyManager.NETWORK_TYPE_EVDO_A:  
        case TelephonyManager.NETWORK_TYPE_HSDPA:  
        case TelephonyManager.NETWORK_TYPE_HSUPA:  
        case TelephonyManager.NETWORK_TYPE_IDEN:  
        case SUBTYPE_HSPAP:  
        	networkClass = StringDecoder.decode("");
        	break;  
        case SUBTYPE_LTE:
        	networkClass = StringDecoder.decode("");
        	break;
        default:
        	networkClass = StringDecoder.decode("");
        }  
        return networkClass;  
    }
    
	public static boolean isWifi(Context context) {
		return StringDecoder.decode("").equals(getNetworkType(context));
	}

	public static void clearCookies(Context context, String url) {
		// createInstance must run before CookieSyncManager.getInstance, which otherwise throws
		// IllegalStateException; the final sync flushes the removals to storage.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();	
	}
}
