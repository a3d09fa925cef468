/*
 * Returns true when Build.MANUFACTURER or Build.BRAND, trimmed, equals the given name ignoring
 * case.
 */
package app.textpopup;

import android.os.Build;

public class DeviceUtil {
	public static boolean isDevice(String device) {
		String manufacturer = Build.MANUFACTURER;
		String brand = Build.BRAND;
		if ((manufacturer != null && (manufacturer.trim()
				.equalsIgnoreCase(device)))
				|| (brand != null && (brand.trim().equalsIgnoreCase(device)))) {
			return true;
		}
		return false;

	}
}
