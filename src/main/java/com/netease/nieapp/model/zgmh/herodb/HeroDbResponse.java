/*
 * Holds a hero database response read by Gson: class entries, hero entries and a string-to-string
 * color map. validate replaces any null field among these with an empty one, then returns null if
 * any entry is null or fails its own validate; otherwise it returns this object.
 */
package com.netease.nieapp.model.zgmh.herodb;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;


import com.netease.nieapp.model.BaseResponse;
import com.netease.nieapp.util.ParamChecker;

import java.util.HashMap;

public class HeroDbResponse extends BaseResponse implements ParamChecker.Validatable {
	@SerializedName(value = "classes")
	@Expose
	public Classes[] classes;
	@SerializedName(value = "heroes")
	@Expose
	public Hero[] heroes;
	@SerializedName(value = "color_map")
	@Expose
	public HashMap<String, String> colorMap;

	public String version;

	@Override
	public HeroDbResponse validate() {
		if (heroes == null) {
			heroes = new Hero[0];
		}
		if (classes == null) {
			classes = new Classes[0];
		}
		if (colorMap == null) {
			colorMap = new HashMap<String, String>();
		}

		// A single null or invalid hero rejects the whole response, not just that entry.
		for (Hero item : heroes) {
			if (item == null || item.validate() == null) {
				return null;
			}
		}

		for (Classes classes : classes) {
			if (classes == null || classes.validate() == null) {
				return null;
			}
		}

		return this;
	}
}
