/*
 * Parses a hex color string into an ARGB int, or returns defaultColor.
 */
package com.netease.nieapp.util;

public class ColorParser {
	public static Integer parseColor(final String colorString, final Integer defaultColor) {
		if (colorString != null) {
			long color;
			try {
                color = Long.parseLong(colorString, 16);
			} catch (NumberFormatException e) {
				return defaultColor;
			}
            // Six digits get full alpha, so "336699" gives 0xff336699. Eight digits keep their own
            // alpha, and any other length, such as "fff", gives defaultColor.
            if (colorString.length() == 6) {
                // fix alpha
                color |= 0x00000000ff000000;
            } else if (colorString.length() != 8) {
                return defaultColor;
            }
			return (int) color;
		}
		return defaultColor;
	}

}
