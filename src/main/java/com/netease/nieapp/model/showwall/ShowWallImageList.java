/*
 * Gson wrapper for a list of show-wall images, whose validate() hands the array to
 * ParamChecker.validateArray and always returns this same wrapper.
 */
package com.netease.nieapp.model.showwall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.model.BaseModel;

public class ShowWallImageList extends BaseModel implements ParamChecker.Validatable {
	@Expose
	@SerializedName("images")
	public ShowWallImage[] images;

	public ShowWallImageList sanitize() {
		images = ParamChecker.validateArray(images, ShowWallImage.class);
		return this;
	}

	@Override
	public Object validate() {
		return sanitize();
	}
}
