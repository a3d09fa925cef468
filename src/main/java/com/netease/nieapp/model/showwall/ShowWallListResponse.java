/*
 * Gson model of the show-wall list response and its entries. The outer check() passes wallList to
 * ParamChecker.validateArray with the item class and always returns itself; each ShowWallItem
 * carries its own check(), which returns null only when its id is empty.
 */
package com.netease.nieapp.model.showwall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.netease.nieapp.util.ParamChecker;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.model.BaseModel;

public class ShowWallListResponse extends BaseModel implements ParamChecker.Validatable {

	@Expose
	@SerializedName("wall_list")
	public ShowWallItem[] wallList;

	public ShowWallListResponse check() {
		wallList = ParamChecker.validateArray(wallList, ShowWallItem.class);
		return this;
	}

	@Override
	public Object validate() {
		return check();
	}

	public static class ShowWallItem implements ParamChecker.Validatable {

		@Expose
		@SerializedName("_id")
		public String id;

		@Expose
		@SerializedName("desc")
		public String desc;

		@Expose
		@SerializedName("icon")
		public String icon;

		@Expose
		@SerializedName("hot_images")
		public ShowWallImage[] hotImages;

		@Expose
		@SerializedName("name")
		public String name;

		@Expose
		@SerializedName("user_count")
		public int userCount;

		/**
		 * An empty id rejects the item before any normalization; otherwise the text fields pass
		 * through nullToEmpty and the nested images go through the same array validation as the
		 * image list.
		 */
		public ShowWallItem check() {
			if (StringUtils.isEmpty((CharSequence) id)) {
				ParamChecker.logWarning("id", id);
				return null;
			}

			desc = ParamChecker.nullToEmpty(desc, "desc");
			icon = ParamChecker.nullToEmpty(icon, "icon");
			name = ParamChecker.nullToEmpty(name, "name");
			hotImages = ParamChecker.validateArray(hotImages, ShowWallImage.class);

			return this;
		}

		@Override
		public Object validate() {
			return check();
		}

	}
}
